/*
 * An invisible anchor that runs one wall-casting posture for its owner. Each update it moves to
 * the owner's position, and on the server it spawns one PureFireWallEntity at WALL_SPAWN_TICK,
 * placed by findGroundSpawnPos along the direction captured at creation. At DURATION_TICKS it
 * calls holdFireBlade for a player owner and removes itself. The owner is resolved by UUID on the
 * server and by synced id on clients, and an unresolved or dead owner makes the server remove the
 * anchor at once. Only the owner UUID and direction go into saved data.
 */
package com.brimetec.entity;

import com.brimetec.registry.ModEntities;
import com.brimetec.skill.PureFireSkillManager;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class PureFireWallCastEntity extends Entity {
    // How long the cast posture lasts, in ticks.
    public static final int DURATION_TICKS = 26;

    // The wall appears slightly after this cast posture begins.
    public static final int WALL_SPAWN_TICK = 8;

    // The wall is cast from in front of the player.
    public static final double SPAWN_FORWARD_DISTANCE = 3.50D;

    /**
     * The owner is stored as a synced entity id so clients can resolve it for animation. -1 means
     * no owner. The server finds the owner by its UUID, which stays the same across a reload.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID =
            SynchedEntityData.m_135353_(PureFireWallCastEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The direction is captured once from the owner's view at creation and never follows later
     * turns.
     */
    private static final EntityDataAccessor<Float> DIR_X =
            SynchedEntityData.m_135353_(PureFireWallCastEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> DIR_Y =
            SynchedEntityData.m_135353_(PureFireWallCastEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> DIR_Z =
            SynchedEntityData.m_135353_(PureFireWallCastEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Server-side flag that limits each cast to one wall, since the tick condition stays true on
     * every later update.
     */
    private boolean wallSpawned = false;
    private UUID ownerUuid;

    public PureFireWallCastEntity(EntityType<? extends PureFireWallCastEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public PureFireWallCastEntity(ServerLevel level, ServerPlayer owner) {
        this(ModEntities.PURE_FIRE_WALL_CAST.get(), level);
        this.ownerUuid = owner.m_20148_();
        this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());

        Vec3 look = owner.m_20252_(1.0F).m_82541_();
        this.f_19804_.m_135381_(DIR_X, (float) look.f_82479_);
        this.f_19804_.m_135381_(DIR_Y, (float) look.f_82480_);
        this.f_19804_.m_135381_(DIR_Z, (float) look.f_82481_);

        // The anchor starts at the owner's position, not at the wall's spawn point.
        this.m_146884_(owner.m_20182_());
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(DIR_X, 0.0F);
        this.f_19804_.m_135372_(DIR_Y, 0.0F);
        this.f_19804_.m_135372_(DIR_Z, 1.0F);
    }

    /**
     * Returns null when the UUID (on the server) or the id (on clients) does not resolve to a
     * living entity in this level. The server hands the owner's current id on to clients.
     */
    public LivingEntity getOwner() {
        Entity entity = this.m_9236_() instanceof ServerLevel serverLevel
                ? ownerUuid == null ? null : serverLevel.m_8791_(ownerUuid)
                : this.m_9236_().m_6815_(this.f_19804_.m_135370_(OWNER_ID));
        if (entity != null && !this.m_9236_().f_46443_) this.f_19804_.m_135381_(OWNER_ID, entity.m_19879_());
        return entity instanceof LivingEntity living ? living : null;
    }

    public Vec3 getCastDirection() {
        Vec3 dir = new Vec3(
                this.f_19804_.m_135370_(DIR_X),
                this.f_19804_.m_135370_(DIR_Y),
                this.f_19804_.m_135370_(DIR_Z)
        );

        // A near-zero stored direction, such as one from an incomplete saved tag, falls back to
        // +Z.
        if (dir.m_82556_() < 1.0E-6D) {
            return new Vec3(0.0D, 0.0D, 1.0D);
        }

        return dir.m_82541_();
    }

    /**
     * Linear progress over the posture, for example f_19797_ 13 with partialTick 0 gives 13/26 =
     * 0.5, clamped to the range 0 to 1.
     */
    public float getAnimationProgress(float partialTick) {
        return Mth.m_14036_((this.f_19797_ + partialTick) / (float) DURATION_TICKS, 0.0F, 1.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        LivingEntity owner = getOwner();
        // Only the server removes the entity; clients return and leave the removal to the server.
        if (owner == null || !owner.m_6084_()) {
            if (!this.m_9236_().f_46443_) {
                this.m_146870_();
            }
            return;
        }

        // Keep the invisible anchor attached to the owner for animation math.
        this.m_146884_(owner.m_20182_());

        // Everything below runs only on the server.
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (this.f_19797_ >= WALL_SPAWN_TICK && !wallSpawned) {
            wallSpawned = true;
            Vec3 look = getCastDirection();
            Vec3 groundPos = PureFireWallEntity.findGroundSpawnPos(serverLevel, owner, look, SPAWN_FORWARD_DISTANCE);
            PureFireWallEntity wall = new PureFireWallEntity(serverLevel, owner, groundPos, look);
            serverLevel.m_7967_(wall);
        }

        // A living owner that is not a server player is left alone here, and only the anchor is
        // removed.
        if (this.f_19797_ >= DURATION_TICKS) {
            if (owner instanceof ServerPlayer player) {
                PureFireSkillManager.holdFireBlade(player);
            }
            this.m_146870_();
        }
    }

    /**
     * Absent keys leave the defaults; with no OwnerUUID, getOwner returns null on the server and
     * the first update removes the anchor.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("OwnerUUID")) {
            this.ownerUuid = tag.m_128342_("OwnerUUID");
        }

        if (tag.m_128441_("DirX")) {
            this.f_19804_.m_135381_(DIR_X, tag.m_128457_("DirX"));
        }

        if (tag.m_128441_("DirY")) {
            this.f_19804_.m_135381_(DIR_Y, tag.m_128457_("DirY"));
        }

        if (tag.m_128441_("DirZ")) {
            this.f_19804_.m_135381_(DIR_Z, tag.m_128457_("DirZ"));
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUuid != null) {
            tag.m_128362_("OwnerUUID", ownerUuid);
        }
        tag.m_128350_("DirX", this.f_19804_.m_135370_(DIR_X));
        tag.m_128350_("DirY", this.f_19804_.m_135370_(DIR_Y));
        tag.m_128350_("DirZ", this.f_19804_.m_135370_(DIR_Z));
    }

    /**
     * Forge's NetworkHooks builds the spawn packet so clients create this entity and can animate
     * the posture.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
