/*
 * Holds Glide Encoders in registration order; getEncoder returns the first whose registered class
 * equals, or is a supertype of, the requested class, or null when none matches.
 */
package registry;

import com.bumptech.glide.load.Encoder;
import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {
    private final List<Entry<?>> entries = new ArrayList<>();

    public synchronized <T> void register(Class<T> dataClass, Encoder<T> encoder) {
        entries.add(new Entry<>(dataClass, encoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Encoder<T> getEncoder(Class<T> dataClass) {
        for (Entry<?> entry : entries) {
            // The first match wins, so if an encoder for Object is registered before one for
            // String, a String lookup gets the Object encoder.
            if (entry.handles(dataClass)) {
                return (Encoder<T>) entry.encoder;
            }
        }
        return null;
    }

    private static final class Entry<T> {
        private final Class<T> dataClass;
        final Encoder<T> encoder;

        Entry(Class<T> dataClass, Encoder<T> encoder) {
            this.dataClass = dataClass;
            this.encoder = encoder;
        }

        boolean handles(Class<?> clazz) {
            return dataClass.isAssignableFrom(clazz);
        }
    }
}
