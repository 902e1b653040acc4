/*
 * A short-lived projectile that stands for one void-tear shot. The firing constructor normalises
 * the aim and places the entity at the midpoint of a 35-block segment. On a server level it also
 * damages the nearest living entity the segment passes through. The aim and the fade start are
 * stored in synced entity data, so getShotDirection and getFadeAlpha can read them on either side.
 * On the server, the tick loop holds the shot for 18 ticks, records the fade start, then discards
 * the entity 12 ticks later. A collision result only discards it.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.skill.VoidTearsSkillManager;

import java.util.Optional;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class VoidTearShotEntity extends Projectile {
    private static final double MAX_DISTANCE = 35.0D;
    private static final float DAMAGE = 10.0F;
    private static final int HOLD_TICKS = 18;
    private static final int FADE_TICKS = 12;

    /**
     * FADE_START_TICK holds the tick count at which fading began, or -1 during the hold phase. The
     * three DIRECTION entries hold the components of the unit aim vector.
     */
    private static final EntityDataAccessor<Integer> FADE_START_TICK =
            SynchedEntityData.m_135353_(VoidTearShotEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DIRECTION_X =
            SynchedEntityData.m_135353_(VoidTearShotEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Y =
            SynchedEntityData.m_135353_(VoidTearShotEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Z =
            SynchedEntityData.m_135353_(VoidTearShotEntity.class, EntityDataSerializers.f_135029_);

    private Vec3 startPos;

    public VoidTearShotEntity(EntityType<? extends VoidTearShotEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public VoidTearShotEntity(Level level, LivingEntity owner, Vec3 origin, Vec3 direction) {
        this(ModEntities.VOID_TEAR_SHOT.get(), level);
        this.m_5602_(owner);
        this.startPos = origin;
        // A direction with squared length below 1e-6 cannot be normalised, so it falls back to +Z,
        // which matches the synced default.
        Vec3 normalized = direction.m_82556_() < 1.0E-6D
                ? new Vec3(0.0D, 0.0D, 1.0D)
                : direction.m_82541_();
        this.f_19804_.m_135381_(DIRECTION_X, (float) normalized.f_82479_);
        this.f_19804_.m_135381_(DIRECTION_Y, (float) normalized.f_82480_);
        this.f_19804_.m_135381_(DIRECTION_Z, (float) normalized.f_82481_);
        // The entity is placed half of 35 blocks, that is 17.5, along the aim. For example, origin
        // (0,64,0) aiming along +X gives (17.5,64,0).
        this.m_146884_(origin.m_82549_(normalized.m_82490_(0.5D * MAX_DISTANCE)));
        this.m_20256_(Vec3.f_82478_);

        // The hit is resolved once, here, and only for a server level. The type-only constructor
        // never runs it.
        if (level instanceof ServerLevel serverLevel) {
            applyNearestEntityHit(serverLevel, owner, origin, origin.m_82549_(normalized.m_82490_(MAX_DISTANCE)));
        }
    }

    @Override
    protected void m_8097_() {
        // -1 marks the hold phase. isFading and getFadeAlpha both treat any negative value as not
        // fading.
        this.f_19804_.m_135372_(FADE_START_TICK, -1);
        this.f_19804_.m_135372_(DIRECTION_X, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Y, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Z, 1.0F);
    }

    public Vec3 getShotDirection() {
        Vec3 direction = new Vec3(
                this.f_19804_.m_135370_(DIRECTION_X),
                this.f_19804_.m_135370_(DIRECTION_Y),
                this.f_19804_.m_135370_(DIRECTION_Z)
        );
        // The components come back as floats, so the vector is normalised again on read. A zero
        // vector gives +Z.
        return direction.m_82556_() < 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : direction.m_82541_();
    }

    public boolean isFading() {
        return this.f_19804_.m_135370_(FADE_START_TICK) >= 0;
    }

    public float getFadeAlpha(float partialTick) {
        int start = this.f_19804_.m_135370_(FADE_START_TICK);
        if (start < 0) {
            return 1.0F;
        }
        // Alpha falls linearly over FADE_TICKS and is clamped to 0..1. With fading from tick 18,
        // tick 24 plus partialTick 0.5 gives progress 6.5/12 ≈ 0.54 and alpha ≈ 0.46.
        float progress = (this.f_19797_ + partialTick - start) / FADE_TICKS;
        return Math.max(0.0F, Math.min(1.0F, 1.0F - progress));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Fade timing is decided only on the server. Other instances just read the synced start
        // tick.
        if (this.m_9236_().f_46443_) {
            return;
        }

        // When the tick count reaches 18, that tick becomes the fade start and isFading turns
        // true. On that same tick the discard check sees a difference of 0, so removal waits 12
        // more ticks.
        if (!isFading() && this.f_19797_ >= HOLD_TICKS) {
            this.f_19804_.m_135381_(FADE_START_TICK, this.f_19797_);
        }
        if (isFading() && this.f_19797_ - this.f_19804_.m_135370_(FADE_START_TICK) >= FADE_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Safety only. Direction-based hits are applied when the shot is fired.
        this.m_146870_();
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Excludes the owner, other shots and shield entities before deferring to the inherited
        // test.
        return entity != this.m_19749_()
                && !(entity instanceof VoidTearShotEntity)
                && !(entity instanceof VoidTearShieldEntity)
                && super.m_5603_(entity);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    private static void applyNearestEntityHit(ServerLevel level, LivingEntity owner, Vec3 origin, Vec3 end) {
        // The box spanning origin to end, grown by 1 block, gives the coarse candidate set. The
        // filter then drops the owner and any entity failing the other two checks.
        AABB searchArea = new AABB(origin, end).m_82400_(1.0D);
        LivingEntity nearestTarget = null;
        Vec3 nearestHit = null;
        // Distances are compared squared. Starting at 35² means only entry points closer than 35
        // blocks can be chosen.
        double nearestDistance = MAX_DISTANCE * MAX_DISTANCE;

        for (LivingEntity target : level.m_6443_(
                LivingEntity.class,
                searchArea,
                entity -> entity != owner && entity.m_6084_() && !entity.m_5833_()
        )) {
            // Each hitbox is grown by 0.1 and clipped against the segment; the first entry point
            // is the hit location, or the origin when the hitbox already holds it.
            AABB hitBox = target.m_20191_().m_82400_(0.1D);
            Optional<Vec3> intersection = hitBox.m_82390_(origin) ? Optional.of(origin) : hitBox.m_82371_(origin, end);
            if (intersection.isEmpty()) {
                continue;
            }
            double distance = origin.m_82557_(intersection.get());
            // The comparison is strict, so on equal distance the earlier candidate is kept.
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestTarget = target;
                nearestHit = intersection.get();
            }
        }

        if (nearestTarget != null && nearestHit != null) {
            targetHit(level, owner, nearestTarget, nearestHit);
        }
    }

    private static void targetHit(ServerLevel level, LivingEntity owner, LivingEntity target, Vec3 hitLocation) {
        // The field is zeroed both before and after the damage is handed to VoidTearsSkillManager.
        // The target therefore leaves this call with it at 0, whatever the hit set.
        target.f_19802_ = 0;
        VoidTearsSkillManager.applyVoidTearHit(level, owner, target, new EntityHitResult(target, hitLocation), DAMAGE);
        target.f_19802_ = 0;
    }
}
