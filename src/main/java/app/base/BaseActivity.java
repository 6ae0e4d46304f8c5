/*
 * Gives activities a shared base that inflates the subclass layout, then calls setupViews, and
 * lazily builds one dependency component per activity. It also runs a clipboard check through
 * ClipboardHelper and keeps its Disposable in subscription. The check starts on resume below
 * Android Q and on window focus from Q on, skips three activity types, and is disposed on pause so
 * a later resume can start it again. settings and tracker can be set through BaseActivityInjector
 * and are passed to the check.
 */
package app.base;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zalridor.androidapp.App;
import com.zalridor.androidapp.view.StartActivity;
import com.zalridor.androidapp.view.instruction.InstructionActivity;
import com.zalridor.androidapp.view.item.ItemActivity;

import analytics.AnalyticsTracker;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.di2.AppModule;
import app.di2.FormatterModule;
import app.di2.SalesApiProvider;
import app.di2.SearchApiProvider;
import clipboard.ClipboardHelper;
import io.reactivex.disposables.Disposable;
import prefs.PreferenceStore;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Disposable of the current clipboard check. A new check starts only while this is null.
     */
    protected Disposable subscription = null;
    protected PreferenceStore settings;
    protected AnalyticsTracker tracker;
    private AppComponent component;

    public final AppComponent getComponent() {
        if (component == null) {
            // Built on the first call and reused after that. It reads App.app, so that must be set
            // before any call.
            component = AppComponentImpl.builder()
                    .coreComponent(App.app.getAppComponent())
                    .appModule(new AppModule(this))
                    .formatterModule(new FormatterModule())
                    .salesApiProvider(new SalesApiProvider())
                    .searchApiProvider(new SearchApiProvider())
                    .build();
        }
        return component;
    }

    public int getColorRes(@ColorRes int colorId) {
        return getResources().getColor(colorId);
    }

    public String getStringRes(int stringRes) {
        return getResources().getString(stringRes);
    }

    protected abstract int getLayoutResId();

    protected abstract void setupViews();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before setupViews so that subclass view lookups find inflated views.
        setContentView(getLayoutResId());
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (subscription != null) {
            subscription.dispose();
            // Nulling after dispose lets the next resume or focus gain start a fresh check.
            subscription = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ItemActivity, InstructionActivity and StartActivity never run the clipboard check.
        if (!(this instanceof ItemActivity)
                && !(this instanceof InstructionActivity)
                && !(this instanceof StartActivity)) {

            if (subscription == null) {
                // Below Android Q the check runs on each resume that finds no held subscription.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    subscription = new ClipboardHelper().checkClipboard(this, settings, tracker);
                }
                // Replays the current focus state so that on Q and later a window already focused
                // at resume still gets its check. Below Q, subscription is set by now, so this
                // does nothing.
                onWindowFocusChanged(hasWindowFocus());
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!(this instanceof ItemActivity)
                && !(this instanceof InstructionActivity)
                && !(this instanceof StartActivity)) {

            if (subscription == null && hasFocus) {
                // From Android Q the check waits for window focus, since that platform only lets a
                // focused app read the clipboard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    subscription = new ClipboardHelper().checkClipboard(this, settings, tracker);
                }
            }
        }
    }
}
