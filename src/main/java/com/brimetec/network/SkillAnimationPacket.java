/*
 * Server-to-client message that has the receiving client play a skill animation. The skill id and
 * duration in ticks are written and read in the same order, and handle forwards them to
 * ClientEvents.showSkillAnimation on the main thread, only when running on the client.
 */
package com.brimetec.network;

import com.brimetec.client.ClientEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record SkillAnimationPacket(int skillId, int durationTicks) {
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(skillId);
        buf.m_130130_(durationTicks);
    }

    public static SkillAnimationPacket decode(FriendlyByteBuf buf) {
        return new SkillAnimationPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(SkillAnimationPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The nested supplier from DistExecutor keeps ClientEvents unloaded on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientEvents.showSkillAnimation(msg.skillId(), msg.durationTicks())));
        context.setPacketHandled(true);
    }
}
