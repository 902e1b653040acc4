/*
 * Exercises Void Tears end to end through the test Host. The helmet grants a permission, the onion
 * starts a timed activation, the R and Z keys select and cast five skills, and two defences react
 * to incoming hits. Tests mix scripted commands with direct reads of entity health and effects,
 * the player's persistent data, and static ClientEvents fields that mirror server state. Helpers
 * build a player who is already active and a high-health target at a chosen distance, so every
 * damage figure can be traced down from 1000.
 */
package com.brimetec.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brimetec.client.ClientEvents;
import com.brimetec.entity.EHuiShouEntity;
import com.brimetec.entity.VoidTearBeamEntity;
import com.brimetec.entity.VoidTearDropEntity;
import com.brimetec.entity.VoidTearShotEntity;
import com.brimetec.registry.ModEffects;
import host.Host;
import java.util.List;
import java.util.UUID;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Void Tears through the host: permission, activation, the five skills and the defences. */
class VoidTearsSkillTest {

    /** A fresh host whose player has the permission and has used the onion; skill 1 selected. */
    private static Host active() {
        Host h = Host.start();
        // VOID_TEARS_SELECTED_SKILL is a static field, so its value carries over between tests
        // unless it is set again. Tests that cast a skill set it themselves.
        ClientEvents.VOID_TEARS_SELECTED_SKILL = 1;
        h.take("give brimetec:void_tears_helmet", "use", "give brimetec:onion", "use");
        return h;
    }

    private static <T extends Entity> List<T> near(Host h, Class<T> type) {
        // Only entities whose boxes meet the player's box grown by 64 blocks on every side are
        // returned, so anything farther away is not counted.
        return h.player.serverLevel().getEntitiesOfClass(type, h.player.getBoundingBox().inflate(64.0D));
    }

    /** The id a spawn printed ("spawned #N ..."). */
    private static String id(String spawned) {
        // For example, "spawned #7 brimetec:void_tear_shot" gives "7": the text from just after
        // '#' up to the first space that follows it. With no space after the number, indexOf
        // returns -1 and substring throws.
        return spawned.substring(spawned.indexOf('#') + 1, spawned.indexOf(' ', spawned.indexOf('#')));
    }

    /** A giant target straight ahead, with health enough to live through every skill. */
    private static EHuiShouEntity target(Host h, int distance) {
        h.take("spawn brimetec:ehuishou 0 0 " + distance);
        // Takes the first EHuiShou found in range, so it assumes no earlier one is still nearby.
        EHuiShouEntity target = near(h, EHuiShouEntity.class).get(0);
        // The additive 920 on the attribute is applied before health is set to 1000. Every later
        // damage assertion counts down from that 1000.
        target.m_21051_(Attributes.f_22276_).m_22118_(new AttributeModifier(UUID.randomUUID(), "test", 920.0D, AttributeModifier.Operation.ADDITION));
        target.m_21153_(1000.0F);
        return target;
    }

    @Test
    void helmetGrantsThePermissionOnce() {
        Host h = Host.start();
        String out = h.take("give brimetec:void_tears_helmet", "use");
        // The first use consumes the helmet (holding 0). The second use, once the permission is
        // owned, leaves it in hand (holding 1).
        assertTrue(out.contains("已获得虚空之泪法宝权限") && out.contains("now holding 0"), out);
        assertTrue(ClientEvents.CLIENT_VOID_TEARS_PERMISSION);
        Advancement level1 = h.server.getAdvancements().getAdvancement(new ResourceLocation("brimetec", "void_tears/level_1"));
        assertTrue(h.player.getAdvancements().getOrStartProgress(level1).isDone());
        out = h.take("give brimetec:void_tears_helmet", "use");
        assertTrue(out.contains("你已经拥有虚空之泪法宝权限") && out.contains("now holding 1"), out);
    }

