/*
 * Checks Blood Exchange on X and the leech dialogue that teaches it, using Host scripts and
 * RelationshipManager. Affection, appearance and the blood-technique flag sit in the player's
 * persistent tag under RelationshipManager's NBT_ keys, and the tests set them directly where a
 * step would take long to reach. Entity ids and lookups reuse ThunderAccelTest's helpers. Reaching
 * affection 100 grants the technique, which is why the drain test starts with the affection
 * command.
 */
package com.brimetec.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brimetec.client.gui.LeechDialogueScreen;
import com.brimetec.entity.ShenQingShuiZhiYaoEntity;
import com.brimetec.registry.ModEffects;

import host.Host;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/** Blood Exchange (X) and the leech dialogue that teaches it. */
class BloodExchangeAndLeechTest {
    /**
     * Reads the entity id from spawn output through ThunderAccelTest.spawned.
     */
    private static int id(String out) {
        return ThunderAccelTest.spawned(out);
    }

    /**
     * The player's persistent tag, which holds RelationshipManager's NBT_ keys.
     */
    private static CompoundTag data(Host host) {
        return host.player.getPersistentData();
    }

    @Test
    void xOnALowHealthClanMemberDrainsItOverSixtyTicks() {
        Host host = Host.start();
        // Affection 100 grants the technique, so X can be used.
        host.take("command brimetec affection 100");
        String spawn = host.take("spawn brimetec:oriental_clan 0 0 4");
        LivingEntity clan = ThunderAccelTest.entity(host, spawn, LivingEntity.class);
        // 21 damage takes the clan from 25 to 4 health, under the 5-health limit, and face puts it
        // under the crosshair.
        host.take("attack " + id(spawn) + " 21", "face " + id(spawn));
        assertTrue(host.take("key X", "tick 1").contains("chat: §d换血功启动：血脉锁定，持续抽取东方神血……"));
        // Both the target and the caster carry MobEffects.f_19597_ while the drain runs.
        assertTrue(clan.m_21023_(MobEffects.f_19597_) && host.player.m_21023_(MobEffects.f_19597_), "both locked");
        // Counting the first tick, these 58 make 59 of the 60 ticks, so the clan is still alive
        // after the repeated X.
        host.take("key X", "tick 58");
        assertTrue(clan.m_6084_(), "a second X neither restarts nor ends it");
        // The 60th tick completes the drain: the clan dies, the player gains divine-blood
        // permission and f_19597_ is removed from the player.
        assertTrue(host.take("tick 1").contains("chat: §d换血功完成：东方神血已融入你的体内。"));
        assertFalse(clan.m_6084_());
        assertTrue(RelationshipManager.hasDivineBloodPermission(host.player));
        assertFalse(host.player.m_21023_(MobEffects.f_19597_), "the caster is freed");
    }

    @Test
    void theTechniqueAndTheTargetAreChecked() {
        Host host = Host.start();
        assertTrue(host.take("key X", "tick 1").contains("chat: §c你尚未学会换血功。"));
        // The technique flag is set directly, so the next refusal is about the target.
        data(host).m_128379_(RelationshipManager.NBT_BLOOD_TECHNIQUE, true);
        assertTrue(host.take("key X", "tick 1").contains("chat: §c请在 16 格内用准心锁定低血量东方一族或拥有东方神血的玩家。"));
        String clan = host.take("spawn brimetec:oriental_clan 0 0 4");
        // 19 damage leaves the clan at 6 health, one more than the limit.
        host.take("face " + id(clan), "attack " + id(clan) + " 19");
        assertTrue(host.take("key X", "tick 1").contains("东方一族必须只剩 5 点生命值才能施展换血功。"), "6 health is too much");
        // The far clan is brought down to 4 health, 17 blocks out. The near clan is removed, so
        // only the far one is under the crosshair and it fails on range alone.
        String far = host.take("spawn brimetec:oriental_clan 0 0 17");
        host.take("face " + id(far), "attack " + id(far) + " 21");
        ThunderAccelTest.entity(host, clan, LivingEntity.class).m_146870_();
        assertTrue(host.take("key X", "tick 1").contains("请在 16 格内"), "beyond 16 blocks");
        // A leech carries no divine blood.
        String leech = host.take("spawn brimetec:shenqing_shuizhiyao 0 0 3");
        host.take("face " + id(leech));
        assertTrue(host.take("key X", "tick 1").contains("chat: §c该目标体内没有可被抽取的东方神血。"));
        ThunderAccelTest.entity(host, leech, LivingEntity.class).m_146870_();
        // A spawned player is refused until it is given divine-blood permission. It is then
        // accepted at full health, and it dies when the 60 ticks end.
        String alex = host.take("spawn player 3 0 0");
        host.take("face " + id(alex));
        assertTrue(host.take("key X", "tick 1").contains("该目标体内没有可被抽取的东方神血。"), "a player without divine blood");
        ServerPlayer other = ThunderAccelTest.entity(host, alex, ServerPlayer.class);
        RelationshipManager.grantDivineBloodPermission(other);
        assertTrue(host.take("key X", "tick 1").contains("换血功启动"), "a player with divine blood, at any health");
        host.tick(60);
        assertFalse(other.m_6084_());
    }

