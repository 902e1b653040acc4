/*
 * Runs a blade that charges at its owner's hand, sweeps forward in a straight line striking each
 * living entity once, then fades out and removes itself. The tick logic runs only on the server.
 * For the first CHARGE_TICKS ticks the blade is pinned to an anchor built from the owner's eye
 * position and the blade direction. After that it advances up to SPEED blocks per tick, and
 * applyHits sweeps a box between its old and new positions, until MAX_DISTANCE is covered.
 * Direction and fade start are synced entity data, so the client-side getters can drive rendering
 * without server fields.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEffects;
import com.brimetec.registry.ModEntities;
import com.brimetec.skill.VoidTearsSkillManager;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class VoidTearBladeEntity extends Projectile {

    /**
     * Total forward travel in blocks. The last step is clipped so travelled lands exactly on this
     * value: twenty steps of 3.0 reach 60.
     */
    public static final double MAX_DISTANCE = 60.0D;
    public static final double BLADE_HEIGHT = 6.0D;
    /**
     * Ticks the blade stays anchored to the owner before moving; also the divisor for the
     * charge-phase construction progress.
     */
    public static final int CHARGE_TICKS = 20;
    /**
     * Ticks after charging over which getConstructionProgress climbs from 0 to 1; movement does
     * not read it.
     */
    public static final int GROW_TICKS = 20;
    /**
     * Ticks between the recorded fade start and removal; also the divisor for getFadeAlpha.
     */
    public static final int FADE_TICKS = 12;

    private static final double SPEED = 3.0D;
    /**
     * Damage handed to VoidTearsSkillManager.applyVoidTearHit for each target struck.
     */
    private static final float DAMAGE = 50.0F;

    // -1 while the blade has not started fading
    private static final EntityDataAccessor<Integer> FADE_START_TICK =
            SynchedEntityData.m_135353_(VoidTearBladeEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DIRECTION_X =
            SynchedEntityData.m_135353_(VoidTearBladeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Y =
            SynchedEntityData.m_135353_(VoidTearBladeEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Z =
            SynchedEntityData.m_135353_(VoidTearBladeEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Server-side fallback used by getBladeDirection only when the synced vector is near zero. The
     * type-only constructor leaves it at +Z.
     */
    private Vec3 direction = new Vec3(0.0D, 0.0D, 1.0D);
    private double travelled;
    /**
     * UUIDs of entities already struck, so a target that overlaps several consecutive sweep boxes
     * is damaged only once per blade.
     */
    private final Set<UUID> hitTargets = new HashSet<>();

    public VoidTearBladeEntity(EntityType<? extends VoidTearBladeEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        // Gravity is disabled; the blade's position is set directly each tick instead of
        // integrated from velocity.
        this.m_20242_(true);
    }

    public VoidTearBladeEntity(Level level, LivingEntity owner, Vec3 origin, Vec3 direction) {
        this(ModEntities.VOID_TEAR_BLADE.get(), level);
        this.m_5602_(owner);
        this.m_146884_(origin);
        // A direction whose squared length is under 1e-6, such as a zero vector, falls back to +Z.
        // Any other direction is normalized so each step moves exactly the computed distance.
        this.direction = direction.m_82556_() < 0.000001D ? new Vec3(0.0D, 0.0D, 1.0D) : direction.m_82541_();
        // Written into synced data so the client can orient the blade; until these writes, the
        // defaults give +Z.
        this.f_19804_.m_135381_(DIRECTION_X, (float) this.direction.f_82479_);
        this.f_19804_.m_135381_(DIRECTION_Y, (float) this.direction.f_82480_);
        this.f_19804_.m_135381_(DIRECTION_Z, (float) this.direction.f_82481_);
        // Velocity stays zero because movement comes only from explicit position updates in the
        // tick.
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(FADE_START_TICK, -1);
        this.f_19804_.m_135372_(DIRECTION_X, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Y, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Z, 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs on the server; the client only reads the synced data.
        if (this.m_9236_().f_46443_) {
            return;
        }

        // Null when the owner is gone or is not a living entity, which skips owner effects and
        // anchoring.
        LivingEntity owner = this.m_19749_() instanceof LivingEntity living ? living : null;
        // The owner gets a 4-tick effect at amplifier 2, refreshed every tick, through tick
        // CHARGE_TICKS inclusive, one tick past the anchored phase. Every third tick, particles
        // spawn at the blade.
        if (this.f_19797_ <= CHARGE_TICKS && owner != null) {
            owner.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 4, 2, false, false, false));
            if (this.f_19797_ % 3 == 0) {
                spawnWaterParticles(this.m_20182_(), false);
            }
        }

        // While charging, the blade follows the owner's anchor and returns before any hit check,
        // so nothing is damaged before tick CHARGE_TICKS.
        if (this.f_19797_ < CHARGE_TICKS) {
            if (owner != null) {
                this.m_146884_(getOwnerAnchor(owner));
            }
            this.m_20256_(Vec3.f_82478_);
            return;
        }

        if (this.travelled < MAX_DISTANCE) {
            Vec3 previous = this.m_20182_();
            // Clamps the step to the remaining distance: with travelled at 58.5 the step is 1.5
            // instead of 3.0.
            double movement = Math.min(SPEED, MAX_DISTANCE - this.travelled);
            Vec3 next = previous.m_82549_(this.getBladeDirection().m_82490_(movement));
            // Hits are tested against the segment before the move, so each sweep covers exactly
            // previous to next.
            applyHits((ServerLevel) this.m_9236_(), previous, next);
            this.m_146884_(next);
            this.travelled += movement;
            if (this.f_19797_ % 2 == 0) {
                // Trail particles sit 0.55 blocks behind the new tip on even ticks.
                spawnWaterParticles(next.m_82546_(this.getBladeDirection().m_82490_(0.55D)), true);
            }
            return;
        }

        // The first tick after the full distance records the current tick as fade start. The blade
        // is discarded once FADE_TICKS have passed since then; a start of 40 discards at tick 52.
        if (!this.isFading()) {
            this.f_19804_.m_135381_(FADE_START_TICK, this.f_19797_);
        } else if (this.f_19797_ - this.f_19804_.m_135370_(FADE_START_TICK) >= FADE_TICKS) {
            this.m_146870_();
        }
    }

    private void applyHits(ServerLevel level, Vec3 previous, Vec3 next) {
        // The box spans the step and is widened by 0.95 horizontally and 3.0 vertically, giving
        // the strike a tall band around the path.
        AABB searchBox = new AABB(previous, next).m_82377_(0.95D, 3.0D, 0.95D);
        for (LivingEntity target : level.m_6443_(
                LivingEntity.class,
                searchBox,
                entity -> entity != this.m_19749_()
                        && entity.m_6084_()
                        && !entity.m_5833_()
                        && !this.hitTargets.contains(entity.m_20148_()))) {
            // Finds the entry point on the target's box, grown by 0.12, along the segment. If the
            // segment misses that box because the target was only inside the wider search box, the
            // box centre is used as the hit location.
            Optional<Vec3> hitPoint = target.m_20191_()
                    .m_82400_(0.12D)
                    .m_82371_(previous, next);
            Vec3 location = hitPoint.orElseGet(() -> target.m_20191_().m_82399_());
            // Recorded before the owner check, so a target is never retried even when no damage
            // was dealt.
            this.hitTargets.add(target.m_20148_());
            // Damage and the 200-tick SEVERING effect apply only while the owner is a living
            // entity; an ownerless blade marks targets but harms none.
            if (this.m_19749_() instanceof LivingEntity owner) {
                VoidTearsSkillManager.applyVoidTearHit(level, owner, target, new EntityHitResult(target, location), DAMAGE);
                target.m_7292_(new MobEffectInstance(ModEffects.SEVERING.get(), 200, 0, false, true, true));
            }
        }
    }

    private Vec3 getOwnerAnchor(LivingEntity owner) {
        Vec3 view = this.getBladeDirection();
        // The cross product of the view with up vanishes when looking straight up or down, so +X
        // is used as the side axis in that case.
        Vec3 right = view.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        right = right.m_82556_() < 0.000001D ? new Vec3(1.0D, 0.0D, 0.0D) : right.m_82541_();
        Vec3 up = right.m_82537_(view).m_82541_();
        // The anchor sits 0.34 forward, 0.13 to the side and 0.04 up from the owner's eye
        // position.
        return owner.m_20299_(1.0F)
                .m_82549_(view.m_82490_(0.34D))
                .m_82549_(right.m_82490_(0.13D))
                .m_82549_(up.m_82490_(0.04D));
    }

    private void spawnWaterParticles(Vec3 center, boolean moving) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The charging burst uses two particles with a wider spread; the moving trail uses one
        // particle.
        int count = moving ? 1 : 2;
        level.m_8767_(
                ParticleTypes.f_123804_,
                center.f_82479_,
                center.f_82480_,
                center.f_82481_,
                count,
                moving ? 0.10D : 0.16D,
                moving ? 0.16D : 0.20D,
                moving ? 0.10D : 0.16D,
                0.01D
        );
        // An extra particle is added on ticks divisible by 6 while charging and by 4 while moving;
        // callers only invoke this on ticks divisible by 3 and 2 respectively.
        if ((!moving && this.f_19797_ % 6 == 0) || (moving && this.f_19797_ % 4 == 0)) {
            level.m_8767_(
                    ParticleTypes.f_123769_,
                    center.f_82479_,
                    center.f_82480_,
                    center.f_82481_,
                    1,
                    0.10D,
                    0.12D,
                    0.10D,
                    0.015D
            );
        }
    }

    public Vec3 getBladeDirection() {
        // Renormalizes the synced floats so client and server agree on the direction; a near-zero
        // result falls back to the local direction field.
        Vec3 synced = new Vec3(
                this.f_19804_.m_135370_(DIRECTION_X),
                this.f_19804_.m_135370_(DIRECTION_Y),
                this.f_19804_.m_135370_(DIRECTION_Z)
        );
        return synced.m_82556_() < 0.000001D ? this.direction : synced.m_82541_();
    }

    public boolean isFading() {
        return this.f_19804_.m_135370_(FADE_START_TICK) >= 0;
    }

    /**
     * Fades linearly. With a fade start of 40, tick 46 and partialTick 0 give progress 0.5 and
     * alpha 0.5. The result is clamped to 0..1, and it is 1 before fading starts.
     */
    public float getFadeAlpha(float partialTick) {
        int fadeStart = this.f_19804_.m_135370_(FADE_START_TICK);
        if (fadeStart < 0) {
            return 1.0F;
        }
        float fadeProgress = (this.f_19797_ + partialTick - fadeStart) / FADE_TICKS;
        return Math.max(0.0F, Math.min(1.0F, 1.0F - fadeProgress));
    }

    /**
     * Uses two ramps. During charging it returns (tick+partialTick)/20. Afterwards it restarts
     * from 0 and rises over GROW_TICKS, so tick 30 gives 0.5. Both are clamped to 0..1.
     */
    public float getConstructionProgress(float partialTick) {
        if (this.f_19797_ < CHARGE_TICKS) {
            return Math.max(0.0F, Math.min(1.0F, (this.f_19797_ + partialTick) / CHARGE_TICKS));
        }
        return Math.max(0.0F, Math.min(1.0F, (this.f_19797_ + partialTick - CHARGE_TICKS) / GROW_TICKS));
    }

    public boolean isCharging() {
        return this.f_19797_ < CHARGE_TICKS;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Keeps the owner out of the base projectile hit checks.
        return entity != this.m_19749_() && super.m_5603_(entity);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawn packet so clients can create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
