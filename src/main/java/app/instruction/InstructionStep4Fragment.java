/*
 * Renders the fourth instruction page (pager index 3) by inflating instr_step4 unattached, so the
 * ViewPager places the view into its container.
 */
package app.instruction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalridor.androidapp.R;

public class InstructionStep4Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.instr_step4, container, false);
    }
}
