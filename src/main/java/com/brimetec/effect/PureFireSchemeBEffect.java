/*
 * Beneficial status effect that multiplies f_22281_ by 1.1 and f_22279_ by 0.8 at amplifier 0.
 */
package com.brimetec.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class PureFireSchemeBEffect extends MobEffect {
    public PureFireSchemeBEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xffc247);
        m_19472_(Attributes.f_22281_, "c2bb3b3d-b41a-42db-bb50-9f5c4f18d303", 0.1D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        // The negative amount lowers the value, so 0.1 becomes 0.08.
        m_19472_(Attributes.f_22279_, "fa1d9c42-0bf8-4f92-97f2-2f7183f2b304", -0.2D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
