package crash

import app.crash.CrashReporter

/** Adds a line to the crash reporter's log (CrashReporter.log2). */
fun report2(text: String?) {
    CrashReporter.log2(text)
}
