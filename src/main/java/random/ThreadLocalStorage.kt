package random

import java.util.Random

/**
 * Holds one java.util.Random per thread, made on that thread's first get().
 */
internal class ThreadLocalStorage : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
