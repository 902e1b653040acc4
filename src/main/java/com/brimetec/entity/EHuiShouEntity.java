/*
 * Hostile mob that fights in melee and, on the server, periodically dashes at its target. A
 * 200-tick countdown runs while it is not charging. When the countdown expires and a living target
 * is within 32 blocks, beginCharge fixes a direction and sets the synced CHARGING flag, and from
 * then on each tick goes to tickCharge instead of the countdown. tickCharge moves 0.8 blocks per
 * tick for 10 ticks, breaks blocks in its path when allowed and damages each living entity at most
 * once. finishCharge then clears all charge state and restarts the countdown.
 */
package com.brimetec.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EHuiShouEntity extends Monster {
    /**
     * Counted down only on the server and only while not charging; 200 ticks is 10 seconds at the
     * normal 20 ticks per second.
     */
    private static final int CHARGE_INTERVAL_TICKS = 200;
    private static final int CHARGE_DURATION_TICKS = 10;
    private static final double CHARGE_DISTANCE = 8.0D;
    /**
     * Each charge tick moves 8 / 10 = 0.8 blocks, so an unobstructed charge covers 8 blocks.
     */
    private static final double CHARGE_STEP = CHARGE_DISTANCE / CHARGE_DURATION_TICKS;
    private static final float CHARGE_DAMAGE = 15.0F;

    /**
     * Synced so clients can read the charge state through isCharging; only the server writes it.
     */
    private static final EntityDataAccessor<Boolean> CHARGING =
            SynchedEntityData.m_135353_(EHuiShouEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Starts full, so a newly created entity waits 200 server ticks before its first charge.
     */
    private int chargeCooldown = CHARGE_INTERVAL_TICKS;
    private int chargeTicksRemaining;
    private Vec3 chargeDirection = Vec3.f_82478_;
    /**
     * UUIDs already hit during the current charge. The set is cleared when a charge begins and
     * when it ends, so each entity takes charge damage at most once per charge.
     */
    private final Set<UUID> chargeHitEntities = new HashSet<>();

    public EHuiShouEntity(EntityType<? extends EHuiShouEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 18;
        // The same call is repeated at the start of every tick, so its flag is restored even if
        // something else changes it.
        this.m_20242_(true);
    }

    /**
     * The 32.0 value equals the 32-block limit used when deciding to start a charge.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 80.0D)
                .m_22268_(Attributes.f_22281_, 15.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 0.45D);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence. Melee outranks wandering and looking, and among target
        // goals retaliation at priority 1 outranks seeking the nearest player.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(CHARGING, false);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(true);

        // Charge logic runs only on the server. Clients see it through the synced flag and the
        // position the server moves.
        if (this.m_9236_().f_46443_) {
            return;
        }

        // While a charge runs, the countdown is frozen and no new charge can start.
        if (this.isCharging()) {
            this.tickCharge();
            return;
        }

        if (this.chargeCooldown > 0) {
            this.chargeCooldown--;
        }

        LivingEntity target = this.m_5448_();
        // m_20280_ gives a squared distance, so it is compared with 32 * 32 = 1024.
        if (this.chargeCooldown <= 0
                && target != null
                && target.m_6084_()
                && this.m_20280_(target) <= 32.0D * 32.0D) {
            this.beginCharge(target);
        }
    }

    private void beginCharge(LivingEntity target) {
        // Aims at the target's mid-height: a target standing at y = 64 with height 1.8 gives an
        // aim point at y = 64.9.
        Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        Vec3 direction = targetCenter.m_82546_(this.m_20182_());
        // When the aim point nearly coincides with this mob's position, the vector can't be
        // normalised, so the current look direction is used instead.
        if (direction.m_82556_() < 1.0E-5D) {
            direction = this.m_20154_();
        }

        this.chargeDirection = direction.m_82541_();
        this.chargeTicksRemaining = CHARGE_DURATION_TICKS;
        this.chargeHitEntities.clear();
        this.f_19804_.m_135381_(CHARGING, true);
        // Stopping the pathing and clearing motion keeps navigation and leftover velocity from
        // bending the scripted dash.
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);

        // Face the charge direction (radians to degrees)
        this.m_146922_((float) (Mth.m_14136_(-this.chargeDirection.f_82479_, this.chargeDirection.f_82481_) * 57.2957763671875D));
        // For example, direction (1, 0, 0) gives atan2(-1, 0) = -90 degrees. f_19859_ gets the
        // same value, so both yaw fields agree when the charge starts.
        this.f_19859_ = this.m_146908_();
    }

    private void tickCharge() {
        // Handles the flag being set with no ticks left. The check at the end of each tick
        // normally ends the charge first.
        if (this.chargeTicksRemaining <= 0) {
            this.finishCharge();
            return;
        }

        this.m_21573_().m_26573_();
        Vec3 step = this.chargeDirection.m_82490_(CHARGE_STEP);
        // The current box is stretched along this tick's 0.8-block step and grown by 0.2 on every
        // side, so blocks and entities in the path are reached before the move.
        AABB swept = this.m_20191_().m_82369_(step).m_82400_(0.2D);
        this.breakChargeBlocks(swept);

        List<LivingEntity> hits = this.m_9236_().m_6443_(
                LivingEntity.class,
                swept,
                entity -> entity != this && entity.m_6084_() && !entity.m_5833_());

        for (LivingEntity hit : hits) {
            // Set.add returns false for a UUID that is already present, which stops one charge
            // from damaging the same entity twice.
            if (this.chargeHitEntities.add(hit.m_20148_())) {
                // Clearing f_19802_ just before the hit lets the 15 damage through even when the
                // entity was hurt moments earlier.
                hit.f_19802_ = 0;
                hit.m_6469_(this.m_269291_().m_269333_(this), CHARGE_DAMAGE);
                // The knockback call takes the direction the blow comes from, so the negated
                // charge vector pushes the victim forward along the charge.
                hit.m_147240_(0.45D, -this.chargeDirection.f_82479_, -this.chargeDirection.f_82481_);
            }
        }

        // Motion is set to the step only for the move and cleared right after. The mob therefore
        // carries no velocity between charge ticks and travels exactly its step unless something
        // blocks it.
        this.m_20256_(step);
        this.m_6478_(MoverType.SELF, step);
        this.m_20256_(Vec3.f_82478_);
        this.chargeTicksRemaining--;

        if (this.chargeTicksRemaining <= 0) {
            this.finishCharge();
        }
    }

    private void breakChargeBlocks(AABB area) {
        // Blocks are broken only when the mob-griefing rule allows it, and never unbreakable ones
        // (a negative destroy speed, such as bedrock's). Broken blocks drop items.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)
                || !serverLevel.m_46469_().m_46207_(GameRules.f_46132_)) {
            return;
        }

        // Both corners are floored to block positions and both ends are included, so a box from x
        // = 1.3 to 2.7 covers blocks 1 and 2.
        BlockPos min = BlockPos.m_274561_(area.f_82288_, area.f_82289_, area.f_82290_);
        BlockPos max = BlockPos.m_274561_(area.f_82291_, area.f_82292_, area.f_82293_);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int x = min.m_123341_(); x <= max.m_123341_(); x++) {
            for (int y = min.m_123342_(); y <= max.m_123342_(); y++) {
                for (int z = min.m_123343_(); z <= max.m_123343_(); z++) {
                    cursor.m_122178_(x, y, z);
                    BlockState state = serverLevel.m_8055_(cursor);
                    if (!state.m_60795_() && state.m_60800_(serverLevel, cursor) >= 0.0F) {
                        serverLevel.m_46953_(cursor, true, this);
                    }
                }
            }
        }
    }

    /**
     * A charge ends only here, because the synced flag stays true until this runs. It also
     * restarts the full 200-tick countdown.
     */
    private void finishCharge() {
        this.f_19804_.m_135381_(CHARGING, false);
        this.chargeCooldown = CHARGE_INTERVAL_TICKS;
        this.chargeDirection = Vec3.f_82478_;
        this.chargeHitEntities.clear();
        this.m_20256_(Vec3.f_82478_);
    }

    public boolean isCharging() {
        return this.f_19804_.m_135370_(CHARGING);
    }

    /**
     * Swings the main hand before the normal melee hit, so every melee attack shows a swing.
     */
    @Override
    public boolean m_7327_(Entity target) {
        this.m_6674_(InteractionHand.MAIN_HAND);
        return super.m_7327_(target);
    }
}
