/*
 * Runs a six-page instruction walkthrough in a ViewPager, with a page indicator and Back/Next
 * buttons. Views are bound in onViewCreated, and the page-change listener is attached only between
 * onResume and onPause. Clicks move one page at a time. Back on the first page goes to the host's
 * goBack, and Next on the last page goes to finishInstructions. The Next label switches to "got
 * it" once the pager settles on the last page.
 */
package app.instruction;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalridor.androidapp.R;
import com.zalridor.androidapp.view.custom.VPIndicatorTest;

public class InstructionFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private VPIndicatorTest indicator;
    private InstructionPagerAdapter adapter;
    private Button buttonBack, buttonNext;
    /**
     * Set from the host context in onAttach, so the hosting activity must implement
     * InstructionListener or attaching throws ClassCastException.
     */
    private InstructionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (InstructionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.instr_main, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so scroll callbacks that change the button text arrive only while
        // the fragment is resumed.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {

        // The two id checks are independent. A view matches at most one, so each click moves at
        // most one page.
        int currentItem = viewPager.getCurrentItem();
        if (v.getId() == R.id.buttonBack) {
            if (currentItem == 0) {
                listener.goBack();
            } else {
                viewPager.setCurrentItem(currentItem - 1);
            }
        }

        if (v.getId() == R.id.buttonNext) {
            // 5 is the last index of the adapter's six pages. Changing the page count means
            // updating this and the check in onPageScrolled.
            if (currentItem == 5) {
                listener.finishInstructions();
            } else {
                viewPager.setCurrentItem(currentItem + 1);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPagerInstruction);
        indicator = view.findViewById(R.id.vpIndicatorInst);
        buttonBack = view.findViewById(R.id.buttonBack);
        buttonNext = view.findViewById(R.id.buttonNext);

        // The child fragment manager is used because the step pages are nested inside this
        // fragment.
        adapter = new InstructionPagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(adapter);

        indicator.setParams(viewPager);
        indicator.setTouchMode(false);
        buttonBack.setOnClickListener(this);
        buttonNext.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 means the pager rests exactly on position. For example, swiping from 4 to
        // 5 sets "got it" only when offset 0 is reported at position 5. Swiping back sets "next"
        // again at position 4.
        if (positionOffset == 0.f) {
            if (position != 5) {
                buttonNext.setText(R.string.button_next);
            } else {
                buttonNext.setText(R.string.button_got_it);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface InstructionListener {
        void goBack();

        void finishInstructions();
    }

    /**
     * Holds the six step pages in display order, index 0 for step 1 through index 5 for step 6.
     */
    private static class InstructionPagerAdapter extends FragmentPagerAdapter {

        Fragment[] fragments;

        InstructionPagerAdapter(FragmentManager fm) {
            super(fm);
            // All pages are created up front. getItem just returns the stored instance and does no
            // bounds check, relying on the pager to ask only for positions below getCount.
            fragments = new Fragment[6];
            fragments[0] = new InstructionStep1Fragment();
            fragments[1] = new InstructionStep2Fragment();
            fragments[2] = new InstructionStep3Fragment();
            fragments[3] = new InstructionStep4Fragment();
            fragments[4] = new InstructionStep5Fragment();
            fragments[5] = new InstructionStep6Fragment();
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

    }

}
