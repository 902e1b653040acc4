// Stand-in for PlayerAnimator's Vec3f (stubs/): not PlayerAnimator's code; written from what brimetec calls.
package dev.kosmx.playerAnim.core.util;

/** An immutable three-float vector (a body part's position, rotation in radians, or scale). */
public class Vec3f {
    public static final Vec3f ZERO = new Vec3f(0.0F, 0.0F, 0.0F);

    private final float x;
    private final float y;
    private final float z;

    public Vec3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    public Float getZ() {
        return z;
    }

    @Override
    public String toString() {
        return "Vec3f[" + x + ", " + y + ", " + z + "]";
    }
}
