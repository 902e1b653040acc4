// Stand-in for Minecraft's Pose (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, CROUCHING, DYING
}
