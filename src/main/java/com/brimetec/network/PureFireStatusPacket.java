/*
 * Server-to-client snapshot of one player's pure fire state: flags, counters, the unlocked mask
 * and the skill id in each slot. encode and decode walk the same fixed field order, and the slot
 * array goes as a length followed by that many ints. handle passes every field to
 * ClientEvents.setPureFireStatus, on the client only.
 */
package com.brimetec.network;

import com.brimetec.client.ClientEvents;
import com.brimetec.skill.PureFireSkillManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PureFireStatusPacket(boolean permission, boolean meditating, boolean casting, boolean releasing, boolean handForm, int proficiency, int selectedSlot, int selectedScheme, boolean bodyProtection, int meditationProgress, int talentPoints, int meditationLayers, long meditationCooldownRemaining, int unlockedMask, int[] slotSkills) {
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(permission); buf.writeBoolean(meditating); buf.writeBoolean(casting); buf.writeBoolean(releasing); buf.writeBoolean(handForm);
        buf.m_130130_(proficiency); buf.m_130130_(selectedSlot); buf.m_130130_(selectedScheme);
        buf.writeBoolean(bodyProtection); buf.m_130130_(meditationProgress); buf.m_130130_(talentPoints); buf.m_130130_(meditationLayers); buf.m_130103_(meditationCooldownRemaining);
        buf.m_130130_(unlockedMask);
        // Without slot data, eight empty slots are sent
        int len = slotSkills != null ? slotSkills.length : PureFireSkillManager.MAX_SLOTS;
        buf.m_130130_(len);
        // The bounds test only matters in the null case; a present array is written element by
        // element.
        for (int i = 0; i < len; i++) buf.m_130130_(slotSkills != null && i < slotSkills.length ? slotSkills[i] : 0);
    }
    /**
     * Reads must mirror encode exactly. For example, swapping talentPoints and meditationLayers
     * here would silently swap those two values on the client, since both are ints and nothing
     * checks them.
     */
    public static PureFireStatusPacket decode(FriendlyByteBuf buf) {
        boolean perm = buf.readBoolean(), med = buf.readBoolean(), cast = buf.readBoolean(), rel = buf.readBoolean(), hand = buf.readBoolean();
        int prof = buf.m_130242_(), slot = buf.m_130242_(), scheme = buf.m_130242_();
        boolean body = buf.readBoolean();
        int medProg = buf.m_130242_(), talent = buf.m_130242_(), layers = buf.m_130242_();
        // The cooldown is the only long field, so it uses its own read and write pair, matching
        // the long write in encode.
        long cd = buf.m_130258_();
        int mask = buf.m_130242_();
        int len = buf.m_130242_();
        // The array is sized straight from the length on the wire. For example, a length of 8
        // gives an 8-element array filled in slot order.
        int[] skills = new int[len];
        for (int i = 0; i < len; i++) skills[i] = buf.m_130242_();
        return new PureFireStatusPacket(perm, med, cast, rel, hand, prof, slot, scheme, body, medProg, talent, layers, cd, mask, skills);
    }
    public static void handle(PureFireStatusPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientEvents.setPureFireStatus(
            msg.permission(), msg.meditating(), msg.casting(), msg.releasing(), msg.handForm(),
            msg.proficiency(), msg.selectedSlot(), msg.selectedScheme(), msg.bodyProtection(),
            msg.meditationProgress(), msg.talentPoints(), msg.meditationLayers(),
            msg.meditationCooldownRemaining(), msg.unlockedMask(), msg.slotSkills()
        )));
        context.setPacketHandled(true);
    }
}
