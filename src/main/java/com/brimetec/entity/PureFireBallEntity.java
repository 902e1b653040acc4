/*
 * Drives a fire-ball entity that either circles its owner or flies as a projectile, with the
 * synched STATE value choosing which per-update branch runs. The two factory methods set the
 * owner, state, charge scale and ring slot through the setters, so clamping and owner syncing
 * happen once at creation. While orbiting, the ball repositions itself around the owner each
 * update and, on the server, burns the first nearby hostile it touches and then removes itself.
 * While flying, it moves by its velocity, ends in an impact with splash damage, or expires after a
 * fixed flight time. Owner identity is kept as a UUID for saving and mirrored as a synched runtime
 * id for clients.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.registry.ModParticles;
import com.brimetec.skill.PureFireSkillManager;

import java.util.List;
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
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * 灵火球实体 — 绕身轨道 / 发射飞行 / 碰撞爆炸
 */
public class PureFireBallEntity extends Entity {

    /**
     * Values stored in the synched STATE field; any value other than STATE_ORBIT runs the flying
     * branch.
     */
    public static final int STATE_ORBIT = 0;
    public static final int STATE_FLYING = 1;

    /** 绕身火球数量上限 */
    public static final int ORBIT_RING_SIZE = 8;

    private static final double ORBIT_RADIUS = 2.35;
    private static final double ORBIT_HEIGHT = 0.55;
    /**
     * Radians added per tick of age, so one full turn takes about 2π / 0.045 ≈ 140 ticks.
     */
    private static final float ORBIT_SPEED = 0.045F;

