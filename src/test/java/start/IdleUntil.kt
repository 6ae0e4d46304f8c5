package start

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * Runs the main looper, moving its clock on by [stepMillis] each round (0: only what is due now), until [done];
 * network answers and other threads come in meanwhile. Fails after a minute of real time.
 */
fun idleUntil(what: String = "the screen", stepMillis: Long = 100, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(stepMillis, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}
