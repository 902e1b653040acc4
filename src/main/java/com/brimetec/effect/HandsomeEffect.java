/*
 * Beneficial status effect with colour 0xffd27a and no behaviour of its own.
 */
package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class HandsomeEffect extends MobEffect {
    public HandsomeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xffd27a);
    }
}
