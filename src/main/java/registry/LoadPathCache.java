/*
 * Maps a triple of data, resource and transcode classes to a LoadPath. get returns null for a
 * triple that was never put, while put turns a null path into emptyPath. This lets callers use
 * isEmptyPath to tell an unknown triple from one known to have no path. All map reads and writes
 * lock on the map itself.
 */
package registry;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

/** Caches {@link LoadPath}s by their data, resource and transcode classes. */
public class LoadPathCache {
  // Stored in place of a missing path, so that failed lookups are cached as well.
  private static final LoadPath<?, ?, ?> emptyPath =
      new LoadPath<>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodePath<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new UnitTranscoder<>(),
                  null)),
          null);
  private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
  private final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();

  private MultiClassKey obtainKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    // Taking the shared key with getAndSet(null) gives this call sole use of it; a concurrent get
    // finds null and builds its own key.
    MultiClassKey key = reusableKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);

    return key;
  }

  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
      Class<Data> dataClass,
      Class<TResource> resourceClass,
      Class<Transcode> transcodeClass
  ) {
    MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
    LoadPath<?, ?, ?> result;
    synchronized (cache) {
      result = cache.get(key);
    }
    // Hands the key back for the next get. put never stores this key, because a stored key that
    // obtainKey later reset would corrupt the map.
    reusableKey.set(key);
    //noinspection unchecked
    return (LoadPath<Data, TResource, Transcode>) result;
  }

  public boolean isEmptyPath(LoadPath<?, ?, ?> path) {
    // A null argument gives false, so a missing entry returned by get is not mistaken for the
    // empty path.
    return emptyPath.equals(path);
  }

  public void put(
      Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass, LoadPath<?, ?, ?> path) {
    synchronized (cache) {
      cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), path == null ? emptyPath : path);
    }
  }
}
