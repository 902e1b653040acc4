// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

/** Now and then walks to a random point within 10 blocks (there is no water to avoid). */
public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Only this stub skips strolling while a target is set.
        return mob.m_5448_() == null && mob.m_217043_().m_188503_(120) == 0;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.m_21573_().isDone();
    }

    @Override
    public void start() {
        double angle = mob.m_217043_().m_188500_() * Math.PI * 2.0D;
        double distance = 2.0D + mob.m_217043_().m_188500_() * 8.0D;
        mob.m_21573_().moveTo(mob.m_20185_() - Math.sin(angle) * distance, mob.m_20186_(),
                mob.m_20189_() + Math.cos(angle) * distance, speedModifier);
    }

    @Override
    public void stop() {
        mob.m_21573_().m_26573_();
    }
}
