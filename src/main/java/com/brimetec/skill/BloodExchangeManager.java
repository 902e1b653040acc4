/*
 * Runs a timed blood drain from a caster to one looked-at target. tryCastFromKey checks the caster
 * and target, then calls begin, which records an Exchange in ACTIVE keyed by the caster's UUID.
 * tick must then be called for that caster once per server tick; each call refreshes the locking
 * effects on both sides, draws particles and counts down. When the count runs out, the target is
 * finished off and the caster gets the technique flag and the divine blood permission through
 * RelationshipManager, which also decides who may be drained.
 */
package com.brimetec.skill;

import com.brimetec.entity.OrientalClanEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/** 换血功：锁定目标并持续抽取东方神血。 */
public final class BloodExchangeManager {
    private BloodExchangeManager()
    {
    }

    /**
     * Length of an exchange in tick calls, and the duration of each lock effect; because tick
     * reapplies the locks on every call, they never run out before the exchange ends.
     */
    private static final int DURATION = 60;
    private static final double RANGE = 16.0;
    private static final DustParticleOptions BLOOD = new DustParticleOptions(new Vector3f(0.72F, 0.015F,
            0.035F), 1.25F);

    /**
     * Holds at most one exchange per caster, and a new put for the same caster replaces the old
     * one. Entries keep UUIDs rather than entities, so tick looks the target up again on each
     * call.
     */
    private static final Map<UUID, Exchange> ACTIVE = new ConcurrentHashMap<>();

    private record Exchange(UUID target, int ticks)
    {
    }

    public static boolean tryCastFromKey(ServerPlayer caster)
    {
        if (!RelationshipManager.hasBloodTechnique(caster)) {
            caster.m_213846_(Component.m_237113_("§c你尚未学会换血功。"));
            return false;
        }
        // Pressing again during an exchange does nothing and reports success, so the key cannot
        // restart the timer or switch the target.
        if (ACTIVE.containsKey(caster.m_20148_())) {
            return true;
        }
        LivingEntity target = findLookTarget(caster);
        if (target == null) {
            caster.m_213846_(Component.m_237113_("§c请在 16 格内用准心锁定低血量东方一族或拥有东方神血的玩家。"));
            return false;
        }
        if (target instanceof OrientalClanEntity && target.m_21223_() > 5.0F) {
            caster.m_213846_(Component.m_237113_("§c东方一族必须只剩 5 点生命值才能施展换血功。"));
            return true;
        }
        // Any other target must be a ServerPlayer carrying the divine blood permission; since a
        // finished exchange grants that permission, a caster who succeeds becomes drainable in
        // turn.
        if (!(target instanceof OrientalClanEntity) && !(target instanceof ServerPlayer targetPlayer
                && RelationshipManager.hasDivineBloodPermission(targetPlayer))) {
            caster.m_213846_(Component.m_237113_("§c该目标体内没有可被抽取的东方神血。"));
            return false;
        }
        begin(caster, target);
        return true;
    }

