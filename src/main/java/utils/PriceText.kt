package utils

/** The digits of a typed price or percentage, without prefix, suffix or separators ("from 1 200 $" -> "1200"). */
fun CharSequence.cleanPrice(): String = filter { it.isDigit() }.toString()

/** The number in a filter field's text, or null when it holds no digits. */
fun CharSequence?.stringToInt(): Int? = this?.cleanPrice()?.toIntOrNull()
