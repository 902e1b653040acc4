// Stand-in for Minecraft's Button (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public interface OnPress {
        void onPress(Button button);
    }

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** Runs the button's action, as a click on it does. */
    public void onPress() {
        this.onPress.onPress(this);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        this.onPress();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics) {
        // A flat grey fill stands in for Minecraft's button texture.
        graphics.m_280509_(this.x, this.y, this.x + this.width, this.y + this.height, this.f_93623_ ? 0xFF555555 : 0xFF2A2A2A);
        // The label stays white when inactive, unlike Minecraft, which greys it.
        graphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), this.x + this.width / 2, this.y + (this.height - 8) / 2, 0xFFFFFF);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public Button m_253136_() {
            return new Button(this.x, this.y, this.width, this.height, this.message, this.onPress);
        }
    }
}
