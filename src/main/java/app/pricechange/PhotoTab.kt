/*
 * Shows an item's total number of feedback photos in a tab. Its text color and icon switch between
 * active and inactive resources.
 */
package app.pricechange

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel

class PhotoTab(context: Context) : BaseItemView(context) {
    
    override val contentLayoutId get() = R.layout.tab_photo

    /**
     * Each of these getters calls findViewById on every access, so the views are looked up again
     * each time.
     */
    private val textViewInfo get() = findViewById<TextView>(R.id.textViewInfo)
    private val description_text get() = findViewById<TextView>(R.id.description_text)
    private val subIconView get() = findViewById<ImageView>(R.id.subIconView)
    
    override fun updateState(active: Boolean, item: ItemViewModel) {
        textViewInfo.setTextColor(
            resources.getColor(if (active) R.color.black_01 else R.color.grey_05)
        )
        description_text.setTextColor(
            resources.getColor(if (!active) R.color.grey_03 else R.color.black_01)
        )
        subIconView.setImageResource(
            if (active) R.drawable.ic_tab_photo else R.drawable.ic_tab_photo_inactive
        )
    }
    
    public override fun setData(item: ItemViewModel) {
        var photos = 0
        // Sums photoList sizes over all feedbacks. For example, three feedbacks with 2, 0 and 5
        // photos give "7", and no feedbacks give "0".
        item.feedbacks.forEach {
            photos += it.photoList.size
        }
        textViewInfo.text = photos.toString()
    }
    
    override fun bindViews() {
    }
}
