// Stand-in for Minecraft's Font (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.gui;

/** Every character is one unit wide; section-sign format codes take no width. */
public class Font {
    /** lineHeight */
    public final int f_92710_ = 9;

    /** width */
    public int m_92895_(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7') {
                i++;
            } else {
                width++;
            }
        }
        return width;
    }
}
