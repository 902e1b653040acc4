// Stand-in for Minecraft's EntityDataSerializer (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.network.syncher;

/** The value type of a synched entity data slot (only a type here: values stay in-process). */
public interface EntityDataSerializer<T> {
}
