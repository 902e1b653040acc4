/*
 * Checks the three mobs and the talisman item through Host scripts. spawn reads the entity id from
 * the spawn output. hair builds a give line for a hair item whose tag stores a target player's
 * UUID and name plus an overworld position at 100.5, 64, 100.5, which is used when that player is
 * not online. The mob tests follow health, targeting and attacks over ticks. The talisman tests
 * use the talisman in the main hand with the hair in the offhand, then check where the user and
 * nearby players end up.
 */
package com.brimetec.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

/** The three mobs, and the talisman that follows a player's hair. */
class MobsAndTalismanTest {
    /**
     * ALEX1 belongs to the player spawned in the talisman test, whereas ALEX9 matches no player,
     * so the stored position is used.
     */
    private static final String ALEX1 = "[I;-824991511,-903793224,-1646076431,1648344243]";
    private static final String ALEX9 = "[I;1,2,3,4]";

    /**
     * For spawn output such as "... #42 ...", the text after the first '#' up to the next space
     * gives 42. That id is looked up through m_9236_().m_6815_ and cast to type.
     */
    private static <T> T spawn(Host host, String line, Class<T> type) {
        String out = host.take(line);
        return type.cast(host.player.m_9236_().m_6815_(Integer.parseInt(out.substring(out.indexOf('#') + 1).split(" ")[0])));
    }

    /**
     * The trailing off puts the hair in the offhand, which is where the talisman looks for it.
     */
    private static String hair(String uuid, String name) {
        return "give brimetec:player_hair 1 {brimetec_teleport_target_player:" + uuid + ",brimetec_teleport_target_player_name:\"" + name
                + "\",brimetec_teleport_dimension:\"minecraft:overworld\",brimetec_teleport_x:100.5d,brimetec_teleport_y:64.0d,brimetec_teleport_z:100.5d} off";
    }

    @Test
    void theClanAnswersOnlyAHitAndTheLeechNeverFights() {
        Host host = Host.start();
        Mob clan = spawn(host, "spawn brimetec:oriental_clan 3 0 0", Mob.class);
        Mob leech = spawn(host, "spawn brimetec:shenqing_shuizhiyao -3 0 0", Mob.class);
        assertEquals(25.0F, clan.m_21223_());
        assertEquals(5.0, clan.getAttributeValue(Attributes.f_22281_));
        assertEquals(30.0F, leech.m_21223_());
        String frame = host.take("tick 1", "render");
        assertTrue(frame.contains("entity_cutout_no_cull[minecraft:textures/entity/player/wide/steve.png]"), "the clan, in Steve's skin");
        assertTrue(frame.contains("entity_cutout_no_cull[brimetec:textures/entity/shuizhiyao.png]"));
        // After sixty ticks with the player nearby, neither mob has a target and the player is
        // still at 20.
        host.take("tick 60");
        assertNull(clan.m_5448_(), "the clan only answers a hit");
        assertNull(leech.m_5448_());
        assertEquals(20.0F, host.player.m_21223_());
        // One attack makes the clan target the player. Within 30 ticks at least one 5-point hit
        // lands, so 20 drops to 15 or below.
        host.take("attack " + clan.m_19879_(), "tick 30");
        assertEquals(host.player, clan.m_5448_());
        assertTrue(host.player.m_21223_() <= 15.0F, "hit back for 5");
    }

    @Test
    void theBeastHuntsPlayersAndChargesAfterItsTwoHundredTickWait() {
        Host host = Host.start();
        EHuiShouEntity beast = spawn(host, "spawn brimetec:ehuishou 0 0 8", EHuiShouEntity.class);
        assertEquals(80.0F, beast.m_21223_());
        // 624 vertices drawn with the beast's texture show that its model rendered.
        assertTrue(host.take("tick 1", "render").contains("drew 624 vertices as entity_cutout_no_cull[brimetec:textures/entity/ehuishou.png]"));
        int ticks = 1;
        // Ticks one at a time until the first hit lands, giving up at 100 ticks.
        while (host.player.m_21223_() == 20.0F && ticks < 100) {
            host.tick(1);
            ticks++;
        }
        assertEquals(host.player, beast.m_5448_(), "hunts players unprovoked");
        // A single 15-damage hit takes the player from 20 to 5.
        assertEquals(5.0F, host.player.m_21223_(), "one 15-damage hit");
        // Health is refilled every tick so further hits cannot kill the player while it waits for
        // the charge, which is given up at 300 ticks.
        while (!beast.isCharging() && ticks < 300) {
            host.player.m_21153_(20.0F);
            host.tick(1);
            ticks++;
        }
        // The ticks are counted from the spawn, and the charge starts no earlier than tick 200.
        assertTrue(ticks >= 200 && ticks < 300, "charged after " + ticks);
        net.minecraft.world.phys.Vec3 from = beast.m_20182_();
        host.tick(1);
        assertTrue(Math.sqrt(beast.m_20182_().m_82557_(from)) >= 0.79, "a 0.8-block step on top of its walk");
        // The charge is still on after 9 more ticks and is over after the 10th.
        host.tick(8);
        assertTrue(beast.isCharging());
        host.tick(1);
        assertFalse(beast.isCharging(), "for 10 ticks");
    }

