// Stand-in for Minecraft's DamageSource (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** What dealt damage: a kind (message id), the entity responsible and the entity that hit. */
public class DamageSource {
    private final String msgId;
    private final Entity causingEntity;
    private final Entity directEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(String msgId, Entity entity) {
        this(msgId, entity, entity);
    }

    public DamageSource(String msgId) {
        this(msgId, null, null);
    }

    /** getEntity: the entity responsible (the owner of a projectile, the attacker). */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity: the entity that actually hit. */
    public Entity m_7640_() {
        return directEntity;
    }

    @Override
    public String toString() {
        return "DamageSource (" + msgId + ")";
    }
}
