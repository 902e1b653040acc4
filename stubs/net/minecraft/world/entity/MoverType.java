// Stand-in for Minecraft's MoverType (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
