// Stand-in for Minecraft's Heightmap (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /**
     * Two types only; Minecraft also has surface and ocean-floor types.
     */
    public enum Types { MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES }
}