    @Test
    void onionActivatesFor3600TicksAndTheHelmetLayerFollowsTheFlag() {
        Host h = Host.start();
        String out = h.take("give brimetec:onion", "use");
        // Using the onion without the permission fails and reports what is missing.
        assertTrue(out.contains("FAIL") && out.contains("需要先使用虚空之泪消耗品获得法宝权限"), out);
        out = h.take("give brimetec:void_tears_helmet", "use", "give brimetec:onion", "use", "use", "camera third", "render");
        // The 180 seconds reported match the 3600-tick activation. The second "use" in the same
        // take adds no second damage point: 1/16 is shown but 2/16 is not.
        assertTrue(out.contains("虚空之泪已激发") && out.contains("剩余 180 秒"), out);
        assertTrue(out.contains("(damage 1/16)") && !out.contains("(damage 2/16)"), out);
        assertTrue(ClientEvents.VOID_TEARS_ACTIVE);
        assertTrue(out.contains("void_tears_helmet.png"), out);

        // No expiry message through tick 3599. The flag drops on tick 3600, and from then on the
        // helmet texture is no longer drawn.
        assertFalse(h.take("tick 3599").contains("洋葱效果已经消失"));
        assertTrue(VoidTearsSkillManager.isActive(h.player));
        out = h.take("tick 1", "render");
        assertTrue(out.contains("洋葱效果已经消失"), out);
        assertFalse(ClientEvents.VOID_TEARS_ACTIVE);
        assertFalse(out.contains("void_tears_helmet.png"), out);
        h.take("camera first");
        // Once the activation has run out, Z is refused.
        assertTrue(h.take("key Z", "tick").contains("虚空之泪尚未激活"));
    }

    @Test
    void rCyclesTheSkillsAndZCastsBeamsThenTheBlade() {
        Host h = active();
        // R steps forward from skill 1 to 2, and shift+R steps back: 2 to 1, then 1 wraps around
        // to 5, which is what the persistent data holds.
        assertTrue(h.take("key R", "tick").contains("技能已切换：水盾·万泪齐发"));
        assertTrue(h.take("key R shift", "tick").contains("技能已切换：三道泪流"));
        assertTrue(h.take("key R shift", "tick").contains("技能已切换：虚空水珠·自动护卫"));
        assertEquals(5, h.player.getPersistentData().getInt("brimetec_void_tears_skill"));
        // The client-side selection is set straight back to 1, so the next Z casts the three
        // beams.
        ClientEvents.VOID_TEARS_SELECTED_SKILL = 1;

        EHuiShouEntity target = target(h, 30);
        assertTrue(h.take("key Z", "tick").contains("三道泪流！"));
        assertEquals(3, near(h, VoidTearBeamEntity.class).size());
        // The three beams together take health from 1000 to 970.
        assertEquals(970.0F, target.m_21223_());
        assertTrue(target.m_21023_(ModEffects.SEVERELY_WOUNDED.get()) && target.m_21023_(ModEffects.GRAVITY.get())
                && target.m_21023_(MobEffects.f_19597_));
        // The cooldown is 50 ticks: the next Z is refused with the time left.
        assertTrue(h.take("key Z", "tick").contains("冷却中，还需 2.5 秒"));
        h.take("tick 30");
        // Thirty ticks after the cast, no beam entities remain in range.
        assertTrue(near(h, VoidTearBeamEntity.class).isEmpty(), "beams fade and go");

        ClientEvents.VOID_TEARS_SELECTED_SKILL = 4;
        // Skill 4 is cast even though the beams' cooldown might still apply. Using it clears the
        // activation flag on the client.
        assertTrue(h.take("key Z", "tick").contains("竖劈已释放"));
        assertFalse(ClientEvents.VOID_TEARS_ACTIVE, "the blade ends the activation");
        h.take("tick 30");
        // The blade takes a further 50 health, from 970 to 920, once 30 ticks have passed.
        assertEquals(920.0F, target.m_21223_());
        assertTrue(target.m_21023_(ModEffects.SEVERING.get()));
    }

