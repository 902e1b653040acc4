// Stand-in for Minecraft's LocalPlayer (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

/** The player at this client, with its movement input. */
public class LocalPlayer extends AbstractClientPlayer {
    /** input */
    public Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** Stand-in for the input step of a tick: movement-input listeners see and may change the input. */
    public void updateInput() {
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, this.f_108618_));
    }
}
