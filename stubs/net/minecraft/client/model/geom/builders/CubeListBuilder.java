// Stand-in for Minecraft's CubeListBuilder (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    /** One box: texture offset, origin and size in model pixels, and growth. */
    record Box(int texU, int texV, float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
    }

    final List<Box> boxes = new ArrayList<>();
    private int texU;
    private int texV;

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs */
    public CubeListBuilder m_171514_(int u, int v) {
        this.texU = u;
        this.texV = v;
        return this;
    }

    /** addBox */
    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return this.m_171488_(x, y, z, width, height, depth, CubeDeformation.f_171458_);
    }

    /** addBox with growth */
    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth, CubeDeformation grow) {
        // Boxes are never mirrored here; Minecraft's builder has a mirror() flag.
        this.boxes.add(new Box(this.texU, this.texV, x, y, z, width, height, depth, grow));
        return this;
    }
}
