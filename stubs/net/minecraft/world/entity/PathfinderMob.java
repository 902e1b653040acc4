// Stand-in for Minecraft's PathfinderMob (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that walks about on its own. */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
