/*
 * An item that stacks to 16. Its display name becomes the stored player name plus a fixed suffix
 * when the stack's tag has a non-blank brimetec_teleport_target_player_name string. Otherwise the
 * default name is used.
 */
package com.brimetec.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PlayerHairItem extends Item {
    public PlayerHairItem() {
        super(new Properties().m_41487_(16));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("brimetec_teleport_target_player_name")) {
            String name = tag.m_128461_("brimetec_teleport_target_player_name");
            // A name that is present but blank also falls back to the default name.
            if (!name.isBlank()) {
                return Component.m_237113_(name + "的头发");
            }
        }
        return super.m_7626_(stack);
    }
}
