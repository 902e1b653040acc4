// Stand-in for Minecraft's Enemy (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.monster;

/** Marks hostile entities. */
public interface Enemy {
}
