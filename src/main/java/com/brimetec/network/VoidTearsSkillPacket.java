/*
 * Sends a skill request from the client to the server as two fixed-width ints and a flag. On the
 * server thread, action 0 switches the sender to the given skill, and action 1 casts that skill
 * with the shift flag.
 */
package com.brimetec.network;

import com.brimetec.skill.VoidTearsSkillManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record VoidTearsSkillPacket(int action, int skill, boolean shift) {
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(action);
        buf.writeInt(skill);
        buf.writeBoolean(shift);
    }

    public static VoidTearsSkillPacket decode(FriendlyByteBuf buf) {
        return new VoidTearsSkillPacket(buf.readInt(), buf.readInt(), buf.readBoolean());
    }

    public static void handle(VoidTearsSkillPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
                    // Any action other than 0 or 1 is ignored, and a packet with no sending player
                    // does nothing.
                    if (msg.action() == 0) {
                        VoidTearsSkillManager.switchSkill(player, msg.skill());
                    } else if (msg.action() == 1) {
                        VoidTearsSkillManager.cast(player, msg.skill(), msg.shift());
                    }
        });
        context.setPacketHandled(true);
    }
}
