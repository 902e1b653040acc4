/*
 * Runs a short-lived, non-colliding skill entity that follows its owner and drives a lock-on
 * thrust. Building it from a player stores the owner id and normalized look direction in synced
 * data. On the first server tick, detection either locks the nearest living target in a forward
 * cone and snaps the owner in front of it, or flags a missed dash and launches the owner forward.
 * While the tick count is below 27, a locked target is pinned with refreshed effects and
 * particles; at 27 the strike is settled once, a player owner's fire blade is held, and the entity
 * is discarded.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEffects;
import com.brimetec.registry.ModEntities;
import com.brimetec.registry.ModParticles;
import com.brimetec.skill.PureFireSkillManager;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * 纯净之火 - 冲刺戳击 召唤实体。
 * 获得Impalement因果律 -> 向前冲刺 -> 到达目标点强制读条 -> 瞬间突刺。
 * 全程没有根据准星追踪的功能，直到触发矢量判定。
 * 进入范围便会锁定 并瞬间进入读条 等待突刺。
 * 全程怪物会强制进入Impalement因果律。
 */
public final class PureFireThrustEntity extends Entity {
    /**
     * Total lifetime in ticks: the tick handler settles the strike and removes the entity when the
     * tick count reaches this, and animation progress hits 1.0 here.
     */
    public static final int DURATION_TICKS = 27;
    public static final int STRIKE_TICK = 9;
    public static final int HOLD_TICK = 17;
    /**
     * Base damage passed through modifyPureFireDamage; the backstab value replaces it when the
     * backstab flag was set at lock-on.
     */
    public static final float NORMAL_DAMAGE = 30.0f;
    public static final float BACKSTAB_DAMAGE = 45.0f;

