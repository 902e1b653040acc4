// Stand-in for Forge's EventBus (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** A plain synchronous bus: listeners run by priority, then in the order they were added. */
public class EventBus implements IEventBus {
    private static final class Listener {
        volatile Class<?> type; // null until learnt, for a bare Consumer
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> call;

        Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
            this.type = type;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.call = call;
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private synchronized void add(Listener l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= l.priority.ordinal()) {
            i++;
        }
        listeners.add(i, l);
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            // This stub takes the declared methods of each class up the chain, including private
            // ones made accessible, while Forge's bus takes only public methods.
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) {
                    continue;
                }
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
                }
                m.setAccessible(true);
                Object receiver = statics ? null : target;
                add(new Listener(params[0], sub.priority(), sub.receiveCanceled(), e -> invoke(m, receiver, e)));
                found++;
            }
        }
        if (found == 0) {
            throw new IllegalArgumentException(cls + " has no " + (statics ? "static" : "instance") + " @SubscribeEvent methods");
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    @SuppressWarnings("unchecked")
    private static Consumer<Event> erase(Consumer<? extends Event> c) {
        return (Consumer<Event>) c;
    }

    /** The declared accept parameter of a plain class; null for a lambda (learnt later). */
    private static Class<?> declaredType(Consumer<?> c) {
        for (Method m : c.getClass().getMethods()) {
            if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                return m.getParameterTypes()[0];
            }
        }
        return null;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener(EventPriority.NORMAL, listener);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> listener) {
        // The event type is often unknown here, so a lambda is called with every event until a
        // mismatched event teaches its type. Forge resolves the type when the listener is added
        // and fails then if it cannot.
        add(new Listener(declaredType(listener), priority, false, erase(listener)));
    }

    @Override
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        add(new Listener(type, EventPriority.NORMAL, false, erase(listener)));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            Class<?> type = l.type;
            if (type != null) {
                if (type.isInstance(event)) {
                    l.call.accept(event);
                }
            } else {
                callUntyped(l, event);
            }
        }
        return event.isCanceled();
    }

    /**
     * A bare Consumer does not say its event type. The lambda casts its argument to the type it
     * declares, so an event of another type fails that cast right at the call; the type named in
     * that failure is kept, and later events are matched against it with isInstance.
     */
    private void callUntyped(Listener l, Event event) {
        try {
            l.call.accept(event);
        } catch (ClassCastException ex) {
            if (!failedAtCall(ex)) {
                throw ex;
            }
            Class<?> learnt = castTarget(ex, l.call.getClass().getClassLoader());
            if (learnt == null || learnt.isInstance(event)) {
                throw ex;
            }
            l.type = learnt;
        }
    }

    private static boolean failedAtCall(ClassCastException ex) {
        for (StackTraceElement el : ex.getStackTrace()) {
            if (el.getClassName().contains("$$Lambda")) {
                continue;
            }
            return el.getClassName().equals(EventBus.class.getName()) && el.getMethodName().equals("callUntyped");
        }
        return false;
    }

    private static Class<?> castTarget(ClassCastException ex, ClassLoader loader) {
        String msg = ex.getMessage();
        String marker = " cannot be cast to class ";
        int i = msg == null ? -1 : msg.indexOf(marker);
        if (i < 0) {
            return null;
        }
        String rest = msg.substring(i + marker.length());
        int end = rest.indexOf(' ');
        String name = end < 0 ? rest : rest.substring(0, end);
        try {
            Class<?> c = Class.forName(name, false, loader == null ? EventBus.class.getClassLoader() : loader);
            return Event.class.isAssignableFrom(c) ? c : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
