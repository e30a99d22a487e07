/*
 * Keeps Glide ResourceDecoders grouped in named buckets and answers queries in bucket priority
 * order. add2 appends a decoder to its bucket; when the bucket is new, it creates it and appends
 * the name at the lowest priority. getDecoders and getResourceClasses walk bucketPriorityList
 * first, then each bucket in registration order. setBucketPriorityList reorders the buckets
 * without dropping any decoder. Each public method is synchronized on the instance, so the list
 * and the map change together under one lock.
 */
package registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DecoderRegistry {
    private final List<String> bucketPriorityList = new ArrayList<>();
    private final Map<String, List<Entry<?, ?>>> decoders = new HashMap<>();

    private synchronized List<Entry<?, ?>> getOrCreateBucket(String bucketName) {
        // A name that is already present keeps its place, so adding to an existing bucket never
        // changes its priority.
        if (!bucketPriorityList.contains(bucketName)) {
            bucketPriorityList.add(bucketName);
        }
        List<Entry<?, ?>> bucket = decoders.get(bucketName);
        if (bucket == null) {
            bucket = new ArrayList<>();
            decoders.put(bucketName, bucket);
        }

        return bucket;
    }

    public synchronized <T, R> void add2(String bucketName, com.bumptech.glide.load.ResourceDecoder<T, R> decoder, Class<T> dataClass, Class<R> resourceClass) {
        getOrCreateBucket(bucketName).add(new Entry<>(dataClass, resourceClass, decoder));
    }

    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<com.bumptech.glide.load.ResourceDecoder<T, R>> getDecoders(Class<T> dataClass, Class<R> resourceClass) {
        List<com.bumptech.glide.load.ResourceDecoder<T, R>> result = new ArrayList<>();
        for (String bucket : bucketPriorityList) {
            List<Entry<?, ?>> entries = decoders.get(bucket);
            // A name can be in the priority list with no bucket when setBucketPriorityList named
            // it before any add2 for that name.
            if (entries == null) {
                continue;
            }
            for (Entry<?, ?> entry : entries) {
                if (entry.handles(dataClass, resourceClass)) {
                    result.add((com.bumptech.glide.load.ResourceDecoder<T, R>) entry.decoder);
                }
            }
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T, R> List<Class<R>> getResourceClasses(Class<T> dataClass, Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList<>();
        for (String bucket : bucketPriorityList) {
            List<Entry<?, ?>> entries = decoders.get(bucket);
            if (entries == null) {
                continue;
            }
            for (Entry<?, ?> entry : entries) {
                // Each resource class is listed once, at its first and highest-priority match,
                // even when decoders in several buckets produce it.
                if (entry.handles(dataClass, resourceClass)
                        && !result.contains((Class<R>) entry.resourceClass)) {
                    result.add((Class<R>) entry.resourceClass);
                }
            }
        }

        return result;
    }

    public synchronized void setBucketPriorityList(List<String> buckets) {
        // The copy keeps the old order across clear(). For example, previous buckets [a, b, c]
        // with given [c, x] become [c, x, a, b].
        List<String> previousBuckets = new ArrayList<>(bucketPriorityList);
        bucketPriorityList.clear();
        bucketPriorityList.addAll(buckets);
        for (String previousBucket : previousBuckets) {
            if (!buckets.contains(previousBucket)) {
                // Keep any previous buckets that we're not overriding, but give them
                // a lower priority than the given ones.
                bucketPriorityList.add(previousBucket);
            }
        }
    }

    private static class Entry<T, R> {
        private final Class<T> dataClass;
        final Class<R> resourceClass;
        final com.bumptech.glide.load.ResourceDecoder<T, R> decoder;

        public Entry(
                Class<T> dataClass,
                Class<R> resourceClass,
                com.bumptech.glide.load.ResourceDecoder<T, R> decoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.decoder = decoder;
        }

        public boolean handles(
                Class<?> dataClazz, Class<?> resourceClazz) {
            // The request's data class must be the entry's data class or a subclass of it, and its
            // resource class must be the entry's resource class or a superclass of it. For
            // example, an entry for InputStream to Bitmap matches a request for FileInputStream to
            // Object.
            return dataClass.isAssignableFrom(dataClazz) && resourceClazz.isAssignableFrom(resourceClass);
        }
    }
}