    /**
     * Owner and target are stored as entity ids, with -1 meaning none, so clients can resolve them
     * from synced data.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(PureFireThrustEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TARGET_ID = SynchedEntityData.m_135353_(PureFireThrustEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Thrust direction components, fixed at construction; later ticks read these instead of the
     * owner's current look.
     */
    private static final EntityDataAccessor<Float> DIR_X = SynchedEntityData.m_135353_(PureFireThrustEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Y = SynchedEntityData.m_135353_(PureFireThrustEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Z = SynchedEntityData.m_135353_(PureFireThrustEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Outcome flags set during detection and readable on the client through the accessors below.
     */
    private static final EntityDataAccessor<Boolean> IS_BACKSTAB = SynchedEntityData.m_135353_(PureFireThrustEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> MISSED_DASH = SynchedEntityData.m_135353_(PureFireThrustEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Server-side guards, neither synced nor written to the saved tag: detection runs only on the
     * first processed tick and the final strike is applied at most once.
     */
    private boolean initialExecuted = false;
    private boolean finalDamageSettled = false;

    public PureFireThrustEntity(EntityType<? extends PureFireThrustEntity> type, Level level) {
        super(type, level);
        // Disables collision physics and frustum culling for this entity.
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public PureFireThrustEntity(ServerLevel level, ServerPlayer owner) {
        this(ModEntities.PURE_FIRE_THRUST.get(), level);
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        // The look vector is normalized before storage; getThrustDirection normalizes it again and
        // falls back to +Z if it is near zero.
        Vec3 look = owner.m_20252_(1.0f).m_82541_();
        this.f_19804_.m_135381_(DIR_X, (float) look.f_82479_);
        this.f_19804_.m_135381_(DIR_Y, (float) look.f_82480_);
        this.f_19804_.m_135381_(DIR_Z, (float) look.f_82481_);
        this.m_146884_(owner.m_20182_());
    }

    @Override
    protected void m_8097_() {
        // Defaults are no owner or target, direction +Z, and both flags false.
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(TARGET_ID, -1);
        this.f_19804_.m_135372_(DIR_X, 0f);
        this.f_19804_.m_135372_(DIR_Y, 0f);
        this.f_19804_.m_135372_(DIR_Z, 1f);
        this.f_19804_.m_135372_(IS_BACKSTAB, false);
        this.f_19804_.m_135372_(MISSED_DASH, false);
    }

    public LivingEntity getOwner() {
        // Resolves the id in the current level on every call and yields null when the entity is
        // absent or not living.
        Entity e = m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        return e instanceof LivingEntity living ? living : null;
    }

    public LivingEntity getTarget() {
        int id = this.f_19804_.m_135370_(TARGET_ID);
        if (id == -1) return null;
        Entity e = m_9236_().m_6815_(id);
        return e instanceof LivingEntity living ? living : null;
    }

    public boolean isBackstab() {
        return this.f_19804_.m_135370_(IS_BACKSTAB);
    }

    public boolean isMissedDash() {
        return this.f_19804_.m_135370_(MISSED_DASH);
    }

    public Vec3 getThrustDirection() {
        Vec3 dir = new Vec3(this.f_19804_.m_135370_(DIR_X), this.f_19804_.m_135370_(DIR_Y), this.f_19804_.m_135370_(DIR_Z));
        // A squared length under 1e-6 counts as no direction; for example, a stored (0,0,0)
        // returns (0,0,1).
        return dir.m_82556_() < 1.0E-6 ? new Vec3(0, 0, 1) : dir.m_82541_();
    }

    public float getAnimationProgress(float partialTick) {
        // Example: tick 13 with partialTick 0.5 gives 13.5 / 27 = 0.5; anything past 27 clamps to
        // 1.0.
        return Mth.m_14036_((this.f_19797_ + partialTick) / (float) DURATION_TICKS, 0.0f, 1.0f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        LivingEntity owner = getOwner();
        // Without a live owner the entity ends; only the server discards it, while the client just
        // skips the rest of the tick.
        if (owner == null || !owner.m_6084_()) {
            if (!m_9236_().f_46443_) {
                this.m_146870_();
            }
            return;
        }

        // Re-anchors to the owner every tick, so it moves along after the snap or the dash.
        this.m_146884_(owner.m_20182_());

        if (!m_9236_().f_46443_ && m_9236_() instanceof ServerLevel serverLevel) {
            // Detection runs before the target is read, so a target locked now is already pinned
            // on this same tick.
            if (!initialExecuted) {
                initialExecuted = true;
                executeDetectionAndThrust(serverLevel, owner);
            }

            LivingEntity target = getTarget();
            if (target != null && target.m_6084_()) {
                // The effects last 10 ticks and are reapplied every tick, so they never lapse
                // before the strike; amplifier 4 gives Slowness V, and zeroing velocity freezes
                // the target.
                if (this.f_19797_ < DURATION_TICKS) {
                    // 持续刷新Impalement、缓慢与虚弱，并冻结目标移动
                    target.m_7292_(new MobEffectInstance(ModEffects.IMPALEMENT.get(), 10, 0, false, false, true));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 4, false, false, false));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 10, 0, false, false, false));
                    target.m_20334_(0, 0, 0);

                    spawnHollowHeartParticles(serverLevel, target);
                }

                // 读条结束：结算最终突刺
                if (this.f_19797_ >= DURATION_TICKS && !finalDamageSettled) {
                    finalDamageSettled = true;
                    settleFinalStrike(serverLevel, owner, target);
                }
            }

            // Runs whether or not a target was locked or survived, so a miss or a dead target
            // still ends at tick 27.
            if (this.f_19797_ >= DURATION_TICKS) {
                if (owner instanceof ServerPlayer player) {
                    PureFireSkillManager.holdFireBlade(player);
                }
                this.m_146870_();
            }
        }
    }

    /**
     * Uses the stored thrust direction rather than the owner's current look, and picks a target by
     * range, cone and distance before either snapping or dashing.
     */
    private void executeDetectionAndThrust(ServerLevel level, LivingEntity owner) {
        Vec3 look = getThrustDirection();
        Vec3 eyePos = owner.m_146892_();
        // The search box is the owner's box stretched 3 blocks along the thrust direction and then
        // grown by the 3.8 reach on every side. The filter below is the real range test, so the box
        // only has to be large enough to contain it.
        AABB searchBox = owner.m_20191_().m_82369_(look.m_82490_(3.0)).m_82400_(3.8);

        // Candidates exclude the owner, dead entities and anything allied with the owner.
        List<LivingEntity> potentialTargets = level.m_6443_(LivingEntity.class, searchBox,
                e -> e != owner && e.m_6084_() && !e.m_7307_(owner));

        // Among the qualifying entities, the nearest by squared distance to the owner's position
        // wins; if none qualify, the result is null.
        LivingEntity bestTarget = potentialTargets.stream()
                // 按距离与视线夹角筛选
                .filter(e -> {
                    // Measures from the owner's eyes to the target's mid-height; for example,
                    // toTarget (0,0,3) with look (0,0,1) gives distance 3 ≤ 3.8 and dot 1 > 0.45,
                    // so it qualifies. A dot of 0.45 is roughly a 63° half-angle.
                    Vec3 toTarget = e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0).m_82546_(eyePos);
                    double dist = toTarget.m_82553_();
                    if (dist > 3.8) return false;
                    double dot = toTarget.m_82541_().m_82526_(look);
                    return dot > 0.45;
                })
                .min(Comparator.comparingDouble(e -> e.m_20280_(owner)))
                .orElse(null);

        if (bestTarget != null) {
            this.f_19804_.m_135381_(TARGET_ID, bestTarget.m_19879_());

            // Both facings are flattened to the horizontal plane. A dot of 0.5 or more means the
            // target faces within 60° of the thrust, so the owner is behind it: the same heading
            // gives 1.0 (backstab), while facing each other gives -1.0.
            Vec3 ownerFacing = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
            Vec3 targetFacing = bestTarget.m_20252_(1.0f);
            targetFacing = new Vec3(targetFacing.f_82479_, 0, targetFacing.f_82481_).m_82541_();
            double angleDot = ownerFacing.m_82526_(targetFacing);
            boolean backstab = angleDot >= 0.5;
            this.f_19804_.m_135381_(IS_BACKSTAB, backstab);

            Vec3 targetChest = bestTarget.m_20182_().m_82520_(0, bestTarget.m_20206_() * 0.5, 0);
            // The owner is placed 0.85 blocks back from the target's chest along the thrust, using
            // only X and Z; Y is the target's feet height.
            Vec3 snapPos = targetChest.m_82546_(look.m_82490_(0.85));

            owner.m_6021_(snapPos.f_82479_, bestTarget.m_20186_(), snapPos.f_82481_);
            // Clears the owner's motion so no prior velocity carries them past the target after
            // the teleport.
            owner.m_20334_(0, 0, 0);

            level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 1.2f, 1.3f);
            level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0f, 1.8f);

            // A backstab adds a sound at the target and a particle burst one block above its feet.
            if (backstab) {
                level.m_6263_(null, bestTarget.m_20185_(), bestTarget.m_20186_(), bestTarget.m_20189_(), SoundEvents.f_12313_, SoundSource.PLAYERS, 1.5f, 0.8f);
                level.m_8767_(ParticleTypes.f_123797_, bestTarget.m_20185_(), bestTarget.m_20186_() + 1, bestTarget.m_20189_(), 25, 0.4, 0.4, 0.4, 0.3);
            }
        } else {
            // 当面无物：向前冲刺
            this.f_19804_.m_135381_(MISSED_DASH, true);
            owner.m_20182_().m_82549_(look.m_82490_(5.0));
            // Sounds play at the owner's position before the launch below moves them.
            level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2f, 1.6f);
            level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.9f, 1.4f);

