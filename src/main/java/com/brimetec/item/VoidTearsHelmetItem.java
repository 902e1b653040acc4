/*
 * Grants a single-use permission on server-side use by setting a boolean in the player's
 * persistent data. VoidTearsSkillManager then awards advancements for the current level, and
 * MJNetwork sends the player's data. A player who already holds the permission gets only a
 * message, and the helmet is kept.
 */
package com.brimetec.item;

import com.brimetec.network.MJNetwork;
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

public class VoidTearsHelmetItem extends Item {
    public VoidTearsHelmetItem() {
        super(new Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The client returns success without changes; only the server grants the permission.
        if (level.f_46443_) return InteractionResultHolder.m_19092_(stack, true);
        if (!(player instanceof ServerPlayer serverPlayer)) return InteractionResultHolder.m_19100_(stack);

        // A repeat use informs the player and returns before anything is written or consumed.
        if (VoidTearsSkillManager.hasPermission(serverPlayer)) {
            serverPlayer.m_213846_(Component.m_237113_("§7你已经拥有虚空之泪法宝权限。请使用洋葱显形。"));
            return InteractionResultHolder.m_19090_(stack);
        }

        // The flag is written before the level lookup, award and send calls that follow.
        serverPlayer.getPersistentData().m_128379_("brimetec_void_tears_permission", true);
        VoidTearsSkillManager.awardVoidTearsAdvancements(serverPlayer, VoidTearsSkillManager.getVoidTearsLevel(serverPlayer));
        MJNetwork.sendVoidTearsData(serverPlayer);

        // The helmet is spent only when the player's abilities do not allow instant building.
        if (!serverPlayer.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        level.m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8F, 1.35F);
        serverPlayer.m_213846_(Component.m_237113_("§b§l已获得虚空之泪法宝权限！§r§7 使用洋葱可显形并激活技能。"));
        return InteractionResultHolder.m_19096_(stack);
    }
}
