/*
 * Carries one player's thunder acceleration state to clients, keyed by that player's UUID so
 * receivers tracking other players can tell whose values these are. encode and decode keep the
 * order UUID, active flag, remaining ticks, cooldown ticks. handle passes all four to
 * ClientEvents.setThunderAccel on the client's main thread.
 */
package com.brimetec.network;

import com.brimetec.client.ClientEvents;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ThunderAccelStatusPacket(UUID playerId, boolean active, int remaining, int cooldown) {
    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(playerId);
        buf.writeBoolean(active);
        buf.m_130130_(remaining);
        buf.m_130130_(cooldown);
    }
    public static ThunderAccelStatusPacket decode(FriendlyByteBuf buf) {
        return new ThunderAccelStatusPacket(buf.m_130259_(), buf.readBoolean(), buf.m_130242_(), buf.m_130242_());
    }
    public static void handle(ThunderAccelStatusPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientEvents.setThunderAccel(msg.playerId(), msg.active(), msg.remaining(), msg.cooldown())));
        context.setPacketHandled(true);
    }
}
