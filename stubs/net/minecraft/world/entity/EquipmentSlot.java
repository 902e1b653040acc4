// Stand-in for Minecraft's EquipmentSlot (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity;

/** Hands and armour slots; index is the place within its kind (hand or armour). */
public enum EquipmentSlot {
    MAINHAND(Type.HAND, 0), OFFHAND(Type.HAND, 1), FEET(Type.ARMOR, 0), LEGS(Type.ARMOR, 1), CHEST(Type.ARMOR, 2),
    HEAD(Type.ARMOR, 3);

    private final Type type;
    private final int index;

    EquipmentSlot(Type type, int index) {
        this.type = type;
        this.index = index;
    }

    public Type getType() {
        return type;
    }

    /** getIndex */
    public int m_20749_() {
        return index;
    }

    public enum Type {
        HAND, ARMOR
    }
}
