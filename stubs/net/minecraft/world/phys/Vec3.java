// Stand-in for Minecraft's Vec3 (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.phys;

import net.minecraft.util.Mth;

public class Vec3 {
    /** ZERO */
    public static final Vec3 f_82478_ = new Vec3(0.0D, 0.0D, 0.0D);
    public static final Vec3 ZERO = f_82478_;
    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = this.x = x;
        this.f_82480_ = this.y = y;
        this.f_82481_ = this.z = z;
    }

    /** directionFromRotation(xRot, yRot): the unit look vector for pitch and yaw in degrees. */
    public static Vec3 m_82498_(float xRot, float yRot) {
        float cy = Mth.m_14089_(-yRot * 0.017453292F - (float) Math.PI);
        float sy = Mth.m_14031_(-yRot * 0.017453292F - (float) Math.PI);
        float cx = -Mth.m_14089_(-xRot * 0.017453292F);
        float sx = Mth.m_14031_(-xRot * 0.017453292F);
        return new Vec3(sy * cx, sx, cy * cx);
    }

    /** add(Vec3) */
    public Vec3 m_82549_(Vec3 o) {
        return m_82520_(o.x, o.y, o.z);
    }

    /** add(x, y, z) */
    public Vec3 m_82520_(double dx, double dy, double dz) {
        return new Vec3(x + dx, y + dy, z + dz);
    }

    /** subtract(Vec3) */
    public Vec3 m_82546_(Vec3 o) {
        return m_82520_(-o.x, -o.y, -o.z);
    }

    /** subtract(x, y, z) */
    public Vec3 m_82492_(double dx, double dy, double dz) {
        return m_82520_(-dx, -dy, -dz);
    }

    /** scale */
    public Vec3 m_82490_(double f) {
        return new Vec3(x * f, y * f, z * f);
    }

    /** normalize: zero for a vector too short to have a direction */
    public Vec3 m_82541_() {
        double len = Math.sqrt(x * x + y * y + z * z);
        return len < 1.0E-4D ? f_82478_ : new Vec3(x / len, y / len, z / len);
    }

    /** dot */
    public double m_82526_(Vec3 o) {
        return x * o.x + y * o.y + z * o.z;
    }

    /** cross */
    public Vec3 m_82537_(Vec3 o) {
        return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
    }

    /** length */
    public double m_82553_() {
        return Math.sqrt(m_82556_());
    }

    /** lengthSqr */
    public double m_82556_() {
        return x * x + y * y + z * z;
    }

    /** distanceToSqr(Vec3) */
    public double m_82557_(Vec3 o) {
        double dx = o.x - x;
        double dy = o.y - y;
        double dz = o.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** lerp(to, t) */
    public Vec3 m_165921_(Vec3 to, double t) {
        return new Vec3(x + (to.x - x) * t, y + (to.y - y) * t, z + (to.z - z) * t);
    }

    public Vec3 add(Vec3 o) {
        return m_82549_(o);
    }

    public Vec3 add(double dx, double dy, double dz) {
        return m_82520_(dx, dy, dz);
    }

    public Vec3 subtract(Vec3 o) {
        return m_82546_(o);
    }

    public Vec3 scale(double f) {
        return m_82490_(f);
    }

    public Vec3 normalize() {
        return m_82541_();
    }

    public Vec3 cross(Vec3 o) {
        return m_82537_(o);
    }

    public double lengthSqr() {
        return m_82556_();
    }

    public double distanceTo(Vec3 o) {
        return Math.sqrt(m_82557_(o));
    }

    public double distanceToSqr(Vec3 o) {
        return m_82557_(o);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
