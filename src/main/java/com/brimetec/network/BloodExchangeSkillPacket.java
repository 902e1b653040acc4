/*
 * Sent from client to server as a bare signal, so encode and decode move no bytes. On receipt, the
 * server has BloodExchangeManager attempt a cast for the sender on its main thread.
 */
package com.brimetec.network;

import com.brimetec.skill.BloodExchangeManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server Blood Exchange key press; it carries no fields.
 */
public record BloodExchangeSkillPacket() {
    public void encode(FriendlyByteBuf buf) {
    }

    public static BloodExchangeSkillPacket decode(FriendlyByteBuf buf) {
        return new BloodExchangeSkillPacket();
    }

    public static void handle(BloodExchangeSkillPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // getSender is null when the packet is not handled for a server-side player, and then
            // there is no one to cast for.
            if (player == null) return;
            BloodExchangeManager.tryCastFromKey(player);
        });
        context.setPacketHandled(true);
    }
}
