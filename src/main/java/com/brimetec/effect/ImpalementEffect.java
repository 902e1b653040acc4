/*
 * Harmful status effect with colour 0xff4500 that defines no behaviour of its own.
 */
package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ImpalementEffect  extends MobEffect {
    public ImpalementEffect() {
        super(MobEffectCategory.HARMFUL, 0xff4500);
    }
}
