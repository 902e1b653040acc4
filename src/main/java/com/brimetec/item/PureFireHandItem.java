/*
 * A non-stackable item that records at construction whether it is the main-hand variant, and
 * always returns true from the overridden stack check.
 */
package com.brimetec.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class PureFireHandItem extends Item {
    private final boolean mainHand;

    public PureFireHandItem(boolean mainHand) {
        super(new Properties().m_41487_(1).m_41486_());
        this.mainHand = mainHand;
    }

    /**
     * The flag is fixed per instance, so the main-hand and off-hand variants are separate item
     * objects.
     */
    public boolean isMainHandItem() {
        return this.mainHand;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
