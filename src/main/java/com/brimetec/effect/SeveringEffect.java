package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Harmful effect the client draws as Void Tears severing (ClientEvents); no behaviour of its own.
 */
public class SeveringEffect extends MobEffect {
    public SeveringEffect() {
        // Harmful category; the second argument is its RGB colour.
        super(MobEffectCategory.HARMFUL, 0x2a1446);
    }
}
