/*
 * Starts the mod under Host and checks what Forge registered under the brimetec namespace, then
 * runs the /brimetec command as the test player. Each test starts its own Host and checks results
 * both in the command output text and through the skill managers' getters.
 */
package com.brimetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brimetec.client.ModKeyBindings;
import com.brimetec.skill.PureFireSkillManager;
import com.brimetec.skill.RelationshipManager;
import com.brimetec.skill.VoidTearsSkillManager;

import host.Host;
import java.util.Arrays;
import net.minecraft.client.Minecraft;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

/** The start: Forge loads BrimeTec, and the admin command it registers. */
class BrimeTecTest {
    /**
     * Counts a registry's keys whose m_135827_ value is "brimetec", so entries from vanilla and
     * other mods are left out.
     */
    private static long ours(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals("brimetec")).count();
    }

    @Test
    void forgeLoadsAndRegistersEverything() {
        Host.start();
        // These exact counts must be updated whenever an item, effect, entity type, particle type
        // or sound is added or removed.
        assertEquals(5, ours(ForgeRegistries.ITEMS));
        assertEquals(13, ours(ForgeRegistries.MOB_EFFECTS));
        assertEquals(18, ours(ForgeRegistries.ENTITY_TYPES));
        assertEquals(3, ours(ForgeRegistries.PARTICLE_TYPES));
        assertEquals(1, ours(ForgeRegistries.SOUND_EVENTS));
        // The keys the registration event put in the options (every key joins KeyMapping.all() when made).
        assertEquals(10, Arrays.stream(Minecraft.m_91087_().f_91066_.f_92059_).filter(k -> k.getCategory().equals(ModKeyBindings.CATEGORY)).count());
        assertEquals(18, Host.mod().renderers.getRenderers().size());
        // There are 18 renderers but only 3 attribute sets, matching the three entity types that
        // BrimeTec.ModBusEvents puts.
        assertEquals(3, Host.mod().attributes.getAttributes().size());
        assertEquals(3, Host.mod().particleProviders.getSpriteSets().size());
    }

    @Test
    void adminCommandGrantsAndSetsForTheOperator() {
        Host host = Host.start();
        assertTrue(host.take("command brimetec purefire").contains("已获得纯质阳炎控火权限"));
        assertTrue(PureFireSkillManager.hasPermission(host.player));
        host.take("command brimetec tragicheart 60");
        assertEquals(60, VoidTearsSkillManager.get悲情之心(host.player));
        host.take("command brimetec affection 100");
        assertEquals(100, RelationshipManager.getAffection(host.player));
        assertTrue(RelationshipManager.hasBloodTechnique(host.player));
        // 101 is outside the argument's 0..100 range, so Brigadier's error text comes back and the
        // command never runs.
        assertTrue(host.take("command brimetec affection 101").contains("between 0 and 100"));
    }

    @Test
    void adminCommandRefusesNonOperators() {
        Host host = Host.start();
        // Turning op off first makes both commands fail the permission check, so neither one
        // changes the player.
        String out = host.take("op off", "command brimetec purefire", "command brimetec tragicheart 60");
        assertTrue(out.contains("Unknown or incomplete command"));
        assertFalse(PureFireSkillManager.hasPermission(host.player));
        assertEquals(0, VoidTearsSkillManager.get悲情之心(host.player));
    }

    @Test
    void respawnCarriesTheSkillsOverToTheNewPlayer() {
        Host host = Host.start();
        host.take("command brimetec purefire", "command brimetec tragicheart 30", "command brimetec affection 40");
        var dead = host.player;
        host.take("respawn");
        // A different player object shows that the values below were carried over by the clone
        // copy, not kept on the old object.
        assertTrue(host.player != dead);
        assertTrue(PureFireSkillManager.hasPermission(host.player));
        assertEquals(30, VoidTearsSkillManager.get悲情之心(host.player));
        assertEquals(40, RelationshipManager.getAffection(host.player));
    }
}
