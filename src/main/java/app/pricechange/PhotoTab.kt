package app.pricechange

import android.content.Context
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.item.ItemViewModel
import kotlinx.android.synthetic.main.tab_photo.view.*

class PhotoTab(context: Context) : BaseItemView(context) {
    
    override val contentLayoutId = R.layout.tab_photo
    
    // Only colours and the icon follow the active state. The count set in setData stays.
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
    
    // Sums photos over all feedbacks. For example, feedbacks with 3 and 0 photos show "3", and no
    // feedbacks show "0".
    public override fun setData(item: ItemViewModel) {
        var photos = 0
        item.feedbacks.forEach {
            photos += it.photoList.size
        }
        textViewInfo.text = photos.toString()
    }
    
    override fun bindViews() {
    }
}
