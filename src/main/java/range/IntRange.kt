/*
 * Inclusive Int range with step 1 built on IntProgression. Equality, hash and text depend only on
 * the bounds, and all empty ranges count as equal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    val start: Int
        get() = first

    val endInclusive: Int
        get() = last

    override fun equals(other: Any?): Boolean {
        // Any two empty ranges are equal. For example, 5..3 equals 1..0.
        return other is IntRange && (this.isEmpty() && other.isEmpty() || first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1, which keeps hashing consistent with equals.
        return if (this.isEmpty()) {
            -1
        } else {
            31 * first + last
        }
    }

    override fun isEmpty(): Boolean {
        return first > last
    }

    override fun toString(): String {
        return "$first..$last"
    }

    companion object {
        private val EMPTY: IntRange = IntRange(1, 0)

        public fun getEmpty(): IntRange {
            return EMPTY
        }
    }
}
