// Stand-in for Minecraft's KeyMapping (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    private static final Set<Integer> HELD = new HashSet<>();
    private final String name;
    private final int key;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.put(name, this);
    }

    /** consumeClick: true once per queued press. */
    public boolean m_90859_() {
        if (this.clickCount == 0) {
            return false;
        }
        --this.clickCount;
        return true;
    }

    /** isDown */
    public boolean m_90857_() {
        return this.down;
    }

    public String getName() {
        return this.name;
    }

    public int getKey() {
        return this.key;
    }

    public String getCategory() {
        return this.category;
    }

    /** Stand-in: holds or releases the key; pressing it down also queues a press. */
    public void setDown(boolean down) {
        if (down && !this.down) {
            ++this.clickCount;
        }
        this.down = down;
    }

    /** Stand-in: a physical key changes state; every mapping bound to it follows. */
    public static void setKeyDown(int key, boolean down) {
        if (down) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
        for (KeyMapping mapping : ALL.values()) {
            if (mapping.key == key) {
                mapping.setDown(down);
            }
        }
    }

    public static boolean isKeyDown(int key) {
        return HELD.contains(key);
    }

    public static Map<String, KeyMapping> all() {
        return Collections.unmodifiableMap(ALL);
    }
}
