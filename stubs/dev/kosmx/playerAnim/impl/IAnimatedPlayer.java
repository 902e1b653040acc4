// Stand-in for PlayerAnimator's IAnimatedPlayer (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.impl;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

/** A player that carries animations (PlayerAnimator adds this to client players). */
public interface IAnimatedPlayer {
    AnimationApplier playerAnimator_getAnimation();

    default AnimationStack getAnimationStack() {
        return playerAnimator_getAnimation().getStack();
    }
}
