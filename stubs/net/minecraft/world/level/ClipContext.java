// Stand-in for Minecraft's ClipContext (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another for Level.clip. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public enum Block { COLLIDER, OUTLINE }

    /**
     * Only NONE; the game has more fluid modes.
     */
    public enum Fluid { NONE }

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getTo() {
        return to;
    }
}
