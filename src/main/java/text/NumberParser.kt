package text

import java.text.NumberFormat
import java.util.Locale

/** Display form of a suggested term: each number in it written with the locale's grouping ("ssd 1000gb" -> "ssd 1,000gb"). */
object NumberParser {
    fun format(text: String, locale: Locale): String {
        val numbers = NumberFormat.getIntegerInstance(locale)
        return Regex("\\d+").replace(text) { match -> match.value.toBigIntegerOrNull()?.let { numbers.format(it) } ?: match.value }
    }
}