    @Test
    void talkingToTheLeechOpensTheDialogueAndItsButtonsChangeAffection() {
        Host host = Host.start();
        // A handsome appearance doubles gains, so a talk worth 1 gives 2.
        data(host).m_128359_(RelationshipManager.NBT_APPEARANCE, RelationshipManager.APPEARANCE_HANDSOME);
        String spawn = host.take("spawn brimetec:shenqing_shuizhiyao 0 0 3");
        String out = host.take("interact " + id(spawn));
        assertTrue(out.contains("screen LeechDialogueScreen \"某不知名深情水蛭妖\""));
        assertTrue(out.contains("sound: brimetec:leech_dialogue (MUSIC)"));
        assertEquals(2, RelationshipManager.getAffection(host.player), "talk +1, doubled for a handsome face");
        assertTrue(host.player.m_21023_(ModEffects.HANDSOME.get()));
        // A joke adds 4, taking affection from 2 to 6.
        host.take("click 讲笑话");
        assertEquals(6, RelationshipManager.getAffection(host.player));
        host.take("click 亲吻");
        assertEquals(6, RelationshipManager.getAffection(host.player), "a kiss below 40 is refused");
        // The held emerald is worth 20, doubled to 40, which takes affection from 6 to 46, and the
        // emerald leaves the hand.
        host.take("give minecraft:emerald", "click 送礼");
        assertEquals(46, RelationshipManager.getAffection(host.player), "an emerald gives 20");
        assertTrue(host.player.m_21205_().m_41619_(), "and is given away");
        // At 46 the kiss is accepted and adds 6, giving 52.
        host.take("click 亲吻");
        assertEquals(52, RelationshipManager.getAffection(host.player));
        // After 20 ticks the reply has finished typing, and the HUD shows 52 of 100.
        host.take("click 留在此地", "tick 20");
        String frame = host.take("render");
        assertTrue(frame.contains("hud text \"Steve：你可以留在这里等我吗\""), "the reply types out a character a tick");
        assertTrue(frame.contains("hud text \"好感度  52 / 100\""));

        // At 98, with the technique flag cleared, a joke worth 4 is capped at 100 and teaches the
        // technique while the screen stays open.
        data(host).m_128405_(RelationshipManager.NBT_AFFECTION, 98);
        data(host).m_128379_(RelationshipManager.NBT_BLOOD_TECHNIQUE, false);
        assertTrue(host.take("click 讲笑话").contains("chat: §d你学会了换血功！"));
        assertEquals(100, RelationshipManager.getAffection(host.player));
        assertTrue(host.minecraft.f_91080_ instanceof LeechDialogueScreen);
        // Closing the screen stops the dialogue music.
        assertTrue(host.take("esc").contains("sound stopped: brimetec:leech_dialogue@MUSIC"));
    }

    @Test
    void affectionIsClampedAndAnUglyFaceIsOftenRefused() {
        Host host = Host.start();
        // Affection is clamped to 0 to 100 when set and again when a raw tag value such as 500 is
        // read. Reaching 100 also sends the permission message.
        RelationshipManager.setAffection(host.player, 150);
        assertEquals(100, RelationshipManager.getAffection(host.player));
        assertEquals("§d已获得换血功使用权限。", host.player.systemMessages.get(host.player.systemMessages.size() - 1).getString());
        RelationshipManager.setAffection(host.player, -5);
        assertEquals(0, RelationshipManager.getAffection(host.player));
        data(host).m_128405_(RelationshipManager.NBT_AFFECTION, 500);
        assertEquals(100, RelationshipManager.getAffection(host.player), "clamped on read");

        data(host).m_128405_(RelationshipManager.NBT_AFFECTION, 0);
        // Marks the locked criterion of appearance/ugly, which leads the entity's talk to store
        // the ugly appearance.
        host.player.m_8960_().m_135988_(host.server.m_129889_().m_136041_(new ResourceLocation("brimetec", "appearance/ugly")), "locked");
        ShenQingShuiZhiYaoEntity leech = ThunderAccelTest.entity(host,
                host.take("spawn brimetec:shenqing_shuizhiyao 0 0 3"), ShenQingShuiZhiYaoEntity.class);
        int refused = 0;
        // Sixty talks worth 1 each. A refused talk returns the unchanged value. At a 40% refusal
        // rate about 24 are expected, and the bounds of 6 to 44 allow for chance.
        for (int i = 0; i < 60; i++) {
            int before = RelationshipManager.getAffection(host.player);
            if (RelationshipManager.addAffection(host.player, leech, 1, "talk") == before) refused++;
        }
        assertTrue(refused > 5 && refused < 45, "about 40% of " + 60 + ": " + refused);
        // Each accepted talk adds exactly 1, so the ugly appearance does not double gains.
        assertEquals(60 - refused, RelationshipManager.getAffection(host.player), "+1 each, not doubled");
        assertEquals("ugly", data(host).m_128461_(RelationshipManager.NBT_APPEARANCE), "an ugly-face advancement makes it lasting");
        assertTrue(host.player.m_21023_(ModEffects.UGLY.get()) && !host.player.m_21023_(ModEffects.HANDSOME.get()));
        int before = RelationshipManager.getAffection(host.player);
        // A negative amount leaves affection unchanged.
        assertEquals(before, RelationshipManager.addAffection(host.player, leech, -3, "x"), "never lowered");
    }
}
