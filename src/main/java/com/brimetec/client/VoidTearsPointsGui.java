/*
 * Shows ClientEvents.VOID_TEARS_POINTS in a scrollable panel that marks the entry matching
 * ClientEvents.VOID_TEARS_SELECTED_POINT. The buttons and per-row select and delete areas only
 * send MJNetwork requests, and the screen never edits the list itself. Rendering, clicking and
 * scrolling each recompute the same layout, so panel top 18, bottom height - 36, list top panelTop
 * + 43 and ROW_HEIGHT must stay identical in all three.
 */
package com.brimetec.client;

import com.brimetec.network.MJNetwork;
import com.brimetec.skill.VoidTearsSkillManager;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VoidTearsPointsGui extends Screen {
    private static final int PANEL_WIDTH = 390;
    private static final int ROW_HEIGHT = 34;
    /**
     * scrollOffset is clamped only when the wheel moves. Rendering and clicking clamp it again,
     * because the list may shrink between scrolls.
     */
    private int scrollOffset;

    public VoidTearsPointsGui() {
        super(Component.m_237113_("虚空之泪坐标点"));
    }

    @Override
    protected void m_7856_() {
        // All four buttons sit in one row 28 pixels above the bottom, positioned relative to the
        // horizontal center.
        int y = this.f_96544_ - 28;
        this.m_142416_(Button.m_253074_(Component.m_237113_("添加当前位置"), b -> MJNetwork.addVoidTearsPoint())
                .m_252987_(this.f_96543_ / 2 - 185, y, 100, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("清除选择"), b -> MJNetwork.clearVoidTearsPointSelection())
                .m_252987_(this.f_96543_ / 2 - 78, y, 78, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("刷新"), b -> MJNetwork.requestVoidTearsPoints())
                .m_252987_(this.f_96543_ / 2 + 5, y, 55, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("关闭"), b -> m_7379_())
                .m_252987_(this.f_96543_ / 2 + 65, y, 60, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);

        int panelLeft = this.f_96543_ / 2 - PANEL_WIDTH / 2;
        int panelTop = 18;
        int panelBottom = this.f_96544_ - 36;
        g.m_280509_(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelBottom, 0xDD101522);
        g.m_280637_(panelLeft, panelTop, PANEL_WIDTH, panelBottom - panelTop, 0xFF77BBDD);
        g.m_280137_(f_96547_, "§b§l虚空之泪·UID 坐标点", this.f_96543_ / 2, panelTop + 8, 0xFFFFFF);
        g.m_280137_(f_96547_, "§7Shift+Z：无选择时记录坐标，有选择时跨维度传送", this.f_96543_ / 2, panelTop + 23, 0xFFFFFF);

        List<VoidTearsSkillManager.CoordinatePoint> points = ClientEvents.VOID_TEARS_POINTS;
        int listTop = panelTop + 43;
        // At least one row is always visible. For example, with height 240, panelBottom is 204 and
        // listTop is 61, giving (204 - 61 - 5) / 34 = 4 rows.
        int visibleRows = Math.max(1, (panelBottom - listTop - 5) / ROW_HEIGHT);
        int maxOffset = Math.max(0, points.size() - visibleRows);
        // Clamping start means a list that shrank below the saved offset still fills the visible
        // rows.
        int start = Math.min(scrollOffset, maxOffset);
        int end = Math.min(points.size(), start + visibleRows);
        if (points.isEmpty()) {
            g.m_280137_(f_96547_, "§8暂无坐标点，请用 Shift+Z 记录当前位置", this.f_96543_ / 2, listTop + 22, 0xFFFFFF);
        }

        for (int i = start; i < end; i++) {
            VoidTearsSkillManager.CoordinatePoint point = points.get(i);
            int row = i - start;
            int y = listTop + row * ROW_HEIGHT;
            // The equals call is made on the point's uid, so a null selection simply leaves every
            // row unselected.
            boolean selected = point.uid().equals(ClientEvents.VOID_TEARS_SELECTED_POINT);
            int bg = selected ? 0xAA24526B : 0xAA202838;
            g.m_280509_(panelLeft + 8, y, panelLeft + PANEL_WIDTH - 8, y + ROW_HEIGHT - 3, bg);
            g.m_280637_(panelLeft + 8, y, PANEL_WIDTH - 16, ROW_HEIGHT - 3, selected ? 0xFF7DE0FF : 0xFF46546A);
            String mark = selected ? "§a[已选] " : "§7[ ] ";
            g.m_280056_(f_96547_, mark + "UID " + shortUid(point.uid()), panelLeft + 14, y + 4, 0xFFFFFF, false);
            String info = String.format("§f%s  §7(%.1f, %.1f, %.1f)", shortDimension(point.dimension()), point.x(), point.y(), point.z());
            g.m_280056_(f_96547_, info, panelLeft + 14, y + 17, 0xFFFFFF, false);
            // These labels only mark where to click. The hit ranges in m_6375_ are x from panel
            // right - 104 to - 52 for select and from - 52 to - 8 for delete.
            g.m_280056_(f_96547_, "§b选择", panelLeft + PANEL_WIDTH - 92, y + 5, 0xFFFFFF, false);
            g.m_280056_(f_96547_, "§c删除", panelLeft + PANEL_WIDTH - 48, y + 5, 0xFFFFFF, false);
        }

        if (points.size() > visibleRows) {
            g.m_280056_(f_96547_, "§7滚轮查看  " + (start + 1) + "-" + end + "/" + points.size(), panelLeft + 12, panelBottom - 15, 0xFFFFFF, false);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int panelLeft = this.f_96543_ / 2 - PANEL_WIDTH / 2;
            int panelTop = 18;
            int panelBottom = this.f_96544_ - 36;
            int listTop = panelTop + 43;
            int visibleRows = Math.max(1, (panelBottom - listTop - 5) / ROW_HEIGHT);
            List<VoidTearsSkillManager.CoordinatePoint> points = ClientEvents.VOID_TEARS_POINTS;
            int maxOffset = Math.max(0, points.size() - visibleRows);
            int start = Math.min(scrollOffset, maxOffset);
            int row = (int) ((mouseY - listTop) / ROW_HEIGHT);
            // The cast truncates toward zero, which is why mouseY >= listTop is also checked. For
            // example, 10 pixels above the list gives -10 / 34 = -0.29, which casts to row 0.
            if (row >= 0 && row < visibleRows && mouseY >= listTop) {
                int index = start + row;
                if (index < points.size()) {
                    VoidTearsSkillManager.CoordinatePoint point = points.get(index);
                    if (mouseX >= panelLeft + PANEL_WIDTH - 104 && mouseX < panelLeft + PANEL_WIDTH - 52) {
                        MJNetwork.selectVoidTearsPoint(point.uid());
                        return true;
                    }
                    if (mouseX >= panelLeft + PANEL_WIDTH - 52 && mouseX < panelLeft + PANEL_WIDTH - 8) {
                        MJNetwork.deleteVoidTearsPoint(point.uid());
                        return true;
                    }
                }
            }
        }
        // Clicks outside the row action areas fall through to the superclass so that the buttons
        // still work.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int panelTop = 18;
        int panelBottom = this.f_96544_ - 36;
        int listTop = panelTop + 43;
        int visibleRows = Math.max(1, (panelBottom - listTop - 5) / ROW_HEIGHT);
        int maxOffset = Math.max(0, ClientEvents.VOID_TEARS_POINTS.size() - visibleRows);
        // A positive delta moves up one row and any other value moves down one. The result is
        // clamped to 0..maxOffset, and the event is always reported as handled.
        scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset + (delta > 0 ? -1 : 1)));
        return true;
    }

    private static String shortUid(String uid) {
        // Ids longer than 12 characters keep their first 12 followed by an ellipsis.
        return uid.length() > 12 ? uid.substring(0, 12) + "…" : uid;
    }

    private static String shortDimension(String dimension) {
        // Long names keep their last 21 characters behind an ellipsis, 22 in total. For example, a
        // 30-character name keeps its characters from index 9.
        return dimension.length() > 22 ? "…" + dimension.substring(dimension.length() - 21) : dimension;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
