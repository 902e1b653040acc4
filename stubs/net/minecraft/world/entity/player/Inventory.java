// Stand-in for Minecraft's Inventory (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A player's 36 item slots (0-8 the hotbar), 4 armour slots and the off hand. */
public class Inventory {
    public final Player player;
    public final List<ItemStack> items = new ArrayList<>();
    public final List<ItemStack> armor = new ArrayList<>();
    public final List<ItemStack> offhand = new ArrayList<>();
    /** The selected hotbar slot. */
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        for (int i = 0; i < 36; i++) items.add(ItemStack.EMPTY);
        for (int i = 0; i < 4; i++) armor.add(ItemStack.EMPTY);
        offhand.add(ItemStack.EMPTY);
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    /** Puts a stack in the selected slot when it is empty, else the first empty slot; false when full. */
    public boolean add(ItemStack stack) {
        // Never merges into a partly filled stack of the same item, which the game's inventory
        // tries first.
        if (stack.m_41619_()) return false;
        int slot = items.get(selected).m_41619_() ? selected : -1;
        for (int i = 0; i < items.size() && slot < 0; i++) {
            if (items.get(i).m_41619_()) slot = i;
        }
        if (slot < 0) return false;
        items.set(slot, stack);
        return true;
    }

    /** Whether any slot holds the same item as the stack. */
    public boolean contains(ItemStack stack) {
        for (List<ItemStack> list : List.of(items, armor, offhand)) {
            for (ItemStack held : list) {
                if (!held.m_41619_() && held.m_150930_(stack.getItem())) return true;
            }
        }
        return false;
    }
}
