/*
 * Defines a harmful mob effect with a fixed colour and no behaviour beyond MobEffect's.
 */
package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class SeverelyWoundedEffect extends MobEffect {
    public SeverelyWoundedEffect() {
        super(MobEffectCategory.HARMFUL, 0x8a0303);
    }
}
