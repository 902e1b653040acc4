// Stand-in for Minecraft's GuiGraphics (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Draws no pixels: every call is recorded in {@link #drawn} for a test or the host to read. */
public class GuiGraphics {
    /** One drawing call: kind is fill, outline, text, blit or tooltip; text holds the string or texture. */
    public record Op(String kind, String text, int x, int y, int width, int height, int color) {
    }

    public final List<Op> drawn = new ArrayList<>();

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        this.drawn.add(new Op("fill", "", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color));
    }

    /** renderOutline */
    public void m_280637_(int x, int y, int width, int height, int color) {
        this.drawn.add(new Op("outline", "", x, y, width, height, color));
    }

    /** drawString; returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        // The shadow flag is ignored; the game draws a darker offset copy under the text.
        int width = font.m_92895_(text);
        this.drawn.add(new Op("text", text, x, y, width, font.f_92710_, color));
        return x + width;
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return this.m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        this.m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        this.m_280137_(font, text.getString(), centerX, y, color);
    }

    /** blit of a region of a texture of the given size */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        // Only the destination rectangle is recorded; u, v and the texture size are ignored.
        this.drawn.add(new Op("blit", texture.toString(), x, y, width, height, -1));
    }

    /** blit of a region stretched to width by height */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int texWidth, int texHeight) {
        this.drawn.add(new Op("blit", texture.toString(), x, y, width, height, -1));
    }

    /** renderComponentTooltip: one recorded op per line. */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            // Fixed offset and ten-pixel lines; the game also moves tooltips to stay on screen and
            // adds a gap after the first line.
            this.drawn.add(new Op("tooltip", lines.get(i).getString(), x + 12, y - 12 + i * 10, 0, font.f_92710_, -1));
        }
    }
}