    /**
     * Base damages, both passed through PureFireSkillManager.modifyPureFireDamage before being
     * dealt.
     */
    public static final float DIRECT_IMPACT_DAMAGE = 40.0F;
    public static final float CONTACT_DAMAGE = 15.0F;

    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(PureFireBallEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(PureFireBallEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> CHARGE_SCALE = SynchedEntityData.m_135353_(PureFireBallEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> ORBIT_INDEX = SynchedEntityData.m_135353_(PureFireBallEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TOTAL_ORBITS = SynchedEntityData.m_135353_(PureFireBallEntity.class, EntityDataSerializers.f_135028_);

    /** The owner's UUID, which stays the same across a reload where the runtime id does not. */
    private UUID ownerUuid;
    /**
     * Counts flying updates only; tickFlying expires the ball once it exceeds 120.
     */
    private int flightTicks = 0;
    /**
     * Decremented each update but never raised by the code here, so the orbit contact check is
     * gated only by its even-tick rule.
     */
    private int contactCooldownTicks = 0;

    public PureFireBallEntity(EntityType<? extends PureFireBallEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * The launch speed comes from the raw chargeScale before clamping, e.g. scale 1.0 gives 1.8 +
     * 0.4 = 2.2 blocks per tick, while the stored scale is clamped to 0.5..2.5.
     */
    public static PureFireBallEntity createFlyingBall(Level level, LivingEntity owner,
            Vec3 startPos, Vec3 direction, float chargeScale) {
        PureFireBallEntity ball = new PureFireBallEntity(ModEntities.PURE_FIRE_BALL.get(), level);
        ball.setOwner(owner);
        ball.setState(STATE_FLYING);
        ball.setChargeScale(chargeScale);
        ball.m_6034_(startPos.f_82479_, startPos.f_82480_, startPos.f_82481_);
        float speed = 1.8F + chargeScale * 0.4F;
        ball.m_20256_(direction.m_82541_().m_82490_(speed));
        return ball;
    }

    /**
     * Spawns at the owner's feet plus one block; the first orbit update snaps it into its ring
     * slot.
     */
    public static PureFireBallEntity createOrbitBall(Level level, LivingEntity owner,
            int orbitIndex, int totalOrbits) {
        PureFireBallEntity ball = new PureFireBallEntity(ModEntities.PURE_FIRE_BALL.get(), level);
        ball.setOwner(owner);
        ball.setState(STATE_ORBIT);
        ball.setChargeScale(1.0F);
        ball.setOrbitIndex(orbitIndex);
        ball.setTotalOrbits(totalOrbits);
        ball.m_6034_(owner.m_20185_(), owner.m_20186_() + 1.0, owner.m_20189_());
        return ball;
    }

    @Override
    protected void m_8097_() {
        // Defaults: flying state, owner id -1 meaning no owner, and a total of 1 so the ring
        // layout always divides by at least one.
        this.f_19804_.m_135372_(STATE, STATE_FLYING);
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(CHARGE_SCALE, 1.0F);
        this.f_19804_.m_135372_(ORBIT_INDEX, 0);
        this.f_19804_.m_135372_(TOTAL_ORBITS, 1);
    }

    public int getState() {
        return this.f_19804_.m_135370_(STATE);
    }

    public void setState(int state) {
        this.f_19804_.m_135381_(STATE, state);
    }

    public void setOwner(LivingEntity owner) {
        this.ownerUuid = owner != null ? owner.m_20148_() : null;
        this.f_19804_.m_135381_(OWNER_ID, owner != null ? owner.m_19879_() : -1);
    }

    public LivingEntity getOwner() {
        // The server looks the owner up by UUID each call and hands its runtime id on to clients,
        // which look it up by that id; it resolves to null once the owner is unloaded.
        Entity e = this.m_9236_() instanceof ServerLevel serverLevel
                ? ownerUuid == null ? null : serverLevel.m_8791_(ownerUuid)
                : this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        // Rewriting the synched id on the server keeps the client-side lookup by runtime id
        // pointing at the entity the UUID currently resolves to.
        if (e != null && !this.m_9236_().f_46443_) this.f_19804_.m_135381_(OWNER_ID, e.m_19879_());
        return e instanceof LivingEntity living ? living : null;
    }

    public float getChargeScale() {
        return this.f_19804_.m_135370_(CHARGE_SCALE);
    }

    public void setChargeScale(float scale) {
        // Every stored scale, including values read from saved data, lands in 0.5..2.5, which
        // bounds particle counts, splash radius and damage.
        this.f_19804_.m_135381_(CHARGE_SCALE, Mth.m_14036_(scale, 0.5F, 2.5F));
    }

    public int getOrbitIndex() {
        return this.f_19804_.m_135370_(ORBIT_INDEX);
    }

    public void setOrbitIndex(int index) {
        this.f_19804_.m_135381_(ORBIT_INDEX, index);
    }

    public int getTotalOrbits() {
        return this.f_19804_.m_135370_(TOTAL_ORBITS);
    }

    public void setTotalOrbits(int total) {
        // A total below 1 is raised to 1 here; tickOrbit also caps it at ORBIT_RING_SIZE.
        this.f_19804_.m_135381_(TOTAL_ORBITS, Math.max(1, total));
    }

    /**
     * Turns an existing ball into a projectile at a fixed speed of 2.0; chargeScale affects only
     * later damage, radius and particles, not speed.
     */
    public void launchToward(Vec3 direction, float chargeScale) {
        setState(STATE_FLYING);
        setChargeScale(chargeScale);
        float speed = 2.0F;
        this.m_20256_(direction.m_82541_().m_82490_(speed));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (contactCooldownTicks > 0) {
            contactCooldownTicks--;
        }
        // The cooldown is counted down before either branch runs.
        if (getState() == STATE_ORBIT) {
            tickOrbit();
        } else {
            tickFlying();
        }
    }

    private void tickOrbit() {
        LivingEntity owner = getOwner();
        // Without a living owner the ball has nothing to circle; only the server removes it, and
        // the client skips positioning.
        if (owner == null || !owner.m_6084_()) {
            if (!this.m_9236_().f_46443_) {
                this.m_146870_();
            }
            return;
        }

        int total = Mth.m_14045_(getTotalOrbits(), 1, ORBIT_RING_SIZE);
        int idx = Mth.m_14045_(getOrbitIndex(), 0, total - 1);
        // Partial rings grow with size, e.g. 4 balls give 1.85 + 4 * 0.06 = 2.09, 7 give 2.27,
        // while a full ring of 8 jumps to 2.35.
        double radius = total == ORBIT_RING_SIZE ? ORBIT_RADIUS : (1.85 + total * 0.06);
        // Slots are spaced evenly; index 1 of 4 starts at 2π * 1 / 4 = π/2, and all balls then
        // rotate together by age.
        float baseAngle = (float) (Math.PI * 2 * idx / total);
        float currentAngle = baseAngle + this.f_19797_ * ORBIT_SPEED;
        // Converts the owner's yaw from degrees to radians so the ring's frame turns with the
        // owner.
        float yaw = owner.m_146908_() * 0.017453292F;
        Vec3 forward = new Vec3(-Mth.m_14031_(yaw), 0.0, Mth.m_14089_(yaw));
        // right is forward turned a quarter turn in the horizontal plane, so sin and cos of the
        // angle trace a circle of the given radius around the owner.
        Vec3 right = new Vec3(forward.f_82481_, 0.0, -forward.f_82479_);
        Vec3 offset = forward.m_82490_(Math.sin(currentAngle) * radius).m_82549_(right.m_82490_(Math.cos(currentAngle) * radius));

        double targetX = owner.m_20185_() + offset.f_82479_;
        double targetZ = owner.m_20189_() + offset.f_82481_;
        // Vertical bob of at most 0.08 blocks; the idx * 7 phase shift keeps neighbouring balls
        // out of step.
        double bob = Math.sin((this.f_19797_ + idx * 7) * 0.06F) * 0.08;
        // Orbit height is 55% of the owner's height above their feet plus the bob.
        double targetY = owner.m_20186_() + owner.m_20206_() * ORBIT_HEIGHT + bob;

        this.m_6034_(targetX, targetY, targetZ);

        if (!this.m_9236_().f_46443_) {
            // The contact check runs on even ages only, halving how often the box query is made.
            if (this.f_19797_ % 2 == 0 && contactCooldownTicks <= 0) {
                AABB hitBox = this.m_20191_().m_82400_(0.55);
                List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, hitBox,
                        e -> e != owner && e.m_6084_() && !e.m_7307_(owner));
                if (!targets.isEmpty()) {
                    // Only the first match is hit, and the ball is removed afterwards, so one
                    // orbit ball strikes at most one target.
                    LivingEntity target = targets.get(0);
                    // A ServerPlayer owner gets a damage source built from that player; any other
                    // owner falls back to the m_269425_ source.
                    DamageSource source = owner instanceof ServerPlayer sp
                            ? this.m_9236_().m_269111_().m_269075_(sp)
                            : this.m_9236_().m_269111_().m_269425_();
                    target.m_6469_(source, PureFireSkillManager.modifyPureFireDamage(owner, CONTACT_DAMAGE));
                    target.m_20254_(4);
                    this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0F, 1.2F);
                    spawnExplosionParticles(0.8F);
                    this.m_146870_();
                }
            }
        } else if (this.f_19796_.m_188501_() < 0.35F) {
            this.m_9236_().m_7106_(ModParticles.PURE_FIRE.get(),
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.2,
                    this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 0.2,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.2,
                    0, 0.02, 0);
        }
    }

    private void tickFlying() {
        flightTicks++;
        Vec3 movement = this.m_20184_();
        Vec3 currentPos = this.m_20182_();
        Vec3 nextPos = currentPos.m_82549_(movement);

        // The hit test uses canHitEntity as its entity filter; on any non-miss result the ball
        // does not move this update.
        HitResult hit = ProjectileUtil.m_278158_(this, this::canHitEntity);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            onHit(hit);
            return;
        }

        this.m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);

        if (this.m_9236_().f_46443_) {
            float scale = getChargeScale();
            // Trail density rises with charge: scale 0.5 gives 3 particles, 1.0 gives 4, 2.5 gives
            // 7.
            int count = (int) (2 + scale * 2);
            for (int i = 0; i < count; i++) {
                // Particles are spread along the segment just travelled at fractions i / count, so
                // with 4 they sit at 0, 0.25, 0.5 and 0.75 of the step.
                double px = currentPos.f_82479_ + (nextPos.f_82479_ - currentPos.f_82479_) * ((double) i / count);
                double py = currentPos.f_82480_ + (nextPos.f_82480_ - currentPos.f_82480_) * ((double) i / count);
                double pz = currentPos.f_82481_ + (nextPos.f_82481_ - currentPos.f_82481_) * ((double) i / count);
                this.m_9236_().m_7106_(ModParticles.PURE_FIRE.get(),
                        px + (this.f_19796_.m_188500_() - 0.5) * 0.25 * scale,
                        py + (this.f_19796_.m_188500_() - 0.5) * 0.25 * scale,
                        pz + (this.f_19796_.m_188500_() - 0.5) * 0.25 * scale,
                        -movement.f_82479_ * 0.15, -movement.f_82480_ * 0.15, -movement.f_82481_ * 0.15);
            }
        }

        // After 120 flying updates the server bursts the ball without dealing damage.
        if (!this.m_9236_().f_46443_ && flightTicks > 120) {
            spawnExplosionParticles(getChargeScale());
            this.m_146870_();
        }
    }

    protected boolean canHitEntity(Entity entity) {
        if (!entity.m_6084_() || entity.m_5833_()) {
            return false;
        }
        LivingEntity owner = getOwner();
        // Rejects the owner and entities for which m_7307_ against the owner holds; with no owner
        // only the liveness checks and the LivingEntity test apply.
        if (entity == owner || (owner != null && entity.m_7307_(owner))) {
            return false;
        }
        return entity instanceof LivingEntity;
    }

    private void onHit(HitResult hit) {
        // All damage and removal happen on the server; a client-side hit only stops that update's
        // movement.
        if (this.m_9236_().f_46443_) {
            return;
        }
        float scale = getChargeScale();
        LivingEntity owner = getOwner();
        DamageSource source = owner instanceof ServerPlayer sp
                ? this.m_9236_().m_269111_().m_269075_(sp)
                : this.m_9236_().m_269111_().m_269425_();

        if (hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity target) {
            // Direct damage scales with charge: scale 1.0 gives 40 * 1.1 = 44, 2.5 gives 40 * 1.55
            // = 62 before the skill modifier.
            float damage = DIRECT_IMPACT_DAMAGE * (0.8F + scale * 0.3F);
            target.m_6469_(source, PureFireSkillManager.modifyPureFireDamage(owner, damage));
            // Fire duration truncates, e.g. scale 2.5 gives (int) 12.5 = 12.
            target.m_20254_((int) (5 + scale * 3));
        }

        // Splash radius grows the bounding box, e.g. 2.5 blocks at scale 1.0 and 6.25 at 2.5.
        double radius = 2.5 * scale;
        List<LivingEntity> splashTargets = this.m_9236_().m_6443_(LivingEntity.class,
                this.m_20191_().m_82400_(radius),
                e -> e != owner && e.m_6084_() && (owner == null || !e.m_7307_(owner)));

        for (LivingEntity splash : splashTargets) {
            // The directly hit target is skipped so it does not also take splash damage.
            if (hit instanceof EntityHitResult ehr && splash == ehr.m_82443_()) {
                continue;
            }
            // Splash damage is 15 * scale before the modifier, e.g. 37.5 at scale 2.5.
            splash.m_6469_(source, PureFireSkillManager.modifyPureFireDamage(owner, CONTACT_DAMAGE * scale));
            splash.m_20254_(4);
        }

        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 1.2F, 1.1F);
        spawnExplosionParticles(scale);
        this.m_146870_();
    }

