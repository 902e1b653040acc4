/*
 * Pushes the player's tragicHeart value and permission flag from the server to the client, where
 * ClientEvents.setVoidTearsData stores them on the client's main thread.
 */
package com.brimetec.network;

import com.brimetec.client.ClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record VoidTearsStatusPacket(int tragicHeart, boolean permission) {
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(tragicHeart);
        buf.writeBoolean(permission);
    }

    public static VoidTearsStatusPacket decode(FriendlyByteBuf buf) {
        // Reads the int and then the boolean, mirroring encode; changing the order on only one
        // side misreads the packet.
        return new VoidTearsStatusPacket(buf.readInt(), buf.readBoolean());
    }

    public static void handle(VoidTearsStatusPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // DistExecutor ensures the client-only class is never loaded on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientEvents.setVoidTearsData(msg.tragicHeart(), msg.permission())));
        context.setPacketHandled(true);
    }
}
