// Stand-in for Minecraft's ParticleType (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    String name;

    /** overrideLimiter only matters to a particle engine's limits; nothing here limits. */
    public ParticleType(boolean overrideLimiter) {
    }

    @Override
    public String toString() {
        return name != null ? name : super.toString();
    }
}
