// Stand-in for Minecraft's ParticleOptions (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.core.particles;

/** What a particle spawn carries (its type and options); only a type here. */
public interface ParticleOptions {
}
