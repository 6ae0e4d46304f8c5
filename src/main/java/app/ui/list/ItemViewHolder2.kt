/*
 * A RecyclerView holder that only wraps its item view, with no binding logic.
 */
package app.ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView)
