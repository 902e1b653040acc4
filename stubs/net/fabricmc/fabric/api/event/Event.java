// Stand-in for Fabric API's Event (stubs/): not Fabric's code; written from what brimetec calls.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Listeners of one callback type; invoker() calls them all, combined as the event's factory says. */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> combine) {
        this.invoker = combine.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }

    /** Stand-in only: forget all listeners, so the runner can start a loader afresh in one process. */
    public void clear() {
        listeners.clear();
    }
}
