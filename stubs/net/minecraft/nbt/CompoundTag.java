// Stand-in for Minecraft's CompoundTag (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Named tags. Getters give 0 / "" / false / a new empty tag when the key is missing or of another type. */
public class CompoundTag implements Tag {
    /**
     * A LinkedHashMap keeps put order; the game uses a HashMap, so its getAllKeys order is not
     * fixed.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** put */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    /** get */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** The keys, in the order they were put; the host lists them. */
    public java.util.Set<String> getAllKeys() {
        return tags.keySet();
    }

    /** contains(key) */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** 99 matches any number type. */
    public boolean contains(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) {
            return false;
        }
        return t.m_7060_() == type || (type == TAG_ANY_NUMERIC && t instanceof NumericTag);
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** isEmpty */
    public boolean m_128456_() {
        return tags.isEmpty();
    }

    private Number number(String key) {
        // Number.intValue truncates, so a stored -1.5 gives -1 from getInt; the game floors float
        // and double tags, giving -2.
        return tags.get(key) instanceof NumericTag n ? n.value() : 0;
    }

    /** putBoolean (stored as a byte) */
    public void m_128379_(String key, boolean v) {
        tags.put(key, new NumericTag(TAG_BYTE, (byte) (v ? 1 : 0)));
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    /** putInt */
    public void m_128405_(String key, int v) {
        tags.put(key, new NumericTag(TAG_INT, v));
    }

    /** getInt */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    /** putLong */
    public void m_128356_(String key, long v) {
        tags.put(key, new NumericTag(TAG_LONG, v));
    }

    /** getLong */
    public long m_128454_(String key) {
        return number(key).longValue();
    }

    /** putFloat */
    public void m_128350_(String key, float v) {
        tags.put(key, new NumericTag(TAG_FLOAT, v));
    }

    /** getFloat */
    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    /** putDouble */
    public void m_128347_(String key, double v) {
        tags.put(key, new NumericTag(TAG_DOUBLE, v));
    }

    /** getDouble */
    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    /** putString */
    public void m_128359_(String key, String v) {
        tags.put(key, new StringTag(v));
    }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    /** putUUID (four ints) */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits();
        long lo = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.values().length == 4;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) {
            throw new IllegalArgumentException("No UUID under " + key);
        }
        int[] v = ((IntArrayTag) tags.get(key)).values();
        return new UUID((long) v[0] << 32 | (v[1] & 0xFFFFFFFFL), (long) v[2] << 32 | (v[3] & 0xFFFFFFFFL));
    }

    /** getCompound: the stored compound (live), or a new detached one */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The stored list if it holds that element type (or is empty), else a new detached one. */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) {
            return l;
        }
        return new ListTag();
    }

    @Override
    public byte m_7060_() {
        return TAG_COMPOUND;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    // Mojang names, as VoidTearsSkillManager calls them.

    public Tag put(String key, Tag tag) {
        return m_128365_(key, tag);
    }

    public boolean contains(String key) {
        return m_128441_(key);
    }

    public void remove(String key) {
        m_128473_(key);
    }

    public void putBoolean(String key, boolean v) {
        m_128379_(key, v);
    }

    public boolean getBoolean(String key) {
        return m_128471_(key);
    }

    public void putInt(String key, int v) {
        m_128405_(key, v);
    }

    public int getInt(String key) {
        return m_128451_(key);
    }

    public void putLong(String key, long v) {
        m_128356_(key, v);
    }

    public long getLong(String key) {
        return m_128454_(key);
    }

    public void putDouble(String key, double v) {
        m_128347_(key, v);
    }

    public double getDouble(String key) {
        return m_128459_(key);
    }

    public void putString(String key, String v) {
        m_128359_(key, v);
    }

    public String getString(String key) {
        return m_128461_(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Keys stay unquoted and in put order; the game's text form sorts keys and quotes those
        // that need it.
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
