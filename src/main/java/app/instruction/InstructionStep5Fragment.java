/*
 * Gives the fifth instruction page (pager index 4), inflating instr_step5 without attaching,
 * because the ViewPager itself adds the returned view.
 */
package app.instruction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalridor.androidapp.R;

public class InstructionStep5Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.instr_step5, container, false);
    }
}
