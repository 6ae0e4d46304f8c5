/*
 * Shows a seller's score and icon in a tab, with a shimmer progress standing in while the item has
 * no seller. setData fills text, color and icon from the seller. updateState only recolors them
 * for the active state. bindViews turns a still-visible progress into an inactive "?%"
 * placeholder.
 */
package app.pricechange

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.util.TypedValue
import android.view.View
import app.shimmer.ShimmerDrawable
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel

class SellerTab(context: Context) : BaseItemView(context) {
    
    override val contentLayoutId get() = R.layout.tab_seller

    private val progress get() = findViewById<ProgressBar>(R.id.progress)
    private val textViewInfo get() = findViewById<TextView>(R.id.textViewInfo)
    private val description_text get() = findViewById<TextView>(R.id.description_text)
    private val mainIconView get() = findViewById<ImageView>(R.id.mainIconView)
    
    override fun bindViews() {
        // A progress still visible here means no seller data arrived, so placeholder text, colors
        // and icon are shown before the progress is hidden.
        if (progress.visibility == View.VISIBLE) {
            textViewInfo.text = "?%"
            textViewInfo.setTextColor(resources.getColor(R.color.purple_01_inactive))
            description_text.setTextColor(resources.getColor(R.color.grey_03))
            mainIconView.setImageResource(R.drawable.ic_smile_0_inactive)
        }
        progress.visibility = View.GONE
    }
    
    override fun initView() {
        super.initView()
        val sizeInPixels = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            100.0f, resources.displayMetrics
        )
        progress.indeterminateDrawable = ShimmerDrawable(sizeInPixels)
    }
    
    /**
     * Only colors and the icon change here; the score text comes from setData.
     */
    override fun updateState(active: Boolean, item: ItemViewModel) {
        val seller = item.seller
        if (seller != null) {
            textViewInfo.setTextColor(
                resources.getColor(
                    if (active) seller.getSellerColor() else seller.getSellerColorInactive()
                )
            )
            description_text.setTextColor(
                resources.getColor(if (active) R.color.black_01 else R.color.grey_03)
            )
            mainIconView.setImageResource(
                if (active) seller.getMainIcon() else seller.getMainIconInactive()
            )
            progress.visibility = View.GONE
        }
        // A missing seller shows the shimmer again, even after bindViews hid it.
        if (item.seller == null) {
            progress.visibility = View.VISIBLE
        }
    }
    
    override fun setData(item: ItemViewModel) {
        if (item.seller != null) {
            // The score text and active color are set together with the icon, and the progress is
            // hidden, so a loaded seller replaces the shimmer.
            textViewInfo.text = item.seller!!.getGeneralScoreString()
            textViewInfo.setTextColor(resources.getColor(item.seller!!.getSellerColor()))
            mainIconView.setImageResource(item.seller!!.getMainIcon())
            progress.visibility = View.GONE
        } else {
            progress.visibility = View.VISIBLE
        }
    }
}
