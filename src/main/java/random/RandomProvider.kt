/*
 * Random source whose backing java.util.Random is the calling thread's ThreadLocalRandom, fetched
 * on every access.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package random

import kotlin.random.AbstractPlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : AbstractPlatformRandom() {
    override val impl: Random get() {
        return ThreadLocalRandom.current()
    }
}
