// Stand-in for Minecraft's PathNavigation (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Walks the mob in a straight line toward a point or an entity (the world has no obstacles). */
public class PathNavigation {
    private final Mob mob;
    private Vec3 targetPos;
    private Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Always true here, since this stub walks straight; the game's navigation returns false when
     * no path is found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetPos = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        this.targetEntity = entity;
        this.targetPos = null;
        this.speedModifier = speed;
        return true;
    }

    /** stop */
    public void m_26573_() {
        targetPos = null;
        targetEntity = null;
    }

    public boolean isDone() {
        return targetPos == null && targetEntity == null;
    }

    /** One step: movement speed × speed modifier per tick, along the ground, facing the way. */
    public void tick() {
        Vec3 goal = targetEntity != null ? targetEntity.m_20182_() : targetPos;
        if (goal == null) return;
        if (targetEntity != null && targetEntity.m_213877_()) {
            m_26573_();
            return;
        }
        Vec3 delta = new Vec3(goal.f_82479_ - mob.m_20185_(), 0.0D, goal.f_82481_ - mob.m_20189_());
        double distance = Math.sqrt(delta.m_82556_());
        double step = mob.getAttributeValue(Attributes.f_22279_) * speedModifier;
        double stopAt = targetEntity != null ? (mob.m_20205_() + targetEntity.m_20205_()) * 0.5D : 0.1D;
        if (distance <= stopAt || step <= 0.0D) {
            if (targetEntity == null) m_26573_();
            return;
        }
        double move = Math.min(step, distance - stopAt);
        mob.lookAt(goal.f_82479_, mob.m_20188_(), goal.f_82481_);
        mob.m_146884_(mob.m_20182_().m_82549_(delta.m_82490_(move / distance)));
    }
}
