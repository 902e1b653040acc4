/*
 * A beam projectile tied to its owning player, with all state in synced data entries so clients
 * can read direction, length, charge, damage and fade, while only the server changes them. While
 * the owner is casting according to PureFireSkillManager, the beam charges, growing CHARGE and
 * LENGTH from 1.8 towards 15, and follows the owner's view through updateTransform. After
 * release(int) sets a stage-based length and damage and records RELEASE_START, it keeps aiming for
 * 100 ticks, drawing a particle column every second tick and damaging along the beam every fourth
 * tick. Losing the owner, the cast ending, cancelCharge or the end of the release window starts a
 * fade, and the entity removes itself FADE_TICKS of game time later.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.registry.ModParticles;
import com.brimetec.skill.PureFireSkillManager;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class PureFireVortexEntity extends Projectile {
    private static final double MAX_DISTANCE = 15.0D;
    private static final int FADE_TICKS = 8;
    /**
     * Holds STATE_CHARGING or STATE_RELEASED; only release moves it to released, and nothing here
     * moves it back.
     */
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(PureFireVortexEntity.class, EntityDataSerializers.f_135028_);
    private static final int STATE_CHARGING = 0;
    private static final int STATE_RELEASED = 1;
    private static final EntityDataAccessor<Float> LENGTH = SynchedEntityData.m_135353_(PureFireVortexEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> CHARGE = SynchedEntityData.m_135353_(PureFireVortexEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_X = SynchedEntityData.m_135353_(PureFireVortexEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Y = SynchedEntityData.m_135353_(PureFireVortexEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Z = SynchedEntityData.m_135353_(PureFireVortexEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Both use -1 for "not started", but FADE_START holds level game time while RELEASE_START
     * holds the entity's own f_19797_ count, so each is only compared against its own clock.
     */
    private static final EntityDataAccessor<Integer> FADE_START = SynchedEntityData.m_135353_(PureFireVortexEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> RELEASE_START = SynchedEntityData.m_135353_(PureFireVortexEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(PureFireVortexEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Beam start point, kept only on the server and not synced; applyDamage and the particle
     * column read it, and updateTransform rewrites it before they run.
     */
    private Vec3 origin = Vec3.f_82478_;

    public PureFireVortexEntity(EntityType<? extends PureFireVortexEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    public PureFireVortexEntity(ServerLevel level, ServerPlayer owner, Vec3 origin, Vec3 direction) {
        this(ModEntities.PURE_FIRE_VORTEX.get(), level);
        this.m_5602_(owner);
        this.origin = origin;
        // A near-zero direction falls back to +Z, so this constructor never stores a degenerate
        // direction.
        Vec3 normalized = direction.m_82556_() < 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : direction.m_82541_();
        this.f_19804_.m_135381_(DIR_X, (float) normalized.f_82479_);
        this.f_19804_.m_135381_(DIR_Y, (float) normalized.f_82480_);
        this.f_19804_.m_135381_(DIR_Z, (float) normalized.f_82481_);
        // 1.8 is also the length the charging formula gives at charge 0, so the beam does not jump
        // when charging begins.
        this.f_19804_.m_135381_(LENGTH, 1.8F);
        this.m_146884_(origin);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(STATE, STATE_CHARGING);
        this.f_19804_.m_135372_(LENGTH, 1.8F);
        this.f_19804_.m_135372_(CHARGE, 0.0F);
        this.f_19804_.m_135372_(DIR_X, 0.0F);
        this.f_19804_.m_135372_(DIR_Y, 0.0F);
        this.f_19804_.m_135372_(DIR_Z, 1.0F);
        this.f_19804_.m_135372_(FADE_START, -1);
        this.f_19804_.m_135372_(RELEASE_START, -1);
        // The default of 5 matches the stage 1 damage set in release.
        this.f_19804_.m_135372_(DAMAGE, 5.0F);
    }

    public Vec3 getFireDirection() {
        Vec3 dir = new Vec3(this.f_19804_.m_135370_(DIR_X), this.f_19804_.m_135370_(DIR_Y), this.f_19804_.m_135370_(DIR_Z));
        return dir.m_82556_() < 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : dir.m_82541_();
    }

    public float getLength() {
        return this.f_19804_.m_135370_(LENGTH);
    }

    public float getCharge() {
        return this.f_19804_.m_135370_(CHARGE);
    }

    /**
     * Maps charge onto stages 1 to 3, for example 0 gives 1, 0.34 gives (int)1.02 + 1 = 2, 0.67
     * gives 3, and anything at or above 1 gives 3.
     */
    public int getChargeStage() {
        float charge = getCharge();
        if (charge >= 1.0F) {
            return 3;
        }
        return Math.min(3, (int) (charge * 3.0F) + 1);
    }

    public float getDamage() {
        return this.f_19804_.m_135370_(DAMAGE);
    }

    public boolean isReleased() {
        return this.f_19804_.m_135370_(STATE) == STATE_RELEASED;
    }

    public boolean isFading() {
        return this.f_19804_.m_135370_(FADE_START) >= 0;
    }

    /**
     * Falls linearly from 1 to 0 over FADE_TICKS of game time, for example 4 ticks after
     * FADE_START with partialTick 0 gives 1 - 4/8 = 0.5, and the result is clamped at 0.
     */
    public float getAlpha(float partialTick) {
        int start = this.f_19804_.m_135370_(FADE_START);
        if (start < 0) {
            return 1.0F;
        }
        return Math.max(0.0F, 1.0F - ((this.m_9236_().m_46467_() - start + partialTick) / FADE_TICKS));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients only read the synced entries; every state change below happens on the server.
        if (this.m_9236_().f_46443_) {
            return;
        }
        // A missing or dead owner always fades; otherwise the charging branch needs not fading,
        // not released and an active cast, and the released branch needs not fading.
        if (!(this.m_19749_() instanceof ServerPlayer owner) || !owner.m_6084_()) {
            beginFade();
        } else if (!this.isFading() && !this.isReleased() && PureFireSkillManager.isCasting(owner)) {
            // While the skill manager reports releasing, charge and length stay frozen; otherwise
            // length is 1.8 + 13.2 × charge, so charge 0.5 gives 8.4.
            if (!PureFireSkillManager.isReleasing(owner)) {
                float charge = PureFireSkillManager.getChargeProgress(owner);
                this.f_19804_.m_135381_(CHARGE, charge);
                this.f_19804_.m_135381_(LENGTH, (float) (1.8D + (MAX_DISTANCE - 1.8D) * charge));
            }
            updateTransform(owner);
        } else if (!this.isFading() && this.isReleased()) {
            updateTransform(owner);
            if (this.f_19797_ % 2 == 0) {
                spawnLaserColumnParticles((ServerLevel) this.m_9236_());
            }
            int releaseStart = this.f_19804_.m_135370_(RELEASE_START);
            if (releaseStart >= 0) {
                // Pulses fall on absolute tick counts divisible by 4, so any 100 ticks after
                // release hold exactly 25 of them, whatever the release tick was.
                if (this.f_19797_ - releaseStart < 100 && this.f_19797_ % 4 == 0) {
                    applyDamage((ServerLevel) this.m_9236_(), owner);
                }
                if (this.f_19797_ - releaseStart >= 100) {
                    beginFade();
                }
            }
        } else {
            // Reached when already fading or when the cast stops before release; beginFade keeps
            // the first start time.
            beginFade();
        }
        // Checked after every branch, so removal follows FADE_TICKS game ticks after the fade
        // began, whichever branch started it.
        if (this.isFading() && this.m_9236_().m_46467_() - this.f_19804_.m_135370_(FADE_START) >= FADE_TICKS) {
            this.m_146870_();
        }
    }

    // Anchors the beam just ahead of the owner's right shoulder, following their view.
    private void updateTransform(ServerPlayer owner) {
        // A near-zero view vector keeps the last synced direction instead of replacing it.
        Vec3 direction = owner.m_20252_(1.0F);
        if (direction.m_82556_() < 1.0E-6D) {
            direction = getFireDirection();
        } else {
            direction = direction.m_82541_();
        }
        this.f_19804_.m_135381_(DIR_X, (float) direction.f_82479_);
        this.f_19804_.m_135381_(DIR_Y, (float) direction.f_82480_);
        this.f_19804_.m_135381_(DIR_Z, (float) direction.f_82481_);
        // The cross product with world up nearly vanishes when looking straight up or down, so a
        // horizontal right vector is then built from the owner's m_146908_ angle.
        Vec3 right = direction.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (right.m_82556_() < 1.0E-5D) {
            double yaw = Math.toRadians(owner.m_146908_());
            right = new Vec3(-Math.cos(yaw), 0.0D, -Math.sin(yaw));
        } else {
            right = right.m_82541_();
        }
        // The shoulder point is 0.82 of the owner's height up and 0.31 to the right, and the beam
        // starts 0.68 further along the view.
        Vec3 rightShoulder = owner.m_20182_()
                .m_82520_(0.0D, owner.m_20206_() * 0.82D, 0.0D)
                .m_82549_(right.m_82490_(0.31D));
        this.origin = rightShoulder.m_82549_(direction.m_82490_(0.68D));
        this.m_146884_(this.origin);
    }

    /**
     * Starts the fade in either state, and does nothing once the entity is removed.
     */
    public void cancelCharge() {
        if (this.m_213877_()) {
            return;
        }
        beginFade();
    }

    /**
     * Only the first call on a live entity takes effect; the stage is clamped, so 0 becomes 1 and
     * 7 becomes 3, giving damage 5, 10 or 15.
     */
    public void release(int chargeStage) {
        if (this.m_213877_() || this.isReleased()) {
            return;
        }
        if (this.m_19749_() instanceof ServerPlayer owner && this.m_9236_() instanceof ServerLevel server) {
            this.f_19804_.m_135381_(STATE, STATE_RELEASED);
            this.f_19804_.m_135381_(CHARGE, 1.0F);
            int stage = Math.max(1, Math.min(3, chargeStage));
            this.f_19804_.m_135381_(LENGTH, (float) PureFireSkillManager.getRangeForStage(stage));
            this.f_19804_.m_135381_(DAMAGE, stage == 1 ? 5.0F : stage == 2 ? 10.0F : 15.0F);
            updateTransform(owner);
            // Recorded after the direction and origin are refreshed, and from this tick m_8119_
            // counts the 100-tick damage window.
            this.f_19804_.m_135381_(RELEASE_START, this.f_19797_);
        } else {
            // Without a server player owner in a server level, the release turns into a fade.
            beginFade();
        }
    }

    /**
     * Only the first call records the fade start, so repeated calls do not extend the fade. The
     * start is the level's game time, which clients share, unlike the entity's own tick count.
     */
    private void beginFade() {
        if (!this.isFading()) {
            this.f_19804_.m_135381_(FADE_START, (int) this.m_9236_().m_46467_());
        }
    }

    /**
     * Damages along the segment from origin to origin + direction × length, with both values
     * refreshed by updateTransform earlier in the same update.
     */
    private void applyDamage(ServerLevel level, ServerPlayer owner) {
        Vec3 direction = getFireDirection();
        Vec3 start = this.origin;
        Vec3 end = start.m_82549_(direction.m_82490_(getLength()));
        // A broad search box around the beam segment, padded by 0.55. Each candidate is then
        // checked precisely with a ray clip against its slightly inflated hitbox; a hitbox that
        // already holds the start point is hit there.
        AABB area = new AABB(start, end).m_82400_(0.55D);
        // The filter leaves out the owner, entities failing m_6084_, and entities for which
        // m_5833_ is true.
        List<LivingEntity> candidates = level.m_6443_(LivingEntity.class, area,
                e -> e != owner && e.m_6084_() && !e.m_5833_());
        for (LivingEntity target : candidates) {
            AABB hitBox = target.m_20191_().m_82400_(0.20D);
            Optional<Vec3> hit = hitBox.m_82390_(start) ? Optional.of(start) : hitBox.m_82371_(start, end);
            if (hit.isEmpty()) {
                continue;
            }
            // Cleared before and after so every beam pulse lands.
            target.f_19802_ = 0;
            // The source comes from the owner, and the amount is getDamage passed through
            // modifyPureFireDamage.
            target.m_6469_(owner.m_269291_().m_269075_(owner),
                    PureFireSkillManager.modifyPureFireDamage(owner, getDamage()));
            target.f_19802_ = 0;
        }
    }

    /**
     * Draws a rotating ring of six particles plus a centre particle every 0.75 blocks, for example
     * length 15 gives 20 rings and 140 particles per call.
     */
    private void spawnLaserColumnParticles(ServerLevel level) {
        Vec3 direction = getFireDirection();
        Vec3 right = direction.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        // A vertical beam falls back to +X as its right vector, and up is then right × direction,
        // giving two axes across the beam for the ring.
        if (right.m_82556_() < 1.0E-5D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            right = right.m_82541_();
        }
        Vec3 up = right.m_82537_(direction).m_82541_();
        // The stage is read back from DAMAGE, so the ring radius grows from 0.195 at stage 1 to
        // 0.265 at stage 3.
        int stage = getDamage() <= 5.0F ? 1 : getDamage() <= 10.0F ? 2 : 3;
        double radius = 0.16D + stage * 0.035D;

        for (double distance = 0.75D; distance <= getLength(); distance += 0.75D) {
            Vec3 center = this.origin.m_82549_(direction.m_82490_(distance));
            for (int i = 0; i < 6; ++i) {
                double angle = Math.PI * 2.0D * i / 6.0D + this.f_19797_ * 0.12D;
                Vec3 point = center
                        .m_82549_(right.m_82490_(Math.cos(angle) * radius))
                        .m_82549_(up.m_82490_(Math.sin(angle) * radius));
                level.m_8767_(ModParticles.PURE_FIRE.get(), point.f_82479_, point.f_82480_, point.f_82481_,
                        1, 0.012D, 0.012D, 0.012D, 0.004D);
            }
            level.m_8767_(ModParticles.PURE_FIRE.get(), center.f_82479_, center.f_82480_, center.f_82481_,
                    1, 0.018D, 0.018D, 0.018D, 0.002D);
        }
    }

    /**
     * Empty, so the beam deals damage only through applyDamage.
     */
    @Override
    protected void m_6532_(HitResult result) {
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        return false;
    }

    /**
     * Forge's NetworkHooks builds the spawn packet so clients create this modded entity type.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
