package random

import java.util.Random

/**
 * A RandomCore that draws from a java.util.Random supplied by [current].
 */
abstract class PlatformRandom : RandomCore() {
    abstract fun current(): Random

    override fun nextInt(): Int = current().nextInt()
}
