// Stand-in for Minecraft's EditBox (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A text field: holds its text, cut to the maximum length. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength */
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (this.value.length() > maxLength) {
            this.value = this.value.substring(0, maxLength);
        }
    }

    /** setValue */
    public void m_94144_(String value) {
        this.value = value.length() > this.maxLength ? value.substring(0, this.maxLength) : value;
    }

    /** getValue */
    public String m_94155_() {
        return this.value;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics) {
        // Draws no cursor, selection or suggestion, unlike Minecraft's EditBox, which shows them
        // when focused.
        graphics.m_280509_(this.x, this.y, this.x + this.width, this.y + this.height, 0xFF000000);
        graphics.m_280637_(this.x, this.y, this.width, this.height, 0xFFA0A0A0);
        graphics.m_280056_(this.font, this.value, this.x + 4, this.y + (this.height - 8) / 2, 0xE0E0E0, true);
    }
}
