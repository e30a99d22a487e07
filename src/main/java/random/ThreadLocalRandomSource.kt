/*
 * Its current() returns the Random held by its ThreadLocalStorage instance.
 */
package random

import java.util.Random

internal class ThreadLocalRandomSource : PlatformRandom() {

    private val storage = ThreadLocalStorage()

    override fun current(): Random = storage.get()
}
