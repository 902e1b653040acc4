// Stand-in for Minecraft's Window under its Fabric intermediary name (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft;

public final class class_1041 {
    /** GUI-scaled size: a 1920x1080 window at GUI scale 2. */
    private final int scaledWidth = 960;
    private final int scaledHeight = 540;

    public int method_4486() {
        return scaledWidth;
    }

    public int method_4502() {
        return scaledHeight;
    }
}
