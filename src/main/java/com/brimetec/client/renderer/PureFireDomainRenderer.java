/*
 * Renders the domain entity as translucent orange quads in its local coordinates, in one pass over
 * a square of unit columns. For each column, PureFireDomainGeometry gives a ring number and
 * whether that ring is visible at the current age. Visible columns get a floor tile and, at the
 * edges, wall quads. All quads share one vertex consumer, one white texture and one upward normal,
 * so what is seen comes only from vertex positions, colour and alpha.
 */
package com.brimetec.client.renderer;

import com.brimetec.entity.PureFireDomainEntity;
import com.brimetec.skill.PureFireDomainGeometry;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws the domain as floor tiles that spread ring by ring from the anchor, and the boundary
 * walls once the growth reaches the edge columns; the rules are PureFireDomainGeometry's.
 */
public final class PureFireDomainRenderer extends EntityRenderer<PureFireDomainEntity> {
    /**
     * The texture is plain white, so the vertex colour alone decides the colour that is seen.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("forge", "textures/white.png");

    public PureFireDomainRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Always drawn: the square is far wider than the entity's own box.
     */
    @Override
    public boolean m_5523_(PureFireDomainEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public void m_7392_(PureFireDomainEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
        MultiBufferSource buffer, int packedLight) {
        // Adding partialTick to the tick count lets the spread advance smoothly between ticks
        // instead of jumping once per tick.
        float age = entity.f_19797_ + partialTick;
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        for (int dx = PureFireDomainGeometry.FIRST_COLUMN; dx <= PureFireDomainGeometry.LAST_COLUMN; dx++) {
            for (int dz = PureFireDomainGeometry.FIRST_COLUMN; dz <= PureFireDomainGeometry.LAST_COLUMN; dz++) {
                float ring = PureFireDomainGeometry.ring(dx, dz);
                // Skipped columns draw neither floor nor wall, so the walls only appear where the
                // growth has reached the edge columns.
                if (!PureFireDomainGeometry.revealed(ring, age)) continue;
                // Brighter towards the rim that is still spreading.
                float alpha = 0.18F + 0.22F * ring / PureFireDomainGeometry.HALF_SIZE;
                // Alpha runs from 0.18 at ring 0 to 0.40 when ring equals HALF_SIZE. The tile
                // spans (dx, dz) to (dx + 1, dz + 1) at height 0.02.
                quad(consumer, matrix, normal, dx, 0.02F, dz, dx + 1, 0.02F, dz + 1, alpha);
                // The boundary walls stand on the outer edges of the edge columns.
                if (dx == PureFireDomainGeometry.FIRST_COLUMN || dx == PureFireDomainGeometry.LAST_COLUMN) {
                    // The first column's wall stands at its own x and the last column's at x + 1,
                    // so the walls enclose every tile. A corner column gets one wall from each
                    // check.
                    float x = dx == PureFireDomainGeometry.LAST_COLUMN ? dx + 1 : dx;
                    quad(consumer, matrix, normal, x, PureFireDomainGeometry.MIN_Y, dz, x, PureFireDomainGeometry.MAX_Y, dz + 1, 0.12F);
                }
                if (dz == PureFireDomainGeometry.FIRST_COLUMN || dz == PureFireDomainGeometry.LAST_COLUMN) {
                    float z = dz == PureFireDomainGeometry.LAST_COLUMN ? dz + 1 : dz;
                    quad(consumer, matrix, normal, dx, PureFireDomainGeometry.MIN_Y, z, dx + 1, PureFireDomainGeometry.MAX_Y, z, 0.12F);
                }
            }
        }
    }

    /**
     * One quad from corner (x0, y0, z0) to (x1, y1, z1); flat when y0 equals y1, upright otherwise.
     */
    private static void quad(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal,
        float x0, float y0, float z0, float x1, float y1, float z1, float alpha) {
        // Flat quads keep x0 for the first two vertices, while upright ones keep it for the first
        // and last. For a wall at constant x, the corners therefore go (x, MIN_Y, dz), (x, MIN_Y,
        // dz + 1), (x, MAX_Y, dz + 1), (x, MAX_Y, dz).
        boolean flat = y0 == y1;
        vertex(consumer, matrix, normal, x0, y0, z0, 0, 0, alpha);
        vertex(consumer, matrix, normal, flat ? x0 : x1, y0, z1, 0, 1, alpha);
        vertex(consumer, matrix, normal, x1, y1, z1, 1, 1, alpha);
        vertex(consumer, matrix, normal, flat ? x1 : x0, y1, z0, 1, 0, alpha);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal,
        float x, float y, float z, float u, float v, float alpha) {
        // Every vertex, walls included, gets the same orange colour, lighting and upward normal;
        // only position, texture corner and alpha differ.
        consumer.m_252986_(matrix, x, y, z)
                .m_85950_(1.0F, 0.55F, 0.12F, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(PureFireDomainEntity entity) {
        return TEXTURE;
    }
}
