// Stand-in for Minecraft's DustParticleOptions (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle: RGB colour (0..1) and size. */
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        // Unclamped; the game clamps to 0.01..4.
        this.scale = scale;
    }

    @Override
    public String toString() {
        return "minecraft:dust " + color.x + " " + color.y + " " + color.z + " " + scale;
    }
}
