/*
 * newInstance packs a title string resource id, the entries and a preselected index into the
 * arguments. onCreateView builds the whole view in code from those arguments: a title above a
 * single-choice list. A row tap goes to pick(), which closes the picker and reports the position
 * to the target fragment.
 */
package picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zalridor.androidapp.R

/**
 * A titled list to pick one entry from, shown over the screen that opened it. The pick goes to the
 * target fragment's onActivityResult with the target request code and the picked position as the
 * result code; then the picker leaves the back stack.
 */
class ListPickerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // If the list argument is missing, an empty list is used instead of crashing, and only the
        // title shows.
        val items = requireArguments().getStringArrayList(ITEMS) ?: arrayListOf()
        val title = TextView(context).apply {
            setText(requireArguments().getInt(TITLE))
            textSize = 20f
            setTextColor(ContextCompat.getColor(context, R.color.black_01))
            // Converts 16 dp to pixels; for example, at density 2.0 the padding is 32 px.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val list = ListView(context).apply {
            id = android.R.id.list
            choiceMode = ListView.CHOICE_MODE_SINGLE
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, items)
            val selected = requireArguments().getInt(SELECTED, -1)
            // -1 is the default when no selection is stored. Any index outside the list, such as
            // -1 or one past the end, leaves nothing checked instead of throwing.
            if (selected in items.indices) setItemChecked(selected, true)
            onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> pick(position) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // A clickable root consumes taps on its empty space, so they do not reach views below
            // it.
            isClickable = true
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            addView(title)
            // A height of 0 with weight 1 lets the list fill all the space left under the title.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    @Suppress("DEPRECATION")
    private fun pick(position: Int) {
        // The target and request code are read first, then the picker asks to leave the back
        // stack, then the target gets the position as its resultCode with a null Intent. For
        // example, picking the third row sends resultCode 2. With no target set, the picker still
        // closes but nothing is delivered.
        val target = targetFragment
        val requestCode = targetRequestCode
        parentFragmentManager.popBackStack()
        target?.onActivityResult(requestCode, position, null)
    }

    companion object {
        private const val TITLE = "TITLE"
        private const val ITEMS = "ITEMS"
        private const val SELECTED = "SELECTED"

        /**
         * selected is the row to pre-check; -1 or any out-of-range value means none.
         */
        fun newInstance(@StringRes title: Int, items: ArrayList<String>, selected: Int): ListPickerFragment {
            return ListPickerFragment().apply {
                arguments = Bundle().apply {
                    putInt(TITLE, title)
                    putStringArrayList(ITEMS, items)
                    putInt(SELECTED, selected)
                }
            }
        }
    }
}
