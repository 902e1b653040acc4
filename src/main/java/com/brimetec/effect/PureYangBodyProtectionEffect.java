/*
 * Beneficial status effect with colour 0xfff0a0 that adds no behaviour beyond its category and
 * colour.
 */
package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class PureYangBodyProtectionEffect extends MobEffect {
    public PureYangBodyProtectionEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xfff0a0);
    }
}
