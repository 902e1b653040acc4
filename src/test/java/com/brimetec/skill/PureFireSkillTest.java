/*
 * Drives the Pure Fire skills through Host scripts and direct PureFireSkillManager calls. The
 * purefire command grants permission, unlocks every skill and fills slots 1 to 8. G and
 * Ctrl+scroll then move the selected slot, and C casts the skill in it. Client state is read back
 * from ClientEvents statics. Helpers spawn other players ahead along +Z as targets, collect nearby
 * skill entities and count the vertices drawn for a texture. Later tests cover charging, hand
 * form, body-protection forms and their damage cuts, blades, fire ball, domain, meditation with
 * its real-time cooldown, and talent points from kills.
 */
package com.brimetec.skill;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brimetec.client.ClientEvents;
import com.brimetec.entity.EHuiShouEntity;
import com.brimetec.entity.PureFireBallCastEntity;
import com.brimetec.entity.PureFireDomainEntity;
import com.brimetec.entity.PureFireVortexEntity;
import com.brimetec.entity.PureFireWallEntity;
import com.brimetec.registry.ModEffects;
import host.Host;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** Pure Fire through the host: permission, slots, the ten skills, meditation and the damage rules. */
class PureFireSkillTest {

    /**
     * A fresh host after the purefire command, so slots 1 to 8 hold skills 1 to 8.
     */
    private static Host granted() {
        Host h = Host.start();
        h.take("command brimetec purefire");
        return h;
    }

    /**
     * Entities of the given type within 64 blocks of the player's bounding box.
     */
    private static <T extends Entity> List<T> near(Host h, Class<T> type) {
        return h.player.serverLevel().getEntitiesOfClass(type, h.player.getBoundingBox().inflate(64.0D));
    }

    /** Another player standing z blocks ahead of the player (who faces +z). */
    private static ServerPlayer target(Host h, double z) {
        String out = h.take("spawn player 0 0 " + z);
        // The spawned entity's id is the text between the first '#' and the next space.
        return (ServerPlayer) h.player.serverLevel().m_6815_(Integer.parseInt(out.substring(out.indexOf('#') + 1, out.indexOf(' ', out.indexOf('#')))));
    }

