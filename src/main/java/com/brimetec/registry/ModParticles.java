/*
 * Registers three simple particle types under the brimetec namespace through a Forge
 * DeferredRegister.
 */
package com.brimetec.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    private ModParticles() {}

    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "brimetec");

    /**
     * The constructor flag is the limiter override. The plain fire particle passes false, so it
     * stays subject to the client's particle setting, while both aura types pass true.
     */
    public static final RegistryObject<SimpleParticleType> PURE_FIRE = PARTICLES.register("pure_fire", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> PURE_FIRE_AURA = PARTICLES.register("pure_fire_aura", () -> new SimpleParticleType(true));
    public static final RegistryObject<SimpleParticleType> PURE_FIRE_AURA_CORE = PARTICLES.register("pure_fire_aura_core", () -> new SimpleParticleType(true));
}
