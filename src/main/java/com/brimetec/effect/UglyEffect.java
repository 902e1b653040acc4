/*
 * Harmful status effect with colour 0x51404a and no behaviour of its own.
 */
package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class UglyEffect extends MobEffect {
    public UglyEffect() {
        super(MobEffectCategory.HARMFUL, 0x51404a);
    }
}
