/*
 * Turns a row into a loading indicator: bind enables its SwipeRefreshLayout, sets the spinner
 * colour and starts the spinner.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalridor.androidapp.R.id.HOME_REFRESH_LAYOUT
import com.zalridor.androidapp.R
import com.zalridor.androidapp.model.viewModel.recycleItem.SearchLoaderViewModel

internal class LoadingViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: SearchLoaderViewModel) {
            itemView.findViewById<SwipeRefreshLayout>(HOME_REFRESH_LAYOUT).isEnabled = true
            itemView.findViewById<SwipeRefreshLayout>(HOME_REFRESH_LAYOUT).setColorSchemeResources(R.color.blue_01)
            // Setting isRefreshing shows the spinner at once, without the user pulling the row.
            itemView.findViewById<SwipeRefreshLayout>(HOME_REFRESH_LAYOUT).isRefreshing = true
        }
    }
