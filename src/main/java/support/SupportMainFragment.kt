/*
 * Lists support subjects as tappable rows, built in code inside the inflated layout's
 * subjectsLayout container, and wires the toolbar's left icon to act as back. The rows appear in
 * the order of SUBJECTS. While listener is null, a tap on a row does nothing.
 */
package support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.support.SupportListener
import com.zalridor.androidapp.R

/**
 * The first support screen: the list of subjects. A tap hands the subject's string resource id to
 * the listener (SupportActivity), which opens the message form for it.
 */
class SupportMainFragment : Fragment() {

    var listener: SupportListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_support_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.toolbarLeftIconLayout).apply {
            visibility = View.VISIBLE
            // Back is handed to the activity; once the fragment is detached, activity is null and
            // the tap is ignored.
            setOnClickListener { activity?.onBackPressed() }
        }
        view.findViewById<TextView>(R.id.toolbarTitle).setText(R.string.settings_support)
        val subjects = view.findViewById<LinearLayout>(R.id.subjectsLayout)
        // 16 dp in pixels, for example 48 px at density 3.0.
        val padding = (16 * resources.displayMetrics.density).toInt()
        for (subject in SUBJECTS) {
            subjects.addView(TextView(requireContext()).apply {
                setText(subject)
                textSize = 16f
                setTextColor(ContextCompat.getColor(requireContext(), R.color.black_01))
                setPadding(padding, padding, padding, padding)
                // Passes the string resource id of the row, not its displayed text.
                setOnClickListener { listener?.onSubjectSelected(subject) }
            })
        }
    }

    companion object {
        private val SUBJECTS = intArrayOf(
            R.string.support_subject_1, R.string.support_subject_2,
            R.string.support_subject_3, R.string.support_subject_4
        )
    }
}
