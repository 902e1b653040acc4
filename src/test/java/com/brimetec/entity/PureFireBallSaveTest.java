/*
 * Writes a flying fire ball owned by the player to a tag, respawns the player, then loads the tag
 * into a new ball and checks that the owner resolves to the same player object, so the owner has
 * to be found by UUID.
 */
package com.brimetec.entity;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.brimetec.registry.ModEntities;
import host.Host;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** A saved fire ball finds its owner again, whose runtime id changes across a reload. */
class PureFireBallSaveTest {
    @Test
    void aLoadedBallFindsItsOwnerByUuid() {
        Host h = Host.start();
        CompoundTag saved = new CompoundTag();
        // The ball is created and saved in one expression, and only the tag is kept.
        PureFireBallEntity.createFlyingBall(h.player.serverLevel(), h.player, h.player.m_20182_(), new Vec3(0, 0, 1), 1.0F).m_7380_(saved);
        // Respawning changes the player's runtime id, so an owner looked up by id would no longer
        // be found.
        h.take("respawn");
        PureFireBallEntity loaded = new PureFireBallEntity(ModEntities.PURE_FIRE_BALL.get(), h.player.serverLevel());
        loaded.m_7378_(saved);
        assertSame(h.player, loaded.getOwner());
    }
}
