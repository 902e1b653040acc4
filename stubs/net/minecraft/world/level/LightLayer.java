// Stand-in for Minecraft's LightLayer (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
