/*
 * Stand-in for android.arch.lifecycle (1.1.1, not served), which the Snowplow tracker 1.7.1 calls:
 * names the lifecycle event a LifecycleObserver method is called on.
 */
package android.arch.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnLifecycleEvent {
    Lifecycle.Event value();
}
