/*
 * Client screen where the player enters a dimension ID and X/Y/Z coordinates, then sends them to
 * the server through MJNetwork. When a client player exists, the fields start with the player's
 * current dimension and position. The shiftCast flag is fixed at construction and passed unchanged
 * with both the coordinate request and the emergency request. m_7856_ lays out the widgets
 * relative to the screen centre, and m_88315_ draws the panel, labels and hint text at matching
 * offsets before the superclass draws the widgets on top.
 */
package com.brimetec.client;

import com.brimetec.network.MJNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VoidTearsTeleportGui extends Screen {
    /**
     * Set once by the constructor and forwarded as the last argument of both MJNetwork send calls.
     */
    private final boolean shiftCast;
    private EditBox dimensionBox;
    private EditBox xBox;
    private EditBox yBox;
    private EditBox zBox;

    public VoidTearsTeleportGui() {
        this(false);
    }

    public VoidTearsTeleportGui(boolean shiftCast) {
        super(Component.m_237113_("虚空之泪·削减空间"));
        this.shiftCast = shiftCast;
    }

    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int fieldWidth = 220;
        int left = cx - fieldWidth / 2;
        // The first row sits 74 pixels above the vertical centre. The coordinate row is 44 below
        // it and the two button rows are 88 and 116 below it, so the form spans y to y+136.
        int y = this.f_96544_ / 2 - 74;
        this.dimensionBox = new EditBox(this.f_96547_, left, y, fieldWidth, 20, Component.m_237113_("维度 ID"));
        // The limit is raised to 256 characters so long namespaced dimension IDs fit in the box.
        this.dimensionBox.m_94199_(256);
        // The box is prefilled only when a client player exists; otherwise it stays empty and
        // submitTeleport rejects it until an ID is typed.
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            this.dimensionBox.m_94144_(this.f_96541_.f_91074_.m_9236_().m_46472_().m_135782_().toString());
        }
        this.m_142416_(this.dimensionBox);
        int coordWidth = 64;
        int gap = 8;
        // This centres three 64-wide boxes with 8-pixel gaps. The total width is 64*3+8*2 = 208,
        // so coordLeft = cx-104 and the boxes start at cx-104, cx-32 and cx+40.
        int coordLeft = cx - (coordWidth * 3 + gap * 2) / 2;
        // Each box starts with the player's exact coordinate as given by Double.toString, or with
        // 0, 64 and 0 when no player is available.
        this.xBox = this.makeCoordinateBox(coordLeft, y + 44, coordWidth, this.f_96541_ != null && this.f_96541_.f_91074_ != null ? Double.toString(this.f_96541_.f_91074_.m_20185_()) : "0");
        this.yBox = this.makeCoordinateBox(coordLeft + coordWidth + gap, y + 44, coordWidth, this.f_96541_ != null && this.f_96541_.f_91074_ != null ? Double.toString(this.f_96541_.f_91074_.m_20186_()) : "64");
        this.zBox = this.makeCoordinateBox(coordLeft + (coordWidth + gap) * 2, y + 44, coordWidth, this.f_96541_ != null && this.f_96541_.f_91074_ != null ? Double.toString(this.f_96541_.f_91074_.m_20189_()) : "0");
        this.m_142416_(this.xBox);
        this.m_142416_(this.yBox);
        this.m_142416_(this.zBox);
        // Two 104-wide buttons with an 8-pixel gap span cx-108 to cx+108. The first submits the
        // typed target and the second sends the coordinate-free emergency request.
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u786E\u8BA4\u4F20\u9001"), b -> this.submitTeleport()).m_252987_(cx - 108, y + 88, 104, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u7D27\u6025\u4F20\u9001"), b -> this.emergencyTeleport()).m_252987_(cx + 4, y + 88, 104, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("\u5173\u95ED"), b -> this.m_7379_()).m_252987_(cx - 45, y + 116, 90, 20).m_253136_());
    }

    /**
     * Coordinate boxes share one label and a 32-character limit, and start with the given text.
     */
    private EditBox makeCoordinateBox(int x, int y, int width, String value) {
        EditBox box = new EditBox(this.f_96547_, x, y, width, 20, Component.m_237113_("\u5750\u6807"));
        box.m_94199_(32);
        box.m_94144_(value);
        return box;
    }

    /**
     * Bad input all ends in the same catch: a parse failure, NaN, an infinite value such as
     * "Infinity" (which parseDouble accepts), or an empty trimmed dimension ID. In that case the
     * screen stays open and shows a §c-formatted message.
     */
    private void submitTeleport() {
        try {
            double x = Double.parseDouble(this.xBox.m_94155_().trim());
            double y = Double.parseDouble(this.yBox.m_94155_().trim());
            double z = Double.parseDouble(this.zBox.m_94155_().trim());
            if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || this.dimensionBox.m_94155_().trim().isEmpty()) {
                throw new NumberFormatException();
            }
            // The dimension string is sent trimmed but otherwise unchecked, and the screen closes
            // only after the send call returns.
            MJNetwork.sendVoidTearsTeleport(this.dimensionBox.m_94155_().trim(), x, y, z, this.shiftCast);
            this.m_7379_();
        }
        catch (NumberFormatException e) {
            if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("\u00A7c\u8BF7\u8F93\u5165\u6709\u6548\u7684\u7EF4\u5EA6 ID \u548C X/Y/Z \u6570\u5B57\u5750\u6807\u3002"), true);
            }
        }
    }

    /**
     * Sends only shiftCast, with no coordinates or dimension, then closes at once.
     */
    private void emergencyTeleport() {
        MJNetwork.sendVoidTearsEmergencyTeleport(this.shiftCast);
        this.m_7379_();
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int cx = this.f_96543_ / 2;
        // The panel is 300x174, centred horizontally and starting 112 pixels above centre. That is
        // 38 pixels above the dimension box at height/2-74.
        int panelLeft = cx - 150;
        int panelTop = this.f_96544_ / 2 - 112;
        graphics.m_280509_(panelLeft, panelTop, panelLeft + 300, panelTop + 174, -586148574);
        graphics.m_280637_(panelLeft, panelTop, 300, 174, -8930339);
        graphics.m_280137_(this.f_96547_, "\u00A7b\u00A7l\u865A\u7A7A\u4E4B\u6CEA\u00B7\u524A\u51CF\u7A7A\u95F4", cx, panelTop + 10, 0xFFFFFF);
        graphics.m_280056_(this.f_96547_, "\u00A77\u7EF4\u5EA6 ID\uff08\u652F\u6301\u5176\u4ED6\u6A21\u7EC4\u7EF4\u5EA6\uff09", panelLeft + 40, panelTop + 30, 0xFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "\u00A77X", cx - 96, panelTop + 70, 0xFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "\u00A77Y", cx - 20, panelTop + 70, 0xFFFFFF, false);
        graphics.m_280056_(this.f_96547_, "\u00A77Z", cx + 56, panelTop + 70, 0xFFFFFF, false);
        graphics.m_280137_(this.f_96547_, "\u00A77\u786E\u8BA4\u4F20\u9001\u6309\u4E0A\u65B9\u5750\u6807\uFF1B\u7D27\u6025\u4F20\u9001\u968F\u673A\u79FB\u52A8\u5230\u5F53\u524D\u7EF4\u5EA6\u7EA6 200 \u683C\u5916", cx, panelTop + 151, 0xFFFFFF);
        // Called last so the widgets appear above the panel fill and outline.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    public boolean m_7043_() {
        return false;
    }
}
