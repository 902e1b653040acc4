/*
 * Runs a water drop that arcs from its spawn point into a slot behind its owning player, then
 * hovers there. While hovering it is re-placed every server tick from the player's horizontal
 * facing and the synced behind, lateral and height offsets. State, offsets, owner id and a flight
 * direction are synced entity data, so rendering reads getState, getFormationProgress and
 * getFlightDirection on the client. Each server tick first requires the owner to be online, alive,
 * in the same level, and to pass VoidTearsSkillManager's permission and active checks; otherwise
 * the drop is discarded. The tick handles only FORMING and IDLE and discards the drop on any other
 * state.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.skill.VoidTearsSkillManager;

import java.util.Optional;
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
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class VoidTearDropEntity extends Projectile {

    public static final int STATE_FORMING = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_FLYING = 2;
    /**
     * Ticks the arc into the slot takes; also the divisor for getFormationProgress.
     */
    public static final int FORM_TICKS = 18;

    private static final double SPEED = 1.65D;
    public static final double MAX_DISTANCE = 35.0D;
    private static final float DAMAGE = 20.0F;
    private static final double HIT_RADIUS = 0.28D;

    /**
     * Owner's network entity id, synced for clients, with -1 meaning none. Server lookups prefer
     * ownerUuid when it is set.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID =
            SynchedEntityData.m_135353_(VoidTearDropEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.m_135353_(VoidTearDropEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Slot offsets relative to the owner: distance behind along the flattened facing, sideways
     * distance, and height above the feet.
     */
    private static final EntityDataAccessor<Float> BEHIND_OFFSET =
            SynchedEntityData.m_135353_(VoidTearDropEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> LATERAL_OFFSET =
            SynchedEntityData.m_135353_(VoidTearDropEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> HEIGHT_OFFSET =
            SynchedEntityData.m_135353_(VoidTearDropEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_X =
            SynchedEntityData.m_135353_(VoidTearDropEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Y =
            SynchedEntityData.m_135353_(VoidTearDropEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIRECTION_Z =
            SynchedEntityData.m_135353_(VoidTearDropEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Server-only owner key. It is null for drops made by the type-only constructor until loaded
     * save data supplies an Owner UUID.
     */
    private UUID ownerUuid;
    /**
     * Start point of the forming arc. It is neither synced nor saved, and on load it is reset to
     * the current position.
     */
    private Vec3 formationOrigin;
    private double travelled;

    public VoidTearDropEntity(EntityType<? extends VoidTearDropEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
        this.m_20242_(true);
    }

    public VoidTearDropEntity(ServerLevel level, ServerPlayer owner, Vec3 origin, double behind, double lateral, double height) {
        this(ModEntities.VOID_TEAR_DROP.get(), level);
        this.m_5602_(owner);
        this.ownerUuid = owner.m_20148_();
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        this.f_19804_.m_135381_(BEHIND_OFFSET, (float) behind);
        this.f_19804_.m_135381_(LATERAL_OFFSET, (float) lateral);
        this.f_19804_.m_135381_(HEIGHT_OFFSET, (float) height);
        // The spawn point is both the position and the arc start, so the arc begins where the drop
        // appears.
        this.formationOrigin = origin;
        this.m_146884_(origin);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(STATE, STATE_FORMING);
        // By default the slot is 1 block behind, centred, and 1.2 blocks up.
        this.f_19804_.m_135372_(BEHIND_OFFSET, 1.0F);
        this.f_19804_.m_135372_(LATERAL_OFFSET, 0.0F);
        this.f_19804_.m_135372_(HEIGHT_OFFSET, 1.2F);
        this.f_19804_.m_135372_(DIRECTION_X, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Y, 0.0F);
        this.f_19804_.m_135372_(DIRECTION_Z, 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // On the client, a particle drips every fourth tick unless the drop is idle.
            if (this.getState() != STATE_IDLE && this.f_19797_ % 4 == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123804_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, -0.015D, 0.0D);
            }
            return;
        }

        ServerPlayer owner = this.getServerOwner();
        // Any failed owner check removes the drop at once, so drops never outlive their owner's
        // session, level or active skill.
        if (owner == null
                || !owner.m_6084_()
                || owner.m_284548_() != this.m_9236_()
                || !VoidTearsSkillManager.hasPermission(owner)
                || !VoidTearsSkillManager.isActive(owner)) {
            this.m_146870_();
            return;
        }

        int state = this.getState();
        if (state == STATE_FORMING) {
            tickForming(owner);
        } else if (state == STATE_IDLE) {
            // Idle drops snap to the current slot each tick with zero velocity, so they track the
            // player's turning and movement.
            this.m_146884_(getFormationPosition(owner));
            this.m_20256_(Vec3.f_82478_);
        } else {
            this.m_146870_();
        }
    }

    private void tickForming(ServerPlayer owner) {
        // Fallback when no arc origin is known, such as for a drop created through the type-only
        // constructor.
        if (this.formationOrigin == null) {
            this.formationOrigin = this.m_20182_();
        }
        Vec3 target = getFormationPosition(owner);
        // progress is tick/18 capped at 1, and eased = 1-(1-p)^2 starts fast and slows down; p of
        // 0.5 gives 0.75.
        float progress = Math.min(1.0F, this.f_19797_ / (float) FORM_TICKS);
        float eased = 1.0F - (1.0F - progress) * (1.0F - progress);
        // Interpolates from origin to slot by the eased value and adds sin(pi*p)*0.48 upward. The
        // lift peaks at 0.48 blocks halfway and is zero at both ends.
        Vec3 curved = this.formationOrigin.m_82490_(1.0D - eased)
                .m_82549_(target.m_82490_(eased))
                .m_82520_(0.0D, Math.sin(progress * Math.PI) * 0.48D, 0.0D);
        this.m_146884_(curved);
        this.m_20256_(Vec3.f_82478_);
        // When progress reaches 1 the drop becomes IDLE and is placed exactly on the slot,
        // removing any rounding left by the curve.
        if (progress >= 1.0F) {
            this.f_19804_.m_135381_(STATE, STATE_IDLE);
            this.m_146884_(target);
        }
    }

    private void tickFlying(ServerPlayer owner) {
        Vec3 start = this.m_20182_();
        Vec3 direction = this.getFlightDirection();
        double step = SPEED;
        Vec3 end = start.m_82549_(direction.m_82490_(step));
        spawnFlightTrail(start, end);

        BlockHitResult blockHit = this.m_9236_().m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));
        // squared distances are compared throughout
        double blockDistance = blockHit.m_6662_() == HitResult.Type.MISS ? Double.MAX_VALUE : start.m_82557_(blockHit.m_82450_());
        Entity hitEntity = null;
        Vec3 hitLocation = null;
        double nearest = blockDistance;

        AABB path = new AABB(start, end).m_82400_(HIT_RADIUS);
        for (Entity candidate : this.m_9236_().m_6249_(this, path, entity ->
                entity != owner && entity != this && !(entity instanceof VoidTearDropEntity) && !entity.m_5833_())) {
            AABB hitBox = candidate.m_20191_().m_82400_(HIT_RADIUS);
            Optional<Vec3> intersection = hitBox.m_82390_(start) ? Optional.of(start) : hitBox.m_82371_(start, end);
            if (intersection.isEmpty()) {
                continue;
            }
            double distance = start.m_82557_(intersection.get());
            if (distance < nearest) {
                nearest = distance;
                hitEntity = candidate;
                hitLocation = intersection.get();
            }
        }

        if (hitEntity != null && hitLocation != null) {
            hitEntity(owner, hitEntity, hitLocation);
            return;
        }
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            this.m_146870_();
            return;
        }

        this.m_6021_(end.f_82479_, end.f_82480_, end.f_82481_);
        this.m_20256_(direction.m_82490_(SPEED));
        this.f_19812_ = true;
        this.travelled += step;
        if (this.travelled >= MAX_DISTANCE || this.f_19797_ > FORM_TICKS + 160) {
            this.m_146870_();
        }
    }

    private void hitEntity(ServerPlayer owner, Entity target, Vec3 hitLocation) {
        if (target instanceof LivingEntity living) {
            VoidTearsSkillManager.applyVoidTearHit(
                    (ServerLevel) this.m_9236_(),
                    owner,
                    living,
                    new EntityHitResult(living, hitLocation),
                    DAMAGE
            );
        }
        this.m_146870_();
    }

    private void spawnFlightTrail(Vec3 start, Vec3 end) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Vec3 segment = end.m_82546_(start);
        for (int i = 0; i < 3; i++) {
            Vec3 point = start.m_82549_(segment.m_82490_((i + 0.25D) / 3.0D));
            level.m_8767_(ParticleTypes.f_123804_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.025D, 0.025D, 0.025D, 0.005D);
        }
        if (this.f_19797_ % 2 == 0) {
            level.m_8767_(ParticleTypes.f_123769_, start.f_82479_, start.f_82480_, start.f_82481_, 1, 0.08D, 0.08D, 0.08D, 0.012D);
        }
    }

    @Deprecated
    public boolean launch(Vec3 direction) {
        return false;
    }

    private void beginFlight(Vec3 direction) {
        Vec3 normalized = direction.m_82556_() < 0.000001D ? new Vec3(0.0D, 0.0D, 1.0D) : direction.m_82541_();
        this.f_19804_.m_135381_(STATE, STATE_FLYING);
        this.setFlightDirection(normalized);
        this.travelled = 0.0D;
        this.m_20256_(normalized.m_82490_(SPEED));
        this.f_19812_ = true;
    }

    private Vec3 getFormationPosition(ServerPlayer owner) {
        Vec3 forward = owner.m_20252_(1.0F);
        // Only the horizontal part of the view vector is kept, so looking up or down does not tilt
        // the slot.
        forward = new Vec3(forward.f_82479_, 0.0D, forward.f_82481_);
        // Looking straight up or down flattens the view to near zero, so forward is rebuilt from
        // yaw in degrees converted to radians.
        if (forward.m_82556_() < 0.000001D) {
            float yaw = owner.m_146908_() * ((float) Math.PI / 180.0F);
            forward = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        } else {
            forward = forward.m_82541_();
        }
        // Rotates forward 90 degrees about Y to get the sideways axis: forward (0,0,1) gives
        // (-1,0,0).
        Vec3 right = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        // The slot is the feet position minus forward times behind, plus the side axis times
        // lateral, plus height; the defaults give 1 block back and 1.2 up.
        return owner.m_20182_()
                .m_82546_(forward.m_82490_(this.f_19804_.m_135370_(BEHIND_OFFSET)))
                .m_82549_(right.m_82490_(this.f_19804_.m_135370_(LATERAL_OFFSET)))
                .m_82520_(0.0D, this.f_19804_.m_135370_(HEIGHT_OFFSET), 0.0D);
    }

    public int getState() {
        return this.f_19804_.m_135370_(STATE);
    }

    public boolean isIdle() {
        return this.getState() == STATE_IDLE;
    }

    /**
     * True while forming or idle.
     */
    public boolean canLaunch() {
        return this.getState() != STATE_FLYING;
    }

    public boolean isForming() {
        return this.getState() == STATE_FORMING;
    }

    /**
     * Returns 1 once forming has ended; otherwise the value is clamped, so tick 9 with partialTick
     * 0 gives 0.5.
     */
    public float getFormationProgress(float partialTick) {
        if (!this.isForming()) {
            return 1.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, (this.f_19797_ + partialTick) / FORM_TICKS));
    }

    public boolean isOwnedBy(ServerPlayer player) {
        // Compares UUIDs when one is known and otherwise falls back to the synced entity id.
        return this.ownerUuid != null
                ? this.ownerUuid.equals(player.m_20148_())
                : this.f_19804_.m_135370_(OWNER_ID) == player.m_19879_();
    }

    /**
     * Returns null on the client. On the server it looks up the player list by UUID, or else the
     * entity with the synced id in this level, accepting only a server player.
     */
    private ServerPlayer getServerOwner() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        if (this.ownerUuid != null) {
            return serverLevel.m_7654_().m_6846_().m_11259_(this.ownerUuid);
        }
        Entity entity = this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        return entity instanceof ServerPlayer player ? player : null;
    }

    public Vec3 getFlightDirection() {
        Vec3 direction = new Vec3(
                this.f_19804_.m_135370_(DIRECTION_X),
                this.f_19804_.m_135370_(DIRECTION_Y),
                this.f_19804_.m_135370_(DIRECTION_Z)
        );
        // Renormalizes the synced floats, and a near-zero vector falls back to +Z.
        return direction.m_82556_() < 0.000001D ? new Vec3(0.0D, 0.0D, 1.0D) : direction.m_82541_();
    }

    private void setFlightDirection(Vec3 direction) {
        this.f_19804_.m_135381_(DIRECTION_X, (float) direction.f_82479_);
        this.f_19804_.m_135381_(DIRECTION_Y, (float) direction.f_82480_);
        this.f_19804_.m_135381_(DIRECTION_Z, (float) direction.f_82481_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        return false;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUuid = tag.m_128342_("Owner");
        }
        // Missing keys read as 0, so a tag without State loads as FORMING and offsets without
        // values become 0.
        this.f_19804_.m_135381_(STATE, tag.m_128451_("State"));
        this.f_19804_.m_135381_(BEHIND_OFFSET, tag.m_128457_("Behind"));
        this.f_19804_.m_135381_(LATERAL_OFFSET, tag.m_128457_("Lateral"));
        this.f_19804_.m_135381_(HEIGHT_OFFSET, tag.m_128457_("Height"));
        // The direction is restored only when saved; otherwise the defaults define a +Z direction.
        if (tag.m_128441_("DirectionX")) {
            this.f_19804_.m_135381_(DIRECTION_X, tag.m_128457_("DirectionX"));
            this.f_19804_.m_135381_(DIRECTION_Y, tag.m_128457_("DirectionY"));
            this.f_19804_.m_135381_(DIRECTION_Z, tag.m_128457_("DirectionZ"));
        }
        this.travelled = tag.m_128459_("Travelled");
        // After loading, any further arc starts from the loaded position.
        this.formationOrigin = this.m_20182_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The owner is written only when known, which matches the optional read in the load
        // method.
        if (this.ownerUuid != null) {
            tag.m_128362_("Owner", this.ownerUuid);
        }
        tag.m_128405_("State", this.getState());
        tag.m_128350_("Behind", this.f_19804_.m_135370_(BEHIND_OFFSET));
        tag.m_128350_("Lateral", this.f_19804_.m_135370_(LATERAL_OFFSET));
        tag.m_128350_("Height", this.f_19804_.m_135370_(HEIGHT_OFFSET));
        tag.m_128350_("DirectionX", this.f_19804_.m_135370_(DIRECTION_X));
        tag.m_128350_("DirectionY", this.f_19804_.m_135370_(DIRECTION_Y));
        tag.m_128350_("DirectionZ", this.f_19804_.m_135370_(DIRECTION_Z));
        tag.m_128347_("Travelled", this.travelled);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
