// Stand-in for Minecraft's ProjectileUtil (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Finds what a shot along a line hits. */
public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /**
     * getEntityHitResult: of the entities in the box that pass the filter, the one whose box (grown
     * by 0.3) the segment enters first, within the given squared distance; null when none.
     */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box,
            Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity bestEntity = null;
        Vec3 bestLocation = null;
        for (Entity entity : shooter.m_9236_().m_6249_(shooter, box, filter)) {
            // Always grown by 0.3 here; the game grows each box by that entity's pick radius.
            AABB grown = entity.m_20191_().m_82400_(0.3D);
            Optional<Vec3> clip = grown.m_82371_(start, end);
            if (grown.m_82390_(start)) {
                if (best >= 0.0D) {
                    bestEntity = entity;
                    bestLocation = clip.orElse(start);
                    best = 0.0D;
                }
            } else if (clip.isPresent()) {
                double distance = start.m_82557_(clip.get());
                if (distance < best || best == 0.0D && bestEntity == null) {
                    bestEntity = entity;
                    bestLocation = clip.get();
                    best = distance;
                }
            }
        }
        return bestEntity == null ? null : new EntityHitResult(bestEntity, bestLocation);
    }

    /**
     * getHitResultOnMoveVector: what the entity hits moving by its motion this tick: an entity in
     * its swept box that passes the filter, else the block clip of the move (a miss in an empty world).
     */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.m_20184_();
        Vec3 start = projectile.m_20182_();
        Vec3 end = start.m_82549_(motion);
        HitResult blockHit = projectile.m_9236_().m_45547_(
                new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (blockHit.m_6662_() != HitResult.Type.MISS) end = blockHit.m_82450_();
        AABB swept = projectile.m_20191_().m_82369_(motion).m_82400_(1.0D);
        EntityHitResult entityHit = m_37287_(projectile, start, end, swept,
                entity -> entity != projectile && filter.test(entity), Double.MAX_VALUE);
        return entityHit != null ? entityHit : blockHit;
    }
}
