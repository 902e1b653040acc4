// Stand-in for Minecraft's SoundSource (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.sounds;

/** The volume category a sound plays under. */
public enum SoundSource {
    MUSIC,
    NEUTRAL,
    PLAYERS
}
