package com.brimetec.item;

import net.minecraft.world.item.Item;

/**
 * The Thunder Accel technique item; it has no behaviour of its own.
 */
public class ThunderAccelTechniqueItem extends Item {
    public ThunderAccelTechniqueItem() {
        super(new Properties().m_41487_(1));
    }
}
