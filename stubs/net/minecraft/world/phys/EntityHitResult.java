// Stand-in for Minecraft's EntityHitResult (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** A hit on an entity at a point. */
public class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    /** getEntity */
    public Entity m_82443_() {
        return entity;
    }

    public Entity getEntity() {
        return m_82443_();
    }

    @Override
    public Type m_6662_() {
        return Type.ENTITY;
    }
}
