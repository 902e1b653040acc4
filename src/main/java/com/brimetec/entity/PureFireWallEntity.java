/*
 * A short-lived wall of fire rises in front of a caster, burns living entities standing inside it
 * for a fixed time, then sinks and removes itself. The spawning constructor stores the owner and a
 * horizontal facing in synced data, so clients draw particle columns along the same axes the
 * server uses for hit tests. Each server tick plays start and fade sounds, ends the wall once its
 * age reaches the total duration, and runs the damage pass while the height factor is above 0.15;
 * client ticks only spawn particles. findGroundSpawnPos picks a ground point ahead of the caster,
 * and the save and load methods keep the owner UUID and direction.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.registry.ModParticles;
import com.brimetec.skill.PureFireSkillManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class PureFireWallEntity extends Entity {
    /**
     * The wall holds full height through tick 100, sinks over 20 more ticks, and is removed at
     * tick 120.
     */
    public static final int ACTIVE_TICKS = 100;
    public static final int FADE_TICKS = 20;
    public static final int TOTAL_DURATION_TICKS = ACTIVE_TICKS + FADE_TICKS;

    /**
     * Sizes are in blocks: width runs along the right axis and depth along the normal, and the hit
     * test uses half of each.
     */
    public static final float WALL_WIDTH = 6.0F;
    public static final float WALL_HEIGHT = 2.8F;
    public static final float WALL_DEPTH = 1.8F;
    public static final float BASE_DAMAGE = 8.0F;
    /**
     * Minimum gap between two hits on the same entity, tracked per entity id in
     * targetHitCooldowns.
     */
    public static final int HIT_COOLDOWN_TICKS = 15;

    /**
     * Owner runtime id, -1 until set; clients use it in getOwner because they never get the owner
     * UUID.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(PureFireWallEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Horizontal facing as unit X and Z parts; it is synced so client particle layout matches the
     * server's hit geometry.
     */
    private static final EntityDataAccessor<Float> DIR_X = SynchedEntityData.m_135353_(PureFireWallEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Z = SynchedEntityData.m_135353_(PureFireWallEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Maps entity runtime id to the first tick it may be hit again; entries are never removed and
     * the map is not saved.
     */
    private final Map<Integer, Integer> targetHitCooldowns = new HashMap<>();
    /**
     * Set only by the spawning constructor or on load; null means the wall has no owner.
     */
    private UUID ownerUuid;

    public PureFireWallEntity(EntityType<? extends PureFireWallEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public PureFireWallEntity(ServerLevel level, LivingEntity owner, Vec3 spawnPos, Vec3 direction) {
        this(ModEntities.PURE_FIRE_WALL.get(), level);
        this.ownerUuid = owner.m_20148_();
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());

        // The vertical part is dropped so the wall always stands upright; looking straight up or
        // down leaves a near-zero vector, which falls back to +Z.
        Vec3 horizDir = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_).m_82541_();
        if (horizDir.m_82556_() < 1.0E-5D) {
            horizDir = new Vec3(0.0D, 0.0D, 1.0D);
        }

        this.f_19804_.m_135381_(DIR_X, (float) horizDir.f_82479_);
        this.f_19804_.m_135381_(DIR_Z, (float) horizDir.f_82481_);
        this.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
    }

    /**
     * Defaults mean no owner and facing +Z, the same fallback the constructor uses.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(DIR_X, 0.0F);
        this.f_19804_.m_135372_(DIR_Z, 1.0F);
    }

    public LivingEntity getOwner() {
        // The server looks the owner up by UUID, which a reload keeps, and hands its runtime id on
        // to clients, which look it up by that id.
        Entity entity = m_9236_() instanceof ServerLevel serverLevel
                ? ownerUuid == null ? null : serverLevel.m_8791_(ownerUuid)
                : m_9236_().m_6815_(f_19804_.m_135370_(OWNER_ID));
        // Refreshing the synced id on every server lookup keeps clients pointing at the owner's
        // current runtime id, even after it changes while the UUID stays the same.
        if (entity != null && !m_9236_().f_46443_) f_19804_.m_135381_(OWNER_ID, entity.m_19879_());
        return entity instanceof LivingEntity living ? living : null;
    }

    public Vec3 getWallNormal() {
        return new Vec3(
                f_19804_.m_135370_(DIR_X),
                0.0D,
                f_19804_.m_135370_(DIR_Z)
        ).m_82541_();
    }

    /**
     * Turns the normal 90 degrees in the horizontal plane, (x, z) to (-z, x); a normal of (0, 0,
     * 1) gives a right axis of (-1, 0, 0).
     */
    public Vec3 getWallRight() {
        Vec3 normal = getWallNormal();
        return new Vec3(-normal.f_82481_, 0.0D, normal.f_82479_).m_82541_();
    }

    /**
     * Rise, hold, sink: ticks 0 to 5 give 1/6 up to 6/6, ticks 6 to 100 give 1, then the factor
     * falls linearly, so tick 110 gives 0.5 and tick 120 gives 0.
     */
    public float getWallHeightFactor() {
        if (f_19797_ < 6) {
            return (f_19797_ + 1) / 6.0F;
        }

        if (f_19797_ <= ACTIVE_TICKS) {
            return 1.0F;
        }

        float fadeProgress = (f_19797_ - ACTIVE_TICKS) / (float) FADE_TICKS;
        return Math.max(0.0F, 1.0F - fadeProgress);
    }

    public boolean isFading() {
        return f_19797_ > ACTIVE_TICKS;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Clients only draw particles; damage, sounds and removal all happen on the server.
        if (m_9236_().f_46443_) {
            spawnClientWallParticles();
            return;
        }

        // Ignition sounds play on the first server tick, and a separate cue plays once when the
        // fade starts at tick 101.
        if (f_19797_ == 1) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.2F, 0.8F);
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.7F, 1.6F);
        } else if (f_19797_ == ACTIVE_TICKS + 1) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0F, 0.7F);
        }

        // Removal is checked before the damage pass, so the wall deals no damage on its final
        // tick.
        if (f_19797_ >= TOTAL_DURATION_TICKS) {
            m_146870_();
            return;
        }

        // Every factor during the rise is at least 1/6, so only the fade falls below 0.15; the
        // last damaging tick is about 116.
        float heightFactor = getWallHeightFactor();
        if (heightFactor > 0.15F) {
            checkWallCollisionsAndDamage(heightFactor);
        }
    }

    /**
     * A broad search first collects living entities in an axis-aligned box, then each entity's
     * center is tested in the wall's rotated frame.
     */
    private void checkWallCollisionsAndDamage(float heightFactor) {
        LivingEntity owner = getOwner();

        Vec3 pos = m_20182_();
        Vec3 normal = getWallNormal();
        Vec3 right = getWallRight();

        float effectiveHeight = WALL_HEIGHT * heightFactor;

        // The box spans the full WALL_WIDTH on both X and Z, twice the half-width, so a 6-block
        // wall fits at any facing; its top follows the current height.
        AABB searchBox = new AABB(
                pos.f_82479_ - WALL_WIDTH,
                pos.f_82480_ - 0.5D,
                pos.f_82481_ - WALL_WIDTH,
                pos.f_82479_ + WALL_WIDTH,
                pos.f_82480_ + effectiveHeight + 0.8D,
                pos.f_82481_ + WALL_WIDTH
        );

        // Dead entities, the owner and the owner's allies are excluded; with no owner, only the
        // liveness check applies.
        List<LivingEntity> nearby = m_9236_().m_6443_(
                LivingEntity.class,
                searchBox,
                e -> e.m_6084_() && e != owner && (owner == null || !e.m_7307_(owner))
        );

        // A player owner gets damage credited to that player; any other owner, or none, gets a
        // source that does not name the owner.
        DamageSource source = owner instanceof ServerPlayer sp
                ? m_9236_().m_269111_().m_269075_(sp)
                : m_9236_().m_269111_().m_269425_();

        for (LivingEntity target : nearby) {
            int targetId = target.m_19879_();
            Integer nextAllowedTick = targetHitCooldowns.get(targetId);
            // Targets still cooling down are skipped; a target hit at tick 20 can be hit again
            // from tick 35.
            if (nextAllowedTick != null && f_19797_ < nextAllowedTick) {
                continue;
            }

            // Project the target's center onto the wall's local axes (depth, width, height)
            Vec3 offset = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D).m_82546_(pos);
            double depth = Math.abs(offset.m_82526_(normal));
            double lateral = Math.abs(offset.m_82526_(right));
            double yDiff = offset.f_82480_;

            // Thickness test: a target 0.6 wide is hit within 0.9 + 0.24 = 1.14 blocks of the wall
            // plane.
            if (depth > (WALL_DEPTH * 0.5D + target.m_20205_() * 0.4D)) {
                continue;
            }

            // Width test: the same target is hit within 3 + 0.18 = 3.18 blocks of the center line.
            if (lateral > (WALL_WIDTH * 0.5D + target.m_20205_() * 0.3D)) {
                continue;
            }

            // The center may sit just below the base or up to 0.5 above the current top, so a
            // lower wall during the rise or fade reaches less high.
            if (yDiff < -0.2D || yDiff > effectiveHeight + 0.5D) {
                continue;
            }

            // Damage goes through the skill manager with the owner, which may be null; the
            // cooldown is recorded after the call whatever it returns.
            target.m_6469_(source, PureFireSkillManager.modifyPureFireDamage(owner, BASE_DAMAGE));
            target.m_20254_(3);
            targetHitCooldowns.put(targetId, f_19797_ + HIT_COOLDOWN_TICKS);

            // Hit particles are sent to nearby clients at the target's mid-height.
            if (m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(
                        ModParticles.PURE_FIRE.get(),
                        target.m_20185_(),
                        target.m_20186_() + target.m_20206_() * 0.5D,
                        target.m_20189_(),
                        10,
                        0.2D, 0.25D, 0.2D,
                        0.05D
                );
                sl.m_8767_(
                        ParticleTypes.f_123756_,
                        target.m_20185_(),
                        target.m_20186_() + target.m_20206_() * 0.5D,
                        target.m_20189_(),
                        3,
                        0.15D, 0.15D, 0.15D,
                        0.02D
                );
            }

            m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11704_, SoundSource.PLAYERS, 0.8F, 1.3F);
        }
    }

    /**
     * Draws evenly spaced vertical streams along the right axis: 24 streams while active and 14
     * while fading, with fewer particles per stream during the fade.
     */
    private void spawnClientWallParticles() {
        float heightFactor = getWallHeightFactor();
        if (heightFactor <= 0.02F) {
            return;
        }

        Vec3 pos = m_20182_();
        Vec3 normal = getWallNormal();
        Vec3 right = getWallRight();
        float currentHeight = WALL_HEIGHT * heightFactor;
        boolean fading = isFading();

        int streamCount = fading ? 14 : 24;
        double halfWidth = WALL_WIDTH * 0.5D;

        for (int i = 0; i < streamCount; i++) {
            // Streams run from -3 to +3 blocks; with 24 streams the step is 6/23, about 0.26
            // blocks.
            double lateralOffset = -halfWidth + i * (WALL_WIDTH / (float) (streamCount - 1));
            // The phase moves with time and stream index, so the columns sway along the normal by
            // up to 0.08 blocks.
            double wavePhase = f_19797_ * 0.25D + i * 0.45D;
            double depthJitter = Math.sin(wavePhase) * 0.08D;
            Vec3 columnBase = pos.m_82549_(right.m_82490_(lateralOffset)).m_82549_(normal.m_82490_(depthJitter));

            int particlesPerStream = fading ? 2 : 4;
            for (int p = 0; p < particlesPerStream; p++) {
                // Particles stack at p/count of the current height plus up to 0.35 of random lift,
                // and any pushed above the top are skipped.
                double relY = ((double) p / particlesPerStream) * currentHeight + f_19796_.m_188500_() * 0.35D;
                if (relY > currentHeight) {
                    continue;
                }

                Vec3 particlePos = columnBase.m_82520_(0.0D, relY, 0.0D);
                // By operator precedence, the random extra of up to 0.06 applies only while
                // active; fading particles rise at a fixed 0.08.
                double upwardSpeed = fading ? 0.08D : 0.16D + f_19796_.m_188500_() * 0.06D;
                double sideDrift = (f_19796_.m_188500_() - 0.5D) * (fading ? 0.08D : 0.02D);

                m_9236_().m_7106_(
                        ModParticles.PURE_FIRE.get(),
                        particlePos.f_82479_,
                        particlePos.f_82480_,
                        particlePos.f_82481_,
                        right.f_82479_ * sideDrift,
                        upwardSpeed,
                        right.f_82481_ * sideDrift
                );
            }

            // While active, 60% of streams get a slow ember at the base; while fading, 35% get a
            // vanilla particle at 80% of the height.
            if (!fading && f_19796_.m_188501_() < 0.6F) {
                m_9236_().m_7106_(
                        ModParticles.PURE_FIRE.get(),
                        columnBase.f_82479_,
                        columnBase.f_82480_ + 0.05D,
                        columnBase.f_82481_,
                        0.0D,
                        0.04D,
                        0.0D
                );
            }

            if (fading && f_19796_.m_188501_() < 0.35F) {
                m_9236_().m_7106_(
                        ParticleTypes.f_123762_,
                        columnBase.f_82479_,
                        columnBase.f_82480_ + currentHeight * 0.8D,
                        columnBase.f_82481_,
                        (f_19796_.m_188500_() - 0.5D) * 0.05D,
                        0.08D,
                        (f_19796_.m_188500_() - 0.5D) * 0.05D
                );
            }
        }
    }

    /**
     * Casts a ray from 2.5 above to 3.5 below the point forwardDistance ahead along the horizontal
     * look, hitting collider blocks and ignoring fluids; with no hit it returns the unadjusted
     * point, which may be in the air.
     */
    public static Vec3 findGroundSpawnPos(Level level, LivingEntity caster, Vec3 look, double forwardDistance) {
        Vec3 horizLook = new Vec3(look.f_82479_, 0.0D, look.f_82481_).m_82541_();
        if (horizLook.m_82556_() < 1.0E-5D) {
            horizLook = new Vec3(0.0D, 0.0D, 1.0D);
        }

        Vec3 target = caster.m_20182_().m_82549_(horizLook.m_82490_(forwardDistance));
        Vec3 rayStart = target.m_82520_(0.0D, 2.5D, 0.0D);
        Vec3 rayEnd = target.m_82492_(0.0D, 3.5D, 0.0D);

        BlockHitResult hit = level.m_45547_(new ClipContext(
                rayStart,
                rayEnd,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                caster
        ));

        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            return new Vec3(hit.m_82450_().f_82479_, hit.m_82450_().f_82480_, hit.m_82450_().f_82481_);
        }

        return target;
    }

    /**
     * Only the owner UUID and direction are restored; the owner id is filled in by the first
     * server-side getOwner, and hit cooldowns start empty.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("OwnerUUID")) {
            ownerUuid = tag.m_128342_("OwnerUUID");
        }
        if (tag.m_128441_("DirX")) {
            f_19804_.m_135381_(DIR_X, tag.m_128457_("DirX"));
        }
        if (tag.m_128441_("DirZ")) {
            f_19804_.m_135381_(DIR_Z, tag.m_128457_("DirZ"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUuid != null) {
            tag.m_128362_("OwnerUUID", ownerUuid);
        }
        tag.m_128350_("DirX", f_19804_.m_135370_(DIR_X));
        tag.m_128350_("DirZ", f_19804_.m_135370_(DIR_Z));
    }

    /**
     * Forge's spawn packet lets clients create this custom entity type.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
