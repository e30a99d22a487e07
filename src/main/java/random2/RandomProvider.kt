/*
 * Implements current() by returning the calling thread's ThreadLocalRandom on every call.
 */
package random2

import random.PlatformRandom as RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : RandomSource() {
    override fun current(): Random = ThreadLocalRandom.current()
}
