/*
 * Lets the server make one client open MJScreen, as BrimeTec does when a player chats "mj". The
 * handler defers to the client's main thread and builds a fresh screen each time.
 */
package com.brimetec.network;

import com.brimetec.client.gui.MJScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client order to open the MJ screen; it carries no fields.
 */
public record OpenScreenPacket() {
    public void encode(FriendlyByteBuf buf) {
    }

    public static OpenScreenPacket decode(FriendlyByteBuf buf) {
        return new OpenScreenPacket();
    }

    public static void handle(OpenScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // DistExecutor keeps the client-only Minecraft and screen classes from being touched on a
        // dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> Minecraft.m_91087_().m_91152_(new MJScreen())));
        context.setPacketHandled(true);
    }
}
