/*
 * Read-only screen that turns ClientEvents.CLIENT_TRAGIC_HEART into a percentage, a capped level,
 * a progress bar and a damage bonus. The text says the values change only by admin command.
 */
package com.brimetec.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VoidTearsHeartGui extends Screen {
    public VoidTearsHeartGui() {
        super(Component.m_237113_("虚空之泪·悲情之心"));
    }

    @Override
    public void m_88315_(GuiGraphics gg, int mouseX, int mouseY, float partialTick) {
        m_280273_(gg);

        int cx = this.f_96543_ / 2;
        int top = this.f_96544_ / 2 - 65;
        // Negative values are shown as 0.
        int heart = Math.max(0, ClientEvents.CLIENT_TRAGIC_HEART);
        // Without permission the level is 0. Otherwise it is 1 + heart / 25, capped at 4; for
        // example, heart 60 gives 3 and heart 200 gives 4.
        int level = ClientEvents.CLIENT_VOID_TEARS_PERMISSION
                ? Math.min(4, 1 + heart / 25)
                : 0;
        // The bonus has no cap and ignores the permission. For example, heart 130 gives 5 * 5 =
        // 25.
        int bonus = (heart / 25) * 5;

        gg.m_280137_(f_96547_, "§b§l虚空之泪·悲情之心", cx, top, 0xFFFFFF);
        gg.m_280137_(f_96547_, level == 0 ? "§7尚未获得虚空之泪权限" : "§e虚空之泪等级：§bLV" + level, cx, top + 22, 0xFFFFFF);
        gg.m_280137_(f_96547_, "§d悲情之心：§f" + heart + "%", cx, top + 40, 0xFFFFFF);

        int barW = 220;
        int barH = 12;
        int bx = cx - barW / 2;
        int by = top + 58;
        gg.m_280509_(bx, by, bx + barW, by + barH, 0xAA101020);
        // The fill stops at 100 percent. For example, heart 60 fills 132 of the 220 pixels.
        int fill = (int) (barW * (Math.min(100, heart) / 100.0f));
        gg.m_280509_(bx, by, bx + fill, by + barH, 0xFF8ED8FF);
        gg.m_280637_(bx, by, barW, barH, 0xFFFFFFFF);

        gg.m_280137_(f_96547_, "§7每满25%伤害 +5；100%后仍可继续叠加", cx, by + 20, 0xFFFFFF);
        gg.m_280137_(f_96547_, "§c当前虚空之泪额外伤害：+" + bonus, cx, by + 36, 0xFFFFFF);
        gg.m_280137_(f_96547_, "§8数值只能通过管理员指令修改 · 按 Esc 关闭", cx, by + 58, 0xFFFFFF);

        super.m_88315_(gg, mouseX, mouseY, partialTick);
    }
}
