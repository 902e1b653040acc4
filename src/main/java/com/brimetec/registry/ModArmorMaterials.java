/*
 * Defines one armor material, VOID_TEARS, as an anonymous ArmorMaterial whose per-type values come
 * from two four-entry arrays indexed through the armor type.
 */
package com.brimetec.registry;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

public final class ModArmorMaterials {
    private ModArmorMaterials() {}

    public static final ArmorMaterial VOID_TEARS = new ArmorMaterial() {
        private final int[] DURABILITY = new int[]{11, 16, 15, 13};
        private final int[] DEFENSE = new int[]{0, 0, 0, 2};

        @Override
        public int m_266425_(ArmorItem.Type type) {
            // The looked-up entry is multiplied by 15, so entries 11, 16, 15 and 13 yield 165,
            // 240, 225 and 195.
            return DURABILITY[type.m_266308_().m_20749_()] * 15;
        }

        @Override
        public int m_7366_(ArmorItem.Type type) {
            // Only the type that maps to index 3 gets a nonzero value, 2; every other type returns
            // 0.
            return DEFENSE[type.m_266308_().m_20749_()];
        }

        @Override
        public int m_6646_() {
            return 18;
        }

        @Override
        public SoundEvent m_7344_() {
            return SoundEvents.f_11672_;
        }

        @Override
        public Ingredient m_6230_() {
            return Ingredient.m_43929_(Items.f_42416_);
        }

        @Override
        public String m_6082_() {
            // Namespaced name, which also locates the armor texture under the brimetec namespace.
            return "brimetec:void_tears";
        }

        @Override
        public float m_6651_() {
            return 1.0F;
        }

        @Override
        public float m_6649_() {
            return 0.0F;
        }
    };
}
