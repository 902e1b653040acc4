/*
 * Runs a timed fire-punch skill that an owner entity carries out over 37 ticks. Only the server
 * side acts: during the charge it locks living entities in a strip ahead of the owner, slows them
 * and shields the owner; during the dash it moves the owner behind the nearest locked target or
 * slides it along the aim; at retract it weakens targets; at the end it damages every locked
 * target and removes itself. Effects the skill overrides are snapshotted first and put back on
 * every exit path. Owner id and aim direction are synced so clients can drive the animation.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.registry.ModParticles;
import com.brimetec.skill.PureFireSkillManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class PureFirePunchEntity extends Entity {
    /**
     * Together these give the timeline: charge runs through tick 11, the dash from tick 12 to 31,
     * retract from tick 32, and the explosion at tick 37.
     */
    public static final int CHARGE_TICKS = 11;
    public static final int DASH_TICKS = 20;
    public static final int RETRACT_TICKS = 6;
    public static final int DURATION_TICKS = 37;

    private static final int DASH_START_TICK = 12;
    private static final int RETRACT_START_TICK = 32;

    /**
     * REACH is the forward depth of the lock strip, HALF_WIDTH its side margin before the target's
     * own half-width is added, and BEHIND_DISTANCE how far behind a target the owner lands.
     */
    private static final double REACH = 16.0;
    private static final double HALF_WIDTH = 3.0;
    private static final double BEHIND_DISTANCE = 6.0;

    private static final int FREE_DASH_TICKS = 6;
    private static final double FREE_DASH_DISTANCE = 16.0;

    private static final float IMPACT_DAMAGE = 18.0F;

    /**
     * Synced so the client can rebuild the owner and the punch direction without server-only
     * fields.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(PureFirePunchEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DIR_X = SynchedEntityData.m_135353_(PureFirePunchEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Y = SynchedEntityData.m_135353_(PureFirePunchEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Z = SynchedEntityData.m_135353_(PureFirePunchEntity.class, EntityDataSerializers.f_135029_);

    /**
     * A set, so re-locking the same entity on later charge ticks adds nothing.
     */
    private final Set<Integer> lockedTargetIds = new HashSet<>();
    /**
     * Keyed by entity id and holding the first snapshot taken for each target, so restoring puts
     * back what the target had before the skill began.
     */
    private final Map<Integer, SavedEffects> savedEffects = new HashMap<>();
    /**
     * Cached nearest target id; -1 means none chosen yet.
     */
    private int dashTargetId = -1;
    private boolean dashCompleted;
    private Vec3 lockedAimDirection = Vec3.f_82478_;
    private Vec3 freeDashStart;
    private MobEffectInstance savedResistance;

    private boolean chargeSoundPlayed;
    private boolean dashSoundPlayed;
    private boolean retractSoundPlayed;
    private boolean explosionSoundPlayed;
    private boolean resistanceSaved;

    public PureFirePunchEntity(EntityType<? extends PureFirePunchEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public PureFirePunchEntity(ServerLevel level, ServerPlayer owner) {
        this(ModEntities.PURE_FIRE_PUNCH.get(), level);
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        Vec3 aim = owner.m_20252_(1.0F);
        // A near-zero look vector falls back to +Z so that normalising never divides by zero.
        lockedAimDirection = aim.m_82556_() < 1.0E-6 ? new Vec3(0.0, 0.0, 1.0) : aim.m_82541_();
        this.f_19804_.m_135381_(DIR_X, (float) lockedAimDirection.f_82479_);
        this.f_19804_.m_135381_(DIR_Y, (float) lockedAimDirection.f_82480_);
        this.f_19804_.m_135381_(DIR_Z, (float) lockedAimDirection.f_82481_);
        // The entity starts at the owner's feet and later follows the owner during the dash.
        this.m_146884_(owner.m_20182_());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(DIR_X, 0.0F);
        this.f_19804_.m_135372_(DIR_Y, 0.0F);
        this.f_19804_.m_135372_(DIR_Z, 1.0F);
    }

    public LivingEntity getOwner() {
        // Resolved from the synced id on every call, so it returns null once the owner is unloaded
        // or isn't living.
        Entity entity = this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        return entity instanceof LivingEntity living ? living : null;
    }

    public Vec3 getPunchDirection() {
        Vec3 dir = new Vec3(this.f_19804_.m_135370_(DIR_X), this.f_19804_.m_135370_(DIR_Y), this.f_19804_.m_135370_(DIR_Z));
        // Synced components can be all zero before data arrives (the default is +Z, but a zero
        // write is possible), so a tiny vector is replaced with +Z.
        if (dir.m_82556_() < 1.0E-6) {
            return new Vec3(0.0, 0.0, 1.0);
        }
        return dir.m_82541_();
    }

    /**
     * Ramps 0 to 1 over the charge, holds 1 through the dash, then falls to 0 over retract.
     * Example: at tick 5.5 this gives 0.5; at tick 34 it gives 1 - 2/6 ≈ 0.67.
     */
    public float getAnimationProgress(float partialTick) {
        float tick = this.f_19797_ + partialTick;
        if (tick <= CHARGE_TICKS) {
            return Math.max(0.0F, Math.min(1.0F, tick / (float) CHARGE_TICKS));
        }
        if (tick < RETRACT_START_TICK) {
            return 1.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, 1.0F - ((tick - RETRACT_START_TICK) / (float) RETRACT_TICKS)));
    }

    public float getModelAnimationProgress(float partialTick) {
        return getAnimationProgress(partialTick);
    }

    public int getPhase() {
        // Phase 2 covers ticks 32 to 37 inclusive, matching the tick where the explosion runs.
        if (this.f_19797_ <= CHARGE_TICKS) {
            return 0;
        }
        if (this.f_19797_ < RETRACT_START_TICK) {
            return 1;
        }
        if (this.f_19797_ <= DURATION_TICKS) {
            return 2;
        }
        return 3;
    }

    /**
     * Between ticks 11 and 12 the dash formula goes negative and is clamped to 0; e.g. tick 22
     * gives (22-12)/20 = 0.5.
     */
    public float getPhaseProgress(float partialTick) {
        float tick = this.f_19797_ + partialTick;
        if (tick <= CHARGE_TICKS) {
            return Math.max(0.0F, tick / (float) CHARGE_TICKS);
        }
        if (tick < RETRACT_START_TICK) {
            return Math.max(0.0F, Math.min(1.0F, (tick - DASH_START_TICK) / (float) DASH_TICKS));
        }
        return Math.max(0.0F, Math.min(1.0F, (tick - RETRACT_START_TICK) / (float) RETRACT_TICKS));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        LivingEntity owner = getOwner();
        // A dead or missing owner ends the skill early; the server still restores the saved target
        // and resistance effects before discarding so nothing stays debuffed.
        if (owner == null || !owner.m_6084_()) {
            if (!this.m_9236_().f_46443_) {
                restoreEffects((ServerLevel) this.m_9236_());
                if (owner != null) {
                    restoreResistance(owner);
                }
                this.m_146870_();
            }
            return;
        }

        // Clients only animate from synced data; all game effects run on the server.
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Phases: charge (lock targets), dash, retract (debuffs), then explode inside the locked targets.
        ServerLevel level = (ServerLevel) this.m_9236_();
        // Targets are re-scanned on every charge tick, so entities entering the strip before tick
        // 11 are also locked.
        if (this.f_19797_ <= CHARGE_TICKS) {
            lockTargets(level, owner);
            applyChargeSlowdown(level);
            applyChargeResistance(owner);
            if (!chargeSoundPlayed) {
                owner.m_5496_(SoundEvents.f_11739_, 0.85F, 0.72F);
                chargeSoundPlayed = true;
            }
        }
        // The dash range starts one tick after the last charge tick, so the two branches never run
        // on the same tick.
        if (this.f_19797_ >= DASH_START_TICK && this.f_19797_ < RETRACT_START_TICK) {
            dashBehindTarget(level, owner);
            spawnDashFlame(level, owner);
            if (!dashSoundPlayed) {
                owner.m_5496_(SoundEvents.f_12316_, 1.15F, 0.72F);
                dashSoundPlayed = true;
            }
        }
        if (this.f_19797_ >= RETRACT_START_TICK && this.f_19797_ <= DURATION_TICKS) {
            // Debuffs fire once, on the exact first retract tick, not on every retract tick.
            if (this.f_19797_ == RETRACT_START_TICK) {
                applyImpactDebuffs(level);
                owner.m_5496_(SoundEvents.f_12317_, 1.0F, 0.82F);
                retractSoundPlayed = true;
            }
        }
        // Tick 37 is also inside the retract range; here the explosion, restoration and discard
        // all happen on that tick, so the entity never reaches a later tick.
        if (this.f_19797_ >= DURATION_TICKS) {
            explodeInsideTargets(level, owner);
            if (!explosionSoundPlayed) {
                owner.m_5496_(SoundEvents.f_11913_, 0.8F, 1.15F);
                explosionSoundPlayed = true;
            }
            restoreEffects(level);
            restoreResistance(owner);
            this.m_146870_();
        }
    }

    /**
     * The 4-tick slowdown at amplifier 2 is reapplied each charge tick, so it lasts only a few
     * ticks after charge ends. The state before the skill is snapshotted first.
     */
    private void applyChargeSlowdown(ServerLevel level) {
        for (int id : lockedTargetIds) {
            Entity entity = level.m_6815_(id);
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                saveEffects(living);
                living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 4, 2, false, true, true));
            }
        }
    }

    /**
     * The owner's own resistance is copied only on the first call, before the skill's 4-tick
     * amplifier-1 resistance replaces it.
     */
    private void applyChargeResistance(LivingEntity owner) {
        if (!resistanceSaved) {
            savedResistance = copyOf(owner.m_21124_(MobEffects.f_19606_));
            resistanceSaved = true;
        }
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 4, 1, false, false, true));
    }

    private void restoreResistance(LivingEntity owner) {
        // The skill's resistance is removed outright, then any earlier resistance is re-added; the
        // flag is reset so a later charge would snapshot again.
        owner.m_21195_(MobEffects.f_19606_);
        if (savedResistance != null) {
            owner.m_7292_(savedResistance);
        }
        savedResistance = null;
        resistanceSaved = false;
    }

    private void applyImpactDebuffs(ServerLevel level) {
        for (int id : lockedTargetIds) {
            Entity entity = level.m_6815_(id);
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                // Saving is a no-op for targets already snapshotted during charge, so the original
                // effects are kept rather than the charge slowdown.
                saveEffects(living);
                living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 4, false, true, true));
                living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 30, 4, false, true, true));
            }
        }
    }

    private void explodeInsideTargets(ServerLevel level, LivingEntity owner) {
        for (int id : lockedTargetIds) {
            Entity entity = level.m_6815_(id);
            // Targets that died, were unloaded or became the owner are skipped; the rest each take
            // one hit.
            if (!(entity instanceof LivingEntity target) || target == owner || !target.m_6084_() || target.m_5833_()) {
                continue;
            }
            // The base 18 damage is passed through the skill manager, which may scale it for this
            // owner.
            float damage = PureFireSkillManager.modifyPureFireDamage(owner, IMPACT_DAMAGE);
            target.m_6469_(owner.m_269291_().m_269333_(owner), damage);
            // Particles burst at 55% of the target's height so they appear inside the body.
            Vec3 center = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.55, 0.0);
            level.m_8767_(ModParticles.PURE_FIRE.get(), center.f_82479_, center.f_82480_, center.f_82481_,
                24, 0.42, 0.55, 0.42, 0.035);
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.8F, 1.25F);
        }
    }

    private void spawnDashFlame(ServerLevel level, LivingEntity owner) {
        Vec3 pos = owner.m_20182_().m_82520_(0.0, owner.m_20206_() * 0.58, 0.0);
        Vec3 dir = getPunchDirection();
        level.m_8767_(ModParticles.PURE_FIRE.get(), pos.f_82479_, pos.f_82480_, pos.f_82481_,
            18, 0.38, 0.62, 0.38, 0.045);
        // A second, smaller burst 0.55 blocks behind along the punch direction draws a trail.
        Vec3 back = pos.m_82546_(dir.m_82490_(0.55));
        level.m_8767_(ModParticles.PURE_FIRE.get(), back.f_82479_, back.f_82480_, back.f_82481_,
            10, 0.24, 0.42, 0.24, 0.03);
    }

    private void dashBehindTarget(ServerLevel level, LivingEntity owner) {
        // A teleport to a target happens once; the free slide sets this flag only after its last
        // step.
        if (dashCompleted) {
            return;
        }

        LivingEntity target = getDashTarget(level);
        if (target == null) {
            dashTowardCrosshair(owner);
            return;
        }

        // Both the owner and this entity are moved so that the particles and later ticks follow
        // the owner.
        Vec3 destination = getBehindPosition(target);
        owner.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
        m_146884_(destination);
        dashCompleted = true;
    }

    // Without a target the owner slides along the locked aim over a few ticks.
    private void dashTowardCrosshair(LivingEntity owner) {
        // The start point is fixed on the first dash tick, so each step interpolates from the same
        // origin instead of compounding.
        if (freeDashStart == null) {
            freeDashStart = owner.m_20182_();
        }

        Vec3 direction = lockedAimDirection.m_82556_() < 1.0E-6 ? getPunchDirection() : lockedAimDirection;
        Vec3 destination = freeDashStart.m_82549_(direction.m_82490_(FREE_DASH_DISTANCE));
        int progressTick = Math.max(1, this.f_19797_ - DASH_START_TICK + 1);
        double t = Math.min(1.0, progressTick / (double) FREE_DASH_TICKS);
        Vec3 next = freeDashStart.m_165921_(destination, t);

        owner.m_6021_(next.f_82479_, next.f_82480_, next.f_82481_);
        // Motion is zeroed each step so the owner's own velocity doesn't push it off the
        // interpolated path.
        owner.m_20256_(Vec3.f_82478_);
        owner.f_19789_ = 0.0F;
        owner.f_19864_ = true;
        m_146884_(next);
        if (progressTick >= FREE_DASH_TICKS) {
            dashCompleted = true;
        }
    }

    private LivingEntity getDashTarget(ServerLevel level) {
        // A cached target is kept while alive; otherwise the nearest live locked target, measured
        // by squared distance to this entity, is chosen and cached.
        if (dashTargetId >= 0) {
            Entity current = level.m_6815_(dashTargetId);
            if (current instanceof LivingEntity living && living.m_6084_()) {
                return living;
            }
        }

        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int id : lockedTargetIds) {
            Entity entity = level.m_6815_(id);
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                double distance = this.distanceToSqrEntity(living);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = living;
                    dashTargetId = living.m_19879_();
                }
            }
        }
        return best;
    }

    private Vec3 getBehindPosition(LivingEntity target) {
        // Only the horizontal part of the target's look is used; when the target looks straight up
        // or down the yaw gives the facing instead.
        Vec3 look = target.m_20252_(1.0F);
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        if (horizontal.m_82556_() < 1.0E-5) {
            float yaw = target.m_146908_() * ((float) Math.PI / 180.0F);
            horizontal = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
        } else {
            horizontal = horizontal.m_82541_();
        }
        // The owner lands 6 blocks opposite the target's facing, raised 0.04 so it doesn't start
        // inside the ground.
        return target.m_20182_().m_82546_(horizontal.m_82490_(BEHIND_DISTANCE)).m_82520_(0.0, 0.04, 0.0);
    }

    private double distanceToSqrEntity(Entity entity) {
        return this.m_20275_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    private void saveEffects(LivingEntity target) {
        // computeIfAbsent keeps only the first snapshot per target; later calls don't overwrite
        // it.
        savedEffects.computeIfAbsent(target.m_19879_(), ignored -> new SavedEffects(
            copyOf(target.m_21124_(MobEffects.f_19597_)),
            copyOf(target.m_21124_(MobEffects.f_19613_))));
    }

    // A stronger effect of the same kind updates the live instance in place, so a copy is kept.
    private static MobEffectInstance copyOf(MobEffectInstance effect) {
        return effect == null ? null : new MobEffectInstance(effect);
    }

    private void restoreEffects(ServerLevel level) {
        // Entities that are no longer loaded are skipped, but the map is cleared anyway, so their
        // snapshots are dropped.
        for (Map.Entry<Integer, SavedEffects> entry : savedEffects.entrySet()) {
            Entity entity = level.m_6815_(entry.getKey());
            if (!(entity instanceof LivingEntity target)) {
                continue;
            }
            // Both effect types are removed first so that the skill's instances don't linger when
            // no earlier effect existed.
            target.m_21195_(MobEffects.f_19597_);
            target.m_21195_(MobEffects.f_19613_);
            SavedEffects saved = entry.getValue();
            if (saved.slowdown != null) {
                target.m_7292_(saved.slowdown);
            }
            if (saved.weakness != null) {
                target.m_7292_(saved.weakness);
            }
        }
        savedEffects.clear();
    }

    private record SavedEffects(MobEffectInstance slowdown, MobEffectInstance weakness) {}

    // Locks every living entity inside a horizontal strip in front of the fist.
    private void lockTargets(ServerLevel level, LivingEntity owner) {
        Vec3 aim = getPunchDirection();
        // The strip is horizontal: the aim's vertical part is dropped, and the owner's yaw is used
        // if the aim is vertical.
        Vec3 direction = new Vec3(aim.f_82479_, 0.0, aim.f_82481_);
        if (direction.m_82556_() < 1.0E-6) {
            float yaw = owner.m_146908_() * ((float) Math.PI / 180.0F);
            direction = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
        } else {
            direction = direction.m_82541_();
        }
        Vec3 start = getFistAnchor(owner);
        // The search box extends 19 blocks horizontally and 2 vertically around the owner; the
        // strip test below does the exact cut.
        AABB area = owner.m_20191_().m_82377_(REACH + 3.0, 2.0, REACH + 3.0);
        List<LivingEntity> candidates = level.m_6443_(LivingEntity.class, area,
            living -> living != owner && living.m_6084_() && !living.m_5833_());

        for (LivingEntity target : candidates) {
            // Distances are measured from the fist anchor to the target's mid-height.
            Vec3 toTarget = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0).m_82546_(start);
            double forward = toTarget.m_82526_(direction);
            // forward is the distance along the aim; targets behind the fist or past 16 blocks are
            // dropped.
            if (forward < 0.0 || forward > REACH) {
                continue;
            }
            // lateral includes any height difference, since toTarget keeps its y part. Example: a
            // target 0.6 wide is locked within 3.3 blocks of the line.
            double lateral = toTarget.m_82546_(direction.m_82490_(forward)).m_82553_();
            if (lateral <= HALF_WIDTH + target.m_20205_() * 0.5) {
                lockedTargetIds.add(target.m_19879_());
            }
        }
    }

    private Vec3 getFistAnchor(LivingEntity owner) {
        Vec3 direction = getPunchDirection();
        // Crossing the aim with world-up gives the owner's right side; a vertical aim makes this
        // near zero, so yaw supplies it.
        Vec3 right = direction.m_82537_(new Vec3(0.0, 1.0, 0.0));
        if (right.m_82556_() < 1.0E-5) {
            right = new Vec3(-Math.cos(Math.toRadians(owner.m_146908_())), 0.0, -Math.sin(Math.toRadians(owner.m_146908_())));
        } else {
            right = right.m_82541_();
        }
        // The anchor sits at 72% of the owner's height, 0.34 to the right and 0.22 forward,
        // roughly at the punching hand.
        return owner.m_20182_().m_82520_(0.0, owner.m_20206_() * 0.72, 0.0)
            .m_82549_(right.m_82490_(0.34))
            .m_82549_(direction.m_82490_(0.22));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet is used so clients create this entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
