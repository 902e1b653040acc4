// Stand-in for Minecraft's InteractionResult (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL
}
