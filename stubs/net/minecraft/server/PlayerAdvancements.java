// Stand-in for Minecraft's PlayerAdvancements (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

/** One player's progress on each advancement. */
public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    /** award: true when the criterion was newly met. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        // No rewards or announcement follow here, unlike the game's award.
        return m_135996_(advancement).grantProgress(criterion);
    }

    public boolean award(Advancement advancement, String criterion) {
        return m_135988_(advancement, criterion);
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    public AdvancementProgress getOrStartProgress(Advancement advancement) {
        return m_135996_(advancement);
    }
}
