/*
 * A slash entity tied to a living owner. The server constructor stores the owner's UUID, the
 * owner's runtime id in OWNER_ID, and a direction vector fixed at creation. Each m_8119_ call
 * looks up the owner through getOwner and moves to the owner's position. On the server, inside the
 * slash window it plays the start sounds once and calls performSlashAttack, and it discards itself
 * after DURATION_TICKS or as soon as the owner is missing or fails m_6084_. performSlashAttack
 * draws a particle arc and damages each qualifying target at most once, tracked in hitEntityIds,
 * while m_7378_ and m_7380_ keep the UUID and direction across saves.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.registry.ModParticles;
import com.brimetec.skill.PureFireSkillManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Short-lived slash that follows its owner. It lives 24 ticks and deals damage only on ticks 9 to
 * 15, inclusive.
 */
public final class PureFireCleaveEntity extends Entity {
    public static final int DURATION_TICKS = 24;
    public static final int SLASH_START_TICK = 9;
    public static final int SLASH_END_TICK = 15;
    public static final float BASE_DAMAGE = 10.0F;
    /**
     * The owner id and the three direction components are synced data, so clients can read the
     * owner and the slash direction without extra packets.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(PureFireCleaveEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DIR_X = SynchedEntityData.m_135353_(PureFireCleaveEntity.class,
            EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Y = SynchedEntityData.m_135353_(PureFireCleaveEntity.class,
            EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Z = SynchedEntityData.m_135353_(PureFireCleaveEntity.class,
            EntityDataSerializers.f_135029_);

    /**
     * Runtime ids of targets already struck, which stops a target being hit on every tick of the
     * window.
     */
    private final Set<Integer> hitEntityIds = new HashSet<>();
    private boolean slashSoundPlayed = false;
    /**
     * Only set on the server, by the owner constructor or by m_7378_; clients resolve the owner
     * through OWNER_ID instead.
     */
    private UUID ownerUuid;

    public PureFireCleaveEntity(EntityType<? extends PureFireCleaveEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /**
     * The direction is stored once here and never updated afterwards, so the slash keeps the
     * facing the owner had at cast even while it follows the owner's position.
     */
    public PureFireCleaveEntity(ServerLevel level, ServerPlayer owner) {
        this(ModEntities.PURE_FIRE_CLEAVE.get(), level);
        this.ownerUuid = owner.m_20148_();
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        Vec3 look = owner.m_20252_(1.0F).m_82541_();
        this.f_19804_.m_135381_(DIR_X, (float) look.f_82479_);
        this.f_19804_.m_135381_(DIR_Y, (float) look.f_82480_);
        this.f_19804_.m_135381_(DIR_Z, (float) look.f_82481_);
        this.m_146884_(owner.m_20182_());
    }

    /**
     * The defaults are an owner id of -1 and a direction of (0,0,1), the same vector that
     * getCleaveDirection falls back to.
     */
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(DIR_X, 0.0F);
        this.f_19804_.m_135372_(DIR_Y, 0.0F);
        this.f_19804_.m_135372_(DIR_Z, 1.0F);
    }

    public LivingEntity getOwner() {
        // The server looks the owner up by UUID, which a reload keeps, and hands its runtime id on
        // to clients, which look it up by that id.
        Entity e = this.m_9236_() instanceof ServerLevel serverLevel
                ? this.ownerUuid == null ? null : serverLevel.m_8791_(this.ownerUuid)
                : this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        // This runs on every server call, so after a reload, when the owner is found by UUID, the
        // synced id is rewritten with the owner's current runtime id.
        if (e != null && !this.m_9236_().f_46443_) {
            this.f_19804_.m_135381_(OWNER_ID, e.m_19879_());
        }
        return e instanceof LivingEntity living ? living : null;
    }

    public Vec3 getCleaveDirection() {
        Vec3 dir = new Vec3(this.f_19804_.m_135370_(DIR_X), this.f_19804_.m_135370_(DIR_Y), this.f_19804_.m_135370_(DIR_Z));
        // When m_82556_ of the stored vector is below 1e-6, (0,0,1) is used rather than
        // normalizing a near-zero vector.
        return dir.m_82556_() < 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : dir.m_82541_();
    }

