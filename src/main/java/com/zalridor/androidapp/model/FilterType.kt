/*
 * Selects which kind of Filter is built: search or sales.
 */
package com.zalridor.androidapp.model

enum class FilterType {
    Search,
    Sales
}
