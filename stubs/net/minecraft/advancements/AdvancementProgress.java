// Stand-in for Minecraft's AdvancementProgress (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

/** Which criteria of one advancement a player has met. */
public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> done = new HashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    /** grantProgress: false for an unknown or already met criterion. */
    public boolean grantProgress(String criterion) {
        return advancement.getCriteria().contains(criterion) && done.add(criterion);
    }

    /** isDone: every criterion met. */
    public boolean m_8193_() {
        return !advancement.getCriteria().isEmpty() && done.containsAll(advancement.getCriteria());
    }

    public boolean isDone() {
        return m_8193_();
    }
}
