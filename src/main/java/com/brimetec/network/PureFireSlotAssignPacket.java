/*
 * Client-to-server request to put a skill id into one of the sender's pure fire slots. Both ints
 * are forwarded as decoded to PureFireSkillManager.assignSkillToSlot on the server thread, with no
 * range check here, and the request is dropped when there is no sender.
 */
package com.brimetec.network;

import com.brimetec.skill.PureFireSkillManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record PureFireSlotAssignPacket(int slotIndex, int skillId) {
    public void encode(FriendlyByteBuf buf) { buf.m_130130_(slotIndex); buf.m_130130_(skillId); }
    public static PureFireSlotAssignPacket decode(FriendlyByteBuf buf) { return new PureFireSlotAssignPacket(buf.m_130242_(), buf.m_130242_()); }
    public static void handle(PureFireSlotAssignPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            PureFireSkillManager.assignSkillToSlot(player, msg.slotIndex(), msg.skillId());
        });
        context.setPacketHandled(true);
    }
}
