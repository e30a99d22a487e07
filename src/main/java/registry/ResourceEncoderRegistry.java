/*
 * Keeps Glide ResourceEncoders in registration order and returns the first whose registered class
 * equals, or is a supertype of, the requested resource class. When none matches it returns null,
 * which callers must handle.
 */
package registry;

import com.bumptech.glide.load.ResourceEncoder;
import java.util.ArrayList;
import java.util.List;

public class ResourceEncoderRegistry {

    private final List<Entry<?>> encoders = new ArrayList<>();

    public synchronized <Z> void register(Class<Z> resourceClass, ResourceEncoder<Z> encoder) {
        encoders.add(new Entry<>(resourceClass, encoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <Z> ResourceEncoder<Z> getEncoder(Class<Z> resourceClass) {
        int size = encoders.size();
        for (int i = 0; i < size; i++) {
            Entry<?> entry = encoders.get(i);
            // The first match wins: with an Object encoder registered before a Bitmap one, a
            // Bitmap lookup gets the Object encoder.
            if (entry.handles(resourceClass)) {
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }
        return null;
    }

    private static final class Entry<T> {
        private final Class<T> resourceClass;
        final ResourceEncoder<T> encoder;

        Entry(Class<T> resourceClass, ResourceEncoder<T> encoder) {
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        boolean handles(Class<?> resourceClass) {
            return this.resourceClass.isAssignableFrom(resourceClass);
        }
    }
}
