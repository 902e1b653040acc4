// Stand-in for Minecraft's LocalPlayer (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

/** The player at this client, with its movement input; PlayerAnimator makes it an animated player. */
public class LocalPlayer extends AbstractClientPlayer implements IAnimatedPlayer {
    /** input */
    public Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** PlayerAnimator's part: this player's animation stack. */
    @Override
    public AnimationApplier playerAnimator_getAnimation() {
        return PlayerAnimationAccess.getApplier(this);
    }

    /** Stand-in: the client's player moves into the client level of the dimension it was sent to. */
    public void changeLevel(ClientLevel level) {
        setLevel(level);
        level.m_7967_(this);
    }

    /** Stand-in for the input step of a tick: movement-input listeners see and may change the input. */
    public void updateInput() {
        // No keys are read here. The game ticks the input from them before posting.
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, this.f_108618_));
    }
}
