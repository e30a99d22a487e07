/*
 * Stand-in for android.arch.lifecycle (1.1.1, not served), which the Snowplow tracker 1.7.1 calls:
 * a lifecycle that observers are added to, and the events the tracker's observer names.
 */
package android.arch.lifecycle;

public abstract class Lifecycle {
    public abstract void addObserver(LifecycleObserver observer);

    public enum Event {
        ON_START,
        ON_STOP
    }
}
