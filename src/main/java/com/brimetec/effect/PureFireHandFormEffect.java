/*
 * Beneficial status effect that adds a MULTIPLY_TOTAL modifier of 0.5 to attribute f_22281_ while
 * active. At amplifier 0 a value of 10 becomes 15.
 */
package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class PureFireHandFormEffect extends MobEffect {
    public PureFireHandFormEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xffd35a);
        m_19472_(Attributes.f_22281_, "2d404c83-aab8-4c37-b572-4749eb633f4f", 0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
