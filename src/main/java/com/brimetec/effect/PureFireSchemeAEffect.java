/*
 * Beneficial status effect that adds two MULTIPLY_TOTAL modifiers, giving f_22281_ times 1.1 and
 * f_22279_ times 1.4 at amplifier 0.
 */
package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class PureFireSchemeAEffect extends MobEffect {
    public PureFireSchemeAEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xff8a1f);
        m_19472_(Attributes.f_22281_, "f4e68737-0d1d-4fd8-a9d2-0e9f4fdccf01", 0.1D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // Each modifier has its own fixed UUID string, so it coexists with the other effects'
        // modifiers on the same attribute instead of replacing them.
        m_19472_(Attributes.f_22279_, "a1f546e8-31d0-47a0-9f4d-4e2bbdbd7f02", 0.4D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
