/*
 * Sends one boolean from server to client; BrimeTec sends it at login. The client stores it
 * through ClientEvents.setVoidTearsActive on its main thread.
 */
package com.brimetec.network;

import com.brimetec.client.ClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client flag telling whether Void Tears is active for the receiving player.
 */
public record VoidTearsActivePacket(boolean active) {
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(active);
    }

    public static VoidTearsActivePacket decode(FriendlyByteBuf buf) {
        return new VoidTearsActivePacket(buf.readBoolean());
    }

    public static void handle(VoidTearsActivePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // DistExecutor keeps the client-only ClientEvents class from loading on a dedicated
        // server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientEvents.setVoidTearsActive(msg.active())));
        context.setPacketHandled(true);
    }
}
