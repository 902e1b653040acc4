// Stand-in for Minecraft's client (MinecraftClient) under its Fabric intermediary name (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private final class_1144 soundManager = new class_1144();
    private final class_1041 window = new class_1041();

    /** getInstance() */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** getSoundManager() */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** getWindow() */
    public class_1041 method_22683() {
        return window;
    }
}
