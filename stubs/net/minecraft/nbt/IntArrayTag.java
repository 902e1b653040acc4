// Stand-in for Minecraft's IntArrayTag (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.nbt;

/** Holds a UUID as four ints, as putUUID stores it. */
public final class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) {
        // Copied here; the game's tag shares the array.
        this.values = values.clone();
    }

    public int[] values() {
        return values.clone();
    }

    @Override
    public byte m_7060_() {
        return TAG_INT_ARRAY;
    }

    @Override
    public Tag m_6426_() {
        return new IntArrayTag(values);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : ",").append(values[i]);
        }
        return sb.append(']').toString();
    }
}
