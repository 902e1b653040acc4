// Stand-in for Minecraft's delta tracker (render tick counter) under its Fabric intermediary name (stubs/): not the game's code; written from what brimetec calls.
// NeoForge's GUI layers get the same class by its Mojang name, DeltaTracker, so it answers to both method names.
package net.minecraft;

public final class class_9779 {
    private final float partialTick;

    public class_9779(float partialTick) {
        this.partialTick = partialTick;
    }

    /** Partial tick between two client ticks; the flag (ignore a frozen clock) changes nothing here. */
    public float method_60637(boolean ignoreFreeze) {
        return partialTick;
    }

    public float getGameTimeDeltaPartialTick(boolean ignoreFreeze) {
        return method_60637(ignoreFreeze);
    }
}