    @Test
    void shieldChargesThreeSecondsThenFires24Shots() {
        Host h = active();
        ClientEvents.VOID_TEARS_SELECTED_SKILL = 2;
        EHuiShouEntity target = target(h, 30);
        // After 59 ticks of charging nothing has fired. The 60th tick, which is 3 seconds,
        // releases all 24 shots at once.
        assertTrue(h.take("key Z", "tick 59").contains("水盾蓄力中"));
        assertTrue(near(h, VoidTearShotEntity.class).isEmpty());
        h.take("tick 1");
        assertEquals(24, near(h, VoidTearShotEntity.class).size());
        assertTrue(target.m_21223_() < 1000.0F && target.m_21023_(ModEffects.GRAVITY.get()));
    }

    @Test
    void tearDropsGatherSixThenFireAtAnAttackerAndAlongTheView() {
        Host h = active();
        ClientEvents.VOID_TEARS_SELECTED_SKILL = 5;
        assertTrue(h.take("key Z", "tick").contains("护体已开启"));
        // After 240 ticks the message reports six drops, and six drop entities exist in range.
        assertTrue(h.take("tick 240").contains("已凝聚至 6 滴"));
        assertEquals(6, near(h, VoidTearDropEntity.class).size());

        // A hit on the player fires the nearest idle drop at the attacker: 25 damage.
        EHuiShouEntity attacker = target(h, 30);
        h.take("hurt " + attacker.m_19879_() + " 2");
        assertEquals(975.0F, attacker.m_21223_());
        // Within the 60-tick cooldown a second hit fires nothing.
        h.take("hurt " + attacker.m_19879_() + " 2");
        // Health stays at 975 because the second hit falls inside the cooldown.
        assertEquals(975.0F, attacker.m_21223_());

        // Sixty ticks clear the cooldown, and face turns the view onto the attacker before Z fires
        // along it.
        h.take("tick 60", "face " + attacker.m_19879_(), "key Z", "tick");
        assertTrue(attacker.m_21223_() < 975.0F, "Z fires a drop laser along the view");
        // Shift+Z recalls the drops, and none are left in range afterwards.
        assertTrue(h.take("key Z shift", "tick").contains("现有虚空水珠已收回"));
        assertTrue(near(h, VoidTearDropEntity.class).isEmpty());
    }

    @Test
    void defensiveShieldAbsorbsProjectileDamageUpTo500() {
        Host h = active();
        ClientEvents.VOID_TEARS_SELECTED_SKILL = 2;
        // With skill 2 selected, shift+Z opens the defensive shield instead of starting the
        // charged volley.
        assertTrue(h.take("key Z shift", "tick").contains("防御水盾已展开"));
        // A fully absorbed projectile is taken away; 470 left lets 10 of a 480 hit through.
        assertTrue(h.take("hurt " + id(h.take("spawn brimetec:void_tear_shot 0 0 -8")) + " 30").contains("health 20.0 -> 20.0"));
        assertTrue(near(h, VoidTearShotEntity.class).isEmpty());
        assertTrue(h.take("tick 10", "hurt " + id(h.take("spawn brimetec:void_tear_shot 0 0 -8")) + " 480").contains("health 20.0 -> 10.0"));
        // A blow that is no projectile is not absorbed.
        assertTrue(h.take("tick 10", "hurt " + id(h.take("spawn player")) + " 4").contains("health 10.0 -> 6.0"));
    }

