// Stand-in for PlayerAnimator's AnimationApplier (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.impl.animation;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.core.util.Vec3f;

/** Reads a player's animation stack for the renderer at the current frame's tick delta. */
public class AnimationApplier {
    private final AnimationStack stack;
    private float tickDelta;

    public AnimationApplier(AnimationStack stack) {
        this.stack = stack;
    }

    public AnimationStack getStack() {
        return stack;
    }

    public void setTickDelta(float tickDelta) {
        this.tickDelta = tickDelta;
        stack.setupAnim(tickDelta);
    }

    public void tick() {
        stack.tick();
    }

    public boolean isActive() {
        return stack.isActive();
    }

    public Vec3f get3DTransform(String modelName, TransformType type, Vec3f value0) {
        return stack.get3DTransform(modelName, type, tickDelta, value0);
    }

    /** The bend of a part: (axis angle around Y, bend angle), both radians. */
    public Pair<Float, Float> getBend(String modelName) {
        Vec3f bend = stack.get3DTransform(modelName, TransformType.BEND, tickDelta, Vec3f.ZERO);
        return new Pair<>(bend.getX(), bend.getY());
    }

    public FirstPersonMode getFirstPersonMode() {
        return stack.getFirstPersonMode(tickDelta);
    }
}
