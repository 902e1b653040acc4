// Stand-in for Minecraft's GuiGraphics (DrawContext) under its Fabric intermediary name (stubs/): not the game's code; written from what brimetec calls.
// NeoForge's GUI layers are handed this same class, as GuiGraphics is class_332 in the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Vector3f;

public class class_332 {
    /** One line per textured quad drawn: texture, top-left corner on screen, size and alpha. No pixels. */
    public final List<String> drawn = new ArrayList<>();
    private final class_4587 pose = new class_4587();
    private float alpha = 1f;

    /** getMatrices() */
    public class_4587 method_51448() {
        return pose;
    }

    /** setShaderColor(r, g, b, a): only the alpha is kept for the record. */
    public void method_51422(float r, float g, float b, float a) {
        alpha = a;
    }

    /** Draws a region of a texture scaled to w x h at x, y under the current pose. */
    public void method_25293(class_2960 texture, int x, int y, int w, int h, float u, float v,
                             int regionW, int regionH, int textureW, int textureH) {
        // Only the destination corner, size and alpha are recorded; u, v and the region and
        // texture sizes are ignored, unlike the game.
        Vector3f at = pose.stack.peek().transformPosition(x, y, 0f, new Vector3f());
        drawn.add(String.format(Locale.ROOT, "%s at %d,%d size %dx%d alpha %.2f",
                texture, Math.round(at.x), Math.round(at.y), w, h, alpha));
    }
}
