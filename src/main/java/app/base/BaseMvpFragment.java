/*
 * Adds a presenter to BaseFragment that is attached after the view is inflated and detached in
 * onDestroyView. Attach and detach follow the fragment's view, not the fragment itself. presenter
 * must be set, for example through FragmentPresenterInjector, before onCreateView runs.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseMvpFragment<V extends Presenter> extends BaseFragment implements BaseView {
    protected V presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
           Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        attachPresenter();
        return view;
    }

    private void attachPresenter() {
        presenter.attachView(this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }
}
