// Stand-in for Minecraft's Items (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla items brimetec names, registered under their ids. */
public final class Items {
    /** AIR: what an empty stack holds. */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** The armor material's repair ingredient. */
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    /** The weapon the Oriental Clan mob holds. */
    public static final Item f_42388_ = register("iron_sword", new Item(new Item.Properties().m_41503_(250)));
    /** EMERALD: the leech's favourite gift. */
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    /** The arrow items the shield absorbs. */
    public static final Item f_42412_ = register("arrow", new Item(new Item.Properties()));
    public static final Item f_42737_ = register("spectral_arrow", new Item(new Item.Properties()));
    public static final Item f_42738_ = register("tipped_arrow", new Item(new Item.Properties()));

    private Items() {
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register("minecraft:" + name, item);
        return item;
    }
}
