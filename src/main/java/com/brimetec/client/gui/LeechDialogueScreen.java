/*
 * Shows one dialogue line for the entity identified by entityId and reveals it one character per
 * m_86600_ call. Four buttons each send a fixed action string (gift, joke, kiss, stay) through
 * MJNetwork without changing the displayed text. updateDialogue replaces the speaker, line and
 * affection in the open screen and restarts the reveal; getLeechEntityId exposes which entity the
 * screen belongs to. On teardown the screen stops the leech_dialogue music track at most once and
 * sends a "close" action.
 */
package com.brimetec.client.gui;

import com.brimetec.network.MJNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class LeechDialogueScreen
extends Screen {
    private final int entityId;
    private String speaker;
    private String line;
    private int affection;
    /**
     * Counts ticks since the current line started. It stops at line length + 8, and the click
     * handler treats that value as "fully shown".
     */
    private int revealTicks;
    private boolean dialogueMusicStopped;

    public LeechDialogueScreen(int entityId, String speaker, String line, int affection) {
        super(Component.m_237113_(speaker));
        this.entityId = entityId;
        this.speaker = speaker;
        this.line = line;
        this.affection = affection;
    }

    protected void m_7856_() {
        this.revealTicks = 0;
        int buttonWidth = 66;
        int gap = 6;
        // Four 66-wide buttons with 6-pixel gaps total 282 pixels. They are centred by startX and
        // placed 70 pixels above the bottom edge.
        int totalWidth = buttonWidth * 4 + gap * 3;
        int startX = (this.f_96543_ - totalWidth) / 2;
        int buttonY = this.f_96544_ - 70;
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u9001\u793C"), b -> this.interact("gift")).m_252987_(startX, buttonY, buttonWidth, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u8BB2\u7B11\u8BDD"), b -> this.interact("joke")).m_252987_(startX + buttonWidth + gap, buttonY, buttonWidth, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u4EB2\u543B"), b -> this.interact("kiss")).m_252987_(startX + (buttonWidth + gap) * 2, buttonY, buttonWidth, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u7559\u5728\u6B64\u5730"), b -> this.interact("stay")).m_252987_(startX + (buttonWidth + gap) * 3, buttonY, buttonWidth, 20).m_253136_());
    }

    public void m_86600_() {
        // The cap keeps the counter bounded and matches the threshold used in the click handler.
        if (this.revealTicks < this.line.length() + 8) {
            ++this.revealTicks;
        }
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int width = this.f_96543_;
        int height = this.f_96544_;
        graphics.m_280509_(0, 0, width, height, 671088640);
        int boxTop = height - 145;
        graphics.m_280509_(28, boxTop, width - 28, height - 24, -535815634);
        graphics.m_280509_(28, boxTop, width - 28, boxTop + 3, -9712641);
        graphics.m_280614_(this.f_96547_, Component.m_237113_(this.speaker), 48, boxTop + 18, -4330497, true);
        // The first four ticks show nothing, then one character appears per tick. For a
        // 10-character line, tick 7 shows min(10, 7-4) = 3 characters, and the full line appears
        // at tick 14 while the counter keeps running to 18.
        int visible = Math.min(this.line.length(), Math.max(0, this.revealTicks - 4));
        String shown = this.line.substring(0, visible);
        int y = boxTop + 43;
        // The -1 limit keeps empty pieces from consecutive or trailing newlines, so every newline
        // advances the next row by 16 pixels, even when the revealed part ends on one.
        for (String part : shown.split("\\n", -1)) {
            graphics.m_280614_(this.f_96547_, Component.m_237113_(part), 48, y, -853761, false);
            y += 16;
        }
        // Affection is printed as given against 100, with no clamping.
        graphics.m_280614_(this.f_96547_, Component.m_237113_("\u597D\u611F\u5EA6  " + this.affection + " / 100"), width - 170, boxTop + 18, -9863, false);
        graphics.m_280614_(this.f_96547_, Component.m_237113_("\u9009\u62E9\u4E92\u52A8 \u00B7 ESC \u5173\u95ED"), 48, height - 43, -6441529, false);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets handle the click first, so a button press does not also skip the reveal or close
        // the screen.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        if (button != 0 && button != 1) {
            return false;
        }
        // A click first reveals the whole line; once it is shown, a click closes the screen.
        if (this.revealTicks < this.line.length() + 8) {
            this.revealTicks = this.line.length() + 8;
        } else {
            this.m_7379_();
        }
        // Left and right clicks are consumed both when they skip the reveal and when they close
        // the screen.
        return true;
    }

    public boolean m_7043_() {
        return false;
    }

    /**
     * Teardown stops the music and sends the "close" action before the superclass runs, whichever
     * way the screen was closed.
     */
    public void m_7861_() {
        this.stopDialogueMusic();
        MJNetwork.sendLeechInteraction(this.entityId, "close");
        super.m_7861_();
    }

    public int getLeechEntityId() {
        return this.entityId;
    }

    /**
     * Updates the existing screen in place and resets revealTicks to 0, so the new line animates
     * from its start; the buttons are not rebuilt.
     */
    public void updateDialogue(String speaker, String line, int affection) {
        this.speaker = speaker;
        this.line = line;
        this.affection = affection;
        this.revealTicks = 0;
    }

    private void interact(String action) {
        MJNetwork.sendLeechInteraction(this.entityId, action);
    }

    /**
     * The dialogueMusicStopped flag ensures at most one stop request per screen. With no client
     * reference the method returns without setting the flag, so a later call can still try.
     */
    private void stopDialogueMusic() {
        if (this.dialogueMusicStopped || this.f_96541_ == null) {
            return;
        }
        this.dialogueMusicStopped = true;
        this.f_96541_.m_91106_().m_120386_(new ResourceLocation("brimetec", "leech_dialogue"), SoundSource.MUSIC);
    }
}
