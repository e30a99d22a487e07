package app.collections

// Hash map capacity that holds the expected number of entries under a 0.75 load factor
public fun mapCapacity(expectedSize: Int): Int = when {
    expectedSize < 0 -> expectedSize
    // Tiny maps get one extra slot, e.g. 2 entries give capacity 3.
    expectedSize < 3 -> expectedSize + 1
    // 2^30, the largest power of two an Int can hold
    expectedSize < 1073741824 -> ((expectedSize / 0.75F) + 1.0F).toInt()
    else -> Int.MAX_VALUE
}

public fun <K, V> singletonMapOf(pair: Pair<K, V>): Map<K, V> = java.util.Collections.singletonMap(pair.first, pair.second)


/**
 * Copies only the first entry, so the caller must ensure the map has exactly one. An empty map
 * throws NoSuchElementException from next().
 */
public fun <K, V> Map<out K, V>.toSingletonMap(): Map<K, V> {
    val entry = entries.iterator().next()
    return java.util.Collections.singletonMap(entry.key, entry.value)
}
