/*
 * Adds a presenter to BaseActivity. After the base onCreate has set up the views, the presenter
 * takes this activity as its view, and onDestroy detaches it before the base teardown.
 */
package app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class BaseMvpActivity<V extends Presenter> extends BaseActivity implements BaseView {
    protected V presenter;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachPresenter();
    }

    private void attachPresenter() { presenter.attachView(this); }

    @Override protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
