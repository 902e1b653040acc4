// Stand-in for Minecraft's MobEffects (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.effect;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** The built-in effects the mod uses; resistance is applied where damage is taken. */
public final class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = new Named("speed", MobEffectCategory.BENEFICIAL, 0x33ebff)
            .m_19472_(Attributes.f_22279_, "9f2d8479-bd14-4c10-acbe-c496d9a0943f", 0.2D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = new Named("slowness", MobEffectCategory.HARMFUL, 0x8bafe0)
            .m_19472_(Attributes.f_22279_, "58a3b856-8230-4c2e-b453-f257952be95e", -0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** DAMAGE_RESISTANCE: each level takes 20% off incoming damage (LivingEntity.hurt). */
    public static final MobEffect f_19606_ = new Named("resistance", MobEffectCategory.BENEFICIAL, 0x9146f0);
    /** BLINDNESS */
    public static final MobEffect f_19610_ = new Named("blindness", MobEffectCategory.HARMFUL, 0x1f1f23);
    /** WEAKNESS */
    public static final MobEffect f_19613_ = new Named("weakness", MobEffectCategory.HARMFUL, 0x484d48)
            .m_19472_(Attributes.f_22281_, "a15974c5-fe1f-49d0-b7fb-bfc71f6f4622", -4.0D, AttributeModifier.Operation.ADDITION);
    /** GLOWING */
    public static final MobEffect f_19619_ = new Named("glowing", MobEffectCategory.NEUTRAL, 0x94a061);

    public static final MobEffect MOVEMENT_SPEED = f_19596_;
    public static final MobEffect MOVEMENT_SLOWDOWN = f_19597_;
    public static final MobEffect DAMAGE_RESISTANCE = f_19606_;
    public static final MobEffect BLINDNESS = f_19610_;
    public static final MobEffect WEAKNESS = f_19613_;
    public static final MobEffect GLOWING = f_19619_;

    private MobEffects() {
    }

    private static final class Named extends MobEffect {
        private final String name;

        Named(String name, MobEffectCategory category, int color) {
            super(category, color);
            this.name = name;
        }

        @Override
        public String toString() {
            return "minecraft:" + name;
        }
    }
}
