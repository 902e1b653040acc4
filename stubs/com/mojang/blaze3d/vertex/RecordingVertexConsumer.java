// Stand-in for Minecraft's vertex buffers (stubs/): not the game's code; a VertexConsumer that records what brimetec draws.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Keeps every finished vertex in a public list, so a test or host can see what was drawn. */
public class RecordingVertexConsumer implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();
    private double x;
    private double y;
    private double z;
    private int r = 255;
    private int g = 255;
    private int b = 255;
    private int a = 255;
    private float u;
    private float v;
    private int overlay;
    private int light;
    private float nx;
    private float ny;
    private float nz;

    public record Vertex(double x, double y, double z, int r, int g, int b, int a, float u, float v,
                         int overlay, int light, float nx, float ny, float nz) {
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        this.overlay = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        this.light = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        this.nx = x;
        this.ny = y;
        this.nz = z;
        return this;
    }

    @Override
    public void m_5752_() {
        // Nothing checks that every attribute was set, so an unset one keeps the previous vertex's
        // value (color starts white). Minecraft's BufferBuilder instead throws when a vertex ends
        // with elements unfilled.
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
    }
}
