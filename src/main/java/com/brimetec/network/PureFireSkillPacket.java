/*
 * Client-to-server request that drives the pure fire skill for the sending player. action picks
 * the operation, and slot and reverse are reused per case. slot holds a slot or skill index for
 * switching, buying and assigning. reverse is a direction flag, or for action 9 a 0 or 1 argument.
 * Each case delegates to PureFireSkillManager on the server thread, and requests without a sender
 * are dropped.
 */
package com.brimetec.network;

import com.brimetec.skill.PureFireSkillManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record PureFireSkillPacket(int action, int slot, boolean reverse) {
    public void encode(FriendlyByteBuf buf) { buf.m_130130_(action); buf.m_130130_(slot); buf.writeBoolean(reverse); }
    public static PureFireSkillPacket decode(FriendlyByteBuf buf) { return new PureFireSkillPacket(buf.m_130242_(), buf.m_130242_(), buf.readBoolean()); }
    public static void handle(PureFireSkillPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // No case handles 4 or any value outside 0 to 9, so such codes do nothing and get no
            // reply.
            switch (msg.action()) {
                case 0 -> PureFireSkillManager.switchSlot(player, msg.slot(), msg.reverse());
                case 1 -> PureFireSkillManager.activateSelectedSkill(player, msg.reverse());
                // Action 2 stops both the normal cast and the fire ball cast, one after the other.
                case 2 -> { PureFireSkillManager.stopCasting(player); PureFireSkillManager.stopFireBallCasting(player); }
                case 3 -> PureFireSkillManager.toggleMeditation(player);
                case 5 -> PureFireSkillManager.cycleScheme(player, msg.reverse());
                case 6 -> PureFireSkillManager.beginPureYangFormSelection(player);
                case 7 -> PureFireSkillManager.confirmPureYangFormSelection(player);
                case 8 -> PureFireSkillManager.buyTalentSkill(player, msg.slot());
                // reverse true passes 1 and false passes 0 as the third argument of
                // assignSkillToSlot. PureFireSlotAssignPacket fills that same argument with a full
                // skill id.
                case 9 -> PureFireSkillManager.assignSkillToSlot(player, msg.slot(), msg.reverse() ? 1 : 0);
            }
        });
        context.setPacketHandled(true);
    }
}
