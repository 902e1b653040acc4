// Stand-in for Minecraft's ItemLike (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    /** asItem */
    Item m_5456_();
}
