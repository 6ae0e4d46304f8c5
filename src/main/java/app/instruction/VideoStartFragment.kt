/*
 * Plays a bundled instruction video inside the screen and then offers replay or close. Pressing
 * start swaps the start layout for the video layout, hides the replay and close buttons and the
 * shadow overlay, and plays a raw resource. When playback completes, those three views fade back
 * in. Replay hides them again and restarts the same video. Close finishes the activity, first
 * opening NavigationActivity when this activity is the root of its task.
 */
package app.instruction

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.zalridor.androidapp.R
import com.zalridor.androidapp.R.id as ViewIds
import com.zalridor.androidapp.view.navigation.NavigationActivity

class VideoStartFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.instr_video_start, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatButton>(ViewIds.buttonStart).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(ViewIds.startLayout).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(ViewIds.videoLayout).visibility = View.VISIBLE

            // Zero alpha hides these views without changing their visibility, so the completion
            // listener can bring them back with an alpha fade.
            requireView().findViewById<AppCompatButton>(ViewIds.buttonReplay).alpha = 0f
            requireView().findViewById<AppCompatButton>(ViewIds.buttonClose).alpha = 0f
            requireView().findViewById<View>(ViewIds.shadowView).alpha = 0f

            val packageName = requireContext().packageName
            // Builds an android.resource URI from the package name and the integer resource id,
            // which VideoView can open directly.
            val uri = "android.resource://$packageName/" +
                    R.raw.video2
            requireView().findViewById<VideoView>(ViewIds.videoView).setVideoURI(
                Uri.parse(uri)
            )
            requireView().findViewById<VideoView>(ViewIds.videoView).start()
            // The completion listener is set after start() and is set again on every start press,
            // replacing the previous one.
            requireView().findViewById<VideoView>(ViewIds.videoView)
                .setOnCompletionListener {
                    requireView().findViewById<View>(ViewIds.shadowView).animate().alpha(1f)
                    requireView().findViewById<AppCompatButton>(ViewIds.buttonReplay).animate()
                        .alpha(1f)
                    requireView().findViewById<AppCompatButton>(ViewIds.buttonClose).animate()
                        .alpha(1f)
                }
        }
        requireView().findViewById<AppCompatButton>(ViewIds.buttonReplay).setOnClickListener {
            requireView().findViewById<AppCompatButton>(ViewIds.buttonReplay).alpha = 0f
            requireView().findViewById<AppCompatButton>(ViewIds.buttonClose).alpha = 0f
            requireView().findViewById<View>(ViewIds.shadowView).alpha = 0f
            // Replay reuses the URI the start button already set on the VideoView; it is not set
            // again here.
            requireView().findViewById<VideoView>(ViewIds.videoView).start()
        }
        requireView().findViewById<AppCompatButton>(ViewIds.buttonClose).setOnClickListener {
            // When this activity is the task root, finishing it alone would close the task, so
            // NavigationActivity is started first to leave a screen behind.
            if (requireActivity().isTaskRoot()) {
                val intent = Intent(requireContext(), NavigationActivity::class.java)
                startActivity(intent)
            }
            requireActivity().finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
