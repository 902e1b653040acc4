/*
 * Registers the mod's five items in the brimetec namespace through a Forge DeferredRegister. Each
 * supplier builds its item when registration runs, and the fields hold handles that resolve only
 * after that.
 */
package com.brimetec.registry;

import com.brimetec.item.OnionItem;
import com.brimetec.item.PlayerHairItem;
import com.brimetec.item.QianLiYuanXingFuItem;
import com.brimetec.item.ThunderAccelTechniqueItem;
import com.brimetec.item.VoidTearsHelmetItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "brimetec");

    public static final RegistryObject<Item> ONION = ITEMS.register("onion", OnionItem::new);
    /**
     * This lambda is equivalent to the constructor references that the other entries use.
     */
    public static final RegistryObject<Item> VOID_TEARS_HELMET = ITEMS.register("void_tears_helmet", () -> new VoidTearsHelmetItem());
    /**
     * The path qianli_yuanxing_fu, not the field name, is the item's id.
     */
    public static final RegistryObject<Item> QIANLI_YUANXING_FU =
            ITEMS.register("qianli_yuanxing_fu", QianLiYuanXingFuItem::new);
    public static final RegistryObject<Item> PLAYER_HAIR =
            ITEMS.register("player_hair", PlayerHairItem::new);
    public static final RegistryObject<Item> THUNDER_ACCEL_TECHNIQUE =
            ITEMS.register("thunder_accel_technique", ThunderAccelTechniqueItem::new);
}
