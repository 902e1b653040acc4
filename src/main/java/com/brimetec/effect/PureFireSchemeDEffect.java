/*
 * Beneficial status effect that multiplies both f_22281_ and f_22279_ by 1.3 at amplifier 0.
 */
package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class PureFireSchemeDEffect extends MobEffect {
    public PureFireSchemeDEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xff3d12);
        m_19472_(Attributes.f_22281_, "6f2f8061-7ef3-4b29-a1d0-9b7a1d9f0d05", 0.3D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // For example, 0.1 becomes 0.13 under this modifier.
        m_19472_(Attributes.f_22279_, "76e0c70f-0b2e-49f5-9f91-6be4a989e306", 0.3D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
