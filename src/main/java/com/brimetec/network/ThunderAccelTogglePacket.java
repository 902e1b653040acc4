/*
 * Each arrival toggles Thunder Accel once for the sender, on the server's main thread. The packet
 * carries nothing, so a repeated packet toggles again.
 */
package com.brimetec.network;

import com.brimetec.skill.ThunderAccelSkillManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server Thunder Accel toggle; it carries no fields.
 */
public record ThunderAccelTogglePacket() {
    public void encode(FriendlyByteBuf buf) {
    }

    public static ThunderAccelTogglePacket decode(FriendlyByteBuf buf) {
        return new ThunderAccelTogglePacket();
    }

    public static void handle(ThunderAccelTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A null sender leaves no player whose Thunder Accel could be toggled, so nothing
            // happens.
            if (player == null) return;
            ThunderAccelSkillManager.toggle(player);
        });
        context.setPacketHandled(true);
    }
}
