/*
 * Holds one mutable string, which is null until a caller sets it.
 */
package app.currency.sync

class StringHolder {
    var value: String? = null
}
