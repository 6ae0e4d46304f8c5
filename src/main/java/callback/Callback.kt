/*
 * Reports an operation's outcome: a value of type T, or an exception.
 */
package callback

interface Callback<in T> {
    fun onSuccess(t: T)
    fun onError(exception: Exception)
}
