/*
 * Gives fragments a shared base. onCreateView calls setupViews and then inflates the subclass
 * layout without attaching it to the container. getComponent lazily builds an injector on top of
 * the host activity's component. settings and tracker can be set through BaseFragmentInjector.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import analytics.AnalyticsTracker;
import app.di.ComponentImpl;
import app.di.Injector;
import prefs.PreferenceStore;

public abstract class BaseFragment extends Fragment {
    protected PreferenceStore settings;
    protected AnalyticsTracker tracker;
    private Injector component;

    protected abstract int getLayoutResId();

    protected abstract void setupViews();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike BaseActivity, setupViews runs before inflation, so this fragment's view does not
        // exist yet when it runs.
        setupViews();
        return inflater.inflate(getLayoutResId(), container, false);
    }

    public int getColorRes(@ColorRes int colorId) {
        return requireContext().getColor(colorId);
    }

    public final Injector getComponent() {
        if (component == null) {
            component = ComponentImpl.builder()
                    .setDependencies(((BaseActivity) getActivity()).getComponent())
                    .build();
        }
        return component;
    }

    public String getStringRes(int stringRes) {
        return requireContext().getString(stringRes);
    }
}
