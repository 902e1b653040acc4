// Stand-in for PlayerAnimator's FirstPersonConfiguration (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.api.firstPerson;

/** Which arms and held items show in a THIRD_PERSON_MODEL first-person pass. */
public class FirstPersonConfiguration {
    private boolean showRightArm;
    private boolean showLeftArm;
    private boolean showRightItem = true;
    private boolean showLeftItem = true;

    public FirstPersonConfiguration setShowRightArm(boolean show) {
        this.showRightArm = show;
        return this;
    }

    public FirstPersonConfiguration setShowLeftArm(boolean show) {
        this.showLeftArm = show;
        return this;
    }

    public FirstPersonConfiguration setShowRightItem(boolean show) {
        this.showRightItem = show;
        return this;
    }

    public FirstPersonConfiguration setShowLeftItem(boolean show) {
        this.showLeftItem = show;
        return this;
    }
}
