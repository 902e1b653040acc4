/*
 * Tests the Thunder Accel skill end to end through a scripted Host. Each test starts a fresh host,
 * sends text commands through take or tick, and checks both the printed output and live state:
 * server-side skill queries, ClientEvents fields that mirror the server, and entity effects,
 * attributes and tick counters. The helpers turn a spawn command's printed id into the live
 * entity, so later asserts can read it directly. Every B press is sent together with a tick, so
 * the press has been handled before the checks run.
 */
package com.brimetec.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brimetec.client.ClientEvents;

import host.Host;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import org.junit.jupiter.api.Test;

/** Thunder Accel: B toggles it; nearby mobs and projectiles slow; the user can't be hit; it ends on cooldown. */
class ThunderAccelTest {
    static int spawned(String out) {
        // The +9 skips the nine characters of "spawned #". For example, "spawned #12
        // brimetec:ehuishou" yields 12, because the text is cut at the first space after the
        // number.
        return Integer.parseInt(out.substring(out.indexOf("spawned #") + 9).split(" ")[0]);
    }

    static <T> T entity(Host host, String out, Class<T> type) {
        // Looks the id up in the player's level and casts the result to the requested class, so a
        // wrong class throws ClassCastException.
        return type.cast(host.player.m_9236_().m_6815_(spawned(out)));
    }

    @Test
    void bTogglesItSlowsTheMobBlocksItsHitAndDrawsAfterimages() {
        Host host = Host.start();
        String spawn = host.take("spawn brimetec:ehuishou 0 0 8");
        LivingEntity mob = entity(host, spawn, LivingEntity.class);
        assertTrue(host.take("key B", "tick 1").contains("action bar: §b雷法加速开启，持续 100 秒。"));
        assertTrue(ThunderAccelSkillManager.isActive(host.player));
        assertTrue(ClientEvents.isThunderAccelActive(host.player.m_20148_()), "the status packet reached the client");
        // The mob is checked only after one more tick, so the slowing applied while the skill is
        // active has taken effect.
        host.take("tick 1");
        assertTrue(mob.m_21023_(MobEffects.f_19597_));
        assertEquals(0.0, mob.getAttributeValue(Attributes.f_22279_), 1e-9, "Slowness VIII and the -87.5% modifier");
        // Health must stay at 20.0 when the spawned mob is the source of the hurt.
        assertTrue(host.take("hurt " + spawned(spawn) + " 5").contains("health 20.0 -> 20.0"));

        String frame = host.take("camera third", "render");
        assertTrue(frame.contains("as entity_translucent[minecraft:textures/entity/player/wide/steve.png]"), "the afterimage");
        assertTrue(frame.contains("drew 4 vertices as gui_overlay"), "the world filter");
        // After 20 ticks without moving, a new frame no longer contains the afterimage draw.
        assertFalse(host.take("tick 20", "render").contains("as entity_translucent[minecraft:textures/entity/player/wide/steve.png]"),
                "standing still, the trail runs out and stays out");
        host.take("camera first");

        assertTrue(host.take("key B", "tick 1").contains("雷法加速已关闭，冷却 20 秒。"));
        assertFalse(ClientEvents.isThunderAccelActive(host.player.m_20148_()));
        host.take("tick 1");
        assertFalse(mob.m_21023_(MobEffects.f_19597_));
        // After one tick out of the effect, the attribute reads 0.23 again, so both the slowness
        // and the modifier have been removed.
        assertEquals(0.23, mob.getAttributeValue(Attributes.f_22279_), 1e-9, "restored once out of the effect");
    }

