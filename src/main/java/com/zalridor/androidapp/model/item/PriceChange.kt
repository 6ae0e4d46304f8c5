/*
 * Names the three price-change directions, each with a fixed integer value.
 */
package com.zalridor.androidapp.model.item

enum class PriceChange(val value: Int) {
    Up(0),
    Neutral(1),
    Down(2)
}
