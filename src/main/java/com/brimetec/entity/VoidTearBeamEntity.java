/*
 * A short-lived beam projectile whose hit is settled in its constructor: on the server it finds
 * the nearest living entity crossed by a 35-block segment and passes the hit and damage to
 * VoidTearsSkillManager. After that the entity only serves as a visual, placed at the segment's
 * midpoint. Fade start, length, direction and damage are synced data, which the public getters
 * read to drive the look on clients. The server tick starts the fade after 8 ticks and discards
 * the beam 16 ticks later.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.skill.VoidTearsSkillManager;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class VoidTearBeamEntity extends Projectile {

    /**
     * Both the drawn length and the search reach; squared, it also bounds the nearest-hit search.
     */
    private static final double MAX_DISTANCE = 35.0;
    private static final float DEFAULT_DAMAGE = 10.0F;
    private static final int HOLD_TICKS = 8;
    private static final int FADE_TICKS = 16;

    /**
     * -1 means not fading; otherwise it holds the tick count at which the fade began.
     */
    private static final EntityDataAccessor<Integer> FADE_START_TICK = SynchedEntityData.m_135353_(
            VoidTearBeamEntity.class,
            EntityDataSerializers.f_135028_
    );
    private static final EntityDataAccessor<Float> BEAM_LENGTH = SynchedEntityData.m_135353_(
            VoidTearBeamEntity.class,
            EntityDataSerializers.f_135029_
    );
    private static final EntityDataAccessor<Float> DIRECTION_X = SynchedEntityData.m_135353_(
            VoidTearBeamEntity.class,
            EntityDataSerializers.f_135029_
    );
    private static final EntityDataAccessor<Float> DIRECTION_Y = SynchedEntityData.m_135353_(
            VoidTearBeamEntity.class,
            EntityDataSerializers.f_135029_
    );
    private static final EntityDataAccessor<Float> DIRECTION_Z = SynchedEntityData.m_135353_(
            VoidTearBeamEntity.class,
            EntityDataSerializers.f_135029_
    );
    private static final EntityDataAccessor<Float> BEAM_DAMAGE = SynchedEntityData.m_135353_(
            VoidTearBeamEntity.class,
            EntityDataSerializers.f_135029_
    );

    public VoidTearBeamEntity(EntityType<? extends VoidTearBeamEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    public VoidTearBeamEntity(Level level, LivingEntity shooter, Vec3 origin, Vec3 direction) {
        this(level, shooter, origin, direction, DEFAULT_DAMAGE);
    }

    public VoidTearBeamEntity(Level level, LivingEntity shooter, Vec3 origin, Vec3 direction, float damage) {
        // Runs the base constructor with the registered type, so the flags set there also apply
        // here.
        this(ModEntities.VOID_TEAR_PROJECTILE.get(), level);
        this.m_5602_(shooter);
        this.m_146884_(origin);
        this.f_19804_.m_135381_(BEAM_DAMAGE, damage);

        // A near-zero direction falls back to +Z, so normalising never divides by almost nothing.
        Vec3 normalizedDirection = direction.m_82556_() < 1.0E-6
                ? new Vec3(0.0, 0.0, 1.0)
                : direction.m_82541_();
        this.f_19804_.m_135381_(DIRECTION_X, (float) normalizedDirection.f_82479_);
        this.f_19804_.m_135381_(DIRECTION_Y, (float) normalizedDirection.f_82480_);
        this.f_19804_.m_135381_(DIRECTION_Z, (float) normalizedDirection.f_82481_);

        // The hit is resolved instantly on spawn; the entity only lingers for the visual
        Vec3 end = origin.m_82549_(normalizedDirection.m_82490_(MAX_DISTANCE));
        if (level instanceof ServerLevel serverLevel) {
            // Only a server level resolves the hit, so a beam built on a client deals no damage.
            applyNearestEntityHit(serverLevel, shooter, origin, end);
        }

        // The length is always the full reach; the beam is not cut short at the entity it hits.
        this.f_19804_.m_135381_(BEAM_LENGTH, (float) MAX_DISTANCE);
        // Moves the entity from the origin to the segment's midpoint, 17.5 blocks along.
        this.m_146884_(origin.m_82549_(normalizedDirection.m_82490_(MAX_DISTANCE / 2.0)));
        this.m_20256_(normalizedDirection);
    }

    @Override
    protected void m_8097_() {
        // Defaults that the full constructor later overwrites; -1 starts the beam unfaded.
        this.f_19804_.m_135372_(FADE_START_TICK, -1);
        this.f_19804_.m_135372_(BEAM_LENGTH, (float) MAX_DISTANCE);
        this.f_19804_.m_135372_(DIRECTION_X, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Y, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Z, 1.0F);
        this.f_19804_.m_135372_(BEAM_DAMAGE, DEFAULT_DAMAGE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }

        // With HOLD_TICKS at 8, the fade starts at tick 8 and the beam is discarded at tick 24.
        if (!isFading() && this.f_19797_ >= HOLD_TICKS) {
            beginFade();
        }

        if (isFading() && this.f_19797_ - this.f_19804_.m_135370_(FADE_START_TICK) >= FADE_TICKS) {
            this.m_146870_();
        }
    }

    private void beginFade() {
        // The guard keeps the first recorded start tick, so calling this again cannot restart the
        // fade.
        if (!isFading()) {
            this.f_19804_.m_135381_(FADE_START_TICK, this.f_19797_);
        }
    }

    public boolean isFading() {
        return this.f_19804_.m_135370_(FADE_START_TICK) >= 0;
    }

    public float getFadeAlpha(float partialTick) {
        int fadeStart = this.f_19804_.m_135370_(FADE_START_TICK);
        if (fadeStart < 0) {
            return 1.0F;
        }
        // For example, with the fade starting at 8, tick 16 and partial 0 give progress 0.5 and
        // alpha 0.5; the result is clamped to the range 0 to 1.
        float progress = (this.f_19797_ + partialTick - fadeStart) / (float) FADE_TICKS;
        return Math.max(0.0F, Math.min(1.0F, 1.0F - progress));
    }

    public float getBeamLength() {
        return this.f_19804_.m_135370_(BEAM_LENGTH);
    }

    public Vec3 getBeamDirection() {
        Vec3 direction = new Vec3(
                this.f_19804_.m_135370_(DIRECTION_X),
                this.f_19804_.m_135370_(DIRECTION_Y),
                this.f_19804_.m_135370_(DIRECTION_Z)
        );
        // The synced floats are normalised again, and a zero vector falls back to +Z as in the
        // constructor.
        return direction.m_82556_() < 1.0E-6 ? new Vec3(0.0, 0.0, 1.0) : direction.m_82541_();
    }

    public float getAppearScale(float partialTick) {
        // Grows over two ticks: 0.3 at tick 0 (raised from 0), 0.5 at tick 1 and 1 from tick 2
        // onward.
        return Math.max(0.3F, Math.min(1.0F, (this.f_19797_ + partialTick) / 2.0F));
    }

    private void applyNearestEntityHit(ServerLevel serverLevel, LivingEntity shooter, Vec3 origin, Vec3 end) {
        // The box spans the whole segment plus one block on each side, so only a rough pre-filter
        // is needed; the exact ray test is below.
        AABB searchArea = new AABB(origin, end).m_82400_(1.0);
        LivingEntity nearestTarget = null;
        Vec3 nearestHit = null;
        double nearestDistance = MAX_DISTANCE * MAX_DISTANCE;

        // Skips the shooter, dead entities and those filtered out by the spectator-style check.
        for (LivingEntity target : serverLevel.m_6443_(
                LivingEntity.class,
                searchArea,
                entity -> entity != shooter && entity.m_6084_() && !entity.m_5833_()
        )) {
            // A hitbox that already holds the origin is hit there.
            AABB hitBox = target.m_20191_().m_82400_(0.1);
            // A clip from inside a box finds no entry point, so a hitbox that already contains the
            // origin counts as a hit at distance zero.
            Optional<Vec3> intersection = hitBox.m_82390_(origin) ? Optional.of(origin) : hitBox.m_82371_(origin, end);
            if (intersection.isEmpty()) {
                continue;
            }

            // Squared distances are compared, which avoids a square root and keeps the same order.
            double distance = origin.m_82557_(intersection.get());
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestTarget = target;
                nearestHit = intersection.get();
            }
        }

        // At most one entity, the first along the beam, is hit.
        if (nearestTarget != null && nearestHit != null) {
            VoidTearsSkillManager.applyVoidTearHit(
                    serverLevel,
                    shooter,
                    nearestTarget,
                    new EntityHitResult(nearestTarget, nearestHit),
                    this.f_19804_.m_135370_(BEAM_DAMAGE)
            );
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the damage is saved; direction, length and fade rely on synced defaults when the
        // entity is loaded.
        tag.m_128350_("BeamDamage", this.f_19804_.m_135370_(BEAM_DAMAGE));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Without the key, the damage keeps its current synced value.
        if (tag.m_128441_("BeamDamage")) {
            this.f_19804_.m_135381_(BEAM_DAMAGE, tag.m_128457_("BeamDamage"));
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // The owner can never be hit, on top of the base rules.
        return entity != this.m_19749_() && super.m_5603_(entity);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawn packet is used for this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
