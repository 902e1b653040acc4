// Stand-in for NeoForge's ClientTickEvent (stubs/): not NeoForge's code; written from what brimetec calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted after each client tick. */
    public static class Post extends ClientTickEvent {
    }
}
