// Stand-in for Minecraft's CubeDeformation (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.model.geom.builders;

/** How far a box grows outwards on each axis, in model pixels. */
public class CubeDeformation {
    /** NONE */
    public static final CubeDeformation f_171458_ = new CubeDeformation(0.0F);
    final float growX;
    final float growY;
    final float growZ;

    public CubeDeformation(float grow) {
        this(grow, grow, grow);
    }

    public CubeDeformation(float growX, float growY, float growZ) {
        this.growX = growX;
        this.growY = growY;
        this.growZ = growZ;
    }
}
