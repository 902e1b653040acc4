// Stand-in for Minecraft's positioned sound instance under its Fabric intermediary name (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft;

public final class class_1109 {
    private final class_3414 sound;

    private class_1109(class_3414 sound) {
        this.sound = sound;
    }

    /** A sound heard everywhere at full volume (the UI/music kind). */
    public static class_1109 method_4759(class_3414 sound) {
        return new class_1109(sound);
    }

    @Override
    public String toString() {
        return sound.toString();
    }
}
