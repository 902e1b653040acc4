// Stand-in for PlayerAnimator's IUpperPartHelper (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.impl;

/** Marks a render layer as drawn with the upper body (so it follows the torso bend). */
public interface IUpperPartHelper {
    boolean isUpperPart();

    void setUpperPart(boolean upperPart);
}