    private static LivingEntity findLookTarget(ServerPlayer caster)
    {
        Vec3 start = caster.m_146892_();
        // The ray runs RANGE blocks from the eye along the look direction and stops at the first
        // block collider, with fluids ignored, so targets behind walls are not picked.
        Vec3 end = start.m_82549_(caster.m_20252_(1.0F).m_82541_().m_82490_(RANGE));
        BlockHitResult blockHit = caster.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, caster));
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            end = blockHit.m_82450_();
        }
        // The search box is the caster's box stretched along the ray and grown by one block; the
        // filter drops the caster and non-living entities, and the last argument keeps hits within
        // the clipped ray length.
        AABB search = caster.m_20191_().m_82369_(end.m_82546_(start)).m_82400_(1.0);
        EntityHitResult hit = ProjectileUtil.m_37287_(caster, start, end, search,
                entity -> entity instanceof LivingEntity living && living != caster && living.m_6084_()
                        && !living.m_5833_() && living.m_6087_(),
                start.m_82557_(end));
        return hit != null && hit.m_82443_() instanceof LivingEntity living ? living : null;
    }

    public static void begin(ServerPlayer caster, LivingEntity target)
    {
        // begin does not re-check the target, and it overwrites any running exchange for this
        // caster with a fresh count of DURATION.
        ACTIVE.put(caster.m_20148_(), new Exchange(target.m_20148_(), DURATION));
        lock(caster);
        lock(target);
        caster.m_213846_(Component.m_237113_("§d换血功启动：血脉锁定，持续抽取东方神血……"));
    }

    private static void lock(LivingEntity entity)
    {
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, DURATION, 254, false, false, true));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, DURATION, 254, false, false, true));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, DURATION, 254, false, false, true));
    }

    public static void tick(ServerPlayer caster)
    {
        Exchange exchange = ACTIVE.get(caster.m_20148_());
        if (exchange == null) {
            return;
        }
        Entity found = caster.m_284548_().m_8791_(exchange.target());
        if (found == null) {
            // A target missing from the caster's level is looked up through the server's player
            // list, so a player target in another level keeps the exchange going.
            found = caster.f_8924_.m_6846_().m_11259_(exchange.target());
        }
        // If the target is gone or dead, the exchange ends and only the caster is unlocked.
        if (!(found instanceof LivingEntity target) || !target.m_6084_()) {
            ACTIVE.remove(caster.m_20148_());
            unlock(caster);
            return;
        }
        lock(caster);
        lock(target);
        ServerLevel level = caster.m_284548_();
        bloodParticles(level, caster.m_20182_());
        bloodParticles((ServerLevel) target.m_9236_(), target.m_20182_());
        if (target.m_9236_() == level && linkParticleTick(exchange.ticks())) {
            bloodLink(level, caster.m_146892_(), target.m_146892_());
        }
        // begin stores 60; the call that sees 60 stores 59, and the call that sees 1 gets 0 and
        // finishes, so a drain lasts 60 calls and the link is drawn on the 30 even counts.
        int left = exchange.ticks() - 1;
        if (left <= 0) {
            ACTIVE.remove(caster.m_20148_());
            unlock(caster);
            unlock(target);
            target.m_21153_(0.0F);
            target.m_6667_(target.m_269291_().m_269425_());
            RelationshipManager.grantBloodTechnique(caster, false);
            RelationshipManager.grantDivineBloodPermission(caster);
            ((ServerLevel) target.m_9236_()).m_8767_(ParticleTypes.f_123798_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    40, 0.5, 0.8, 0.5, 0.2);
            caster.m_213846_(Component.m_237113_("§d换血功完成：东方神血已融入你的体内。"));
        } else {
            ACTIVE.put(caster.m_20148_(), new Exchange(exchange.target(), left));
        }
    }

    private static void bloodParticles(ServerLevel level, Vec3 pos)
    {
        level.m_8767_(BLOOD, pos.f_82479_, pos.f_82480_ + 1.0, pos.f_82481_, 7, 0.45, 0.75, 0.45, 0.015);
        level.m_8767_(ParticleTypes.f_123798_, pos.f_82479_, pos.f_82480_ + 1.0, pos.f_82481_, 2, 0.25, 0.45, 0.25,
                0.02);
    }

    private static boolean linkParticleTick(int ticks)
    {
        return (ticks & 1) == 0;
    }

    private static void bloodLink(ServerLevel level, Vec3 start, Vec3 end)
    {
        Vec3 delta = end.m_82546_(start);
        // About 2.5 points per block, with a minimum of 4, and the loop skips both ends: at
        // distance 10 this gives 25 and so 24 particles, while at distance 1 ceil(2.5)=3 is raised
        // to 4, giving 3 particles.
        int points = Math.max(4, (int) Math.ceil(delta.m_82553_() * 2.5));
        for (int i = 1;i < points;i++) {
            Vec3 point = start.m_82549_(delta.m_82490_(i / (double) points));
            level.m_8767_(BLOOD, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.035, 0.035, 0.035, 0.0);
        }
    }

    private static void unlock(LivingEntity entity)
    {
        entity.m_21195_(MobEffects.f_19606_);
        entity.m_21195_(MobEffects.f_19597_);
        entity.m_21195_(MobEffects.f_19613_);
    }
}