            // 纯净之火冲刺火华轨迹
            for (double d = 0.5; d <= 5.0; d += 0.4) {
                // Trail samples every 0.4 blocks from 0.5 to 4.9 ahead of the eyes (12 points),
                // drawn 0.2 below eye height along the path the launch will follow.
                Vec3 p = owner.m_146892_().m_82549_(look.m_82490_(d));
                level.m_8767_(ModParticles.PURE_FIRE.get(), p.f_82479_, p.f_82480_ - 0.2, p.f_82481_, 2, 0.05, 0.05, 0.05, 0.01);
            }

            // Launches the owner at 1.2 blocks per tick along the thrust; setting hurtMarked makes
            // the server send the new velocity to the client.
            owner.m_20256_(look.m_82490_(1.2));
            owner.f_19864_ = true;
        }
    }

    private void spawnHollowHeartParticles(ServerLevel level, LivingEntity target) {
        // Runs every pinned tick: four pure-fire particles at random angles on a ring of radius
        // 0.28–0.43 around 0.62 of the target's height, jittered ±0.15 vertically, plus two
        // vanilla particles at the center.
        Vec3 chest = target.m_20182_().m_82520_(0, target.m_20206_() * 0.62, 0);
        // 胸前空心圆环粒子
        for (int i = 0; i < 4; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
            double rad = 0.28 + this.f_19796_.m_188500_() * 0.15;
            double px = chest.f_82479_ + Math.cos(angle) * rad;
            double pz = chest.f_82481_ + Math.sin(angle) * rad;
            double py = chest.f_82480_ + (this.f_19796_.m_188500_() - 0.5) * 0.3;
            level.m_8767_(ModParticles.PURE_FIRE.get(), px, py, pz, 1, 0.01, 0.02, 0.01, 0.01);
        }
        level.m_8767_(ParticleTypes.f_123762_, chest.f_82479_, chest.f_82480_, chest.f_82481_, 2, 0.08, 0.08, 0.08, 0.005);
    }

    private void settleFinalStrike(ServerLevel level, LivingEntity owner, LivingEntity target) {
        // A player owner gets a player-attack damage source and any other owner a mob-attack
        // source.
        float damage = isBackstab() ? BACKSTAB_DAMAGE : NORMAL_DAMAGE;
        DamageSource ds = owner instanceof ServerPlayer sp ? level.m_269111_().m_269075_(sp) : level.m_269111_().m_269333_(owner);

        // Order: Impalement is removed first, then the hit is scaled by modifyPureFireDamage, then
        // the target is set on fire for 5 seconds.
        target.m_21195_(ModEffects.IMPALEMENT.get());
        target.m_6469_(ds, PureFireSkillManager.modifyPureFireDamage(owner, damage));
        target.m_20254_(5);

        Vec3 chest = target.m_20182_().m_82520_(0, target.m_20206_() * 0.6, 0);
        // Draws a column of eight-particle puffs every 0.3 blocks, from 0.5 below to about 2.5
        // above the chest point.
        for (double yOff = -0.5; yOff <= 2.5; yOff += 0.3) {
            level.m_8767_(ModParticles.PURE_FIRE.get(), chest.f_82479_, chest.f_82480_ + yOff, chest.f_82481_, 8, 0.2, 0.1, 0.2, 0.05);
        }
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.2f, 1.5f);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each key is optional, and an absent key keeps the default from defineSynchedData.
        if (tag.m_128441_("OwnerId")) this.f_19804_.m_135381_(OWNER_ID, tag.m_128451_("OwnerId"));
        if (tag.m_128441_("TargetId")) this.f_19804_.m_135381_(TARGET_ID, tag.m_128451_("TargetId"));
        if (tag.m_128441_("DirX")) this.f_19804_.m_135381_(DIR_X, tag.m_128457_("DirX"));
        if (tag.m_128441_("DirY")) this.f_19804_.m_135381_(DIR_Y, tag.m_128457_("DirY"));
        if (tag.m_128441_("DirZ")) this.f_19804_.m_135381_(DIR_Z, tag.m_128457_("DirZ"));
        if (tag.m_128441_("IsBackstab")) this.f_19804_.m_135381_(IS_BACKSTAB, tag.m_128471_("IsBackstab"));
        if (tag.m_128441_("MissedDash")) this.f_19804_.m_135381_(MISSED_DASH, tag.m_128471_("MissedDash"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Keys and types mirror those read on load, so a saved entity restores its owner, target,
        // direction and flags.
        tag.m_128405_("OwnerId", this.f_19804_.m_135370_(OWNER_ID));
        tag.m_128405_("TargetId", this.f_19804_.m_135370_(TARGET_ID));
        tag.m_128350_("DirX", this.f_19804_.m_135370_(DIR_X));
        tag.m_128350_("DirY", this.f_19804_.m_135370_(DIR_Y));
        tag.m_128350_("DirZ", this.f_19804_.m_135370_(DIR_Z));
        tag.m_128379_("IsBackstab", this.f_19804_.m_135370_(IS_BACKSTAB));
        tag.m_128379_("MissedDash", this.f_19804_.m_135370_(MISSED_DASH));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawn packet so clients can create this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
