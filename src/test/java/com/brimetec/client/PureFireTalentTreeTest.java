package com.brimetec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brimetec.network.MJNetwork;
import com.brimetec.skill.PureFireSkillManager;
import host.Host;
import org.junit.jupiter.api.Test;

/** The Pure Fire talent tree (O): buying skills with points, assigning and clearing slots. */
class PureFireTalentTreeTest {

    /** The mouse action on the centre of a skill node of the open tree's current page. */
    private static String node(Host h, int page, int skill) {
        // The size is read from the open screen on every call, so positions follow the current
        // layout.
        int w = h.minecraft.f_91080_.f_96543_, ht = h.minecraft.f_91080_.f_96544_;
        return "mouse " + PureFireTalentLayout.nodeCenterX(w, ht, page, skill) + " " + PureFireTalentLayout.nodeCenterY(w, ht);
    }

    /** The mouse action on the centre of slot s (0..7) of the open tree's slot bar. */
    private static String slot(Host h, int s) {
        int w = h.minecraft.f_91080_.f_96543_, ht = h.minecraft.f_91080_.f_96544_;
        // The slot bar sits 42 pixels above the bottom of the background, and +13 aims at the
        // middle of a slot.
        int y = PureFireTalentLayout.backgroundY(w, ht) + PureFireTalentLayout.backgroundHeight(w, ht) - 42 + 13;
        // Slots are 30 pixels apart, starting 118 left of centre. Slot 7 is at w/2 − 118 + 210 +
        // 13 = w/2 + 105.
        return "mouse " + (w / 2 - 118 + s * 30 + 13) + " " + y;
    }

    @Test
    void leftClickAssignsASkillAndRightClickClearsTheSlot() {
        Host h = Host.start();
        h.take("command brimetec purefire", "key O", "tick");
        assertInstanceOf(PureFireTalentTreeScreen.class, h.minecraft.f_91080_);
        h.take("click 法术");
        // Picking a node and then a slot assigns it. Messages number slots from 1, so slot 7 shows
        // as 8.
        String out = h.take(node(h, 1, 9), slot(h, 7));
        assertTrue(out.contains("已将技能槽 8 配置为：纯质阳炎·烈阳火球"), out);
        assertEquals(PureFireSkillManager.SKILL_FIRE_BALL, PureFireSkillManager.skillInSlot(h.player, 7));
        assertEquals(PureFireSkillManager.SKILL_FIRE_BALL, ClientEvents.PURE_FIRE_SLOT_SKILLS[7]);
        // A right click clears the slot, reported as slot 1.
        assertTrue(h.take(slot(h, 0) + " right").contains("已将技能槽 1 配置为：空"));
        assertEquals(0, PureFireSkillManager.skillInSlot(h.player, 0));
        // A left click on a slot with no skill chosen changes nothing.
        h.take(slot(h, 1));
        assertEquals(PureFireSkillManager.SKILL_HAND_FORM, PureFireSkillManager.skillInSlot(h.player, 1));
    }

    @Test
    void buyingALockedSkillTakesFourPointsAndItsPrerequisite() {
        Host h = Host.start();
        // The Oriental clan awakening teaches only the basic skill; kills earn points by chance, so three are given.
        assertTrue(h.take("command brimetec oriental").contains("【东方灵族】你已觉醒东方一族血脉"));
        assertEquals(1, PureFireSkillManager.getUnlockedMask(h.player));
        // The awakening sets the mask to 1, the basic skill only. Three points are one short of
        // the four a skill costs.
        PureFireSkillManager.setTalentPoints(h.player, 3);
        h.take("key O", "tick");
        assertTrue(h.take(node(h, 0, 2)).contains("天赋点不足！领悟该技能需要 4 点天赋点（当前拥有: 3）"));
        PureFireSkillManager.setTalentPoints(h.player, 8);
        assertTrue(h.take(node(h, 0, 4)).contains("四技能【增压】必须先领悟并开启二技能"));
        assertTrue(h.take(node(h, 0, 2)).contains("领悟成功！成功习得「纯质阳炎·双手附焰」"));
        assertEquals(4, ClientEvents.PURE_FIRE_TALENT_POINTS);
        // Two skills learnt; the client shows the 4 points left after paying 4 of the 8.
        assertEquals(0b11, ClientEvents.PURE_FIRE_UNLOCKED_MASK);
        h.take(node(h, 0, 4));
        // The second purchase spends the remaining four, leaving zero.
        assertEquals(0, PureFireSkillManager.getTalentPoints(h.player));
        assertTrue(PureFireSkillManager.hasSkill(h.player, PureFireSkillManager.SKILL_METEOR_DIVE));
        // The learnt skill casts from its slot.
        assertTrue(h.take("esc", "key G", "tick", "key C", "tick", "tick").contains("纯质阳炎已附着双手"));
        // Without the basic skill the tree stays shut, and the server refuses the rest.
        h.player.getPersistentData().m_128405_(PureFireSkillManager.NBT_UNLOCKED, 0);
        PureFireSkillManager.setTalentPoints(h.player, 8);
        assertTrue(h.take("key O", "tick").contains("无法开启天赋树"));
        // The tree will not open, so the learn request is sent directly. The server refuses it and
        // the points stay at 8.
        MJNetwork.sendPureFireSkill(8, PureFireSkillManager.SKILL_HAND_FORM, false);
        assertTrue(h.take("tick").contains("必须先领悟纯质阳炎基础（一技能）"));
        assertEquals(8, PureFireSkillManager.getTalentPoints(h.player));
    }
}
