/*
 * Lets the client ask for its Void Tears data again at any time. The server replies with
 * MJNetwork.sendVoidTearsData, the same message it sends at login.
 */
package com.brimetec.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request for the tragic heart value and permission; it carries no fields.
 */
public record RequestVoidTearsStatusPacket() {
    public void encode(FriendlyByteBuf buf) {
    }

    public static RequestVoidTearsStatusPacket decode(FriendlyByteBuf buf) {
        return new RequestVoidTearsStatusPacket();
    }

    public static void handle(RequestVoidTearsStatusPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player there is no one to reply to.
            if (player == null) return;
            MJNetwork.sendVoidTearsData(player);
        });
        context.setPacketHandled(true);
    }
}
