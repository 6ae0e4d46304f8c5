package logging

import app.log.Log2

/** Verbose log line, formatted as Log2 formats it. */
fun verbose(message: String, vararg args: Any?) {
    Log2.verbose(message, *args)
}
