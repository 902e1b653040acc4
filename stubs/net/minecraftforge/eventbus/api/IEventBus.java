// Stand-in for Forge's IEventBus (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** An object registers its @SubscribeEvent instance methods, a Class its static ones. */
    void register(Object target);

    /** The event type is learnt from the listener itself (see EventBus). */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, Consumer<T> listener);

    /** Stand-in convenience: the event type given explicitly. */
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Returns true when the event was cancelled. */
    boolean post(Event event);
}
