/*
 * Beneficial status effect that never asks for per-tick application, because its tick check
 * returns false for every duration and amplifier.
 */
package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class PureFireBladeHoldEffect extends MobEffect {
    public PureFireBladeHoldEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xff6a1a);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
