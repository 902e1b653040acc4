/*
 * Handles a client request to change the sender's stored coordinate points. The sender must have
 * permission, the action code picks a manager call, and a fresh point list is then pushed back
 * through MJNetwork.sendVoidTearsPoints.
 */
package com.brimetec.network;

import com.brimetec.skill.VoidTearsSkillManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record VoidTearsPointsActionPacket(int action, String uid) {
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(action);
        // A null uid goes out as the empty string, so decode never produces null.
        buf.m_130072_(uid == null ? "" : uid, 128);
    }

    public static VoidTearsPointsActionPacket decode(FriendlyByteBuf buf) {
        return new VoidTearsPointsActionPacket(buf.m_130242_(), buf.m_130136_(128));
    }

    public static void handle(VoidTearsPointsActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // Without permission the player only gets a chat message, and no list is resent.
            if (!VoidTearsSkillManager.hasPermission(player)) {
                player.m_213846_(Component.m_237113_("§c需要先使用虚空之泪消耗品获得法宝权限。"));
                return;
            }

            switch (msg.action()) {
                // Code 0 changes nothing but still reaches the resend below, so it works as a
                // plain refresh request.
                case 0 -> {
                }
                case 1 -> VoidTearsSkillManager.selectCoordinatePoint(player, msg.uid());
                case 2 -> VoidTearsSkillManager.deleteCoordinatePoint(player, msg.uid());
                case 3 -> VoidTearsSkillManager.addCoordinatePoint(player);
                // Passes the empty uid to the same selector that code 1 uses.
                case 4 -> VoidTearsSkillManager.selectCoordinatePoint(player, "");
                // Unknown codes return before the resend, so the client gets no reply.
                default -> {
                    return;
                }
            }

            MJNetwork.sendVoidTearsPoints(player);
        });
        context.setPacketHandled(true);
    }
}
