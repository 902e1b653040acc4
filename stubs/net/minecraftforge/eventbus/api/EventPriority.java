// Stand-in for Forge's EventPriority (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.eventbus.api;

/** Listeners run from HIGHEST to LOWEST. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
