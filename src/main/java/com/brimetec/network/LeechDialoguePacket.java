/*
 * Carries one dialogue line for a leech entity from the server to a client and shows it there.
 * encode and decode must keep the same field order and the same string caps: 128 for the speaker
 * and 2048 for the line. handle then either updates the dialogue screen already open for that
 * entity id or swaps in a new one.
 */
package com.brimetec.network;

import com.brimetec.client.gui.LeechDialogueScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record LeechDialoguePacket(int entityId, String speaker, String line, int affection) {
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130072_(speaker, 128);
        buf.m_130072_(line, 2048);
        buf.m_130130_(affection);
    }

    public static LeechDialoguePacket decode(FriendlyByteBuf buf) {
        return new LeechDialoguePacket(buf.m_130242_(), buf.m_130136_(128), buf.m_130136_(2048), buf.m_130242_());
    }

    public static void handle(LeechDialoguePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The screen work is queued onto the main thread and only runs on the client side, so a
        // dedicated server never loads the client screen classes.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft minecraft = Minecraft.m_91087_();
            Screen currentScreen = minecraft.f_91080_;
            // Reuse the open dialogue screen for the same leech, otherwise open a new one
            if (currentScreen instanceof LeechDialogueScreen screen && screen.getLeechEntityId() == msg.entityId()) {
                screen.updateDialogue(msg.speaker(), msg.line(), msg.affection());
            } else {
                // Any other screen is replaced, including a LeechDialogueScreen bound to a
                // different entity id, so a new screen starts from this line and affection.
                minecraft.m_91152_(new LeechDialogueScreen(msg.entityId(), msg.speaker(), msg.line(), msg.affection()));
            }
        }));
        // Marked handled at once; the queued lambda runs later, after this method has returned.
        context.setPacketHandled(true);
    }
}
