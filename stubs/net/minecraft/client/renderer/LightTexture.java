// Stand-in for Minecraft's LightTexture (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer;

public final class LightTexture {
    private LightTexture() {
    }

    /** pack: block light in bits 4-7, sky light in bits 20-23. */
    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
