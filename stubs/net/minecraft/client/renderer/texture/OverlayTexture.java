// Stand-in for Minecraft's OverlayTexture (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** NO_OVERLAY: overlay u 0, v 10, packed as v << 16 | u. */
    public static final int f_118083_ = 10 << 16;

    private OverlayTexture() {
    }
}
