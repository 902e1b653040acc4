// Stand-in for PlayerAnimator's IAnimation (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** A pose source for a player: asked per body part ("head", "torso", "leftArm"...) each frame. */
public interface IAnimation {
    /** Called once per game tick. */
    default void tick() {
    }

    boolean isActive();

    /** Returns the transformed value; value0 is the pose so far. */
    Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0);

    /** Called once per frame before the parts are asked. */
    void setupAnim(float tickDelta);

    default FirstPersonMode getFirstPersonMode(float tickDelta) {
        return FirstPersonMode.NONE;
    }

    default FirstPersonConfiguration getFirstPersonConfiguration(float tickDelta) {
        return new FirstPersonConfiguration();
    }
}
