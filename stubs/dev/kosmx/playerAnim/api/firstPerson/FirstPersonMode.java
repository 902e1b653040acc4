// Stand-in for PlayerAnimator's FirstPersonMode (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.api.firstPerson;

/** How an animation shows in first person. */
public enum FirstPersonMode {
    /** The animation does not change the first-person view. */
    NONE,
    /** Vanilla first-person hands. */
    VANILLA,
    /** The third-person model's arms are drawn in first person. */
    THIRD_PERSON_MODEL,
    /** Nothing is drawn for the hands. */
    DISABLED;

    private static boolean firstPersonPass;

    /** True while the player model is drawn for the first-person view. */
    public static boolean isFirstPersonPass() {
        return firstPersonPass;
    }

    /** Set by the renderer around a first-person pass. */
    public static void setFirstPersonPass(boolean value) {
        firstPersonPass = value;
    }
}
