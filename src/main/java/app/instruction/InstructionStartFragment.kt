/*
 * Shows the instruction start screen and passes its two button presses to the hosting activity
 * through StartListener. A cancel press is first recorded as a tracked event for the boarding
 * screen, and then the listener is told.
 */
package app.instruction

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.zalridor.androidapp.App
import com.zalridor.androidapp.R
import analytics.EventName
import analytics.ScreenName
import com.zalridor.androidapp.R.id as ViewIds

class InstructionStartFragment : Fragment() {

    interface StartListener {
        fun start()
        fun cancel()
    }

    private var listener: StartListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement StartListener. Any other host makes this cast throw
        // ClassCastException at attach time, so the listener is never left holding a wrong type.
        listener = context as StartListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.instr_start, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatButton>(ViewIds.buttonStart).setOnClickListener {
            listener?.start()
        }
        requireView().findViewById<AppCompatButton>(ViewIds.buttonCancel).setOnClickListener {
            App.app.appComponent.getDataStore().trackEvent(ScreenName.BOARDING, EventName.CANCELLED)
            listener?.cancel()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
