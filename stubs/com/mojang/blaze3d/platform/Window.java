// Stand-in for Minecraft's Window (stubs/): not the game's code; written from what brimetec calls.
package com.mojang.blaze3d.platform;

/** No real window: a size, with a GUI scale of 1. */
public class Window {
    private int width;
    private int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getGuiScaledWidth */
    public int m_85445_() {
        return this.width;
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return this.height;
    }
}
