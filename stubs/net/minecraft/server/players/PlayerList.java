// Stand-in for Minecraft's PlayerList (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * Stand-in for placeNewPlayer without a connection: the player joins the list and its level,
     * then PlayerLoggedInEvent is posted.
     */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Stand-in for respawn: a new player with the same profile takes the dead one's place in the
     * overworld, and PlayerEvent.Clone is posted so mods can carry their data over.
     */
    public ServerPlayer respawn(ServerPlayer old) {
        // Always respawns in the overworld; the game uses the player's own respawn point when set.
        ServerPlayer fresh = new ServerPlayer(old.f_8924_, old.f_8924_.overworld(), old.m_36316_());
        players.set(players.indexOf(old), fresh);
        old.m_9236_().removeEntity(old);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        fresh.m_9236_().m_7967_(fresh);
        return fresh;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** getPlayer(uuid) */
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) return player;
        }
        return null;
    }
}
