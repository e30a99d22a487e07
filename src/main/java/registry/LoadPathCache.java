package registry;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import m3.g_2;

import z2.i_2;
import z2.t_2;

/** Caches {@link t_2}s by their data, resource and transcode classes. */
public class LoadPathCache {
  // Stored in place of a missing path, so that failed lookups are cached as well.
  private static final t_2<?, ?, ?> emptyPath =
      new t_2<>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new i_2<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new g_2<>(),
                  null)),
          null);
  private final androidx.collection.a_2<u3.i_2, t_2<?, ?, ?>> cache = new androidx.collection.a_2<>();
  /**
   * One key is recycled between lookups. getAndSet(null) hands it to a single thread at a time,
   * and other threads allocate a fresh key.
   */
  private final AtomicReference<u3.i_2> reusableKey = new AtomicReference<>();

  private u3.i_2 obtainKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    u3.i_2 key = reusableKey.getAndSet(null);
    if (key == null) {
      key = new u3.i_2();
    }
    key.a(dataClass, resourceClass, transcodeClass);

    return key;
  }

  public <Data, TResource, Transcode> t_2<Data, TResource, Transcode> get(
      Class<Data> dataClass,
      Class<TResource> resourceClass,
      Class<Transcode> transcodeClass
  ) {
    u3.i_2 key = obtainKey(dataClass, resourceClass, transcodeClass);
    t_2<?, ?, ?> result;
    // Every map access is guarded by the cache's monitor.
    synchronized (cache) {
      result = cache.get(key);
    }
    // The key goes back for reuse only after the lookup ends. It is never stored, because put
    // always builds its own key.
    reusableKey.set(key);
    //noinspection unchecked
    return (t_2<Data, TResource, Transcode>) result;
  }

  public boolean isEmptyPath(t_2<?, ?, ?> path) {
    return emptyPath.equals(path);
  }

  public void put(
      Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, t_2<?, ?, ?> path) {
    synchronized (cache) {
      // A null path is stored as emptyPath. get then returns emptyPath for a known failure (see
      // isEmptyPath) and null only when nothing was cached.
      cache.put(new u3.i_2(dataClass, resourceClass, transcodeClass), path == null ? emptyPath : path);
    }
  }
}
