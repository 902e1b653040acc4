// Stand-in for Minecraft's InteractionHand (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
