// Stand-in for Minecraft's MobEffectCategory (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
