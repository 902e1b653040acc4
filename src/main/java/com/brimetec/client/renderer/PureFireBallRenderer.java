/*
 * Draws a fire ball as a textured UV sphere of 16 latitude bands and 24 longitude slices, lit at
 * full brightness. The visibility check first hides the first-person player's own orbiting balls
 * that lie near the centre of the view, then defers to the base check. The draw method sizes the
 * sphere from its state, charge and a small pulse. It then rotates the sphere about three axes at
 * rates keyed to the orbit index and emits every patch as a quad through drawSphere and
 * sphereVertex.
 */
package com.brimetec.client.renderer;

import com.brimetec.entity.PureFireBallEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PureFireBallRenderer extends EntityRenderer<PureFireBallEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("brimetec", "textures/entity/pure_fire_ball.png");
    private static final int LATITUDE_SEGMENTS = 16;
    private static final int LONGITUDE_SEGMENTS = 24;

    public PureFireBallRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0f;
    }

    @Override
    public boolean m_5523_(PureFireBallEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        LivingEntity owner = entity.getOwner();
        Minecraft mc = Minecraft.m_91087_();
        // State 0 is the orbiting state.
        if (mc.f_91066_.m_92176_().m_90612_()
                && owner == mc.f_91074_
                && entity.getState() == 0) {
            // In first person, skip the player's own orbiting spheres that sit near the centre of view.
            Vec3 viewVec = mc.f_91074_.m_20252_(1.0f).m_82541_();
            // Both vectors are normalized, so their dot product depends only on direction, not on
            // distance.
            Vec3 toBall = entity.m_20182_().m_82546_(mc.f_91074_.m_20299_(1.0f)).m_82541_();
            // The dot product of two unit vectors is the cosine of the angle between them, so a
            // value above 0.72 means the ball lies within about 44 degrees of the look direction.
            if (viewVec.m_82526_(toBall) > 0.72D) {
                return false;
            }
        }
        return super.m_5523_(entity, frustum, camX, camY, camZ);
    }

    @Override
    public void m_7392_(PureFireBallEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        float age = entity.f_19797_ + partialTicks;
        boolean orbit = entity.getState() == 0;

        // Fixed size while orbiting, charge-scaled otherwise, with a slight pulse.
        float body = orbit ? 1.55f : 1.85f * entity.getChargeScale();
        // Adding the orbit index to the phase puts each ball's pulse out of step with the others;
        // the amplitude is 3.5%.
        float pulse = 1.0f + Mth.m_14031_(age * 0.18f + entity.getOrbitIndex()) * 0.035f;
        float radius = body * pulse * 0.5f;

        // Spin varies per orbit index; odd indices spin the opposite way.
        int orbitIndex = entity.getOrbitIndex();
        // Only the low bit is tested, so index 2 spins forward and index 3 spins backward.
        float spinDirection = (orbitIndex & 1) == 0 ? 1.0f : -1.0f;
        poseStack.m_85836_();
        // Each of the three turns has its own rate and starting angle tied to the index, so
        // neighbouring balls don't rotate in step; the middle turn is not flipped by
        // spinDirection.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(spinDirection * (age * 5.5f + orbitIndex * 31.0f)));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(age * (1.6f + orbitIndex * 0.12f) + orbitIndex * 17.0f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(spinDirection * (age * 1.1f + orbitIndex * 13.0f)));

        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        drawSphere(poseStack, consumer, radius);
        // This pop matches the push above, so the rotations don't leak into other entities.
        poseStack.m_85849_();
    }

    private static void drawSphere(PoseStack poseStack, VertexConsumer consumer, float radius) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normalMatrix = poseStack.m_85850_().m_252943_();
        int light = 0xF000F0;
        int overlay = OverlayTexture.f_118083_;
        for (int lat = 0; lat < LATITUDE_SEGMENTS; lat++) {
            // Along latitude, v runs from 0 to 1 and phi from 0 to pi, pole to pole; along
            // longitude, u runs from 0 to 1 and theta from 0 to 2pi, so the texture wraps around
            // once.
            float v0 = lat / (float) LATITUDE_SEGMENTS;
            float v1 = (lat + 1) / (float) LATITUDE_SEGMENTS;
            float phi0 = (float) (Math.PI * lat / LATITUDE_SEGMENTS);
            float phi1 = (float) (Math.PI * (lat + 1) / LATITUDE_SEGMENTS);
            for (int lon = 0; lon < LONGITUDE_SEGMENTS; lon++) {
                float u0 = lon / (float) LONGITUDE_SEGMENTS;
                float u1 = (lon + 1) / (float) LONGITUDE_SEGMENTS;
                float theta0 = (float) (Math.PI * 2.0D * lon / LONGITUDE_SEGMENTS);
                float theta1 = (float) (Math.PI * 2.0D * (lon + 1) / LONGITUDE_SEGMENTS);

                // Each patch's four corners go out in winding order; at the poles, sin(phi) is 0,
                // so two corners coincide and the quad collapses to a triangle.
                sphereVertex(consumer, matrix, normalMatrix, radius, phi0, theta0, u0, v0, light, overlay);
                sphereVertex(consumer, matrix, normalMatrix, radius, phi0, theta1, u1, v0, light, overlay);
                sphereVertex(consumer, matrix, normalMatrix, radius, phi1, theta1, u1, v1, light, overlay);
                sphereVertex(consumer, matrix, normalMatrix, radius, phi1, theta0, u0, v1, light, overlay);
            }
        }
    }

    private static void sphereVertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normalMatrix, float radius,
                                     float phi, float theta, float u, float v, int light, int overlay) {
        float sinPhi = Mth.m_14031_(phi);
        float nx = sinPhi * Mth.m_14089_(theta);
        // Y is the polar axis: phi 0 gives the top pole (0, 1, 0) and phi pi gives the bottom one.
        float ny = Mth.m_14089_(phi);
        float nz = sinPhi * Mth.m_14031_(theta);
        // The unit direction also serves as the normal, which holds because the sphere is centred
        // on the pose origin.
        consumer.m_252986_(matrix, nx * radius, ny * radius, nz * radius)
                .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                .m_7421_(u, v)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_252939_(normalMatrix, nx, ny, nz)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(PureFireBallEntity entity) {
        return TEXTURE;
    }
}
