// Stand-in for Minecraft's ServerPlayer (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;

/** The server's player: its server, level, advancements, and what it has been sent. */
public class ServerPlayer extends Player {
    /** server (both names are read by the mod) */
    public final MinecraftServer f_8924_;
    public final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    /** Stand-in only: sounds played to this player alone (playNotifySound), in order. */
    public final List<NotifySound> notifySounds = new ArrayList<>();

    public record NotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /** Stands at x 0.5, z 0.5 on the level's ground. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0), 0.0F, profile);
        this.f_8924_ = server;
        this.server = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public ServerLevel serverLevel() {
        return m_284548_();
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    @Override
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Records the sound instead of sending it to the client as the game does.
        notifySounds.add(new NotifySound(sound, source, volume, pitch));
    }

    /** teleportTo(level, x, y, z, yRot, xRot): leaves its level for the other one when they differ. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        if (level != m_9236_()) {
            m_284548_().removeEntity(this);
            setLevel(level);
            moveTo(x, y, z, yRot, xRot);
            level.m_7967_(this);
        } else {
            moveTo(x, y, z, yRot, xRot);
        }
        f_20885_ = yRot;
        f_20883_ = yRot;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8999_(level, x, y, z, yRot, xRot);
    }
}
