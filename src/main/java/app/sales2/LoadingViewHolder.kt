/*
 * Wraps the sales_item_loading layout in a RecyclerView holder with no binding; create inflates
 * with attachToRoot false so the RecyclerView adds the view itself.
 */
package app.sales2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalridor.androidapp.R

class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup): LoadingViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return LoadingViewHolder(inflater.inflate(R.layout.sales_item_loading, parent, false))
        }
    }
}
