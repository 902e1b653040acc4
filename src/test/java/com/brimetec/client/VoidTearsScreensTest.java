/*
 * Drives the Void Tears teleport screen and the tragic-heart screen through a scripted Host by
 * pressing keys, typing into fields and clicking buttons, then checks the output lines, the
 * player's position and the player's dimension. Most tests first get permission by using the
 * helmet and then the onion, which active() bundles. One test calls VoidTearsSkillManager directly
 * to show that the server repeats the argument checks the screen makes.
 * ClientEvents.VOID_TEARS_SELECTED_SKILL is a static field shared by every test in the JVM, so the
 * Shift+Z test sets it back to 1 at its end.
 */
package com.brimetec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brimetec.skill.VoidTearsSkillManager;
import host.Host;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** The Void Tears teleport screen (U, Shift+Z on skill 3) and the tragic heart screen (P). */
class VoidTearsScreensTest {

    /**
     * Returns a host whose player may use Void Tears. Both uses are needed:
     * teleportArgumentsAreCheckedOnTheServer shows that the helmet alone still reports missing
     * permission.
     */
    private static Host active() {
        Host h = Host.start();
        h.take("give brimetec:void_tears_helmet", "use", "give brimetec:onion", "use");
        return h;
    }

    /**
     * Looks up the brimetec advancement void_tears/level_N on the server and asks the player's
     * progress whether it is done. For example, level 3 checks void_tears/level_3.
     */
    private static boolean done(Host h, int level) {
        return h.player.getAdvancements().getOrStartProgress(h.server.getAdvancements()
                .getAdvancement(new ResourceLocation("brimetec", "void_tears/level_" + level))).isDone();
    }

    @Test
    void uOpensThePrefilledScreenAndConfirmTeleportsToTheTypedDimension() {
        Host h = Host.start();
        // Before any permission, U only puts the permission error on the action bar and opens
        // nothing.
        assertTrue(h.take("key U", "tick").contains("action bar: §c需要先使用虚空之泪消耗品获得法宝权限"));
        assertNull(h.minecraft.f_91080_);
        h.take("give brimetec:void_tears_helmet", "use", "give brimetec:onion", "use");
        // Once permitted, the fields are prefilled from where the player stands: the overworld id,
        // then X 0.5 and Y 64.0.
        String out = h.take("key U", "tick");
        assertTrue(out.contains("screen VoidTearsTeleportGui") && out.contains("EditBox [minecraft:overworld]")
                && out.contains("EditBox [0.5]") && out.contains("EditBox [64.0]"), out);

        // The type commands address the fields by index: 0 is the dimension id and 1 to 3 are X, Y
        // and Z. After a successful confirm the screen closes.
        out = h.take("type 0 minecraft:the_nether", "type 1 100", "type 2 70", "type 3 -20", "click 确认传送", "tick");
        assertTrue(out.contains("坐标传送完成") && out.contains("screen closed"), out);
        // Only X and Z are asserted, so Y may end up different from the typed 70.
        assertEquals(Level.f_46429_, h.player.level().dimension());
        assertEquals(100.0D, h.player.getX());
        assertEquals(-20.0D, h.player.getZ());
        // The client follows into the nether, so the next screen is filled with it.
        assertTrue(h.take("tick 40", "key U", "tick").contains("EditBox [minecraft:the_nether]"));
        // Only field 0 is retyped, so X, Y and Z keep the values prefilled from the nether
        // position around (100, -20), and the player moves to Level.f_46430_.
        h.take("type 0 minecraft:the_end", "click 确认传送", "tick 40");
        assertEquals(Level.f_46430_, h.player.level().dimension());

        // Emergency: some 200 blocks away in the same dimension, whatever the fields hold.
        out = h.take("key U", "tick", "click 紧急传送");
        // The emergency button ignores the fields. The dimension stays the same, and Math.hypot of
        // the X and Z offsets from (100, -20) must come to 200 within 1.5 blocks.
        assertTrue(out.contains("紧急传送完成"), out);
        assertEquals(Level.f_46430_, h.player.level().dimension());
        assertEquals(200.0D, Math.hypot(h.player.getX() - 100.0D, h.player.getZ() + 20.0D), 1.5D);
    }

    @Test
    void nonNumericCoordinateOrBlankDimensionShowsTheErrorAndKeepsTheScreen() {
        Host h = active();
        h.take("key U", "tick");
        // Each row applies its edits on top of the earlier rows, and each row also repairs the
        // field the previous row broke: "1 abc" is fixed by "1 1", NaN by "2 64" and Infinity by
        // "3 1". This leaves exactly one bad field for each click, and the last row blanks the
        // dimension.
        String[][] bad = {{"type 1 abc"}, {"type 1 1", "type 2 NaN"}, {"type 2 64", "type 3 Infinity"}, {"type 3 1", "type 0 "}};
        for (String[] fields : bad) {
            h.take(fields);
            String out = h.take("click 确认传送", "tick");
            // The row's commands label any failure, and the screen must still be open after every
            // rejected click.
            assertTrue(out.contains("action bar: §c请输入有效的维度 ID 和 X/Y/Z 数字坐标。"), String.join(",", fields));
            assertInstanceOf(VoidTearsTeleportGui.class, h.minecraft.f_91080_);
        }
        // No rejected click moved the player from the starting X of 0.5.
        assertEquals(0.5D, h.player.getX());
        h.take("esc");
    }

