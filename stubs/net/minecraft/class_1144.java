// Stand-in for Minecraft's SoundManager under its Fabric intermediary name (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_1144 {
    /** Ids of the sounds played, in order (no audio here). */
    public final List<String> played = new ArrayList<>();

    /** play(sound) */
    public void method_4873(class_1109 sound) {
        played.add(sound.toString());
    }
}
