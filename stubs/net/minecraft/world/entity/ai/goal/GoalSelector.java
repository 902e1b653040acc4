// Stand-in for Minecraft's GoalSelector (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

/** A mob's goals by priority (lower runs first), run plainly each tick. */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::priority));
    }

    /**
     * Running goals that can no longer go on stop; then each goal, in priority order, starts if it
     * can and no running goal of higher priority holds one of its flags; running goals tick.
     */
    public void tick() {
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running && !wrapped.goal.canContinueToUse()) {
                wrapped.running = false;
                wrapped.goal.stop();
            }
        }
        EnumSet<Goal.Flag> taken = EnumSet.noneOf(Goal.Flag.class);
        for (WrappedGoal wrapped : goals) {
            boolean blocked = !Collections.disjoint(taken, wrapped.goal.getFlags());
            if (wrapped.running && blocked) {
                wrapped.running = false;
                wrapped.goal.stop();
            } else if (!wrapped.running && !blocked && wrapped.goal.canUse()) {
                wrapped.running = true;
                wrapped.goal.start();
            }
            if (wrapped.running) taken.addAll(wrapped.goal.getFlags());
        }
        for (WrappedGoal wrapped : goals) {
            if (wrapped.running) wrapped.goal.tick();
        }
    }

    public static final class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        public int priority() {
            return priority;
        }
    }
}
