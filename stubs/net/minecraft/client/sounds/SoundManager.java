// Stand-in for Minecraft's SoundManager (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** Plays nothing; records each stop request as "sound@source". */
public class SoundManager {
    public final List<String> stopped = new ArrayList<>();

    /** stop */
    public void m_120386_(ResourceLocation sound, SoundSource source) {
        this.stopped.add(sound + "@" + source);
    }
}
