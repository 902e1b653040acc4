/*
 * Carries a teleport request from client to server as one string, three doubles and two booleans,
 * in that order on the wire. The server hands every field, exactly as received, to
 * VoidTearsSkillManager.teleportToCoordinates for the sending player.
 */
package com.brimetec.network;

import com.brimetec.skill.VoidTearsSkillManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server teleport request: a dimension id and coordinates, or an emergency teleport
 * that ignores them. The dimension text is capped at 256 characters on both sides.
 */
public record VoidTearsTeleportPacket(String dimension, double x, double y, double z, boolean emergency, boolean shiftCast) {
    public void encode(FriendlyByteBuf buf) {
        // The write order here must match the read order in decode. Changing one without the other
        // shifts every later field.
        buf.m_130072_(dimension, 256);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeBoolean(emergency);
        buf.writeBoolean(shiftCast);
    }

    public static VoidTearsTeleportPacket decode(FriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the reads happen in the same
        // order that encode wrote the fields.
        return new VoidTearsTeleportPacket(buf.m_130136_(256), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(VoidTearsTeleportPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            VoidTearsSkillManager.teleportToCoordinates(player, msg.dimension(), msg.x(), msg.y(), msg.z(), msg.emergency(), msg.shiftCast());
        });
        context.setPacketHandled(true);
    }
}
