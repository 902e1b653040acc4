// Stand-in for Minecraft's PoseStack (MatrixStack) under its Fabric intermediary name (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class class_4587 {
    /**
     * Holds only position matrices; the game's entries also carry a normal matrix.
     */
    final Deque<Matrix4f> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new Matrix4f());
    }

    /** push() */
    public void method_22903() {
        stack.push(new Matrix4f(stack.peek()));
    }

    /** pop() */
    public void method_22909() {
        stack.pop();
    }

    /** translate(x, y, z) */
    public void method_46416(float x, float y, float z) {
        stack.peek().translate(x, y, z);
    }

    /** multiply(rotation) */
    public void method_22907(Quaternionf rotation) {
        stack.peek().rotate(rotation);
    }
}
