/*
 * Plain holder for a row with no binding logic or state.
 */
package app.ui.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ProgressViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView)
