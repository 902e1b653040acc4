// Stand-in for NeoForge's NeoForge class (stubs/): not NeoForge's code; written from what brimetec calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    /** The game bus: ticks, chat and the other in-game events. */
    public static final IEventBus EVENT_BUS = new IEventBus();

    private NeoForge() {}
}
