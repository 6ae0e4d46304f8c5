/*
 * Binds one search result row: image, localized title, price, rating, a combined orders and
 * reviews line, and an overlay for adult items unless preferences allow them. The click listener
 * must be set through setDelegate before bind, because bind attaches it then. The row's layout
 * carries the model as its tag, so a click handler that receives only the view can recover the
 * model.
 */
package search2

import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.utils.AppUtils
import app.utils.ImageLoader
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchItemViewModel

class SearchItemViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Null until setDelegate is called; a bind while it is null attaches no click listener.
     */
    private var delegate: ClickListener? = null

    fun bind(model: SearchItemViewModel) {
        view.findViewById<ConstraintLayout>(R.id.layout).tag = model
        // The ripple foreground from the theme's selectableItemBackground is applied only on API
        // 23 and later, where View.setForeground exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val outValue = TypedValue()
            view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            view.findViewById<ConstraintLayout>(R.id.layout).foreground = ContextCompat.getDrawable(view.context, outValue.resourceId)
        }
        delegate?.let {
            view.findViewById<ConstraintLayout>(R.id.layout).setOnClickListener(it::onClick)
        }
        ImageLoader.load(view.findViewById<ImageView>(R.id.itemImage), (model.image))
        // A Russian or Ukrainian locale, as reported by AppUtils, shows name; any other locale
        // shows nameEng.
        view.findViewById<TextView>(R.id.title).text = if (AppUtils.isRussianOrUkrainian()) model.name else model.nameEng
        view.findViewById<TextView>(R.id.price).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.price).text = (model.getPriceString())
        val reviewsAndOrdersString = StringBuilder()

        if (model.orders != null) {
            reviewsAndOrdersString.append(
                view.resources.getQuantityString(
                    R.plurals.orders_count,
                    model.orders?.toInt() ?: 0,
                    model.orders?.toInt() ?: 0
                )
            )
        }

        if (model.reviewsCount != null) {
            // The separator is added only when both counts are present: orders 5 and reviews 2
            // give the orders plural, " / ", then the reviews plural, while a single count stands
            // alone.
            if (reviewsAndOrdersString.isNotEmpty()) reviewsAndOrdersString.append(" / ")
            reviewsAndOrdersString.append(
                view.resources.getQuantityString(
                    R.plurals.reviews_count,
                    model.reviewsCount?.toInt() ?: 0,
                    model.reviewsCount?.toInt() ?: 0
                )
            )
        }
        // The orders text gets a 10dp left margin when a rating is shown beside it, and none when
        // the rating block and separator are gone.
        val layoutParams = (view.findViewById<TextView>(R.id.orders).layoutParams as ConstraintLayout.LayoutParams)

        if (model.rating != null) {
            view.findViewById<TextView>(R.id.rating).text = model.rating.toString()
            view.findViewById<LinearLayout>(R.id.ratingLayout).visibility = View.VISIBLE
            view.findViewById<View>(R.id.separator).visibility = View.VISIBLE
            layoutParams.leftMargin = AppUtils.dpToPx(10f).toInt()
        } else {
            view.findViewById<LinearLayout>(R.id.ratingLayout).visibility = View.GONE
            view.findViewById<View>(R.id.separator).visibility = View.GONE
            layoutParams.leftMargin = 0
        }
        // Empty when both orders and reviewsCount are null.
        view.findViewById<TextView>(R.id.orders).text = reviewsAndOrdersString
        // The preference is read on every bind, so a change takes effect on rows bound afterwards.
        val allowAdultContent = App
            .app
            .appComponent
            .preferences
            .isAdultAllowed()

        // The overlay shows only for adult items when adult content is not allowed; setting GONE
        // otherwise also clears it on a recycled row.
        view.findViewById<ConstraintLayout>(R.id.adultLayout).visibility = if (model.isAdult && !allowAdultContent) View.VISIBLE else View.GONE
    }

    fun setDelegate(delegate: ClickListener) {
        this.delegate = delegate
    }

    interface ClickListener {
        fun onClick(view: View)
    }
}
