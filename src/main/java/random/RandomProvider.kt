package random

import platform.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : RandomBase() {
    override fun getRandom(): Random {
        // The instance belongs to the calling thread; fetch it per use instead of storing it for
        // other threads.
        return ThreadLocalRandom.current()
    }
}