    private void spawnExplosionParticles(float scale) {
        // Particles are sent from the server level only, so calls on the client produce nothing
        // here.
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ModParticles.PURE_FIRE.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    (int) (30 * scale), 0.5 * scale, 0.5 * scale, 0.5 * scale, 0.15);
            sl.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    (int) (20 * scale), 0.4 * scale, 0.4 * scale, 0.4 * scale, 0.12);
            sl.m_8767_(ParticleTypes.f_123756_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    (int) (8 * scale), 0.3 * scale, 0.3 * scale, 0.3 * scale, 0.05);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Every key is optional and read back through the setters, so stored scales and totals are
        // clamped again.
        if (tag.m_128441_("State")) {
            this.setState(tag.m_128451_("State"));
        }
        // Only the UUID is restored; getOwner rebuilds the runtime id on the server from it.
        if (tag.m_128403_("OwnerUUID")) {
            this.ownerUuid = tag.m_128342_("OwnerUUID");
        }
        if (tag.m_128441_("ChargeScale")) {
            this.setChargeScale(tag.m_128457_("ChargeScale"));
        }
        if (tag.m_128441_("OrbitIndex")) {
            this.setOrbitIndex(tag.m_128451_("OrbitIndex"));
        }
        if (tag.m_128441_("TotalOrbits")) {
            this.setTotalOrbits(tag.m_128451_("TotalOrbits"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("State", getState());
        // The UUID is written only when an owner was set, matching the read side's presence check.
        if (ownerUuid != null) {
            tag.m_128362_("OwnerUUID", ownerUuid);
        }
        tag.m_128350_("ChargeScale", getChargeScale());
        tag.m_128405_("OrbitIndex", getOrbitIndex());
        tag.m_128405_("TotalOrbits", getTotalOrbits());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawn packet so modded entity types spawn correctly on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