    public float getAnimationProgress(float partialTick) {
        // For example, f_19797_ = 12 with partialTick 0.5 gives 12.5 / 24 ≈ 0.52; values past the
        // end clamp to 1.
        return Mth.m_14036_((this.f_19797_ + partialTick) / DURATION_TICKS, 0.0F, 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        LivingEntity owner = this.getOwner();
        if (owner != null && owner.m_6084_()) {
            this.m_146884_(owner.m_20182_());
            // The f_46443_ flag and the ServerLevel type are both checked, and sounds, damage and
            // removal happen only when both pass.
            if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
                // The flag makes the paired sounds one-shot for this instance; it is not saved.
                if (this.f_19797_ == SLASH_START_TICK && !this.slashSoundPlayed) {
                    this.slashSoundPlayed = true;
                    serverLevel.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.2F, 0.9F);
                    serverLevel.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 0.8F, 1.4F);
                }

                // Ticks 9 through 15 inclusive give seven damage passes; ticks 16 to 23 only
                // follow the owner.
                if (this.f_19797_ >= SLASH_START_TICK && this.f_19797_ <= SLASH_END_TICK) {
                    this.performSlashAttack(serverLevel, owner);
                }

                if (this.f_19797_ >= DURATION_TICKS) {
                    this.m_146870_();
                }
            }
        } else {
            // Clients never discard the entity themselves; they wait for the server's removal.
            if (!this.m_9236_().f_46443_) {
                this.m_146870_();
            }
        }
    }

    private void performSlashAttack(ServerLevel level, LivingEntity owner) {
        Vec3 forward = this.getCleaveDirection();
        // If the computed right vector's m_82556_ is under 1e-5, (1,0,0) is used so the sweep and
        // lateral test still have an axis.
        Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
        if (right.m_82556_() < 1.0E-5D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }

        // Sweep the particle arc from one side to the other across the slash ticks
        float sweepT = (this.f_19797_ - SLASH_START_TICK) / 6.0F;
        // sweepT goes from 0 at tick 9 to 1 at tick 15, so the angle goes from −0.425π (about
        // −76.5°) through 0 at tick 12 to +76.5°. The cosine weights forward and the sine weights
        // right.
        double angleSweep = (sweepT - 0.5D) * Math.PI * 0.85D;
        Vec3 sweepDir = forward.m_82490_(Math.cos(angleSweep)).m_82549_(right.m_82490_(Math.sin(angleSweep))).m_82541_();

        // Seventeen sample points along the swept ray, from 0.8 out to 4.8.
        for(double dist = 0.8D; dist <= 5.0D; dist += 0.25D) {
            Vec3 basePos = owner.m_146892_().m_82520_(0.0D, -0.2D, 0.0D).m_82549_(sweepDir.m_82490_(dist));
            level.m_8767_(ModParticles.PURE_FIRE.get(), basePos.f_82479_, basePos.f_82480_, basePos.f_82481_, 3, 0.08D, 0.06D, 0.08D, 0.015D);
            if (this.f_19796_.m_188501_() < 0.45F) {
                level.m_8767_(ModParticles.PURE_FIRE.get(), basePos.f_82479_, basePos.f_82480_ + 0.1D, basePos.f_82481_, 1, 0.15D, 0.12D, 0.15D, 0.04D);
            }
        }

        // The box is a coarse prefilter: 5 wide on x and z and 2 tall, centred 2.5 ahead of the
        // owner and 0.9 up. The real shape test follows below.
        Vec3 center = owner.m_20182_().m_82549_(forward.m_82490_(2.5D)).m_82520_(0.0D, 0.9D, 0.0D);
        AABB box = new AABB(center.f_82479_ - 2.5D, center.f_82480_ - 1.0D, center.f_82481_ - 2.5D, center.f_82479_ + 2.5D, center.f_82480_ + 1.0D, center.f_82481_ + 2.5D);
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box,
                e -> e != owner && e.m_6084_() && !e.m_7307_(owner));
        Iterator<LivingEntity> targetIterator = targets.iterator();

        while(targetIterator.hasNext()) {
            LivingEntity target = targetIterator.next();
            if (!this.hitEntityIds.contains(target.m_19879_())) {
                Vec3 toTarget = target.m_20182_().m_82546_(owner.m_20182_());
                double depth = toTarget.m_82526_(forward);
                double lateral = Math.abs(toTarget.m_82526_(right));
                double heightDiff = target.m_20186_() - owner.m_20186_();
                // Example: a target 3 ahead and 1 to the side at the same height passes, with
                // depth 3 and lateral 1. One 2 to the side fails because 2 is above 1.8.
                if (depth >= 0.2D && depth <= 5.2D && lateral <= 1.8D && heightDiff >= -0.8D && heightDiff <= 2.2D) {
                    // The id is recorded before damage is dealt, so the target is skipped on the
                    // remaining window ticks whatever the damage call returns.
                    this.hitEntityIds.add(target.m_19879_());
                    // ServerPlayer owners use m_269075_, and any other owner uses m_269333_.
                    DamageSource ds = owner instanceof ServerPlayer sp ? level.m_269111_().m_269075_(sp) : level.m_269111_().m_269333_(owner);
                    target.m_6469_(ds, PureFireSkillManager.modifyPureFireDamage(owner, BASE_DAMAGE));
                    target.m_20254_(3);
                    level.m_8767_(ModParticles.PURE_FIRE.get(), target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5F, target.m_20189_(), 12, 0.25D, 0.25D, 0.25D, 0.08D);
                    level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(), SoundEvents.f_11704_, SoundSource.PLAYERS, 0.9F, 1.2F);
                }
            }
        }

    }

    protected void m_7378_(CompoundTag tag) {
        // Each key is optional; a missing key leaves the default from m_8097_ in place.
        if (tag.m_128403_("OwnerUUID")) {
            this.ownerUuid = tag.m_128342_("OwnerUUID");
        }

        if (tag.m_128441_("DirX")) {
            this.f_19804_.m_135381_(DIR_X, tag.m_128457_("DirX"));
        }

        if (tag.m_128441_("DirY")) {
            this.f_19804_.m_135381_(DIR_Y, tag.m_128457_("DirY"));
        }

        if (tag.m_128441_("DirZ")) {
            this.f_19804_.m_135381_(DIR_Z, tag.m_128457_("DirZ"));
        }

    }

    protected void m_7380_(CompoundTag tag) {
        // A null UUID is simply not written, and the three direction floats are always saved.
        if (this.ownerUuid != null) {
            tag.m_128362_("OwnerUUID", this.ownerUuid);
        }
        tag.m_128350_("DirX", this.f_19804_.m_135370_(DIR_X));
        tag.m_128350_("DirY", this.f_19804_.m_135370_(DIR_Y));
        tag.m_128350_("DirZ", this.f_19804_.m_135370_(DIR_Z));
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's NetworkHooks spawn packet for this entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
