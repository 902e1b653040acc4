// Stand-in for Minecraft's Component (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.network.chat;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent literal(String text) {
        return m_237113_(text);
    }

    /** The plain text (formatting codes kept as written). */
    String getString();
}