    @Test
    void mobsRunOneTickInEightAndProjectilesReplayTheirMotionOnlyThen() {
        Host host = Host.start();
        LivingEntity near = entity(host, host.take("spawn brimetec:oriental_clan 0 0 5"), LivingEntity.class);
        LivingEntity far = entity(host, host.take("spawn brimetec:oriental_clan 110 0 0"), LivingEntity.class);
        Projectile shot = entity(host, host.take("spawn brimetec:void_tear_projectile 0 1 3"), Projectile.class);
        host.take("key B", "tick 1");
        // The shot's velocity is set after activation, so the test knows the exact motion that
        // should be stored and replayed.
        shot.m_20256_(new net.minecraft.world.phys.Vec3(0, 0, 0.5));
        int nearTicks = near.f_19797_;
        int farTicks = far.f_19797_;
        int moving = 0;
        // Over 16 ticks with a stride of 8, the near mob and the shot each run on 16 / 8 = 2
        // ticks. The far mob, 110 blocks away, runs all 16. On frozen ticks the shot's z motion
        // reads 0, and on running ticks it reads the stored 0.5.
        for (int i = 0; i < 16; i++) {
            host.tick(1);
            if (shot.m_20184_().f_82481_ != 0) {
                assertEquals(0.5, shot.m_20184_().f_82481_, 1e-9);
                moving++;
            }
        }
        assertEquals(2, near.f_19797_ - nearTicks, "SLOW_STRIDE 8");
        assertEquals(16, far.f_19797_ - farTicks, "beyond RANGE 100");
        assertEquals(2, moving);
        host.take("key B", "tick 1");
        // Toggling off puts the stored 0.5 back on the shot even though it was frozen at the time.
        assertEquals(0.5, shot.m_20184_().f_82481_, 1e-9, "the stored motion is given back");
    }

    @Test
    void onlyAnActiveAttackerCanHitAnActiveUser() {
        Host host = Host.start();
        host.take("spawn player 1 0 0");
        ServerPlayer other = host.server.m_6846_().m_11314_().get(1);
        assertFalse(ThunderAccelSkillManager.shouldCancelIncomingHit(host.player, other), "inactive victim");
        host.take("key B", "tick 1");
        // A hit is cancelled only when the victim is active and the attacker is null or not
        // active.
        assertTrue(ThunderAccelSkillManager.shouldCancelIncomingHit(host.player, other));
        assertTrue(ThunderAccelSkillManager.shouldCancelIncomingHit(host.player, null), "no attacker");
        assertFalse(ThunderAccelSkillManager.shouldCancelIncomingHit(other, host.player), "an inactive victim is hit");
        // toggle is called directly, without a key press, to make the second player active too.
        ThunderAccelSkillManager.toggle(other);
        assertFalse(ThunderAccelSkillManager.shouldCancelIncomingHit(host.player, other), "both active");
        assertFalse(ThunderAccelSkillManager.shouldFreezeTick(other), "active users are never frozen");
    }

    @Test
    void itExpiresOntoACooldownThatCountsDownInWholeSeconds() {
        Host host = Host.start();
        host.take("key B", "tick 1");
        CompoundTag tag = host.player.getPersistentData().m_128469_("brimetec_thunder_accel");
        // Setting remaining to 1 in the persistent tag makes the very next tick end the
        // activation.
        tag.m_128405_("remaining", 1);
        assertTrue(host.take("tick 1").contains("action bar: §7雷法加速结束，冷却 20 秒。"));
        assertFalse(ThunderAccelSkillManager.isActive(host.player));
        // 400 ticks is the 20 seconds in the message, at 20 ticks per second, and the client copy
        // holds the same value.
        assertEquals(400, ThunderAccelSkillManager.cooldownTicks(host.player));
        assertEquals(400, ClientEvents.THUNDER_ACCEL_COOLDOWN);
        assertTrue(host.take("key B", "tick 1").contains("雷法加速冷却中，还剩 20 秒。"));
        host.tick(379);
        // The cooldown is now 400 − 1 − 379 − 1 = 19 ticks, which is shown as 1 second because
        // partial seconds round up.
        assertTrue(host.take("key B", "tick 1").contains("还剩 1 秒。"), "19 ticks round up");
        // These 19 ticks run the cooldown down to 0, so the next press activates the skill again.
        host.tick(19);
        assertTrue(host.take("key B", "tick 1").contains("雷法加速开启"));

        host.player.getPersistentData().m_128469_("brimetec_thunder_accel").m_128405_("remaining", 50);
        // Health is set to 0 while 50 ticks are still left, so the next tick handles a dead user.
        host.player.m_21153_(0.0F);
        host.tick(1);
        assertFalse(ThunderAccelSkillManager.isActive(host.player));
        assertEquals(0, ThunderAccelSkillManager.cooldownTicks(host.player), "death ends it with no cooldown");
    }
}
