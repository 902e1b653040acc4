/*
 * A single-stack item with 16 durability. On the server, using it starts the void-tears effect
 * through VoidTearsSkillManager, once the player has permission and the effect is not already
 * active. Refusals send a chat message and return without consuming anything. A successful
 * activation may cost one durability, then plays a sound at the player's position and sends a
 * confirmation message.
 */
package com.brimetec.item;

import com.brimetec.skill.VoidTearsSkillManager;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class OnionItem extends Item {
    public OnionItem() {
        super(new Item.Properties().m_41487_(1).m_41503_(16));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(
            Level level,
            Player player,
            InteractionHand hand
    ) {
        ItemStack stack = player.m_21120_(hand);
        // On the client, success is returned at once, and all checks and effects happen in the
        // server-side call.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19092_(stack, true);
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        if (!VoidTearsSkillManager.hasPermission(serverPlayer)) {
            serverPlayer.m_213846_(Component.m_237113_("§c需要先使用虚空之泪消耗品获得法宝权限。"));
            return InteractionResultHolder.m_19100_(stack);
        }
        if (VoidTearsSkillManager.isActive(serverPlayer)) {
            // Remaining ticks are rounded up to whole seconds: 21 ticks gives (21+19)/20 = 2, and
            // 20 ticks gives 1.
            long seconds = (
                    VoidTearsSkillManager.getRemainingActiveTicks(serverPlayer) + 19L
            ) / 20L;
            serverPlayer.m_213846_(Component.m_237113_(
                    "§7虚空之泪已经被洋葱激发，剩余 " + seconds + " 秒。"
            ));
            return InteractionResultHolder.m_19090_(stack);
        }

        VoidTearsSkillManager.activate(serverPlayer);
        // Durability is spent only when this ability flag is false. The callback is given the hand
        // the item was used from.
        if (!serverPlayer.m_150110_().f_35937_) {
            stack.m_41622_(1, serverPlayer, p -> p.m_21190_(hand));
        }
        level.m_5594_(
                null,
                serverPlayer.m_20183_(),
                SoundEvents.f_12321_,
                SoundSource.PLAYERS,
                0.7F,
                1.8F
        );
        serverPlayer.m_213846_(Component.m_237113_(
                "§b§l虚空之泪已激发！§r§7 效果持续 3 分钟。"
        ));
        return InteractionResultHolder.m_19090_(stack);
    }
}
