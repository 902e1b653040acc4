// Stand-in for PlayerAnimator's IBendHelper (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.impl.animation;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import dev.kosmx.playerAnim.core.util.Pair;

public interface IBendHelper {
    /** Half the body's height in blocks: the bend turns about the middle of the torso. */
    double BEND_PIVOT = 0.375;

    /** Turns the stack by the bend angle about a horizontal axis at the given axis angle. */
    static void rotateMatrixStack(PoseStack matrices, Pair<Float, Float> bend) {
        float axis = bend.getLeft();
        float angle = bend.getRight();
        if (angle == 0.0F) {
            return;
        }
        Vector3f dir = new Vector3f((float) Math.cos(axis), 0.0F, (float) Math.sin(axis));
        matrices.m_85837_(0.0, BEND_PIVOT, 0.0);
        matrices.m_252781_(new Quaternionf().rotationAxis(angle, dir));
        matrices.m_85837_(0.0, -BEND_PIVOT, 0.0);
    }
}
