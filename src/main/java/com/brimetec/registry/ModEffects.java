/*
 * Registers thirteen mob effects under the brimetec namespace through a Forge DeferredRegister.
 * Each entry pairs a registry path with a constructor reference that Forge calls during
 * registration. The returned RegistryObject resolves to the effect only after that has run, so
 * calling get() on these fields earlier fails.
 */
package com.brimetec.registry;

import com.brimetec.effect.DizzinessEffect;
import com.brimetec.effect.HandsomeEffect;
import com.brimetec.effect.ImpalementEffect;
import com.brimetec.effect.PureFireBladeHoldEffect;
import com.brimetec.effect.PureFireHandFormEffect;
import com.brimetec.effect.PureFireSchemeAEffect;
import com.brimetec.effect.PureFireSchemeBEffect;
import com.brimetec.effect.PureFireSchemeDEffect;
import com.brimetec.effect.PureYangBodyProtectionEffect;
import com.brimetec.effect.SeverelyWoundedEffect;
import com.brimetec.effect.SeveringEffect;
import com.brimetec.effect.UglyEffect;
import com.brimetec.effect.VoidTearsGravityEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    private ModEffects() {}

    /**
     * Nothing here is registered until EFFECTS is attached to the mod event bus.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "brimetec");

    /**
     * A constructor reference yields a fresh effect object on each supplier call, which matters
     * because one object cannot be registered under two ids.
     */
    public static final RegistryObject<MobEffect> SEVERELY_WOUNDED = EFFECTS.register("severely_wounded", SeverelyWoundedEffect::new);
    public static final RegistryObject<MobEffect> DIZZINESS = EFFECTS.register("dizziness", DizzinessEffect::new);
    /**
     * The path carries a void_tears_ prefix that the field name lacks. The path, not the field, is
     * the effect's id, so the field can be renamed freely but the path cannot.
     */
    public static final RegistryObject<MobEffect> GRAVITY = EFFECTS.register("void_tears_gravity", VoidTearsGravityEffect::new);
    public static final RegistryObject<MobEffect> SEVERING = EFFECTS.register("void_tears_severing", SeveringEffect::new);
    public static final RegistryObject<MobEffect> HANDSOME = EFFECTS.register("handsome", HandsomeEffect::new);
    public static final RegistryObject<MobEffect> UGLY = EFFECTS.register("ugly", UglyEffect::new);
    public static final RegistryObject<MobEffect> PURE_FIRE_HAND_FORM = EFFECTS.register("pure_fire_hand_form", PureFireHandFormEffect::new);
    public static final RegistryObject<MobEffect> PURE_FIRE_BLADE_HOLD = EFFECTS.register("pure_fire_blade_hold", PureFireBladeHoldEffect::new);
    public static final RegistryObject<MobEffect> PURE_FIRE_SCHEME_A = EFFECTS.register("pure_fire_scheme_a", PureFireSchemeAEffect::new);
    public static final RegistryObject<MobEffect> PURE_FIRE_SCHEME_B = EFFECTS.register("pure_fire_scheme_b", PureFireSchemeBEffect::new);
    public static final RegistryObject<MobEffect> PURE_FIRE_SCHEME_D = EFFECTS.register("pure_fire_scheme_d", PureFireSchemeDEffect::new);
    public static final RegistryObject<MobEffect> PURE_YANG_BODY_PROTECTION = EFFECTS.register("pure_yang_body_protection", PureYangBodyProtectionEffect::new);
    /**
     * Adding an effect only takes another register call here; the path must be unique within this
     * register.
     */
    public static final RegistryObject<MobEffect> IMPALEMENT = EFFECTS.register("impalement", ImpalementEffect::new);
}
