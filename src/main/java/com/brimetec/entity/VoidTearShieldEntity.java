/*
 * Spawns a temporary barrier that hovers in front of its owning player and follows the owner's eye
 * position every tick. In the default mode it charges for CHARGE_TICKS, fires SHOT_COUNT
 * VoidTearShotEntity projectiles from scattered points on its face, then fades and removes itself.
 * In defensive-only mode it never fires; instead it spends an absorption pool on nearby incoming
 * projectiles and on projectile damage routed through absorbProjectileDamage. In both modes the
 * server keeps mobs out of a thin wall volume and damages them through VoidTearsSkillManager, with
 * a 10-tick cooldown per mob. Owner, phase, facing, mode and absorption live in synced entity data
 * so the client can render charge and fade, and they are saved to NBT.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.skill.VoidTearsSkillManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class VoidTearShieldEntity extends Entity {
    /**
     * Ticks from spawn until the volley fires in the default mode, and the denominator of
     * getChargeProgress.
     */
    public static final int CHARGE_TICKS = 60;
    private static final double SHIELD_FORWARD_OFFSET = 0.95D;
    /**
     * Length of the fade after the volley. The default shield is removed at tick CHARGE_TICKS +
     * FADE_TICKS = 80.
     */
    private static final int FADE_TICKS = 20;
    public static final int DEFENSIVE_DURATION_TICKS = 60;
    /**
     * Starting absorption pool, in damage points, shared by projectile removal and absorbed player
     * damage.
     */
    private static final float MAX_ABSORPTION = 500.0F;
    private static final int SHOT_COUNT = 24;
    // Half extents of the barrier wall along its width, height and depth.
    private static final double WALL_HALF_WIDTH = 2.15D;
    private static final double WALL_HALF_HEIGHT = 1.7D;
    private static final double WALL_HALF_DEPTH = 0.24D;
    private static final float WALL_DAMAGE = 10.0F;
    /**
     * Maps each mob's UUID to the game time before which the wall may not damage it again. It
     * belongs to this shield instance and is never written to NBT.
     */
    private final Map<UUID, Long> barrierHitCooldown = new HashMap<>();

    /**
     * Network id of the owning entity, resolved each time through getOwnerEntity; -1 means no
     * owner.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(VoidTearShieldEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Lifecycle stage: 0 while charging, 1 after firing or once a defensive shield starts fading,
     * 2 set just before removal.
     */
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.m_135353_(VoidTearShieldEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Facing is stored as yaw and pitch in radians rather than as a vector so it can use float
     * serializers; getFacingDirection rebuilds the unit vector.
     */
    private static final EntityDataAccessor<Float> FACING_YAW = SynchedEntityData.m_135353_(VoidTearShieldEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> FACING_PITCH = SynchedEntityData.m_135353_(VoidTearShieldEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> DEFENSIVE_ONLY = SynchedEntityData.m_135353_(VoidTearShieldEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> ABSORPTION = SynchedEntityData.m_135353_(VoidTearShieldEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Direction used only by fireShots on the server. It is not synced, so on the client it keeps
     * this default.
     */
    private Vec3 firingDirection = new Vec3(0.0D, 0.0D, 1.0D);

    public VoidTearShieldEntity(EntityType<? extends VoidTearShieldEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public VoidTearShieldEntity(ServerLevel level, ServerPlayer owner, Vec3 direction) {
        this(level, owner, direction, false);
    }

    /**
     * Owner, mode and a full pool are written to synced data before the position is set from the
     * owner's eye anchor along the normalized direction.
     */
    public VoidTearShieldEntity(ServerLevel level, ServerPlayer owner, Vec3 direction, boolean defensiveOnly) {
        this(ModEntities.VOID_TEAR_SHIELD.get(), level);
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        this.f_19804_.m_135381_(DEFENSIVE_ONLY, defensiveOnly);
        this.f_19804_.m_135381_(ABSORPTION, MAX_ABSORPTION);
        this.firingDirection = direction.m_82541_();
        setFacing(direction);
        this.m_146884_(getTearAnchor(owner, this.firingDirection));
    }

    @Override
    protected void m_8097_() {
        // -1 is the no-owner sentinel checked in getOwnerEntity.
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(PHASE, 0);
        this.f_19804_.m_135372_(FACING_YAW, 0.0F);
        this.f_19804_.m_135372_(FACING_PITCH, 0.0F);
        this.f_19804_.m_135372_(DEFENSIVE_ONLY, false);
        this.f_19804_.m_135372_(ABSORPTION, MAX_ABSORPTION);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Entity owner = getOwnerEntity();
        if (owner != null) {
            // Repositioning runs on both sides before the client returns, so the rendered shield
            // tracks the owner between server updates.
            this.m_146884_(getTearAnchor(owner, getFacingDirection()));
        }
        if (this.m_9236_().f_46443_) {
            return;
        }

        // On the server, the shield removes itself as soon as the owner is missing, dead, not a
        // ServerPlayer, lacks permission or no longer has the skill active.
        if (!(owner instanceof ServerPlayer player) || !player.m_6084_()
                || !VoidTearsSkillManager.hasPermission(player) || !VoidTearsSkillManager.isActive(player)) {
            this.m_146870_();
            return;
        }

        // The wall runs before the mode branch, so both modes push and damage mobs until the phase
        // passes 1.
        maintainBarrier((ServerLevel) this.m_9236_(), player);
        if (isDefensiveOnly()) {
            absorbIncomingProjectiles((ServerLevel) this.m_9236_(), player);
            // CHARGE_TICKS * 2 / 3 = 40, the same tick at which getFadeAlpha starts fading a
            // defensive shield (DEFENSIVE_DURATION_TICKS * 2 / 3 = 40).
            if (this.f_19797_ >= CHARGE_TICKS * 2 / 3) {
                this.f_19804_.m_135381_(PHASE, 1);
            }
            // A defensive shield ends at tick 60 or as soon as its pool is empty, whichever comes
            // first.
            if (this.f_19797_ >= DEFENSIVE_DURATION_TICKS || getAbsorptionRemaining() <= 0.0F) {
                this.f_19804_.m_135381_(PHASE, 2);
                this.m_146870_();
            }
            return;
        }

        // Equality rather than >= means the volley fires exactly once, on tick 60; the fade then
        // runs until tick 80.
        if (this.f_19797_ == CHARGE_TICKS) {
            fireShots((ServerLevel) this.m_9236_(), player);
            this.f_19804_.m_135381_(PHASE, 1);
        } else if (this.f_19797_ >= CHARGE_TICKS + FADE_TICKS) {
            this.f_19804_.m_135381_(PHASE, 2);
            this.m_146870_();
        }
    }

    private void fireShots(ServerLevel level, ServerPlayer player) {
        Vec3 forward = firingDirection.m_82541_();
        // right is forward crossed with world up. When forward is vertical, the cross product is
        // near zero, so a fixed X axis is used instead to avoid normalizing a zero vector.
        Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (right.m_82556_() < 1.0E-6D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            right = right.m_82541_();
        }
        Vec3 up = right.m_82537_(forward).m_82541_();
        // Per-shot offsets along right and up, paired by index; both arrays hold 24 entries to
        // match SHOT_COUNT.
        double[] surfaceX = {-1.45D, 0.22D, -0.73D, 1.37D, -0.18D, 0.94D, -1.68D, 0.61D, -1.02D, 1.62D, -0.44D, 0.07D,
                1.13D, -1.25D, 0.39D, -0.91D, 1.75D, -0.06D, 0.78D, -1.57D, 0.52D, -0.29D, 1.31D, -0.81D};
        double[] surfaceY = {0.83D, -0.21D, 0.14D, -0.72D, 0.56D, -0.05D, -0.41D, 0.97D, -0.89D, 0.33D, -0.63D, 0.76D,
                -0.12D, 0.46D, -0.96D, 0.07D, 0.68D, -0.35D, 1.01D, -0.58D, 0.25D, -0.79D, 0.91D, -0.02D};
        for (int i = 0; i < SHOT_COUNT; ++i) {
            // Each shot starts 0.12 ahead of the shield centre at its scattered surface point, and
            // all shots fly parallel along forward.
            Vec3 origin = this.m_20182_()
                    .m_82549_(forward.m_82490_(0.12D))
                    .m_82549_(right.m_82490_(surfaceX[i]))
                    .m_82549_(up.m_82490_(surfaceY[i]));
            VoidTearShotEntity shot = new VoidTearShotEntity(level, player, origin, forward);
            level.m_7967_(shot);
        }
    }

    public boolean isDefensiveOnly() {
        return this.f_19804_.m_135370_(DEFENSIVE_ONLY);
    }

    public float getAbsorptionRemaining() {
        return Math.max(0.0F, this.f_19804_.m_135370_(ABSORPTION));
    }

    /**
     * Returns how much of amount the pool covered and deducts that much. Non-defensive or dead
     * shields and non-positive amounts absorb nothing. Example: a pool of 500 hit for 12 leaves
     * 488; a pool of 5 hit for 12 absorbs 5 and leaves 0.
     */
    public float absorbDamage(float amount) {
        if (!isDefensiveOnly() || amount <= 0.0F || !this.m_6084_()) {
            return 0.0F;
        }
        float remaining = getAbsorptionRemaining();
        float absorbed = Math.min(remaining, amount);
        this.f_19804_.m_135381_(ABSORPTION, remaining - absorbed);
        return absorbed;
    }

    private void absorbIncomingProjectiles(ServerLevel level, ServerPlayer owner) {
        if (getAbsorptionRemaining() <= 0.0F) {
            return;
        }
        AABB barrier = getBarrierBox();
        // Searches the barrier box grown by 1.35 in every direction, so projectiles are caught
        // slightly before they reach the wall.
        for (Entity incoming : level.m_6249_(this, barrier.m_82400_(1.35D), entity -> isAbsorbableIncoming(entity, owner))) {
            float cost = projectileAbsorptionCost(incoming);
            float absorbed = absorbDamage(cost);
            // Any positive absorption removes the projectile, even when the pool could not cover
            // its full cost. Example: a pool of 1 against an arrow costing 2 absorbs 1, removes
            // the arrow, and the loop then stops.
            if (absorbed > 0.0F) {
                incoming.m_146870_();
            }
            if (getAbsorptionRemaining() <= 0.0F) {
                break;
            }
        }
    }

    /**
     * Skips the owner, this shield, dead entities and all Void Tear entity types, so the skill
     * never eats its own shots, beams or shields.
     */
    private boolean isAbsorbableIncoming(Entity incoming, ServerPlayer owner) {
        if (incoming == owner || incoming == this || !incoming.m_6084_()
                || incoming instanceof VoidTearBeamEntity
                || incoming instanceof VoidTearShotEntity
                || incoming instanceof VoidTearShieldEntity) {
            return false;
        }
        // Projectiles fired by the owner pass through; all others qualify.
        if (incoming instanceof Projectile projectile) {
            return projectile.m_19749_() != owner;
        }
        // Non-projectile entities qualify only as dropped item stacks of the three item kinds
        // checked by isArrowItem.
        return incoming instanceof ItemEntity item && isArrowItem(item.m_32055_());
    }

    private static boolean isArrowItem(ItemStack stack) {
        return stack.m_150930_(Items.f_42412_) || stack.m_150930_(Items.f_42737_) || stack.m_150930_(Items.f_42738_);
    }

    /**
     * An arrow costs its base damage and an item stack costs its count; each is floored at 1, as
     * is any other projectile.
     */
    private static float projectileAbsorptionCost(Entity incoming) {
        if (incoming instanceof AbstractArrow arrow) {
            return Math.max(1.0F, (float) arrow.m_36789_());
        }
        if (incoming instanceof ItemEntity item) {
            return Math.max(1.0F, item.m_32055_().m_41613_());
        }
        return 1.0F;
    }

    /**
     * Reduces projectile damage aimed at target using the first live defensive shield owned by
     * target within 8 blocks that absorbs anything. It returns the damage left over;
     * non-projectile damage passes through unchanged.
     */
    public static float absorbProjectileDamage(ServerPlayer target, DamageSource source, float amount) {
        Entity direct = source.m_7640_();
        Entity owner = source.m_7639_();
        if (!(direct instanceof Projectile)
                && !(owner instanceof Projectile)) {
            return amount;
        }
        AABB search = target.m_20191_().m_82400_(8.0D);
        // The predicate ensures only the target's own defensive shields are drained, never another
        // player's.
        for (VoidTearShieldEntity shield : target.m_284548_().m_6443_(VoidTearShieldEntity.class, search,
                candidate -> candidate.isDefensiveOnly() && candidate.getOwnerEntity() == target && candidate.m_6084_())) {
            float absorbed = shield.absorbDamage(amount);
            if (absorbed <= 0.0F) {
                continue;
            }
            // The projectile is removed only when the shield covered the whole hit. Example: 6
            // damage against a pool of 4 returns 2 and leaves the projectile alone.
            if (absorbed >= amount) {
                Entity projectile = direct instanceof Projectile ? direct
                        : owner instanceof Projectile ? owner : null;
                if (projectile != null) {
                    projectile.m_146870_();
                }
            }
            // Only one shield absorbs per hit; the loop returns after the first non-zero
            // absorption.
            return amount - absorbed;
        }
        return amount;
    }

    /**
     * Looked up by network id in the current level each call, so the result is null whenever that
     * entity is not loaded.
     */
    private Entity getOwnerEntity() {
        int id = this.f_19804_.m_135370_(OWNER_ID);
        return id >= 0 ? this.m_9236_().m_6815_(id) : null;
    }

    private void setFacing(Vec3 direction) {
        Vec3 normalized = direction.m_82541_();
        // Yaw is atan2(x, z) and pitch is atan2(y, horizontal length). Example: (1, 0, 0) gives
        // yaw π/2 and pitch 0.
        this.f_19804_.m_135381_(FACING_YAW, (float) Math.atan2(normalized.f_82479_, normalized.f_82481_));
        this.f_19804_.m_135381_(FACING_PITCH, (float) Math.atan2(normalized.f_82480_, Math.sqrt(normalized.f_82479_ * normalized.f_82479_ + normalized.f_82481_ * normalized.f_82481_)));
    }

    public Vec3 getFacingDirection() {
        float yaw = this.f_19804_.m_135370_(FACING_YAW);
        float pitch = this.f_19804_.m_135370_(FACING_PITCH);
        float horizontal = (float) Math.cos(pitch);
        // Inverts setFacing: yaw π/2 and pitch 0 give (sin π/2, 0, cos π/2) = (1, 0, 0).
        return new Vec3(Math.sin(yaw) * horizontal, Math.sin(pitch), Math.cos(yaw) * horizontal).m_82541_();
    }

    private void maintainBarrier(ServerLevel level, ServerPlayer owner) {
        // Once the phase reaches 2 the shield is being removed, and the wall stops acting.
        if (getPhase() > 1) {
            return;
        }
        Vec3 facing = getFacingDirection();
        // The wall is built from the flattened facing, so it stays upright however steeply the
        // owner looks; a straight-up or straight-down facing falls back to +Z.
        Vec3 horizontal = new Vec3(facing.f_82479_, 0.0D, facing.f_82481_);
        if (horizontal.m_82556_() < 1.0E-6D) {
            horizontal = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            horizontal = horizontal.m_82541_();
        }
        // Horizontal perpendicular to the flattened facing, giving the wall's width axis.
        Vec3 right = new Vec3(-horizontal.f_82481_, 0.0D, horizontal.f_82479_);
        Vec3 center = this.m_20182_().m_82549_(facing.m_82490_(0.2D));
        // Projects the rotated wall onto world axes and pads by 0.45. Facing +Z gives extentX =
        // 2.15 + 0.45 = 2.6 and extentZ = 0.24 + 0.45 = 0.69; a 45° facing gives about 1.52 + 0.17
        // + 0.45 ≈ 2.14 on both axes.
        double extentX = Math.abs(right.f_82479_) * WALL_HALF_WIDTH + Math.abs(horizontal.f_82479_) * WALL_HALF_DEPTH + 0.45D;
        double extentZ = Math.abs(right.f_82481_) * WALL_HALF_WIDTH + Math.abs(horizontal.f_82481_) * WALL_HALF_DEPTH + 0.45D;
        AABB barrier = new AABB(center.f_82479_ - extentX, center.f_82480_ - WALL_HALF_HEIGHT, center.f_82481_ - extentZ,
                center.f_82479_ + extentX, center.f_82480_ + WALL_HALF_HEIGHT, center.f_82481_ + extentZ);
        // Damage each mob at most once per cooldown window instead of every tick.
        final long now = level.m_46467_();
        for (LivingEntity target : level.m_6443_(LivingEntity.class,
                barrier, entity -> entity instanceof Mob
                        && entity != owner && entity.m_6084_() && !entity.m_5833_())) {
            // The world-aligned box is only a coarse search; the dot products below test each mob
            // against the actual rotated wall.
            Vec3 relative = target.m_20182_().m_82546_(center);
            double lateral = relative.m_82526_(right);
            // Rejects mobs beyond the wall's width, allowing for half their own width, or whose
            // bounding box lies wholly above or below the wall.
            if (Math.abs(lateral) > WALL_HALF_WIDTH + target.m_20205_() * 0.5D
                    || target.m_20191_().f_82292_ < center.f_82480_ - WALL_HALF_HEIGHT
                    || target.m_20191_().f_82289_ > center.f_82480_ + WALL_HALF_HEIGHT) {
                continue;
            }
            double depth = relative.m_82526_(horizontal);
            // The side the mob stands on picks the direction it is pushed; a mob exactly at depth
            // 0 goes to the front.
            double side = depth >= 0.0D ? 1.0D : -1.0D;
            // Minimum clearance from the wall plane. Example: for a mob 0.6 wide it is 0.24 + 0.3
            // + 0.08 = 0.62.
            double safeDepth = WALL_HALF_DEPTH + target.m_20205_() * 0.5D + 0.08D;
            if (Math.abs(depth) < safeDepth) {
                // Moves the mob to exactly safeDepth on its own side. Example: depth 0.2 gives
                // +0.42; depth -0.1 gives -0.52.
                double correction = side * safeDepth - depth;
                target.m_6478_(MoverType.SELF, horizontal.m_82490_(correction));
                Vec3 motion = target.m_20184_();
                // Strips only the velocity component that points into the wall, so the mob can
                // still slide along it or move away.
                if (motion.m_82526_(horizontal) * side < 0.0D) {
                    target.m_20256_(motion.m_82546_(horizontal.m_82490_(motion.m_82526_(horizontal))));
                }
            }
            // A mob still on cooldown is pushed but not damaged.
            Long nextHit = barrierHitCooldown.get(target.m_20148_());
            if (nextHit != null && now < nextHit) {
                continue;
            }
            // Clamps the wall centre into the mob's box, giving the point of that box closest to
            // the centre as the reported hit location.
            double hitX = Math.max(target.m_20191_().f_82288_, Math.min(center.f_82479_, target.m_20191_().f_82291_));
            double hitY = Math.max(target.m_20191_().f_82289_, Math.min(center.f_82480_, target.m_20191_().f_82292_));
            double hitZ = Math.max(target.m_20191_().f_82290_, Math.min(center.f_82481_, target.m_20191_().f_82293_));
            // Clear invulnerability frames so the hit is not swallowed.
            target.f_19802_ = 0;
            VoidTearsSkillManager.applyVoidTearHit(level, owner, target, new EntityHitResult(target, new Vec3(hitX, hitY, hitZ)), WALL_DAMAGE);
            // Reset again after the hit so that any invulnerability window it set does not block
            // other damage sources.
            target.f_19802_ = 0;
            // The next hit is allowed 10 game ticks later.
            barrierHitCooldown.put(target.m_20148_(), now + 10L);
        }
        // Bounds the map by clearing every entry once it holds more than 128 mobs, which also
        // resets all pending cooldowns.
        if (barrierHitCooldown.size() > 128) {
            barrierHitCooldown.clear();
        }
    }

    /**
     * Must produce the same box that maintainBarrier builds, since projectile absorption searches
     * around it.
     */
    private AABB getBarrierBox() {
        Vec3 facing = getFacingDirection();
        Vec3 horizontal = new Vec3(facing.f_82479_, 0.0D, facing.f_82481_);
        if (horizontal.m_82556_() < 1.0E-6D) {
            horizontal = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            horizontal = horizontal.m_82541_();
        }
        Vec3 right = new Vec3(-horizontal.f_82481_, 0.0D, horizontal.f_82479_);
        Vec3 center = this.m_20182_().m_82549_(facing.m_82490_(0.2D));
        double extentX = Math.abs(right.f_82479_) * WALL_HALF_WIDTH + Math.abs(horizontal.f_82479_) * WALL_HALF_DEPTH + 0.45D;
        double extentZ = Math.abs(right.f_82481_) * WALL_HALF_WIDTH + Math.abs(horizontal.f_82481_) * WALL_HALF_DEPTH + 0.45D;
        return new AABB(center.f_82479_ - extentX, center.f_82480_ - WALL_HALF_HEIGHT, center.f_82481_ - extentZ,
                center.f_82479_ + extentX, center.f_82480_ + WALL_HALF_HEIGHT, center.f_82481_ + extentZ);
    }

    /**
     * Places the shield 0.95 ahead of the owner's eyes along view, nudged 0.13 along the right
     * vector and 0.04 along up, using the same vertical fallback as fireShots.
     */
    private static Vec3 getTearAnchor(Entity owner, Vec3 view) {
        view = view.m_82541_();
        Vec3 right = view.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        right = right.m_82556_() < 1.0E-6D ? new Vec3(1.0D, 0.0D, 0.0D) : right.m_82541_();
        Vec3 up = right.m_82537_(view).m_82541_();
        return owner.m_20299_(1.0F).m_82549_(view.m_82490_(SHIELD_FORWARD_OFFSET)).m_82549_(right.m_82490_(0.13D)).m_82549_(up.m_82490_(0.04D));
    }

    public float getChargeProgress(float partialTick) {
        if (isDefensiveOnly()) {
            return 1.0F;
        }
        // Example: at tick 30 with partial tick 0.5, progress is 30.5 / 60 ≈ 0.51, clamped to the
        // range 0 to 1.
        return Math.max(0.0F, Math.min(1.0F, (this.f_19797_ + partialTick) / CHARGE_TICKS));
    }

    public float getFadeAlpha(float partialTick) {
        if (this.f_19804_.m_135370_(PHASE) == 0) {
            return 1.0F;
        }
        // Fading starts at tick 40 for defensive shields and 60 otherwise, and reaches 0 alpha
        // FADE_TICKS later, at tick 60 or 80.
        int fadeStart = isDefensiveOnly() ? DEFENSIVE_DURATION_TICKS * 2 / 3 : CHARGE_TICKS;
        float progress = (this.f_19797_ + partialTick - fadeStart) / FADE_TICKS;
        return Math.max(0.0F, 1.0F - progress);
    }

    public int getPhase() {
        return this.f_19804_.m_135370_(PHASE);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing integer keys read as 0, so an absent OwnerId becomes id 0 rather than the -1
        // sentinel.
        this.f_19804_.m_135381_(OWNER_ID, tag.m_128451_("OwnerId"));
        this.f_19804_.m_135381_(PHASE, tag.m_128451_("Phase"));
        this.f_19804_.m_135381_(FACING_YAW, tag.m_128457_("FacingYaw"));
        this.f_19804_.m_135381_(FACING_PITCH, tag.m_128457_("FacingPitch"));
        this.f_19804_.m_135381_(DEFENSIVE_ONLY, tag.m_128471_("DefensiveOnly"));
        // Saves without an Absorption key load with a full pool.
        this.f_19804_.m_135381_(ABSORPTION, tag.m_128441_("Absorption") ? tag.m_128457_("Absorption") : MAX_ABSORPTION);
        // Rebuilt from the saved facing because firingDirection itself is not stored.
        this.firingDirection = getFacingDirection();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("OwnerId", this.f_19804_.m_135370_(OWNER_ID));
        tag.m_128405_("Phase", this.f_19804_.m_135370_(PHASE));
        tag.m_128350_("FacingYaw", this.f_19804_.m_135370_(FACING_YAW));
        tag.m_128350_("FacingPitch", this.f_19804_.m_135370_(FACING_PITCH));
        tag.m_128379_("DefensiveOnly", this.f_19804_.m_135370_(DEFENSIVE_ONLY));
        tag.m_128350_("Absorption", this.f_19804_.m_135370_(ABSORPTION));
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet so the client can create this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
