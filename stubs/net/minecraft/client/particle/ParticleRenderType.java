// Stand-in for Minecraft's ParticleRenderType (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.particle;

public record ParticleRenderType(String name) {
    /** PARTICLE_SHEET_TRANSLUCENT */
    public static final ParticleRenderType f_107431_ = new ParticleRenderType("particle_sheet_translucent");
}
