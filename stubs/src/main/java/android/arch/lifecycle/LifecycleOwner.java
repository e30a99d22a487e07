/*
 * Stand-in for android.arch.lifecycle (1.1.1, not served), which the Snowplow tracker 1.7.1 calls:
 * something that has a Lifecycle.
 */
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
