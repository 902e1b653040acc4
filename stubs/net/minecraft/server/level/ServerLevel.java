// Stand-in for Minecraft's ServerLevel (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * One server tick: LevelTickEvent START, time advances, every entity ticks (entities added
     * meanwhile wait for the next tick), removed entities are dropped, LevelTickEvent END.
     */
    public void tick(BooleanSupplier hasTimeLeft) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this));
        gameTime++;
        // Day time advances on every tick in this stub, while the game advances it only while the
        // daylight-cycle game rule is on.
        dayTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        dropRemoved();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this));
    }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        // This builds a new list on each call, so changes to it do not stick, whereas the game
        // returns the level's own player list.
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player && !player.m_213877_()) players.add(player);
        }
        return players;
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return entities();
    }

    /** getEntity(uuid) */
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities) {
            if (entity.m_20148_().equals(uuid)) return entity;
        }
        return null;
    }

    /** sendParticles: returns the number of players within 32 blocks it would reach. */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        // Nothing is sent here. The options, count, spread and speed arguments are ignored, and
        // only the count of nearby players is worked out.
        int reached = 0;
        for (ServerPlayer player : m_6907_()) {
            double dx = player.m_20185_() - x, dy = player.m_20186_() - y, dz = player.m_20189_() - z;
            if (dx * dx + dy * dy + dz * dz < 32.0 * 32.0) reached++;
        }
        return reached;
    }

    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        return m_8767_(options, x, y, z, count, xDist, yDist, zDist, speed);
    }
}
