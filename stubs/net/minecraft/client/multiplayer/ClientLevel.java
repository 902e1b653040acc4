// Stand-in for Minecraft's ClientLevel (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** The client's copy of a level: client side, its particles made by the client's particle engine. */
public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private Entity serverCopyOfLocalPlayer;
    private static ClientLevel looking;

    public ClientLevel(Minecraft minecraft, ResourceKey<Level> dimension) {
        super(dimension, true);
        this.minecraft = minecraft;
    }

    /** players */
    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (entity instanceof AbstractClientPlayer player && !entity.m_213877_()) {
                players.add(player);
            }
        }
        return players;
    }

    /** addParticle: recorded, and made by the particle engine when its type has a provider. */
    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        super.m_7106_(options, x, y, z, xd, yd, zd);
        // Goes straight to the particle engine; Minecraft's ClientLevel goes through the level
        // renderer, which drops particles over 32 blocks from the camera or cut by the particles
        // option.
        this.minecraft.f_91061_.m_107370_(options, this, x, y, z, xd, yd, zd);
    }

    /** getEntitiesOfClass, as the client sees it: an owner that is the local player's server copy is the local player. */
    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        ClientLevel outer = looking;
        looking = this;
        try {
            return super.m_6443_(type, box, predicate);
        } finally {
            looking = outer;
        }
    }

    /** Stand-in: an entity as a client looking through its level sees it (its own player for that player's server copy). */
    public static Entity seenByClient(Entity entity) {
        ClientLevel level = looking;
        return level != null && entity != null && entity == level.serverCopyOfLocalPlayer ? level.minecraft.f_91074_ : entity;
    }

    /** Stand-in: keeps the client's clock in step with the server's. */
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    /** Stand-in: shows the server's entities (but the local player's own server copy) beside the client's players. */
    public void showEntities(List<Entity> serverEntities, Entity serverCopyOfLocalPlayer) {
        this.serverCopyOfLocalPlayer = serverCopyOfLocalPlayer;
        this.entities.removeIf(entity -> !(entity instanceof AbstractClientPlayer));
        for (Entity entity : serverEntities) {
            if (entity != serverCopyOfLocalPlayer) {
                this.entities.add(entity);
            }
        }
    }
}
