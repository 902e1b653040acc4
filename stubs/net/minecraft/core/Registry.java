// Stand-in for Minecraft's Registry (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.core;

/** Only a type for registry keys (Registries.DIMENSION etc.). */
public interface Registry<T> {
}