    @Test
    void heartValueSetsLevelAndDamageBonusAndHeadHitsDoubleBoth() {
        Host h = Host.start();
        assertEquals(0, VoidTearsSkillManager.getVoidTearsLevel(h.player), "no permission, no level");
        h.take("give brimetec:void_tears_helmet", "use");
        // Each row is {heart value, level, bonus}. The bonus fits floor(value / 25) × 5 for every
        // row: 74 gives 10 and 75 gives 15. The level stops at 4 while the bonus keeps rising to
        // 25 at 130.
        int[][] table = {{0, 1, 0}, {24, 1, 0}, {25, 2, 5}, {74, 3, 10}, {75, 4, 15}, {130, 4, 25}};
        for (int[] row : table) {
            VoidTearsSkillManager.set悲情之心(h.player, row[0]);
            assertEquals(row[1], VoidTearsSkillManager.getVoidTearsLevel(h.player), "level at " + row[0]);
            assertEquals(row[2], VoidTearsSkillManager.get悲情之心伤害加成(h.player), "bonus at " + row[0]);
        }
        // A negative value is stored as 0.
        VoidTearsSkillManager.set悲情之心(h.player, -5);
        assertEquals(0, VoidTearsSkillManager.get悲情之心(h.player));

        // A heart value of 60 gives a bonus of floor(60 / 25) × 5 = 10, which is added to the 25
        // base.
        VoidTearsSkillManager.set悲情之心(h.player, 60);
        EHuiShouEntity target = target(h, 30);
        double top = target.getBoundingBox().maxY;
        float body = VoidTearsSkillManager.applyVoidTearHit(h.player.serverLevel(), h.player, target,
                new EntityHitResult(target, new Vec3(target.m_20185_(), top - 2.0D, target.m_20189_())), 25.0F);
        assertEquals(35.0F, body);
        assertFalse(target.m_21023_(ModEffects.DIZZINESS.get()));
        float head = VoidTearsSkillManager.applyVoidTearHit(h.player.serverLevel(), h.player, target,
                new EntityHitResult(target, new Vec3(target.m_20185_(), top - 0.1D, target.m_20189_())), 25.0F);
        // A hit 0.1 below the top counts as a head hit, which doubles 35 to 70. Health falls 1000
        // − 35 − 70 = 895, and the head hit also adds two effects.
        assertEquals(70.0F, head);
        assertEquals(895.0F, target.m_21223_());
        assertTrue(target.m_21023_(ModEffects.DIZZINESS.get()) && target.m_21023_(MobEffects.f_19610_));
    }

    @Test
    void severedPlayerCannotMoveAndSeesLowerAndDizzinessDarkensTheScreen() {
        Host h = Host.start();
        // This frame is taken before any effect is applied and serves as the baseline for the
        // camera height and the HUD.
        String free = h.take("camera first", "tick", "render");
        h.player.m_7292_(new MobEffectInstance(ModEffects.SEVERING.get(), 100, 0));
        h.player.m_7292_(new MobEffectInstance(ModEffects.DIZZINESS.get(), 100, 0));
        h.take("tick");
        // These two fields on the client player's input are forced to active values. One tick
        // later they must read 0 and false again, because of the severing effect.
        h.minecraft.f_91074_.f_108618_.f_108567_ = 1.0F;
        h.minecraft.f_91074_.f_108618_.f_108572_ = true;
        h.take("tick");
        assertEquals(0.0F, h.minecraft.f_91074_.f_108618_.f_108567_);
        assertFalse(h.minecraft.f_91074_.f_108618_.f_108572_);
        String out = h.take("render");
        // While severed, the camera sits at 65.00 instead of 65.62.
        assertTrue(free.contains("camera at 0.50 65.62 0.50") && out.contains("camera at 0.50 65.00 0.50"), out);
        // Seen from behind, the severed player is drawn without legs.
        assertTrue(h.take("camera third", "render").contains("drew 240 vertices as entity_cutout_no_cull[minecraft:textures/entity/player/wide/steve.png]"));
        h.take("camera first");
        // The dizziness darkening shows up as a HUD fill at 0,0, which the baseline frame did not
        // have.
        assertTrue(out.contains("hud fill \"\" at 0,0") && !free.contains("hud fill"), out);
    }
}
