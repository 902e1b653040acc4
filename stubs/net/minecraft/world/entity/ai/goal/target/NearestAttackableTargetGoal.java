// Stand-in for Minecraft's NearestAttackableTargetGoal (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** Every so often picks the nearest living entity of a class within the follow range as target. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final boolean mustSee;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    private double range() {
        return mob.getAttributeValue(Attributes.f_22277_);
    }

    private boolean attackable(LivingEntity e) {
        if (e == mob || !e.m_6084_() || e.m_5833_()) return false;
        return !(e instanceof Player player && player.getAbilities().invulnerable);
    }

    @Override
    public boolean canUse() {
        if (mob.m_217043_().m_188503_(10) != 0) return false;
        double range = range();
        // The mustSee argument plays no part in this search, unlike Minecraft's goal, which then
        // also demands line of sight to the candidate.
        found = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82377_(range, 4.0D, range),
                        e -> attackable(e) && e.m_20280_(mob) <= range * range)
                .stream().min(Comparator.comparingDouble(e -> e.m_20280_(mob))).orElse(null);
        return found != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.m_5448_();
        double range = range();
        return target != null && attackable(target) && mob.m_20280_(target) <= range * range;
    }

    @Override
    public void start() {
        mob.setTarget(found);
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        found = null;
    }
}
