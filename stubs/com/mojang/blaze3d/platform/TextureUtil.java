// Stand-in for Minecraft's TextureUtil (stubs/): not the game's code; written from what brimetec calls.
package com.mojang.blaze3d.platform;

public final class TextureUtil {
    private TextureUtil() {
    }

    /** prepareImage(id, width, height): gives the texture storage of that size; no GPU here. */
    public static void m_85287_(int id, int width, int height) {
    }
}
