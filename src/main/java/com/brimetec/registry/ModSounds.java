/*
 * Registers one sound event, leech_dialogue, under the brimetec namespace.
 */
package com.brimetec.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    private ModSounds() {}

    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "brimetec");

    public static final RegistryObject<SoundEvent> LEECH_DIALOGUE =
            SOUNDS.register("leech_dialogue", () -> SoundEvent.m_262824_(new ResourceLocation("brimetec", "leech_dialogue")));
}
