/*
 * Creates a square zone at the owning player that lasts DURATION_TICKS updates, strengthens the
 * owner while inside and weakens every other living entity inside. m_8119_ drives it, and only on
 * the server. Each update it resolves the owner, plays the start and countdown sounds, then calls
 * refreshOwnerEffects, refreshHandFormDamage and applyDomainEffects, plus spawnDomainParticles on
 * every tenth update. Per-target dwell counts and drain stacks live in targetStates, and the
 * owner's total gain lives in ownerAttackStolen. Both feed attack-damage modifiers with derived
 * UUIDs, which cleanupModifiers removes on expiry, owner loss and removal.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEffects;
import com.brimetec.registry.ModEntities;
import com.brimetec.registry.ModParticles;
import com.brimetec.skill.PureFireDomainGeometry;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

import org.joml.Vector3f;

public final class PureFireDomainEntity extends Entity {
    /**
     * 1200 updates. getRemainingTicks counts down from this, and m_8119_ discards the domain once
     * f_19797_ reaches it.
     */
    public static final int DURATION_TICKS = 20 * 60;
    /**
     * Bounds reach 75 either way from the anchor, giving a 150 by 150 area. spawnDomainParticles
     * builds its 600-long border walk from the same value.
     */
    public static final double HORIZONTAL_HALF_SIZE = 75.0;
    /**
     * Relative to the anchor's y: the box runs from 3 below to 57 above, 60 blocks in all.
     */
    public static final int MIN_Y_OFFSET = -3;
    public static final int MAX_Y_OFFSET = 57;
    public static final double BOUNDARY_RADIUS = 75.0;
    /**
     * A target must stay inside for 200 consecutive updates to earn each drain; leaving drops its
     * state, so the count restarts on return.
     */
    public static final int DRAIN_INTERVAL_TICKS = 20 * 10;

    /**
     * On each drain the target keeps 98% per stack and the owner gains 2% of the target's attack
     * value as read at that moment.
     */
    private static final double DRAIN_RATIO = 0.02;
    /**
     * Carries the owner's entity id to clients. getOwner uses it there because ownerUuid is only
     * set by the server constructor and from saved data.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = SynchedEntityData.m_135353_(PureFireDomainEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Keyed by target UUID; an entry exists only while that target was found inside on the latest
     * update.
     */
    private final Map<UUID, TargetState> targetStates = new HashMap<>();
    private UUID ownerUuid;
    /**
     * Null until the first drain; cleanupModifiers resets it to null.
     */
    private UUID ownerModifierId;
    /**
     * Derived lazily on the first hand refresh; also reset to null by cleanupModifiers.
     */
    private UUID handModifierId;
    /**
     * Running sum of every drain, applied to the owner as one ADDITION modifier. It is not lowered
     * when a target leaves, only zeroed by cleanupModifiers.
     */
    private double ownerAttackStolen;

    private static final class TargetState {
        private LivingEntity entity;
        /**
         * Rises by one per update inside; 200 is subtracted on each drain, so the count carries
         * over rather than restarting.
         */
        private int dwellTicks;
        /**
         * Number of drains so far on this target; it is the exponent in drainAttackDamage's
         * compounding.
         */
        private int drainStacks;
    }

    public PureFireDomainEntity(EntityType<? extends PureFireDomainEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    /**
     * Records both the UUID (server lookup) and the entity id (client lookup). x and z go through
     * PureFireDomainGeometry.anchor and y is floored.
     */
    public PureFireDomainEntity(ServerLevel level, ServerPlayer owner) {
        this(ModEntities.PURE_FIRE_DOMAIN.get(), level);
        this.ownerUuid = owner.m_20148_();
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        this.m_6034_(PureFireDomainGeometry.anchor(owner.m_20185_()), Math.floor(owner.m_20186_()), PureFireDomainGeometry.anchor(owner.m_20189_()));
    }

    @Override
    protected void m_8097_() {
        // -1 means no owner id is known yet.
        this.f_19804_.m_135372_(OWNER_ID, -1);
    }

    /**
     * On the server the owner is found by UUID in this level only; on clients by the synced id.
     * Returns null when nothing is found or the entity is not living.
     */
    public LivingEntity getOwner() {
        Entity entity = this.m_9236_() instanceof ServerLevel serverLevel
                ? ownerUuid == null ? null : serverLevel.m_8791_(ownerUuid)
                : this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        return entity instanceof LivingEntity living ? living : null;
    }

    public int getRemainingTicks() {
        // Clamped so an age past the duration reports 0, not a negative count.
        return Math.max(0, DURATION_TICKS - this.f_19797_);
    }

    public AABB getDomainBounds() {
        return new AABB(
                this.m_20185_() - HORIZONTAL_HALF_SIZE, this.m_20186_() + MIN_Y_OFFSET, this.m_20189_() - HORIZONTAL_HALF_SIZE,
                this.m_20185_() + HORIZONTAL_HALF_SIZE, this.m_20186_() + MAX_Y_OFFSET, this.m_20189_() + HORIZONTAL_HALF_SIZE
        );
    }

    public boolean contains(LivingEntity entity) {
        // Tests the point halfway up the entity, so a mob counts as inside by its middle, not by
        // touching the box.
        return getDomainBounds().m_82390_(entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only on the server side.
        if (this.m_9236_().f_46443_) return;
        LivingEntity owner = getOwner();
        // A missing, non-player or dead owner ends the domain at once, and its modifiers are
        // removed before the discard.
        if (!(owner instanceof ServerPlayer serverOwner) || !owner.m_6084_()) {
            cleanupModifiers();
            this.m_146870_();
            return;
        }
        // Keeps the synced id equal to the owner's current id, so client lookups keep finding
        // them.
        if (this.f_19804_.m_135370_(OWNER_ID) != serverOwner.m_19879_()) {
            this.f_19804_.m_135381_(OWNER_ID, serverOwner.m_19879_());
        }
        // Modifiers are removed before the discard; m_142687_ will call cleanupModifiers again,
        // which finds nothing left to undo.
        if (f_19797_ >= DURATION_TICKS) {
            cleanupModifiers();
            if (this.m_9236_() instanceof ServerLevel serverLevelExpire) {
                serverLevelExpire.m_5594_(null, this.m_20183_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.9F, 0.9F);
            }
            this.m_146870_();
            return;
        }
        if (f_19797_ == 1) {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.9F, 0.8F);
        } else {
            // Countdown: a sound plays at remaining 200, 160, 120, 80 and 40, with pitch rising
            // 1.0, 1.1, … 1.4. Remaining 0 is never reached because the expiry branch returns
            // first.
            int remaining = DURATION_TICKS - f_19797_;
            if (remaining <= 20 * 10 && remaining % 40 == 0) {
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12215_.m_203334_(), SoundSource.PLAYERS, 0.7F, 1.0F + (20 * 10 - remaining) / 400.0F);
            }
        }
        if (contains(serverOwner)) {
            refreshOwnerEffects(serverOwner);
        }
        // Runs even when the owner is outside, so the hand bonus can be taken away when they
        // leave.
        refreshHandFormDamage(serverOwner);
        applyDomainEffects(serverOwner);
        if (f_19797_ % 10 == 0) {
            spawnDomainParticles(serverOwner);
        }
    }

    private void refreshOwnerEffects(ServerPlayer owner) {
        // Both effects last 40 updates and are renewed every update inside, so they lapse about 40
        // updates after the owner leaves or the domain ends.
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 1, false, true, true));
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 0, false, true, true));
    }

    private void refreshHandFormDamage(ServerPlayer owner) {
        AttributeInstance attack = owner.m_21051_(Attributes.f_22281_);
        if (attack == null) {
            return;
        }
        // The id depends only on this domain's UUID, the owner UUID and the purpose tag, so
        // recomputing it later gives the same value.
        if (handModifierId == null) {
            handModifierId = ownerModifierId(owner.m_20148_(), "hand_form");
        }
        if (contains(owner) && owner.m_21023_(ModEffects.PURE_FIRE_HAND_FORM.get())) {
            // Added only when absent, so repeated updates never stack it. MULTIPLY_TOTAL 0.5
            // scales the final value by 1.5, e.g. 10 becomes 15.
            if (attack.m_22111_(handModifierId) == null) {
                attack.m_22118_(new AttributeModifier(
                        handModifierId,
                        "阳炎领域·附焰近战增伤",
                        0.5,
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                ));
            }
        } else {
            attack.m_22120_(handModifierId);
        }
    }

    private void applyDomainEffects(ServerPlayer owner) {
        AABB bounds = getDomainBounds();
        // Collects this update's targets so entries for those who left can be pruned afterwards.
        Map<UUID, LivingEntity> inside = new HashMap<>();
        // The box query can return entities that only overlap the edge; contains narrows them to
        // those whose midpoint is inside. The owner and dead entities are excluded.
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, bounds,
                entity -> entity.m_6084_() && entity != owner && contains(entity))) {
            inside.put(target.m_20148_(), target);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, true, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, true, true));
            // Every fifth update, three dust points 120 degrees apart circle above the head,
            // rotating 0.22 radians per update.
            if (f_19797_ % 5 == 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
                double headY = target.m_20186_() + target.m_20206_() + 0.18;
                double swirl = f_19797_ * 0.22;
                for (int i = 0; i < 3; i++) {
                    double angle = swirl + i * Math.PI * 2.0 / 3.0;
                    serverLevel.m_8767_(
                            new DustParticleOptions(new Vector3f(0.36F, 0.02F, 0.02F), 1.1F),
                            target.m_20185_() + Math.cos(angle) * 0.34,
                            headY + 0.06 + Math.sin(angle * 2.0) * 0.05,
                            target.m_20189_() + Math.sin(angle) * 0.34,
                            1, 0, 0, 0, 0
                    );
                }
                serverLevel.m_8767_(ParticleTypes.f_123762_,
                        target.m_20185_(), headY, target.m_20189_(),
                        1, 0.12, 0.03, 0.12, 0.008);
            }
            // Example: a target inside for 200 straight updates reaches dwellTicks 200, drops back
            // to 0 and is drained once; at 400 it is drained again.
            TargetState state = targetStates.computeIfAbsent(target.m_20148_(), ignored -> new TargetState());
            state.entity = target;
            state.dwellTicks++;
            if (state.dwellTicks >= DRAIN_INTERVAL_TICKS) {
                state.dwellTicks -= DRAIN_INTERVAL_TICKS;
                drainAttackDamage(owner, target, state);
            }
        }

        // Targets not seen this update lose their modifier and their stacks.
        Iterator<Map.Entry<UUID, TargetState>> iterator = targetStates.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, TargetState> entry = iterator.next();
            if (!inside.containsKey(entry.getKey())) {
                removeTargetModifier(entry.getValue().entity, entry.getValue());
                iterator.remove();
            }
        }
    }

    /**
     * Replaces the target's single drain modifier with a stronger one, then rebuilds the owner's
     * single bonus from the new running total.
     */
    private void drainAttackDamage(ServerPlayer owner, LivingEntity target, TargetState state) {
        AttributeInstance targetAttack = target.m_21051_(Attributes.f_22281_);
        if (targetAttack == null) {
            return;
        }
        // Read before the modifier is swapped, so it already reflects earlier drains; e.g. a value
        // of 10 gives 0.2.
        double stolen = Math.max(0.0, targetAttack.m_22135_() * DRAIN_RATIO);
        state.drainStacks++;
        UUID modifierId = targetModifierId(target.m_20148_());
        // Removing the old modifier first means the new amount replaces it instead of being added
        // alongside it.
        targetAttack.m_22120_(modifierId);
        // Each stack compounds: the target keeps (1 - ratio)^stacks of its attack damage
        double remainingRatio = Math.pow(1.0 - DRAIN_RATIO, state.drainStacks);
        // Example: after 3 stacks the ratio is 0.98³ ≈ 0.9412, so the amount is about -0.0588,
        // applied as MULTIPLY_TOTAL.
        targetAttack.m_22118_(new AttributeModifier(
                modifierId,
                "阳炎领域·攻击力抽取",
                remainingRatio - 1.0,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
        // The owner's modifier is rebuilt from the full sum each time, so the total is never
        // applied twice.
        ownerAttackStolen += stolen;
        ownerModifierId = ownerModifierId(owner.m_20148_());
        AttributeInstance ownerAttack = owner.m_21051_(Attributes.f_22281_);
        if (ownerAttack != null) {
            ownerAttack.m_22120_(ownerModifierId);
            ownerAttack.m_22118_(new AttributeModifier(
                    ownerModifierId,
                    "阳炎领域·吸收攻击力",
                    ownerAttackStolen,
                    AttributeModifier.Operation.ADDITION
            ));
        }
        // Visual and sound feedback on the target and the owner for each drain.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ModParticles.PURE_FIRE.get(),
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.7, target.m_20189_(),
                    8, 0.18, 0.22, 0.18, 0.04);
            serverLevel.m_8767_(ParticleTypes.f_123797_,
                    owner.m_20185_(), owner.m_20186_() + 1.0, owner.m_20189_(),
                    6, 0.25, 0.35, 0.25, 0.08);
            this.m_9236_().m_5594_(null, owner.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.45F, 1.35F);
        }
    }

    private void removeTargetModifier(LivingEntity target, TargetState state) {
        // Skips states with no recorded entity.
        if (target == null) {
            return;
        }
        AttributeInstance attack = target.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            attack.m_22120_(targetModifierId(target.m_20148_()));
        }
    }

    /**
     * Runs on expiry, on owner loss and on removal, so it must be safe to call twice; once it has
     * run, the ids are null and the state is empty. Owner modifiers are removed only if the owner
     * is still online, in this level or, after a dimension change, in another.
     */
    private void cleanupModifiers() {
        for (Map.Entry<UUID, TargetState> entry : targetStates.entrySet()) {
            removeTargetModifier(entry.getValue().entity, entry.getValue());
        }
        LivingEntity owner = ownerUuid == null ? null : ((ServerLevel) this.m_9236_()).m_7654_().m_6846_().m_11259_(ownerUuid);
        if (owner != null && ownerModifierId != null) {
            AttributeInstance attack = owner.m_21051_(Attributes.f_22281_);
            if (attack != null) {
                attack.m_22120_(ownerModifierId);
            }
        }
        if (owner != null && handModifierId != null) {
            AttributeInstance attack = owner.m_21051_(Attributes.f_22281_);
            if (attack != null) {
                attack.m_22120_(handModifierId);
            }
        }
        // Clearing the state and ids leaves a second call with nothing to remove.
        targetStates.clear();
        ownerAttackStolen = 0.0;
        ownerModifierId = null;
        handModifierId = null;
    }

    /**
     * UUID.nameUUIDFromBytes is deterministic, so the same domain and target always map to the
     * same modifier id. Different domains give different ids, so their modifiers do not replace
     * each other.
     */
    private UUID targetModifierId(UUID target) {
        return UUID.nameUUIDFromBytes(("brimetec:pure_fire_domain_target:" + this.m_20148_() + ":" + target).getBytes(StandardCharsets.UTF_8));
    }

    private UUID ownerModifierId(UUID owner) {
        return UUID.nameUUIDFromBytes(("brimetec:pure_fire_domain_owner:" + this.m_20148_() + ":" + owner).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The purpose suffix keeps the hand-form id distinct from the plain owner id for the same
     * domain and owner.
     */
    private UUID ownerModifierId(UUID owner, String purpose) {
        return UUID.nameUUIDFromBytes((
                "brimetec:pure_fire_domain_owner:" + this.m_20148_() + ":" + owner + ":" + purpose
        ).getBytes(StandardCharsets.UTF_8));
    }

    private void spawnDomainParticles(ServerPlayer owner) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Shifts the six border points 0.006 of a lap per update; with particles every 10 updates
        // that is 36 blocks of the 600 border per burst.
        double drift = f_19797_ * 0.006;
        double perimeter = HORIZONTAL_HALF_SIZE * 8.0;
        // Walk the square border: p is the distance travelled along the perimeter, one side at a time
        for (int i = 0; i < 6; i++) {
            // Points sit a sixth of a lap apart. Example at age 0, i = 2: t ≈ 0.333, p = 200,
            // which falls on the second side at x = 75, z = -25.
            double t = drift + i / 6.0;
            double p = (t - Math.floor(t)) * perimeter;
            double x;
            double z;
            if (p < HORIZONTAL_HALF_SIZE * 2.0) {
                x = -HORIZONTAL_HALF_SIZE + p;
                z = -HORIZONTAL_HALF_SIZE;
            } else if (p < HORIZONTAL_HALF_SIZE * 4.0) {
                x = HORIZONTAL_HALF_SIZE;
                z = -HORIZONTAL_HALF_SIZE + (p - HORIZONTAL_HALF_SIZE * 2.0);
            } else if (p < HORIZONTAL_HALF_SIZE * 6.0) {
                x = HORIZONTAL_HALF_SIZE - (p - HORIZONTAL_HALF_SIZE * 4.0);
                z = HORIZONTAL_HALF_SIZE;
            } else {
                x = -HORIZONTAL_HALF_SIZE;
                z = HORIZONTAL_HALF_SIZE - (p - HORIZONTAL_HALF_SIZE * 6.0);
            }
            // Height steps through 14 levels of 0.06 above y + 0.08 (0.08 to 0.86), offset by 5
            // levels per point.
            serverLevel.m_8767_(ModParticles.PURE_FIRE.get(),
                    this.m_20185_() + x, this.m_20186_() + 0.08 + ((f_19797_ + i * 5) % 14) * 0.06, this.m_20189_() + z,
                    1, 0.02, 0.06, 0.02, 0.012);
        }
        for (int i = 0; i < 2; i++) {
            // Random offsets in [-75, 75) spread two ember particles over the whole area.
            double ex = (this.m_9236_().f_46441_.m_188500_() * 2.0 - 1.0) * HORIZONTAL_HALF_SIZE;
            double ez = (this.m_9236_().f_46441_.m_188500_() * 2.0 - 1.0) * HORIZONTAL_HALF_SIZE;
            int bx = (int) Math.round(this.m_20185_() + ex);
            int bz = (int) Math.round(this.m_20189_() + ez);
            // The ember is skipped when the level check on that block position fails.
            if (this.m_9236_().m_46805_(new BlockPos(bx, (int) this.m_20186_(), bz))) {
                // Places the ember just above the MOTION_BLOCKING heightmap of that column, not at
                // the domain's own height.
                double gy = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, bx, bz) + 0.1;
                serverLevel.m_8767_(ParticleTypes.f_175834_,
                        this.m_20185_() + ex, gy, this.m_20189_() + ez,
                        1, 0.04, 0.12, 0.04, 0.012);
            }
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Cleanup runs only on the server, matching where the modifiers were applied.
        if (!this.m_9236_().f_46443_) {
            cleanupModifiers();
        }
        super.m_142687_(reason);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Each value is read only if present. Restoring DomainAge lets a reloaded domain resume
        // its remaining time rather than starting over.
        if (tag.m_128403_("OwnerUUID")) {
            ownerUuid = tag.m_128342_("OwnerUUID");
        }
        if (tag.m_128441_("OwnerId")) {
            this.f_19804_.m_135381_(OWNER_ID, tag.m_128451_("OwnerId"));
        }
        if (tag.m_128441_("DomainAge")) {
            this.f_19797_ = tag.m_128451_("DomainAge");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The UUID is written only when known; the synced id and age are always written.
        if (ownerUuid != null) {
            tag.m_128362_("OwnerUUID", ownerUuid);
        }
        tag.m_128405_("OwnerId", this.f_19804_.m_135370_(OWNER_ID));
        tag.m_128405_("DomainAge", this.f_19797_);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet so clients can create this entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
