/*
 * Stand-in for android.arch.lifecycle (1.1.1, not served), which the Snowplow tracker 1.7.1 calls:
 * the whole app process's lifecycle. It follows androidx.lifecycle.ProcessLifecycleOwner and, on
 * each of its events, calls the observer's no-argument methods whose @OnLifecycleEvent names that
 * event.
 */
package android.arch.lifecycle;

import androidx.lifecycle.LifecycleEventObserver;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(
                (LifecycleEventObserver) (owner, event) -> dispatch(observer, event.name()));
        }
    };

    private ProcessLifecycleOwner() {
    }

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    private static void dispatch(LifecycleObserver observer, String event) {
        for (Method method : observer.getClass().getDeclaredMethods()) {
            OnLifecycleEvent on = method.getAnnotation(OnLifecycleEvent.class);
            // Only no-argument methods declared on the observer's own class run in this stub,
            // while the real library also calls inherited methods and ones that take a
            // LifecycleOwner.
            if (on == null || !on.value().name().equals(event) || method.getParameterCount() != 0) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(observer);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
