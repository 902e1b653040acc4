// Stand-in for PlayerAnimator's TransformType (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.api;

/** Which part of a body part's pose a transform answers for. */
public enum TransformType {
    POSITION, ROTATION, SCALE, BEND
}
