// Stand-in for Minecraft's AbstractArrow (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;

/** An arrow-like projectile with a base damage that flies by its motion and falls. */
public abstract class AbstractArrow extends Projectile {
    private final double baseDamage = 2.0D;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** getBaseDamage */
    public double m_36789_() {
        return baseDamage;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Moves without checking for entity or block hits, unlike the game's arrow.
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(onGround() ? net.minecraft.world.phys.Vec3.f_82478_ : m_20184_().m_82490_(0.99D).m_82520_(0.0D, isNoGravity() ? 0.0D : -0.05D, 0.0D));
    }
}