    /**
     * Returns N from the first "drew N vertices as type[texture]" line, or 0 when nothing used
     * that texture. The texture is quoted so its colon and dots match literally.
     */
    private static int vertices(String rendered, String texture) {
        Matcher m = Pattern.compile("drew (\\d+) vertices as \\S+\\[" + Pattern.quote(texture) + "\\]").matcher(rendered);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Test
    void withoutPermissionTheKeysAnswerAndTheCommandGrants() {
        Host h = Host.start();
        // Without permission, the four keys give two permission refusals, an empty-slot refusal
        // and a talent-tree refusal.
        String out = h.take("key G", "tick", "key H", "tick", "key O", "tick", "key C", "tick", "tick");
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the occurrences.
        assertEquals(2, out.split("需要先通过指令获得纯质阳炎控火权限", -1).length - 1, out);
        assertTrue(out.contains("当前纯质阳炎技能槽为空或尚未解锁") && out.contains("无法开启天赋树"), out);
        assertFalse(ClientEvents.PURE_FIRE_PERMISSION);
        assertTrue(h.take("command brimetec purefire").contains("已获得纯质阳炎控火权限（全技能解锁）"));
        assertTrue(ClientEvents.PURE_FIRE_PERMISSION);
        // 1023 has ten bits set, one for each of the ten skills.
        assertEquals(1023, ClientEvents.PURE_FIRE_UNLOCKED_MASK);
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6, 7, 8}, ClientEvents.PURE_FIRE_SLOT_SKILLS);
    }

    @Test
    void gAndCtrlScrollMoveTheSlot() {
        Host h = granted();
        // G steps to slot 2, which is stored zero-based as 1.
        assertTrue(h.take("key G", "tick").contains("纯质阳炎技能槽 2：纯质阳炎·双手附焰"));
        assertEquals(1, ClientEvents.PURE_FIRE_SELECTED_SLOT);
        // Scrolling up steps back and wraps from slot 1 to slot 8.
        assertTrue(h.take("scroll 1 ctrl", "scroll 1 ctrl").contains("纯质阳炎技能槽 8：纯质阳炎·火墙"));
        assertEquals(7, PureFireSkillManager.getSelectedSlot(h.player));
        // Scrolling without Ctrl leaves the skill slot alone.
        assertTrue(h.take("scroll -1").contains("moves the hotbar"));
        assertEquals(7, PureFireSkillManager.getSelectedSlot(h.player));
    }

    @Test
    void swirlFlameChargesWhileHeldAndBurnsAlongTheBeamOnRelease() {
        Host h = granted();
        ServerPlayer target = target(h, 6);
        // Close enough that its box holds the start of the beam.
        ServerPlayer close = target(h, 1);
        // After 45 ticks of holding, the charge is at stage 2 and the vortex exists but has not
        // been released.
        h.take("hold C", "tick 45");
        assertEquals(2, PureFireSkillManager.getChargeStage(h.player));
        PureFireVortexEntity vortex = near(h, PureFireVortexEntity.class).get(0);
        assertFalse(vortex.isReleased());
        // Twelve ticks after release the beam is out at 10 blocks, the stage 2 range, and it
        // reaches the targets at 1 and at 6.
        h.take("release C", "tick 12");
        assertTrue(vortex.isReleased());
        assertEquals(10.0F, vortex.getLength());
        assertTrue(target.m_21223_() < 20.0F && close.m_21223_() < 20.0F);
        // Drawn on the player's arm, in first person too (PlayerAnimator's first-person pass).
        assertTrue(vertices(h.take("render"), "brimetec:textures/effect/pure_fire_flame_32.png") > 0);
        // Within 120 more ticks the cast ends and the vortex is removed.
        h.take("tick 120");
        assertFalse(PureFireSkillManager.isCasting(h.player));
        assertTrue(near(h, PureFireVortexEntity.class).isEmpty());
    }

    @Test
    void chargeStagesSetTheRangeAndAnEarlyOrFullHandedReleaseCancels() {
        assertEquals(5, PureFireSkillManager.getRangeForStage(0));
        assertEquals(5, PureFireSkillManager.getRangeForStage(1));
        assertEquals(10, PureFireSkillManager.getRangeForStage(2));
        assertEquals(15, PureFireSkillManager.getRangeForStage(3));
        // Stage 4 gives the same range as stage 3, so ranges stop growing at 15.
        assertEquals(15, PureFireSkillManager.getRangeForStage(4));
        Host h = granted();
        // After 19 ticks the charge is still at stage 0, and releasing there cancels the cast.
        h.take("hold C", "tick 19");
        assertEquals(0, PureFireSkillManager.getChargeStage(h.player));
        assertTrue(h.take("release C", "tick").contains("纯质阳炎蓄力未完成，技能已取消"));
        assertFalse(PureFireSkillManager.isCasting(h.player));
        // After 60 ticks of holding, the charge reaches stage 3.
        h.take("tick 10", "hold C", "tick 60");
        assertEquals(3, PureFireSkillManager.getChargeStage(h.player));
        // The onion now fills the main hand, so the release fails and a fresh press of C is
        // refused as well.
        h.take("give brimetec:onion");
        assertTrue(h.take("release C", "tick").contains("释放一技能失败"));
        assertFalse(PureFireSkillManager.isCasting(h.player));
        assertTrue(h.take("tick 10", "key C", "tick", "tick").contains("释放一技能前，主手必须为空"));
    }

    @Test
    void handFormEnablesThePunchAndTheDive() {
        Host h = granted();
        // Two presses of G reach slot 3, whose skill needs hand form first.
        assertTrue(h.take("key G", "tick", "key G", "tick", "key C", "tick", "tick").contains("必须先开启二技能双手纯质阳炎"));
        // One Ctrl scroll-up returns to slot 2 and casts hand form.
        assertTrue(h.take("scroll 1 ctrl", "key C", "tick", "tick").contains("纯质阳炎已附着双手"));
        assertTrue(h.player.m_21023_(ModEffects.PURE_FIRE_HAND_FORM.get()) && ClientEvents.PURE_FIRE_HAND_FORM);
        // Hand form alone leaves the first-person view as it is; the gauntlets show from behind.
        assertEquals(0, vertices(h.take("render"), "brimetec:textures/effect/pure_fire_gauntlet.png"));
        assertTrue(vertices(h.take("camera third", "render", "camera first"), "brimetec:textures/effect/pure_fire_gauntlet.png") > 0);
        ServerPlayer punched = target(h, 4);
        // The target is given its own MobEffects.f_19597_ at amplifier 0 for 600 ticks.
        punched.addEffect(new MobEffectInstance(MobEffects.f_19597_, 600, 0));
        // The charge narrows the view; the dash gives it back.
        assertTrue(h.take("scroll -1 ctrl", "key C", "tick 8", "render").contains("fov 70.0 -> 60.8"));
        // By 40 ticks the dash is over, and no FOV change is drawn.
        assertFalse(h.take("tick 32", "render").contains("fov"));
        assertTrue(punched.m_21223_() < 20.0F);
        // After the punch, the target's own f_19597_ is back at amplifier 0.
        MobEffectInstance slowness = punched.m_21124_(MobEffects.f_19597_);
        assertTrue(slowness != null && slowness.getAmplifier() == 0, "its own Slowness given back");
        // The dive lands 16 blocks ahead when the crosshair finds nothing.
        ServerPlayer landed = target(h, 16);
        // Another scroll-down reaches slot 4, and the landing is checked to within 2.5 blocks of
        // the target's Z.
        h.take("scroll -1 ctrl", "key C", "tick 40");
        assertEquals(landed.m_20189_(), h.player.m_20189_(), 2.5D);
        assertTrue(landed.m_21223_() < 20.0F && landed.isOnFire());
    }

    @Test
    void shiftOnBodyProtectionChoosesTheFormAndItCutsDamage() {
        Host h = granted();
        // Four Ctrl scroll-downs from slot 1 reach slot 5.
        h.take("scroll -1 ctrl", "scroll -1 ctrl", "scroll -1 ctrl", "scroll -1 ctrl", "tick");
        // Without Shift, C only asks for Shift.
        assertTrue(h.take("key C", "tick", "tick").contains("请按住 Shift 再按技能键"));
        // While sneaking, C opens the form choice, G preselects the defensive form, and letting go
        // of sneak applies it.
        String out = h.take("hold key.sneak", "key C", "tick", "key G", "tick", "release key.sneak", "tick");
        assertTrue(out.contains("形态选择") && out.contains("已预选 纯质阳炎防御型") && out.contains("纯阳护体已切换为 纯质阳炎防御型"), out);
        assertTrue(h.player.m_21023_(ModEffects.PURE_FIRE_SCHEME_B.get()) && ClientEvents.PURE_YANG_BODY_PROTECTION);
        ServerPlayer other = target(h, 3);
        h.take("hurt " + other.m_19879_() + " 10");
        // 10 × 0.7 × 0.6 = 4.2 damage, which leaves 15.8 health.
        assertEquals(20.0F - 10.0F * 0.7F * 0.6F, h.player.m_21223_(), 0.01F);
        // Choosing the same form again takes the protection back.
        assertTrue(h.take("hold key.sneak", "key C", "tick", "release key.sneak", "tick").contains("纯阳护体已收回"));
        assertFalse(PureFireSkillManager.isPureYangBodyProtectionActive(h.player));
    }

    @Test
    void damageCutsMultiplyAndAFormIsCycledOnlyWhileChoosing() {
        Host h = granted();
        // With no effects, the damage passes through unchanged.
        assertEquals(10.0F, PureFireSkillManager.modifyIncomingDamage(h.player, 10.0F));
        h.player.addEffect(new net.minecraft.world.effect.MobEffectInstance(ModEffects.PURE_FIRE_SCHEME_D.get(), 100));
        // SCHEME_D alone leaves 7 of 10. Adding PURE_YANG_BODY_PROTECTION multiplies again, giving
        // 10 × 0.7 × 0.7 = 4.9.
        assertEquals(7.0F, PureFireSkillManager.modifyIncomingDamage(h.player, 10.0F), 0.001F);
        h.player.addEffect(new net.minecraft.world.effect.MobEffectInstance(ModEffects.PURE_YANG_BODY_PROTECTION.get(), 100));
        assertEquals(4.9F, PureFireSkillManager.modifyIncomingDamage(h.player, 10.0F), 0.001F);
        // A negative amount is returned as it is.
        assertEquals(-1.0F, PureFireSkillManager.modifyIncomingDamage(h.player, -1.0F));
        // Cycling outside the form choice is refused, and the form stays SCHEME_A.
        PureFireSkillManager.cycleScheme(h.player, false);
        assertTrue(h.take("tick").contains("请先切换到纯阳护体"));
        assertEquals(PureFireSkillManager.SCHEME_A, PureFireSkillManager.getSelectedScheme(h.player));
    }

    @Test
    void bladeSkillsCutAndTheHeldBladeWounds() {
        Host h = granted();
        ServerPlayer cut = target(h, 3);
        // Three Ctrl scroll-ups wrap from slot 1 to 8, then 7, then 6, and slot 6 is cast at a
        // target 3 ahead.
        h.take("scroll 1 ctrl", "scroll 1 ctrl", "scroll 1 ctrl", "key C", "tick 40");
        assertTrue(cut.m_21223_() < 20.0F);
        // Ctrl with the use key casts too.
        h.take("scroll -1 ctrl", "key key.use ctrl", "tick 30");
        assertTrue(h.player.m_21023_(ModEffects.PURE_FIRE_BLADE_HOLD.get()));
        ServerPlayer struck = target(h, 2);
        // While the blade is held, a 1-damage attack wounds the target and sets it on fire.
        h.take("attack " + struck.m_19879_() + " 1");
        assertTrue(struck.m_21023_(ModEffects.SEVERELY_WOUNDED.get()) && struck.isOnFire());
        ServerPlayer walled = target(h, 4);
        ServerPlayer aside = target(h, 0);
        // aside is moved to X 6.5, so facing it turns the player away from +Z in the middle of the
        // cast.
        aside.m_6021_(6.5, 64.0, 0.5);
        // Turning during the cast leaves the wall where the cast was aimed.
        h.take("scroll -1 ctrl", "key C", "tick 2", "face " + aside.m_19879_(), "tick 58");
        assertEquals(h.player.m_20189_() + 3.5, near(h, PureFireWallEntity.class).get(0).m_20189_(), 0.01);
        assertTrue(walled.m_21223_() < 20.0F);
    }

    @Test
    void fireBallFliesOnReleaseAndTheDomainGrowsThenCoolsDown() {
        Host h = granted();
        // The slot index is zero-based, so slots 8 and 7 get fire ball and domain.
        PureFireSkillManager.assignSkillToSlot(h.player, 7, PureFireSkillManager.SKILL_FIRE_BALL);
        PureFireSkillManager.assignSkillToSlot(h.player, 6, PureFireSkillManager.SKILL_DOMAIN);
        ServerPlayer hit = target(h, 12);
        // One scroll-up reaches slot 8. After 30 ticks of holding there is exactly one cast
        // entity.
        h.take("scroll 1 ctrl", "hold C", "tick 30");
        assertEquals(1, near(h, PureFireBallCastEntity.class).size());
        // The released ball reaches the target 12 blocks away within 25 ticks.
        h.take("release C", "tick 25");
        assertTrue(hit.m_21223_() < 20.0F);
        // The domain cast from slot 7 has its entity after 2 ticks, and a target 20 blocks away is
        // inside its reach.
        ServerPlayer inside = target(h, 20);
        h.take("scroll 1 ctrl", "key C", "tick 2");
        assertEquals(1, near(h, PureFireDomainEntity.class).size());
        // Forty ticks later the domain draws more white-texture vertices, so it has grown.
        int early = vertices(h.take("render"), "forge:textures/white.png");
        h.take("tick 40");
        assertTrue(vertices(h.take("render"), "forge:textures/white.png") > early);
        assertTrue(h.player.m_21023_(MobEffects.f_19606_) && inside.m_21023_(MobEffects.f_19597_) && inside.m_21023_(MobEffects.f_19619_));
        // A second cast is refused while the domain cools down.
        assertTrue(h.take("key C", "tick").contains("阳炎领域尚在冷却，还需 298 秒"));
    }

    @Test
    void theDomainTakesItsBonusBackFromAnOwnerWhoLeavesTheDimension() {
        Host h = granted();
        PureFireSkillManager.assignSkillToSlot(h.player, 7, PureFireSkillManager.SKILL_DOMAIN);
        h.player.addEffect(new MobEffectInstance(ModEffects.PURE_FIRE_HAND_FORM.get(), 600));
        // The attack attribute is read with hand form alone, and the domain multiplies it by 1.5.
        double handForm = h.player.getAttributeValue(Attributes.f_22281_);
        h.take("scroll 1 ctrl", "key C", "tick 2");
        assertEquals(handForm * 1.5, h.player.getAttributeValue(Attributes.f_22281_), 1e-9);
        // One tick after the player moves to another dimension, the bonus is gone.
        h.player.teleportTo(h.server.getLevel(Level.f_46429_), 0.5, 64.0, 0.5, 0.0F, 0.0F);
        h.take("tick");
        assertEquals(handForm, h.player.getAttributeValue(Attributes.f_22281_), 1e-9);
    }

    @Test
    void meditationFillsOverTwoMinutesThenCoolsDownInRealTime() {
        Host h = granted();
        // After 1200 ticks the bar shows 50%, so a full session takes 2400 ticks.
        h.take("key H", "tick 1200");
        assertTrue(h.take("render").contains("正在引火归元... 50%"));
        // Pressing H again quits, and no layer is gained.
        assertTrue(h.take("key H", "tick").contains("已退出凝神冥想"));
        assertEquals(0, PureFireSkillManager.getMeditationLayers(h.player));
        // A full 2400-tick session gives layer 1 of 6 and starts a real-time cooldown of more than
        // 23 minutes.
        String out = h.take("key H", "tick 2400");
        assertTrue(out.contains("冥想圆满完成") && out.contains("1 / 6 层"), out);
        assertEquals(1, ClientEvents.PURE_FIRE_MEDITATION_LAYERS);
        assertTrue(ClientEvents.PURE_FIRE_MEDITATION_CD_REMAINING > 23 * 60 * 1000L);
        // A second later (within the same millisecond the full 24 minutes would show).
        long finished = h.player.getPersistentData().m_128454_(PureFireSkillManager.NBT_MEDITATION_LAST_REAL_TIME);
        // The finish stamp is moved 1000 ms earlier, so the wait shows as 23 minutes plus some
        // seconds.
        h.player.getPersistentData().m_128356_(PureFireSkillManager.NBT_MEDITATION_LAST_REAL_TIME, finished - 1000L);
        assertTrue(h.take("key H", "tick").contains("心火浮躁，还需等待 23分"));
    }

    @Test
    void meditationLayersCapAtSixAndResetOnANewDay() {
        Host h = granted();
        // Setting 9 is capped at 6, and at 6 H refuses to start.
        PureFireSkillManager.setMeditationLayers(h.player, 9);
        assertEquals(6, PureFireSkillManager.getMeditationLayers(h.player));
        assertTrue(h.take("key H", "tick").contains("今日冥想境界已圆满"));
        // 24000 ticks make one game day, and a new day resets the layers to 0.
        h.take("tick 24000");
        assertEquals(0, PureFireSkillManager.getMeditationLayers(h.player));
        // A finish stamp older than the 24-minute cooldown lets meditation start again.
        h.player.getPersistentData().m_128356_(PureFireSkillManager.NBT_MEDITATION_LAST_REAL_TIME,
                System.currentTimeMillis() - PureFireSkillManager.MEDITATION_COOLDOWN_MILLIS - 1000L);
        assertEquals(0L, PureFireSkillManager.getMeditationCooldownRemaining(h.player));
        assertTrue(h.take("key H", "tick").contains("已进入凝神冥想"));
    }

    @Test
    void killingHostileMobsCanTeachATalentPoint() {
        Host h = granted();
        // Six layers enable the kill chance, but killing a player gives no point.
        PureFireSkillManager.setMeditationLayers(h.player, 6);
        ServerPlayer player = target(h, 2);
        h.take("attack " + player.m_19879_() + " 100");
        assertEquals(0, PureFireSkillManager.getTalentPoints(h.player));
        // 40% a kill with six layers: 80 kills all missing is about 1 in 10^17.
        String out = "";
        // Each round spawns a beast 2 blocks ahead and kills it with 1000 damage, stopping at the
        // first point or after 80 kills. The body is removed so the next lookup finds only the new
        // beast.
        for (int i = 0; i < 80 && PureFireSkillManager.getTalentPoints(h.player) == 0; i++) {
            h.take("spawn brimetec:ehuishou 0 0 2");
            EHuiShouEntity mob = near(h, EHuiShouEntity.class).get(0);
            out = h.take("attack " + mob.m_19879_() + " 1000");
            assertFalse(mob.m_6084_());
            mob.m_146870_();
        }
        // The last kill's output announces the point, and the client count shows 1.
        assertTrue(out.contains("心火有所领悟，获得 1 点天赋点"), out);
        assertEquals(1, ClientEvents.PURE_FIRE_TALENT_POINTS);
    }
}
