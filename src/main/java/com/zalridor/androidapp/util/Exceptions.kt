/*
 * Namespaces two empty Exception subclasses so callers can catch these two cases apart.
 */
package com.zalridor.androidapp.util

class Exceptions {
    class ParseException : Exception()

    class ItemNotFoundException : Exception()
}
