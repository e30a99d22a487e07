/*
 * Stand-in for android.arch.lifecycle (1.1.1, not served), which the Snowplow tracker 1.7.1 calls:
 * marks a class whose @OnLifecycleEvent methods ProcessLifecycleOwner calls.
 */
package android.arch.lifecycle;

public interface LifecycleObserver {
}
