// Stand-in for Minecraft's rotation axis (Axis) under its Fabric intermediary name (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class class_7833 {
    /** The positive Z axis: rotation in the screen plane. */
    public static final class_7833 field_40718 = new class_7833(new Vector3f(0f, 0f, 1f));

    private final Vector3f axis;

    private class_7833(Vector3f axis) {
        this.axis = axis;
    }

    public Quaternionf rotationDegrees(float degrees) {
        return new Quaternionf().rotationAxis((float) Math.toRadians(degrees), axis);
    }
}
