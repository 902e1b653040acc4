// Stand-in for Minecraft's RenderSystem (stubs/): not the game's code; written from what brimetec calls.
package com.mojang.blaze3d.systems;

/** No GPU here: calls only record the state they set. */
public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    private RenderSystem() {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }
}
