/*
 * Displays the image prepared by MJTextureManager, scaled to fit inside 75% of the screen width
 * and 70% of the height while keeping its aspect ratio. A close button and a centred hint line sit
 * near the bottom. The texture location is fetched once in the constructor, but the image size is
 * re-read every frame; if either dimension is zero or negative, only the background and button are
 * drawn.
 */
package com.brimetec.client.gui;

import com.brimetec.client.MJTextureManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MJScreen extends Screen {
    private final ResourceLocation texture;

    public MJScreen() {
        super(Component.m_237113_("MJ 素材"));
        this.texture = MJTextureManager.prepare();
    }

    protected void m_7856_() {
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u5173\u95ED"), b -> this.m_7379_()).m_252987_(this.f_96543_ / 2 - 40, this.f_96544_ - 40, 80, 20).m_253136_());
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // Widgets are drawn before the image, so the image covers them wherever they overlap.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        int imgW = MJTextureManager.getTextureWidth();
        int imgH = MJTextureManager.getTextureHeight();
        if (imgW <= 0 || imgH <= 0) {
            return;
        }
        // For example, a 1000x500 image on a 400x300 screen gives min(0.3, 0.42) = 0.3. It is
        // drawn at 300x150 with its top-left at (50, 65), 10 pixels above true centre.
        double scale = Math.min(this.f_96543_ * 0.75 / imgW, this.f_96544_ * 0.7 / imgH);
        int w = (int)(imgW * scale);
        int h = (int)(imgH * scale);
        int x = (this.f_96543_ - w) / 2;
        int y = (this.f_96544_ - h) / 2 - 10;
        graphics.m_280411_(this.texture, x, y, w, h, 0.0f, 0.0f, imgW, imgH, imgW, imgH);
        graphics.m_280653_(this.f_96547_, Component.m_237113_("\u8F93\u5165 mj \u663E\u793A\u7D20\u6750 | \u628A\u56FE\u7247\u653E\u5230 [\u6E38\u620F\u76EE\u5F55]/brimetec/images/mj.png \u5373\u53EF\u66FF\u6362"), this.f_96543_ / 2, this.f_96544_ - 18, -1);
    }

    public boolean m_7043_() {
        return false;
    }
}
