/*
 * Carries the server's coordinate point list and the selected uid to the client. Encode writes a
 * count, then a uid, a dimension and three doubles for each point, and finally the selected uid.
 * Decode must read in exactly that order, with the same string bounds. Handling runs on the main
 * thread and only on the client, where ClientEvents stores both values.
 */
package com.brimetec.network;

import com.brimetec.client.ClientEvents;
import com.brimetec.skill.VoidTearsSkillManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record VoidTearsPointsDataPacket(List<VoidTearsSkillManager.CoordinatePoint> points, String selectedUid) {
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(points.size());
        for (VoidTearsSkillManager.CoordinatePoint point : points) {
            buf.m_130072_(point.uid(), 128);
            // The dimension string uses a 256 bound rather than the uid's 128, and decode must
            // pass the same bound for this field.
            buf.m_130072_(point.dimension(), 256);
            buf.writeDouble(point.x());
            buf.writeDouble(point.y());
            buf.writeDouble(point.z());
        }
        buf.m_130072_(selectedUid == null ? "" : selectedUid, 128);
    }

    public static VoidTearsPointsDataPacket decode(FriendlyByteBuf buf) {
        // Clamps the count before it sizes the list and the loop: a count of -3 reads no points,
        // and 200 reads 64.
        int count = Math.max(0, Math.min(buf.m_130242_(), 64));
        List<VoidTearsSkillManager.CoordinatePoint> points = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            points.add(new VoidTearsSkillManager.CoordinatePoint(
                    buf.m_130136_(128),
                    buf.m_130136_(256),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble()));
        }
        return new VoidTearsPointsDataPacket(points, buf.m_130136_(128));
    }

    public static void handle(VoidTearsPointsDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // DistExecutor keeps ClientEvents from being touched on a dedicated server; the nested
        // supplier is the form unsafeRunWhenOn takes.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientEvents.setVoidTearsPoints(msg.points(), msg.selectedUid())));
        context.setPacketHandled(true);
    }
}
