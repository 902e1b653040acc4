/*
 * Runs a charged fire-ball cast that stays on its owner while it charges and then throws the ball.
 * The player constructor records the owner's UUID, runtime id and look direction. Until
 * releaseCast is called, each m_8119_ call moves the entity onto the owner, adds a charge tick and
 * refreshes DIR_X/Y/Z from the owner's look. After release, the aim stays fixed. On the third
 * release update the server spawns a PureFireBallEntity sized by getChargeScale, and at
 * RELEASE_ACTION_TICKS it removes the cast. Charge, release flag and aim are synched data, so both
 * sides read the same values, and they are saved to and loaded from a CompoundTag.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.registry.ModParticles;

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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class PureFireBallCastEntity extends Entity {
    /**
     * Length of the release phase in updates. getReleaseProgress divides by it, and m_8119_
     * removes the cast when releaseTickTimer reaches it, five updates after the ball leaves at 3.
     */
    public static final int RELEASE_ACTION_TICKS = 8;

    private static final EntityDataAccessor<Integer> OWNER_ID =
            SynchedEntityData.m_135353_(PureFireBallCastEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> IS_SHIFT_MODE =
            SynchedEntityData.m_135353_(PureFireBallCastEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> IS_RELEASED =
            SynchedEntityData.m_135353_(PureFireBallCastEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> CHARGE_TICKS =
            SynchedEntityData.m_135353_(PureFireBallCastEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DIR_X =
            SynchedEntityData.m_135353_(PureFireBallCastEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Y =
            SynchedEntityData.m_135353_(PureFireBallCastEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Z =
            SynchedEntityData.m_135353_(PureFireBallCastEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Counts updates since release and runs on each side separately. It is not written to the tag,
     * so a reloaded, already released cast counts its release again from zero.
     */
    private int releaseTickTimer = 0;
    /**
     * Keeps the flying ball to a single spawn, though the release branch runs from update 3 until
     * removal at 8.
     */
    private boolean ballFired = false;
    /**
     * Set only by the player constructor or by loading. The client side finds the owner through
     * OWNER_ID instead.
     */
    private UUID ownerUuid;

    public PureFireBallCastEntity(EntityType<? extends PureFireBallCastEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /**
     * Stores the UUID for saving and server lookups, and the runtime id for clients. Both are
     * needed because getOwner uses a different one on each side.
     */
    public PureFireBallCastEntity(ServerLevel level, ServerPlayer owner) {
        this(ModEntities.PURE_FIRE_BALL_CAST.get(), level);
        this.ownerUuid = owner.m_20148_();
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        this.f_19804_.m_135381_(IS_SHIFT_MODE, false);
        this.f_19804_.m_135381_(IS_RELEASED, false);
        this.f_19804_.m_135381_(CHARGE_TICKS, 0);
        // Seeds the aim so the synched direction is valid before the first update.
        Vec3 look = owner.m_20252_(1.0F).m_82541_();
        this.f_19804_.m_135381_(DIR_X, (float) look.f_82479_);
        this.f_19804_.m_135381_(DIR_Y, (float) look.f_82480_);
        this.f_19804_.m_135381_(DIR_Z, (float) look.f_82481_);
        this.m_146884_(owner.m_20182_());
    }

    @Override
    protected void m_8097_() {
        // An OWNER_ID of -1 means no owner has been linked yet. DIR_Z of 1 matches the fallback in
        // getAimDirection.
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(IS_SHIFT_MODE, false);
        this.f_19804_.m_135372_(IS_RELEASED, false);
        this.f_19804_.m_135372_(CHARGE_TICKS, 0);
        this.f_19804_.m_135372_(DIR_X, 0F);
        this.f_19804_.m_135372_(DIR_Y, 0F);
        this.f_19804_.m_135372_(DIR_Z, 1F);
    }

    public LivingEntity getOwner() {
        // The server looks the owner up by UUID, which a reload keeps, and hands its runtime id on
        // to clients, which look it up by that id.
        Entity e = this.m_9236_() instanceof ServerLevel serverLevel
                ? ownerUuid == null ? null : serverLevel.m_8791_(ownerUuid)
                : this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        // Re-sends the current runtime id, so clients keep finding the owner after it gets a new
        // id, for example after a reload.
        if (e != null && !this.m_9236_().f_46443_) this.f_19804_.m_135381_(OWNER_ID, e.m_19879_());
        return e instanceof LivingEntity living ? living : null;
    }

    public boolean isShiftMode() {
        return this.f_19804_.m_135370_(IS_SHIFT_MODE);
    }

    public boolean isReleased() {
        return this.f_19804_.m_135370_(IS_RELEASED);
    }

    public int getChargeTicks() {
        return this.f_19804_.m_135370_(CHARGE_TICKS);
    }

    /**
     * Adds 1 to m_14036_ applied to ticks / 50 with 0 and 1.2. For example, 25 charge ticks give
     * 0.5 before that call, so the scale is 1.5. Past 60 ticks the 1.2 limit applies.
     */
    public float getChargeScale() {
        int ticks = getChargeTicks();
        return 1.0F + Mth.m_14036_(ticks / 50.0F, 0.0F, 1.2F);
    }

    public Vec3 getAimDirection() {
        Vec3 dir = new Vec3(
                this.f_19804_.m_135370_(DIR_X),
                this.f_19804_.m_135370_(DIR_Y),
                this.f_19804_.m_135370_(DIR_Z)
        );
        // A near-zero stored vector, such as all three components loaded as 0, would not
        // normalize. In that case it falls back to +Z.
        return dir.m_82556_() < 1.0E-6 ? new Vec3(0.0, 0.0, 1.0) : dir.m_82541_();
    }

    /**
     * Only the first call has any effect. Because m_8119_ stops copying the owner's look once
     * IS_RELEASED is set, the direction given here is the one the ball flies along.
     */
    public void releaseCast(Vec3 currentLook) {
        if (this.isReleased()) {
            return;
        }
        this.f_19804_.m_135381_(IS_RELEASED, true);
        Vec3 look = currentLook.m_82541_();
        this.f_19804_.m_135381_(DIR_X, (float) look.f_82479_);
        this.f_19804_.m_135381_(DIR_Y, (float) look.f_82480_);
        this.f_19804_.m_135381_(DIR_Z, (float) look.f_82481_);
    }

    public float getReleaseProgress(float partialTick) {
        if (!isReleased()) {
            return 0F;
        }
        // Adds partialTick so motion between updates is smooth. For example, a timer of 4 and
        // partialTick of 0.5 give 4.5 / 8 = 0.5625. Before release it stays 0.
        return Mth.m_14036_((releaseTickTimer + partialTick) / (float) RELEASE_ACTION_TICKS, 0F, 1F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        LivingEntity owner = getOwner();
        // Without a live owner the cast has nothing to follow. The server removes it, and both
        // sides skip the rest of the update.
        if (owner == null || !owner.m_6084_()) {
            if (!this.m_9236_().f_46443_) {
                this.m_146870_();
            }
            return;
        }

        // Keeps the cast on the owner's position at every update, both while charging and while
        // releasing.
        this.m_146884_(owner.m_20182_());

        if (!isReleased()) {
            int charge = this.f_19804_.m_135370_(CHARGE_TICKS) + 1;
            this.f_19804_.m_135381_(CHARGE_TICKS, charge);

            Vec3 look = owner.m_20252_(1.0F).m_82541_();
            this.f_19804_.m_135381_(DIR_X, (float) look.f_82479_);
            this.f_19804_.m_135381_(DIR_Y, (float) look.f_82480_);
            this.f_19804_.m_135381_(DIR_Z, (float) look.f_82481_);

            if (!this.m_9236_().f_46443_) {
                if (owner instanceof ServerPlayer sp) {
                    // Grows with charge. Charge 40 gives 40 / 16 = 2, and any charge of 48 or more
                    // is held at 3. The short duration of 6 is renewed on each charging update, so
                    // it wears off soon after release.
                    int slownessLevel = Math.min(3, charge / 16);
                    sp.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 6, slownessLevel, false, false, true));
                }
            } else if (this.f_19796_.m_188501_() < 0.65F) {
                Vec3 handPos = getRightHandWorldPos(owner);
                this.m_9236_().m_7106_(
                        ModParticles.PURE_FIRE.get(),
                        handPos.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                        handPos.f_82480_ + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                        handPos.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * 0.4,
                        0.0,
                        0.04,
                        0.0
                );
            }
        } else {
            releaseTickTimer++;

            // The ball leaves partway through the release animation
            if (!this.m_9236_().f_46443_ && !ballFired && releaseTickTimer >= 3) {
                ballFired = true;
                ServerLevel sl = (ServerLevel) this.m_9236_();
                Vec3 aim = getAimDirection();
                // Spawns 1.2 blocks along the frozen aim from the owner's m_20299_ point, so the
                // ball starts in front of the owner.
                Vec3 spawnPos = owner.m_20299_(1.0F).m_82549_(aim.m_82490_(1.2));
                float scale = getChargeScale();
                PureFireBallEntity flyingBall = PureFireBallEntity.createFlyingBall(sl, owner, spawnPos, aim, scale);
                sl.m_7967_(flyingBall);
                sl.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                        SoundEvents.f_11705_, SoundSource.PLAYERS, 1.3F, 0.9F);
            }

            if (!this.m_9236_().f_46443_ && releaseTickTimer >= RELEASE_ACTION_TICKS) {
                this.m_146870_();
            }
        }
    }

    /**
     * Builds a "right" vector from the look and world up. When the look is straight up or down
     * that vector is near zero, so +X is used instead. The point is then offset 0.35 to the right,
     * 0.4 forward and 0.25 up from the owner's m_20299_ point.
     */
    public static Vec3 getRightHandWorldPos(LivingEntity entity) {
        Vec3 look = entity.m_20252_(1.0F).m_82541_();
        Vec3 up = new Vec3(0, 1, 0);
        Vec3 right = look.m_82537_(up);
        if (right.m_82556_() < 1.0E-6) {
            right = new Vec3(1, 0, 0);
        } else {
            right = right.m_82541_();
        }
        return entity.m_20299_(1.0F).m_82549_(right.m_82490_(0.35)).m_82549_(look.m_82490_(0.4)).m_82520_(0, 0.25, 0);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each key is applied only if present, so a missing key keeps the synched default.
        if (tag.m_128403_("OwnerUUID")) this.ownerUuid = tag.m_128342_("OwnerUUID");
        if (tag.m_128441_("ShiftMode")) this.f_19804_.m_135381_(IS_SHIFT_MODE, tag.m_128471_("ShiftMode"));
        if (tag.m_128441_("Released")) this.f_19804_.m_135381_(IS_RELEASED, tag.m_128471_("Released"));
        if (tag.m_128441_("ChargeTicks")) this.f_19804_.m_135381_(CHARGE_TICKS, tag.m_128451_("ChargeTicks"));
        if (tag.m_128441_("DirX")) this.f_19804_.m_135381_(DIR_X, tag.m_128457_("DirX"));
        if (tag.m_128441_("DirY")) this.f_19804_.m_135381_(DIR_Y, tag.m_128457_("DirY"));
        if (tag.m_128441_("DirZ")) this.f_19804_.m_135381_(DIR_Z, tag.m_128457_("DirZ"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The UUID is written only when known. A cast loaded without one finds no owner on the
        // server and is removed at its first update.
        if (ownerUuid != null) tag.m_128362_("OwnerUUID", ownerUuid);
        tag.m_128379_("ShiftMode", this.f_19804_.m_135370_(IS_SHIFT_MODE));
        tag.m_128379_("Released", this.f_19804_.m_135370_(IS_RELEASED));
        tag.m_128405_("ChargeTicks", this.f_19804_.m_135370_(CHARGE_TICKS));
        tag.m_128350_("DirX", this.f_19804_.m_135370_(DIR_X));
        tag.m_128350_("DirY", this.f_19804_.m_135370_(DIR_Y));
        tag.m_128350_("DirZ", this.f_19804_.m_135370_(DIR_Z));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's NetworkHooks spawn packet so clients create this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
