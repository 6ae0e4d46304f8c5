/*
 * Iterates from first toward last by step, for positive or negative steps, returning last itself.
 */
package range

import java.util.NoSuchElementException

class IntRangeIterator(first: Int, last: Int, step: Int) : IntIterator() {
    private val last = last
    private val step = step
    private var hasMore = if (step > 0) first <= last else first >= last
    /**
     * An empty range starts with hasMore false, so nextInt throws at once.
     */
    private var next = if (!this.hasMore) last else first

    override fun hasNext(): Boolean {
        return this.hasMore
    }

    override fun nextInt(): Int {
        var value = this.next
        // Hitting last exactly ends iteration. For example, (1, 5, 2) yields 1, 3, 5.
        if (value == this.last) {
            if (!this.hasMore) throw NoSuchElementException()
            this.hasMore = false
        } else {
            this.next += this.step
        }
        return value
    }
}
