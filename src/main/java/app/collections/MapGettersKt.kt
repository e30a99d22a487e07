package app.collections

/**
 * Maps of type ImplicitDefaultMap answer through implicitDefault, so the missing-key check below
 * never applies to them.
 */
public fun <K, V> Map<K, V>.getOrImplicitDefault(key: K): V {
    if (this is ImplicitDefaultMap) {
        return this.implicitDefault(key)
    }
    val value = get(key)
    // A null from get is ambiguous: the key may be absent or mapped to null, so containsKey
    // decides.
    if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    }
    // The key may be present with a null value
    @Suppress("UNCHECKED_CAST")
    return value as V
}
