/*
 * Holds entities near a stored anchor while this harmful effect is active. Anchors sit in a static
 * concurrent map keyed by entity UUID, are filled and cleared through the static methods, and are
 * shared by every instance. Each effect tick damps the entity's motion, adds a capped pull toward
 * its anchor, and removes the anchor once the GRAVITY effect is gone or ending.
 */
package com.brimetec.effect;

import com.brimetec.registry.ModEffects;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class VoidTearsGravityEffect extends MobEffect {
    private static final Map<UUID, Vec3> ANCHORS = new ConcurrentHashMap<>();

    public VoidTearsGravityEffect() {
        super(MobEffectCategory.HARMFUL, 0x243b69);
    }

    public static void setAnchor(LivingEntity entity, Vec3 anchor) {
        if (entity == null || anchor == null) return;
        ANCHORS.put(entity.m_20148_(), anchor);
    }

    public static void clearAnchor(LivingEntity entity) {
        if (entity == null) return;
        ANCHORS.remove(entity.m_20148_());
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        Vec3 anchor = ANCHORS.get(entity.m_20148_());
        // Without an anchor the current position is used, so delta is zero and only the damping
        // applies.
        if (anchor == null) {
            anchor = entity.m_20182_();
        }

        Vec3 delta = anchor.m_82546_(entity.m_20182_());
        double distance = delta.m_82553_();
        Vec3 correction = Vec3.f_82478_;
        if (distance > 0.05D) {
            // At 5 blocks the pull is 0.018 + 0.02 = 0.038 per tick. From about 14.25 blocks on it
            // is capped at 0.075, and within 0.05 blocks there is no pull at all.
            double pullSpeed = Math.min(0.075D, 0.018D + distance * 0.004D);
            correction = delta.m_82490_(pullSpeed / distance);
        }

        // Keeping 52% of the old motion each tick cuts a speed of 1.0 to 0.52, then to about 0.27.
        Vec3 newMotion = entity.m_20184_().m_82490_(0.52D).m_82549_(correction);
        entity.m_20256_(newMotion);

        MobEffectInstance gravity = entity.m_21124_(ModEffects.GRAVITY.get());
        if (gravity == null || gravity.m_19557_() <= 1) {
            clearAnchor(entity);
        }
    }
}
