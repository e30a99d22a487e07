package registry;

import java.util.ArrayList;
import java.util.List;

/**
 * The first registered encoder whose resource class equals the requested class or is a supertype
 * of it is returned. The result is null when none matches.
 */
public class ResourceEncoderRegistry {

    private final List<Entry<?>> encoders = new ArrayList<>();

    public synchronized <Z> void register(Class<Z> resourceClass, w2.f_2<Z> encoder) {
        encoders.add(new Entry<>(resourceClass, encoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <Z> w2.f_2<Z> getEncoder(Class<Z> resourceClass) {
        int size = encoders.size();
        for (int i = 0; i < size; i++) {
            Entry<?> entry = encoders.get(i);
            if (entry.handles(resourceClass)) {
                return (w2.f_2<Z>) entry.encoder;
            }
        }
        return null;
    }

    private static final class Entry<T> {
        private final Class<T> resourceClass;
        final w2.f_2<T> encoder;

        Entry(Class<T> resourceClass, w2.f_2<T> encoder) {
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        boolean handles(Class<?> resourceClass) {
            return this.resourceClass.isAssignableFrom(resourceClass);
        }
    }
}
