package app.collections

/**
 * A map that answers a missing key with a value of its own; getOrImplicitDefault asks it through
 * implicitDefault.
 */
public interface ImplicitDefaultMap<K, out V> : Map<K, V> {
    public fun implicitDefault(key: K): V
}
