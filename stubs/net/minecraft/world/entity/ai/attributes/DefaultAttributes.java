// Stand-in for Minecraft's DefaultAttributes (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

/** The attribute suppliers of the living entity types; Forge's EntityAttributeCreationEvent fills it. */
public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Only players here, unlike the game's full vanilla list.
        SUPPLIERS.put(EntityType.PLAYER, Player.createPlayerAttributes().m_22265_());
    }

    private DefaultAttributes() {
    }

    /** Stand-in only: records a type's supplier (the Forge loader does this). */
    public static synchronized void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static synchronized AttributeSupplier getSupplier(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}
