/*
 * Shared geometry for a square domain: cells run from -75 to 74 on each axis, each has a square
 * ring distance, and a radius eases out to 75 over 40 ticks to reveal them.
 */
package com.brimetec.skill;

/** 纯灭之火领域的几何规则：统一动画半径、格点判定、锚点与环距。 */
public final class PureFireDomainGeometry {
    private PureFireDomainGeometry()
    {
    }

    public static final int HALF_SIZE = 75;
    public static final int FIRST_COLUMN = -HALF_SIZE;
    public static final int LAST_COLUMN = HALF_SIZE - 1;
    public static final int MIN_Y = -3;
    public static final int MAX_Y = 57;
    public static final float GROW_TICKS = 40.0F;

    /** 取最近的整数坐标作为领域锚点。 */
    public static double anchor(double coordinate)
    {
        return Math.floor(coordinate + 0.5);
    }

    /** 格点从中心向外扩张的正方形距离。 */
    public static float ring(int dx, int dz)
    {
        // The +0.5 measures from the cell centre, so the edge cells -75 and 74 both give 74.5.
        return Math.max(Math.abs(dx + 0.5F), Math.abs(dz + 0.5F));
    }

    public static float growthRadius(float age)
    {
        float progress = Math.max(0.0F, Math.min(1.0F, age / GROW_TICKS));
        // Cubic ease-out: at age 20, progress 0.5 gives 0.875, a radius of 65.625.
        float ease = 1.0F - (1.0F - progress) * (1.0F - progress) * (1.0F - progress);
        return HALF_SIZE * ease;
    }

    public static boolean revealed(float ring, float age)
    {
        return ring <= growthRadius(age);
    }
}
