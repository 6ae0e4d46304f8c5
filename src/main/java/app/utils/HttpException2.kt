package app.utils

import java.io.IOException

/**
 * An HTTP error status (400 and up) from a page request; crash reports skip it.
 */
class HttpException2(val code: Int, val url: String) : IOException("HTTP $code for $url")
