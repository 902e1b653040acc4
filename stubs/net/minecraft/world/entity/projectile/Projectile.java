// Stand-in for Minecraft's Projectile (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** An entity shot by an owner; subclasses move it and decide what happens on a hit. */
public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwner: looked up by UUID in a server level when not known yet; as the client sees it while it looks (ClientLevel.seenByClient). */
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return net.minecraft.client.multiplayer.ClientLevel.seenByClient(cachedOwner);
        if (ownerUUID != null && m_9236_() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.m_8791_(ownerUUID);
            return net.minecraft.client.multiplayer.ClientLevel.seenByClient(cachedOwner);
        }
        return null;
    }

    /** canHitEntity: live, pickable and not a spectator. */
    protected boolean m_5603_(Entity entity) {
        // The game also weighs the owner here; this stub does not.
        return !entity.m_5833_() && entity.m_6084_() && entity.m_6087_();
    }

    /** onHit: subclasses decide. */
    protected void m_6532_(HitResult result) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            cachedOwner = null;
        }
    }
}
