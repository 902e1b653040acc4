// Stand-in for NeoForge's IEventBus (stubs/): not NeoForge's code; written from what brimetec calls.
package net.neoforged.bus.api;

import java.io.Serializable;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** An event bus: listeners get each posted event that is an instance of their event type, in order. */
public class IEventBus {
    private record Entry(Class<?> type, Consumer<Object> call) {}

    private final List<Entry> listeners = new ArrayList<>();

    /** Serializable so the bus can read the event type off the lambda or method reference. */
    public interface Listener<T> extends Consumer<T>, Serializable {}

    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Listener<T> listener) {
        try {
            // Only serializable lambdas work here; NeoForge reads the type from any Consumer.
            Method replace = listener.getClass().getDeclaredMethod("writeReplace");
            replace.setAccessible(true);
            String sig = ((SerializedLambda) replace.invoke(listener)).getInstantiatedMethodType();
            Class<?> type = Class.forName(sig.substring(2, sig.indexOf(';')).replace('/', '.'),
                    false, listener.getClass().getClassLoader());
            listeners.add(new Entry(type, e -> listener.accept((T) e)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot tell the event type of " + listener, e);
        }
    }

    /** Subscribes the object's public @SubscribeEvent instance methods, each to its parameter's type. */
    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && !Modifier.isStatic(m.getModifiers())
                    && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                listeners.add(new Entry(m.getParameterTypes()[0], e -> invoke(m, target, e)));
            }
        }
    }

    public <T extends Event> T post(T event) {
        // Listeners run in subscription order; NeoForge also orders them by EventPriority.
        for (Entry l : List.copyOf(listeners)) {
            if (l.type().isInstance(event)) {
                l.call().accept(event);
            }
        }
        return event;
    }

    /** Stand-in only: drop all listeners, so the runner can start a loader afresh in one process. */
    public void clear() {
        listeners.clear();
    }

    private static void invoke(Method m, Object target, Object event) {
        try {
            m.invoke(target, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
