// Stand-in for PlayerAnimator's PlayerAnimationAccess (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.core.impl.event.Event;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import net.minecraft.client.player.AbstractClientPlayer;

/**
 * Each client player gets an AnimationStack the first time it is asked for; that is when
 * REGISTER_ANIMATION_EVENT lets mods add their layers to it.
 */
public final class PlayerAnimationAccess {
    public static final Event<AnimationRegister> REGISTER_ANIMATION_EVENT = new Event<>(AnimationRegister.class,
            listeners -> (player, stack) -> {
                for (AnimationRegister l : listeners) {
                    l.registerAnimation(player, stack);
                }
            });

    private static final Map<AbstractClientPlayer, AnimationApplier> APPLIERS = new WeakHashMap<>();

    private PlayerAnimationAccess() {
    }

    /** Stand-in: the player's applier (what IAnimatedPlayer.playerAnimator_getAnimation returns). */
    public static synchronized AnimationApplier getApplier(AbstractClientPlayer player) {
        AnimationApplier applier = APPLIERS.get(player);
        if (applier == null) {
            AnimationStack stack = new AnimationStack();
            applier = new AnimationApplier(stack);
            APPLIERS.put(player, applier);
            // PlayerAnimator fires this when the player is constructed; here it fires on that
            // player's first getApplier call.
            REGISTER_ANIMATION_EVENT.invoker().registerAnimation(player, stack);
        }
        return applier;
    }

    @FunctionalInterface
    public interface AnimationRegister {
        void registerAnimation(AbstractClientPlayer player, AnimationStack animationStack);
    }
}
