/*
 * Lists the supported shops with the short code for each. toString returns that code, and fromCode
 * maps a code back to a shop.
 */
package com.zalridor.androidapp.util

enum class Shop(val code: String) {
    AliExpress("ali"),
    TorlaVo("gear"),
    WildBerries("wb");

    override fun toString(): String {
        return code
    }

    companion object {
        @JvmStatic
        fun fromCode(code: String?): Shop {
            // A null or unknown code maps to AliExpress, so the result is never null.
            return when (code) {
                "ali" -> AliExpress
                "gear" -> TorlaVo
                "wb" -> WildBerries
                else -> AliExpress
            }
        }
    }
}
