/*
 * View holder for a header row that binds no data.
 */
package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class HeaderViewHolder (
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
}
