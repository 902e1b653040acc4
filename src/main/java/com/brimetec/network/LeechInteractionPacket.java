/*
 * Carries a player's dialogue action for a leech entity from client to server and applies it
 * there. The handler looks the entity up by id in the sender's level and drops the request if
 * there is no sender or the entity is not a ShenQingShuiZhiYaoEntity. A "close" action ends the
 * dialogue for that player with no further checks. Any other action needs the leech to pass
 * m_6084_ and stay within range; it then begins the dialogue and passes the action string on.
 */
package com.brimetec.network;

import com.brimetec.entity.ShenQingShuiZhiYaoEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public record LeechInteractionPacket(int entityId, String action) {
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        // The action string is capped at 16 here and in decode; both caps must match.
        buf.m_130072_(action, 16);
    }

    public static LeechInteractionPacket decode(FriendlyByteBuf buf) {
        return new LeechInteractionPacket(buf.m_130242_(), buf.m_130136_(16));
    }

    public static void handle(LeechInteractionPacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            Entity entity = player.m_284548_().m_6815_(msg.entityId());
            if (!(entity instanceof ShenQingShuiZhiYaoEntity leech)) {
                return;
            }
            // close is checked before the range test, so it still works when the leech is far away
            // or fails m_6084_.
            if ("close".equals(msg.action())) {
                leech.endDialogue(player.m_20148_());
                return;
            }
            // Squared distance: the player must be within 8 blocks
            if (!leech.m_6084_() || player.m_20280_(leech) > 64.0D) {
                player.m_213846_(Component.m_237113_("§c水蛭妖已经离开或距离太远。"));
                return;
            }
            // beginDialogue is called before every choice, not only the first, so each choice runs
            // with this player as the dialogue partner.
            leech.beginDialogue(player);
            leech.performDialogueChoice(player, msg.action());
        });
        context.setPacketHandled(true);
    }
}
