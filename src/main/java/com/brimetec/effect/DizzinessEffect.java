package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Harmful effect the client shows as dizziness (ClientEvents); no behaviour of its own.
 */
public class DizzinessEffect extends MobEffect {
    public DizzinessEffect() {
        // Harmful category; the second argument is its RGB colour.
        super(MobEffectCategory.HARMFUL, 0x6b5b95);
    }
}
