/*
 * Client screen for the pure-fire talent tree. It shows one page of skill nodes at a time, a slot
 * bar laid out for eight hotbar slots, and tooltips for both. Layout positions come from
 * PureFireTalentLayout. Player state is read every frame from static fields on ClientEvents:
 * points, the unlocked bitmask, slot contents, meditation layers and cooldown. The render method
 * and the mouse handler each recompute the same node and slot rectangles, so the two must stay in
 * step. Clicking a locked node sends an unlock request over MJNetwork; clicking a learned node
 * selects it, and a later click on a slot sends the assignment and updates the local slot array.
 */
package com.brimetec.client;

import com.brimetec.network.MJNetwork;
import com.brimetec.skill.PureFireSkillManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class PureFireTalentTreeScreen extends Screen {
    private static final ResourceLocation BG_TEXTURE =
            new ResourceLocation("brimetec", "textures/gui/pure_fire/talent_tree_bg.png");

    /**
     * Indexed by skill id minus one, so skill 1 uses element 0. Every id drawn must fall in 1..10.
     */
    private static final ResourceLocation[] SKILL_ICONS = {
            new ResourceLocation("brimetec", "textures/gui/pure_fire/skill_1.png"),
            new ResourceLocation("brimetec", "textures/gui/pure_fire/skill_2.png"),
            new ResourceLocation("brimetec", "textures/gui/pure_fire/skill_3.png"),
            new ResourceLocation("brimetec", "textures/gui/pure_fire/skill_4.png"),
            new ResourceLocation("brimetec", "textures/gui/pure_fire/skill_5.png"),
            new ResourceLocation("brimetec", "textures/gui/pure_fire/skill_6.png"),
            new ResourceLocation("brimetec", "textures/gui/pure_fire/skill_7.png"),
            new ResourceLocation("brimetec", "textures/gui/pure_fire/skill_8.png"),
            new ResourceLocation("brimetec", "textures/gui/pure_fire/skill_9.png"),
            new ResourceLocation("brimetec", "textures/gui/pure_fire/skill_10.png")
    };

    /**
     * Uses the same id-minus-one indexing as SKILL_ICONS. The tooltips read it for both nodes and
     * slots.
     */
    private static final String[] SKILL_NAMES = {
            "双手合焰·漩涡火焰", // 1: 法术
            "纯质阳炎·双手附焰", // 2: 体术
            "纯质阳炎·直冲拳",   // 3: 体术
            "纯质阳炎·增压",     // 4: 体术
            "纯阳护体",          // 5: 构建
            "纯质阳炎·横斩",     // 6: 体术
            "纯质阳炎·穿刺",     // 7: 体术
            "纯质阳炎·火墙",     // 8: 构建
            "纯质阳炎·烈阳火球", // 9: 法术
            "纯质阳炎·阳炎领域"  // 10: 构建
    };

    /**
     * Picks the tooltip colour for each skill: 法术 gives §b, 体术 gives §c, and anything else gives
     * §a.
     */
    private static final String[] SKILL_TYPES = {
            "法术", "体术", "体术", "体术", "构建", "体术", "体术", "构建", "法术", "构建"
    };

    private static final String[] SKILL_DESCS = {
            "【法术体系】汇聚周身纯质阳炎于胸前掌心，向前持续喷涌超高热漩涡烈焰，引发大范围焚尽与烈火风暴。",
            "【体术体系】引火附脉，将至阳纯火无损缠裹于双臂双拳，近战攻击与拳脚伤害大幅暴增并附带燃魂灼烧。",
            "【体术体系】调动足底气劲与拳锋火劲瞬间突进前冲，轰出击穿护甲的爆裂冲拳，强力击退并引爆目标。",
            "【体术体系】必须先开启二技能双手纯质阳炎。借纯阳炎爆发力旱地拔葱破空跃起，聚千钧之势自九霄垂直下砸，重击地面激荡烈焰冲击波。",
            "【构建体系】以心火引动天地纯阳灵气化为致密交错的气浪与罡气护体面片，形成绝对防护并显著减免伤害。",
            "【体术体系】以臂为柄、凝纯火为宽幅光刃，向前迅猛横斩斩出一道高密度纯火弧光，扇形席卷范围内诸敌。",
            "【体术体系】蓄势火刃突进前刺，火刃从右手凝聚而出，刺完后留在手上5秒，期间每次攻击附加重伤。",
            "【构建体系】右手凝聚火刃向前推掌，在前方平地筑起通天火墙。火刃在手上保留5秒，期间每次攻击附加重伤。",
            "【法术体系】单手托举凝聚微缩太阳般的烈阳火球，蓄力后猛烈下砸，直接命中造成40点伤害。",
            "【构建体系】展开150×150、 高60格的阳炎领域，持续60秒。金红描边与辉光从中心向四周蔓延，地面沿真实方块轮廓绘制；领域内施法者获得抗性提升II与速度I，其他生物获得缓慢II与发光；每停留10秒抽取2%当前攻击力并吸收。开启即进入5分钟冷却。"
    };
    
    /**
     * Side length in pixels of a node square. The icon inside is inset 2 pixels on each side, so
     * it is 24 pixels wide.
     */
    private static final int NODE_SIZE = 28;
    /**
     * Holds three tabs; the loops over PureFireTalentLayout.pageCount() index into this array, so
     * that count must not exceed its length.
     */
    private final Button[] pageTabs = new Button[3];
    private int currentPage = 0;
    /**
     * Skill id picked for slot assignment, where 0 means nothing is picked. It is set by clicking
     * a learned node and cleared after a successful assignment.
     */
    private int selectedSkillForAssign = 0;

    public PureFireTalentTreeScreen() {
        super(Component.m_237113_("纯质阳炎·天赋树"));
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int bottomY = this.f_96544_ - 28;

        // Close button, 70 pixels wide and centred on cx, so its left edge is cx - 35. It sits 28
        // pixels above the bottom edge.
        this.m_142416_(Button.m_253074_(Component.m_237113_("关闭界面"), b -> this.m_7379_())
                .m_252987_(cx - 35, bottomY, 70, 20)
                .m_253136_());

        int bgW = PureFireTalentLayout.backgroundWidth(this.f_96543_, this.f_96544_);
        int bgY = PureFireTalentLayout.backgroundY(this.f_96543_, this.f_96544_);
        // Tab width is capped at 70. For example, a 240-pixel background gives (240 - 36) / 3 =
        // 68.
        int tabW = Math.min(70, (bgW - 36) / 3);
        // Centres three tabs plus two 5-pixel gaps. With tabW 68 the row is 3 * 68 + 10 = 214
        // wide, so it starts at cx - 107.
        int startX = cx - (3 * tabW + 10) / 2;
        for (int page = 0; page < PureFireTalentLayout.pageCount(); page++) {
            // A final copy is needed because the lambda cannot capture the changing loop variable.
            final int targetPage = page;
            this.pageTabs[page] = this.m_142416_(Button.m_253074_(Component.m_237113_(PureFireTalentLayout.pageName(page)), b -> this.setPage(targetPage))
                    .m_252987_(startX + page * (tabW + 5), bgY + 46, tabW, 18)
                    .m_253136_());
        }
        // Gives the first page its highlighted label as soon as the tabs exist.
        this.updatePageTabs();
    }

    private void setPage(int page) {
        this.currentPage = page;
        this.updatePageTabs();
    }

    /**
     * Relabels every tab. The current page shows its name in gold bold inside 【】, and the others
     * show the plain name.
     */
    private void updatePageTabs() {
        for (int page = 0; page < PureFireTalentLayout.pageCount(); page++) {
            this.pageTabs[page].m_93666_(Component.m_237113_(page == this.currentPage
                    ? "§6§l【" + PureFireTalentLayout.pageName(page) + "】"
                    : PureFireTalentLayout.pageName(page)));
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        int cx = this.f_96543_ / 2;

        // Resets the tint before the background, so a colour left over from earlier drawing cannot
        // tint it.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        int bgW = PureFireTalentLayout.backgroundWidth(this.f_96543_, this.f_96544_);
        int bgH = PureFireTalentLayout.backgroundHeight(this.f_96543_, this.f_96544_);
        int bgX = cx - (bgW / 2);
        int bgY = PureFireTalentLayout.backgroundY(this.f_96543_, this.f_96544_);
        graphics.m_280163_(BG_TEXTURE, bgX, bgY, 0.0F, 0.0F, bgW, bgH, bgW, bgH);

        // Lays a translucent dark fill (alpha 0x55) over the texture. The fill takes corner
        // coordinates, while the outline on the next line takes a width and height.
        graphics.m_280509_(bgX, bgY, bgX + bgW, bgY + bgH, 0x55100806);
        graphics.m_280637_(bgX, bgY, bgW, bgH, 0xFFE09030);

        graphics.m_280137_(this.f_96547_, "§6§l【纯质阳炎·天赋神树】", cx, bgY + 8, 0xFFFFFF);

        int pts = ClientEvents.PURE_FIRE_TALENT_POINTS;
        int layers = ClientEvents.PURE_FIRE_MEDITATION_LAYERS;
        long cd = ClientEvents.PURE_FIRE_MEDITATION_CD_REMAINING;
        // Each meditation layer adds 5 percent to a base of 10. For example, 6 layers give 10 + 30
        // = 40, shown as +40%.
        float drop = 10.0f + (5.0f * layers);

        // The cooldown is counted in milliseconds. For example, 125000 splits into 2 minutes and 5
        // seconds and prints as 02分05秒; zero or less shows as ready.
        String cdText = (cd <= 0) ? "§a已就绪" : String.format("§c%02d分%02d秒", cd / 60000, (cd % 60000) / 1000);

        String info1 = String.format("§e可用天赋点: §6§l%d §f| §b今日入定冥想: §e%d/6 层 §7(击杀掉落率 +%.0f%%)", pts, layers, drop);
        String info2 = String.format("§7冥想CD: %s §7| §6操作说明: 点击已习得技能后，再点击下方槽位即可装配", cdText);
        graphics.m_280137_(this.f_96547_, info1, cx, bgY + 22, 0xFFFFFF);
        graphics.m_280137_(this.f_96547_, info2, cx, bgY + 33, 0xFFFFFF);

        graphics.m_280137_(this.f_96547_, currentPage == 1 ? "§7基础技能 1 是其他技能的前置" : "§7前置：法术页技能 1 · 已习得技能可跨页装配", cx, bgY + 69, 0xFFFFFF);

        int hoveredSkill = 0;
        int nodeSize = NODE_SIZE;

        for (int i : PureFireTalentLayout.skillsForPage(currentPage)) {
            int nx = PureFireTalentLayout.nodeCenterX(this.f_96543_, this.f_96544_, currentPage, i) - nodeSize / 2;
            int ny = PureFireTalentLayout.nodeCenterY(this.f_96543_, this.f_96544_) - nodeSize / 2;

            boolean unlocked = isSkillUnlocked(i);
            // A locked skill counts as learnable when there are at least 4 points and it is either
            // the swirl-flame skill itself or the swirl flame is already unlocked.
            boolean canLearn = !unlocked && pts >= 4 && (i == PureFireSkillManager.SKILL_SWIRL_FLAME || isSkillUnlocked(PureFireSkillManager.SKILL_SWIRL_FLAME));
            boolean selected = (selectedSkillForAssign == i);

            // Border priority is selected (white), then unlocked (gold), then learnable (green),
            // then grey.
            int border = selected ? 0xFFFFFFFF : unlocked ? 0xFFFFD700 : canLearn ? 0xFF00FF7F : 0xFF555555;
            int bgBox = unlocked ? 0xDD3A1500 : 0xBB181818;

            graphics.m_280509_(nx - 2, ny - 2, nx + nodeSize + 2, ny + nodeSize + 2, border);
            graphics.m_280509_(nx, ny, nx + nodeSize, ny + nodeSize, bgBox);

            // Locked icons are drawn at 45 percent brightness. The tint is reset right after,
            // otherwise the number text and every later draw would stay dimmed.
            RenderSystem.setShaderColor(unlocked ? 1.0F : 0.45F, unlocked ? 1.0F : 0.45F, unlocked ? 1.0F : 0.45F, 1.0F);
            graphics.m_280163_(SKILL_ICONS[i - 1], nx + 2, ny + 2, 0.0F, 0.0F, nodeSize - 4, nodeSize - 4, nodeSize - 4, nodeSize - 4);
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            graphics.m_280056_(this.f_96547_, String.valueOf(i), nx + 3, ny + 3, unlocked ? 0xFFFF55 : 0xAAAAAA, false);

            // Hit test includes both edges. If several nodes match, the last one in the page order
            // wins.
            if (mouseX >= nx && mouseX <= nx + nodeSize && mouseY >= ny && mouseY <= ny + nodeSize) {
                hoveredSkill = i;
            }
        }

        // ======= 8 格快捷技能槽 (1-8) 渲染 =======
        int slotW = 26;
        int slotH = 26;
        int slotSpacing = 4;
        // Eight 26-pixel slots with seven 4-pixel gaps make a 236-pixel bar, so it starts at cx -
        // 118.
        int totalSlotBarW = (8 * slotW) + (7 * slotSpacing);
        int slotStartX = cx - (totalSlotBarW / 2);
        int slotY = bgY + bgH - 42;

        graphics.m_280137_(this.f_96547_, "§e§l【快捷技能槽位装配 (1~8)】", cx, slotY - 12, 0xFFFFFF);
        int hoveredSlot = -1;
        for (int s = 0; s < PureFireSkillManager.MAX_SLOTS; s++) {
            int sx = slotStartX + s * (slotW + slotSpacing);
            // Slots beyond the client-side array are treated as empty instead of being read.
            int equipped = s < ClientEvents.PURE_FIRE_SLOT_SKILLS.length ? ClientEvents.PURE_FIRE_SLOT_SKILLS[s] : 0;
            boolean isCurSelectedSlot = (ClientEvents.PURE_FIRE_SELECTED_SLOT == s);

            int slotBorder = isCurSelectedSlot ? 0xFFFF4500 : 0xFF997744;
            graphics.m_280509_(sx - 1, slotY - 1, sx + slotW + 1, slotY + slotH + 1, slotBorder);
            graphics.m_280509_(sx, slotY, sx + slotW, slotY + slotH, 0xDD1A1008);

            // Only ids from 1 to SKILL_NAMES.length get an icon; 0 and out-of-range values show a
            // bare slot.
            if (equipped >= 1 && equipped <= SKILL_NAMES.length) {
                graphics.m_280163_(SKILL_ICONS[equipped - 1], sx + 2, slotY + 2, 0.0F, 0.0F, slotW - 4, slotH - 4, slotW - 4, slotH - 4);
            }
            graphics.m_280056_(this.f_96547_, "§7" + (s + 1), sx + 2, slotY + 2, 0xFFFFFF, false);
            if (mouseX >= sx && mouseX <= sx + slotW && mouseY >= slotY && mouseY <= slotY + slotH) {
                hoveredSlot = s;
            }
        }

        // The superclass call comes after the custom drawing, and the tooltips come after it.
        // Tooltips are painted last, so they sit above everything else.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // A node tooltip takes precedence over a slot tooltip when both are hovered.
        if (hoveredSkill > 0) {
            boolean unlocked = isSkillUnlocked(hoveredSkill);
            String type = SKILL_TYPES[hoveredSkill - 1];
            String typeColor = type.equals("法术") ? "§b" : type.equals("体术") ? "§c" : "§a";

            List<Component> tip = new ArrayList<>();
            tip.add(Component.m_237113_("§6§l技能 " + hoveredSkill + "：" + SKILL_NAMES[hoveredSkill - 1] + "  " + typeColor + "【" + type + "】"));
            tip.add(Component.m_237113_("§7" + SKILL_DESCS[hoveredSkill - 1]));
            tip.add(Component.m_237113_(""));

            if (unlocked) {
                tip.add(Component.m_237113_("§a✔ 已点亮该纯阳技能"));
                tip.add(Component.m_237113_("§e▶ 左键点击选择，再点击下方快捷槽进行装配"));
            } else {
                tip.add(Component.m_237113_("§c✘ 尚未习得"));
                // The prerequisite message is checked before the point count, so a player with 4
                // or more points still sees it while the swirl flame is locked.
                if (hoveredSkill > PureFireSkillManager.SKILL_SWIRL_FLAME && !isSkillUnlocked(PureFireSkillManager.SKILL_SWIRL_FLAME)) {
                    tip.add(Component.m_237113_("§8需要前置：领悟纯质阳炎一技能"));
                } else if (pts >= 4) {
                    tip.add(Component.m_237113_("§6▶ 点击消耗 4 点天赋点立即领悟！"));
                } else {
                    tip.add(Component.m_237113_("§c天赋点不足（需要 4 点，当前: " + pts + " 点）"));
                }
            }
            graphics.m_280666_(this.f_96547_, tip, mouseX, mouseY);
        } else if (hoveredSlot >= 0) {
            int equipped = hoveredSlot < ClientEvents.PURE_FIRE_SLOT_SKILLS.length ? ClientEvents.PURE_FIRE_SLOT_SKILLS[hoveredSlot] : 0;
            List<Component> tip = new ArrayList<>();
            tip.add(Component.m_237113_("§e快捷槽位 " + (hoveredSlot + 1)));
            if (equipped >= 1 && equipped <= SKILL_NAMES.length) {
                String type = SKILL_TYPES[equipped - 1];
                String typeColor = type.equals("法术") ? "§b" : type.equals("体术") ? "§c" : "§a";
                tip.add(Component.m_237113_("§6已装配：" + SKILL_NAMES[equipped - 1] + "  " + typeColor + "【" + type + "】"));
            } else {
                tip.add(Component.m_237113_("§7当前为空"));
            }
            if (selectedSkillForAssign > 0) {
                tip.add(Component.m_237113_("§b▶ 点击装配选中的「" + SKILL_NAMES[selectedSkillForAssign - 1] + "」"));
            } else {
                tip.add(Component.m_237113_("§8先在上方选择技能，再点击此处进行装配"));
            }
            tip.add(Component.m_237113_("§8右键点击可清空此槽位"));
            graphics.m_280666_(this.f_96547_, tip, mouseX, mouseY);
        }
    }

    private boolean isSkillUnlocked(int skillId) {
        // Skill ids map to bits from the low end: skill 1 is bit 0, and skill 3 tests mask & 4.
        return (ClientEvents.PURE_FIRE_UNLOCKED_MASK & (1 << (skillId - 1))) != 0;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int cx = this.f_96543_ / 2;
        int nodeSize = NODE_SIZE;

        // Rebuilds the node rectangles with the same formula the render method uses, so clicks
        // land on what is drawn.
        for (int i : PureFireTalentLayout.skillsForPage(currentPage)) {
            int nx = PureFireTalentLayout.nodeCenterX(this.f_96543_, this.f_96544_, currentPage, i) - nodeSize / 2;
            int ny = PureFireTalentLayout.nodeCenterY(this.f_96543_, this.f_96544_) - nodeSize / 2;

            if (mouseX >= nx && mouseX <= nx + nodeSize && mouseY >= ny && mouseY <= ny + nodeSize) {
                if (isSkillUnlocked(i)) {
                    // Clicking the already selected skill deselects it, setting the selection to
                    // 0.
                    selectedSkillForAssign = (selectedSkillForAssign == i) ? 0 : i;
                    return true;
                } else {
                    // 8: request to unlock the clicked skill
                    MJNetwork.sendPureFireSkill(8, i, false);
                    return true;
                }
            }
        }

        int bgH = PureFireTalentLayout.backgroundHeight(this.f_96543_, this.f_96544_);
        int bgY = PureFireTalentLayout.backgroundY(this.f_96543_, this.f_96544_);
        // These slot dimensions repeat the render method's values and must match them for clicks
        // to hit the drawn slots.
        int slotW = 26;
        int slotH = 26;
        int slotSpacing = 4;
        int totalSlotBarW = (8 * slotW) + (7 * slotSpacing);
        int slotStartX = cx - (totalSlotBarW / 2);
        int slotY = bgY + bgH - 42;

        for (int s = 0; s < PureFireSkillManager.MAX_SLOTS; s++) {
            int sx = slotStartX + s * (slotW + slotSpacing);
            if (mouseX >= sx && mouseX <= sx + slotW && mouseY >= slotY && mouseY <= slotY + slotH) {
                // A right click (button 1) clears the slot by sending skill 0. The local array is
                // updated at once, so the bar shows the change on the next frame.
                if (button == 1) {
                    MJNetwork.sendPureFireSlotAssign(s, 0);
                    ClientEvents.PURE_FIRE_SLOT_SKILLS[s] = 0;
                    return true;
                } else if (button == 0) {
                    // The selection is rechecked against the unlocked mask in case that mask
                    // changed after the skill was picked. A successful assignment clears the
                    // selection.
                    if (selectedSkillForAssign > 0 && isSkillUnlocked(selectedSkillForAssign)) {
                        MJNetwork.sendPureFireSlotAssign(s, selectedSkillForAssign);
                        ClientEvents.PURE_FIRE_SLOT_SKILLS[s] = selectedSkillForAssign;
                        selectedSkillForAssign = 0;
                        return true;
                    }
                }
            }
        }
        // Clicks that miss every node and slot fall through, so the close button and page tabs
        // still receive them.
        return super.m_6375_(mouseX, mouseY, button);
    }
}
