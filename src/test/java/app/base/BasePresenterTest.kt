/*
 * Checks BasePresenter's subscribe overloads through a subclass that exposes them, with a view
 * attached when the presenter is built. idleUntil turns the main looper and sleeps briefly until a
 * condition holds or two seconds pass. Asserts placed after idleUntil therefore catch both missing
 * and unwanted deliveries. The first test feeds an already-finished Single and Completable. The
 * second detaches the view before a pending Single completes.
 */
package app.base

import android.os.Looper
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.SingleSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The presenters' calls: a result reaches the callback on the main thread, a completion reaches ErrorCallback's
 * onSuccess (HistoryPresenter relies on it), and nothing reaches a callback once the view is detached.
 */
@RunWith(RobolectricTestRunner::class)
class BasePresenterTest {
    /**
     * Exists only to make the protected subscribe overloads callable from the tests.
     */
    private class TestPresenter : BasePresenter<BaseView>() {
        fun <T> load(single: io.reactivex.Single<T>, callback: Callback<T>) = subscribe(single, callback)
        fun remove(completable: io.reactivex.Completable, callback: ErrorCallback) = subscribe(completable, callback)
    }

    /**
     * The view is attached at construction, which the first test needs for callbacks to be
     * delivered at all.
     */
    private val presenter = TestPresenter().apply { attachView(object : BaseView {}) }

    /** Runs the main looper until [done] holds or two seconds pass. */
    private fun idleUntil(done: () -> Boolean) {
        // The two-second cap turns a missing delivery into a failed assert instead of a hang.
        val end = System.currentTimeMillis() + 2000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep leaves background schedulers time to post their results before the
            // next idle.
            Thread.sleep(5)
        }
    }

    @Test
    fun resultsReachCallbacksOnTheMainThread() {
        val results = mutableListOf<String>()
        presenter.load(SingleSubject.just("item"), object : Callback<String>() {
            override fun onSuccess(result: String) {
                // Stores the result with a flag saying whether the callback ran on the main
                // looper, so a call from any other thread would record false.
                results += result + "@" + (Looper.myLooper() == Looper.getMainLooper())
            }
        })
        presenter.remove(CompletableSubject.create().apply { onComplete() }, object : ErrorCallback() {
            override fun onSuccess() {
                results += "removed"
            }
        })
        idleUntil { results.size == 2 }
        // Compared as a set because the two callbacks may arrive in either order.
        assertEquals(setOf("item@true", "removed"), results.toSet())
    }

    @Test
    fun detachedViewGetsNoResult() {
        val pending = SingleSubject.create<String>()
        val results = mutableListOf<String>()
        presenter.load(pending, object : Callback<String>() {
            override fun onSuccess(result: String) {
                results += result
            }

            override fun onError(throwable: Throwable) {
                results += "error"
            }
        })
        // The view is detached while the Single is still pending, so the result arrives only after
        // detaching.
        presenter.detachView()
        pending.onSuccess("late")
        // Nothing is expected, so this waits the full two seconds. Any late success or error would
        // land in results and fail the assert below.
        idleUntil { results.isNotEmpty() }
        assertTrue(results.isEmpty())
    }
}