    @Test
    void theTalismanTakesTheUserAndNearPlayersToTheHairsOwner() {
        Host host = Host.start();
        // alex1 stands 20 blocks away along X, and alex2 stands 1 block from the user, inside the
        // radius of players taken along.
        ServerPlayer alex1 = spawn(host, "spawn player 20 0 0", ServerPlayer.class);
        ServerPlayer alex2 = spawn(host, "spawn player 1 0 1", ServerPlayer.class);
        assertTrue(host.take(hair(ALEX1, "Alex1")).contains("named Alex1的头发"));
        host.take("give brimetec:qianli_yuanxing_fu 2");
        // The client answers a click on a player itself, so it sends no item use after it.
        assertEquals(InteractionResult.SUCCESS, host.player.m_21205_().getItem()
                .m_6880_(host.player.m_21205_(), host.minecraft.f_91074_, alex2, InteractionHand.MAIN_HAND));
        // The real use teleports everyone and spends one of the two talismans.
        String out = host.take("use");
        assertTrue(out.contains("chat: §b千里远行符生效，目标已锁定。"));
        assertTrue(out.contains("now holding 1 brimetec:qianli_yuanxing_fu"));
        // The user came from X 0.5, so it lands at 18.5, 2 blocks short of alex1 at 20.5. alex2
        // started 1 block ahead of the user and is still 1 block ahead, at 19.5.
        assertEquals(18.5, host.player.m_20185_(), 1e-6, "2 blocks from Alex1, on the side it came from");
        assertEquals(19.5, alex2.m_20185_(), 1e-6, "keeps its offset");
        assertEquals(20.5, alex1.m_20185_(), 1e-6);
    }

    @Test
    void withoutHairOrTargetNothingHappensAndOfflineOwnersUseTheStoredSpot() {
        Host host = Host.start();
        host.take("give brimetec:qianli_yuanxing_fu 2");
        // With no hair in the offhand, the use is refused.
        assertTrue(host.take("use").contains("chat: §c副手必须持有目标玩家的头发，千里远行符不能传送到生物。"));
        // A hair with no stored target is refused and costs no talisman, so the count stays at 2.
        host.take("give brimetec:player_hair 1 off");
        String out = host.take("use");
        assertTrue(out.contains("chat: §c这根头发没有记录有效的玩家目标。"));
        assertTrue(out.contains("now holding 2 brimetec:qianli_yuanxing_fu"));
        assertTrue(host.take("use off").contains("PASS"), "only the main hand");

        // Players at 3.9 and 4.1 blocks fall on either side of the 4-block radius for being taken
        // along.
        ServerPlayer near = spawn(host, "spawn player 3.9 0 0", ServerPlayer.class);
        ServerPlayer far = spawn(host, "spawn player 4.1 0 0", ServerPlayer.class);
        // Setting this flag makes the player keep the talisman, as the count check at the end
        // shows.
        host.player.m_150110_().f_35937_ = true;
        host.take(hair(ALEX9, "Alex9"), "use");
        // ALEX9 is not online, so the user lands 2 blocks from the stored 100.5, 100.5.
        assertEquals(2.0, Math.hypot(host.player.m_20185_() - 100.5, host.player.m_20189_() - 100.5), 1e-6, "offline: 2 blocks from the stored spot");
        assertEquals(3.9, near.m_20185_() - host.player.m_20185_(), 1e-6, "within 4 blocks: keeps its offset");
        // The far player is left at its spawn Z of 0.5.
        assertEquals(0.5, far.m_20189_(), 1e-6, "beyond 4 blocks");
        assertEquals(2, host.player.m_21205_().m_41613_(), "creative keeps the talisman");
        assertFalse(host.player.m_21206_().m_41619_(), "the hair is never used up");
    }
}
