// Stand-in for Minecraft's HitResult (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.phys;

/** Where a ray or sweep hit (or ended, for a miss). */
public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /** getLocation */
    public Vec3 m_82450_() {
        return location;
    }

    /** getType */
    public abstract Type m_6662_();

    public Vec3 getLocation() {
        return m_82450_();
    }

    public Type getType() {
        return m_6662_();
    }

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
