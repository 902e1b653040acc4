// Stand-in for Minecraft's Frustum (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

/** The view volume of a camera pose and projection; boxes are tested relative to the camera. */
public class Frustum {
    private final FrustumIntersection intersection;
    private double camX;
    private double camY;
    private double camZ;

    public Frustum(Matrix4f pose, Matrix4f projection) {
        this.intersection = new FrustumIntersection(new Matrix4f(projection).mul(pose));
    }

    /** isVisible */
    public boolean m_113029_(AABB box) {
        // The camera offset stays zero here. The game sets it in prepare.
        return this.intersection.testAab((float) (box.f_82288_ - this.camX), (float) (box.f_82289_ - this.camY), (float) (box.f_82290_ - this.camZ),
                (float) (box.f_82291_ - this.camX), (float) (box.f_82292_ - this.camY), (float) (box.f_82293_ - this.camZ));
    }
}