    @Test
    void shiftZOnSkill3OpensTheScreenAndItsTeleportHasItsOwnLongCooldown() {
        Host h = active();
        // Shift+Z opens the screen only while skill 3 is selected, so the client static is set
        // directly.
        ClientEvents.VOID_TEARS_SELECTED_SKILL = 3;
        assertTrue(h.take("key Z shift", "tick").contains("screen VoidTearsTeleportGui"));
        assertTrue(h.take("type 3 40", "click 确认传送", "tick").contains("坐标传送完成"));
        assertEquals(40.0D, h.player.getZ());
        // Plain Z still casts the crosshair teleport: 35 blocks ahead less 0.65.
        assertTrue(h.take("key Z", "tick").contains("空间削减，传送完成"));
        // Plain Z moves the player 34.35 blocks along +Z, from 40 to 74.35, within 0.01.
        assertEquals(40.0D + 35.0D - 0.65D, h.player.getZ(), 0.01D);
        // A second Shift teleport waits out 400 ticks.
        assertTrue(h.take("key Z shift", "tick", "click 确认传送").contains("冷却中，还需 19.9 秒"));
        // Restores the shared static so later tests start from skill 1.
        ClientEvents.VOID_TEARS_SELECTED_SKILL = 1;
    }

    @Test
    void teleportArgumentsAreCheckedOnTheServer() {
        Host h = Host.start();
        // A point is saved and selected first, so that teleportToSelectedPoint has a target and
        // can fail only on permission.
        VoidTearsSkillManager.selectCoordinatePoint(h.player, VoidTearsSkillManager.addCoordinatePoint(h.player).uid());
        // With no permission at all, even valid arguments are refused.
        assertFalse(VoidTearsSkillManager.teleportToCoordinates(h.player, "minecraft:overworld", 5, 64, 5, false, false));
        assertFalse(VoidTearsSkillManager.teleportToSelectedPoint(h.player), "a saved point too");
        // The helmet alone gives the same missing-permission message, and both calls are still
        // refused.
        assertTrue(h.take("give brimetec:void_tears_helmet", "use").contains("需要先使用虚空之泪消耗品获得法宝权限"));
        assertFalse(VoidTearsSkillManager.teleportToCoordinates(h.player, "minecraft:overworld", 5, 64, 5, false, false));
        assertFalse(VoidTearsSkillManager.teleportToSelectedPoint(h.player));
        // After the onion, permission is in place, so the next four calls fail only on their
        // arguments: a blank id, a NaN X, an id that is not a valid resource location, and an
        // unknown dimension.
        assertTrue(h.take("give brimetec:onion", "use").contains("尚未激活"));
        assertFalse(VoidTearsSkillManager.teleportToCoordinates(h.player, " ", 5, 64, 5, false, false));
        assertFalse(VoidTearsSkillManager.teleportToCoordinates(h.player, "minecraft:overworld", Double.NaN, 64, 5, false, false));
        assertFalse(VoidTearsSkillManager.teleportToCoordinates(h.player, "Bad Dim", 5, 64, 5, false, false));
        assertFalse(VoidTearsSkillManager.teleportToCoordinates(h.player, "minecraft:nowhere", 5, 64, 5, false, false));
        // The refusals show up as messages on the next tick. The format and id errors appear, and
        // the missing dimension is reported with its id.
        String out = h.take("tick");
        assertTrue(out.contains("坐标或维度格式无效")
                && out.contains("维度 ID 无效") && out.contains("找不到目标维度：minecraft:nowhere"), out);
        // No refused call moved the player.
        assertEquals(0.5D, h.player.getX());
        // Heights are kept inside the level: at most two below its top.
        assertTrue(VoidTearsSkillManager.teleportToCoordinates(h.player, " minecraft:the_end ", 5, 9999, 5, false, false));
        assertEquals(254.0D, h.player.getY());
        // The successful teleport just before started the cooldown, so this call is refused.
        assertFalse(VoidTearsSkillManager.teleportToSelectedPoint(h.player), "a saved point waits out the same cooldown");
    }

    @Test
    void pShowsTheHeartValueSetByTheAdminCommandWithLevelAndBonus() {
        Host h = Host.start();
        // Without permission, P only reports the refusal and opens no screen.
        assertTrue(h.take("key P", "tick").contains("才能查看悲情之心"));
        assertNull(h.minecraft.f_91080_);
        // The helmet use alone is enough for P, and the admin command sets the heart value to 60.
        h.take("give brimetec:void_tears_helmet", "use", "command brimetec tragicheart 60");
        String out = h.take("key P", "tick", "render");
        // At 60 the screen shows LV3 and a +10 bonus. At 130 it shows LV4 and +25, so the value
        // can go past 100.
        assertTrue(out.contains("screen VoidTearsHeartGui") && out.contains("LV3") && out.contains("悲情之心：§f60%")
                && out.contains("额外伤害：+10"), out);
        // Advancements are granted only up to the current level: level 3 is done and level 4 is
        // not.
        assertTrue(done(h, 3) && !done(h, 4), "advancements up to the level");
        out = h.take("command brimetec tragicheart 130", "render");
        assertTrue(out.contains("LV4") && out.contains("130%") && out.contains("额外伤害：+25"), out);
        h.take("esc");
    }
}
