// Stand-in for Minecraft's AbstractClientPlayer (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A player as the client sees it, with its skin model ("default" or "slim"). */
public class AbstractClientPlayer extends Player {
    private static final ResourceLocation WIDE_SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private static final ResourceLocation SLIM_SKIN = new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png");
    private String modelName = "default";

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, new BlockPos(0, Level.GROUND_Y, 0), 0.0F, profile);
    }

    /** getSkinTextureLocation */
    public ResourceLocation m_108560_() {
        return "slim".equals(this.modelName) ? SLIM_SKIN : WIDE_SKIN;
    }

    /** getModelName */
    public String m_108564_() {
        // This is fixed at "default" here. The game takes it from the player's info or UUID.
        return this.modelName;
    }
}
