/*
 * Draws a beam as a stack of stretched model layers aimed along the entity's beam direction. The
 * render method turns the pose to that direction, then shifts and stretches it by the beam length
 * and the entity's appear scale. It draws a white halo from a plain white texture, then a wide
 * faint shell, the outer shell and the core from the beam texture. Every layer uses a fixed light
 * value and an alpha scaled by the entity's fade, and the visibility check always answers true, so
 * the beam is never culled.
 */
package com.brimetec.client.renderer;

import com.brimetec.client.model.VoidTearBeamModel;
import com.brimetec.entity.VoidTearBeamEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class VoidTearBeamRenderer extends EntityRenderer<VoidTearBeamEntity> {
    /**
     * Length of the model along its own z axis, in blocks; dividing the beam length by it gives
     * the z stretch, so a 13 block beam is stretched 10 times.
     */
    private static final float MODEL_LENGTH_BLOCKS = 130.0F / 100.0F;
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("brimetec", "textures/entity/void_tear_beam.png");
    private static final ResourceLocation WHITE_TEXTURE = new ResourceLocation("forge", "textures/white.png");

    private final VoidTearBeamModel model;

    public VoidTearBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new VoidTearBeamModel(context.m_174023_(VoidTearBeamModel.LAYER_LOCATION));
    }

    @Override
    public boolean m_5523_(VoidTearBeamEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public void m_7392_(VoidTearBeamEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
        MultiBufferSource buffer, int packedLight) {
        Vec3 motion = entity.getBeamDirection();
        poseStack.m_85836_();
        // Yaw is atan2(x, z) in radians about Y, and pitch is the angle above the horizontal,
        // applied about X with its sign flipped; a direction of (1, 0, 0) gives a yaw of pi/2 and
        // no pitch.
        float yaw = (float)Math.atan2(motion.f_82479_, motion.f_82481_);
        float pitch = (float)Math.atan2(motion.f_82480_,
            Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(-pitch));

        float beamLength = entity.getBeamLength();
        float appearScale = entity.getAppearScale(partialTick);
        // At full appear scale the shift is zero; at 0.5 with a 13 block beam it moves the model
        // -3.25 along local z, which is half the length not yet shown.
        poseStack.m_252880_(0.0F, 0.0F, (appearScale - 1.0F) * beamLength * 0.5F);

        // A sine wobble of 3.5 percent at 0.65 radians per tick, so the radial scale swings
        // between about 1.110 and 1.190.
        float flow = (float)Math.sin((entity.f_19797_ + partialTick) * 0.65F) * 0.035F;
        float radialScale = 1.15F * (1.0F + flow);
        poseStack.m_85841_(radialScale, radialScale, (beamLength / MODEL_LENGTH_BLOCKS) * appearScale);
        float fade = entity.getFadeAlpha(partialTick);
        VertexConsumer white = buffer.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));
        poseStack.m_85836_();
        // The halo gets its own push so its extra 1.18 widening does not carry into the textured
        // layers that follow.
        poseStack.m_85841_(1.18F, 1.18F, 1.0F);
        model.renderOuter(poseStack, white, 15728880, OverlayTexture.f_118083_,
            1.0F, 1.0F, 1.0F, 0.72F * fade);
        poseStack.m_85849_();
        // Asked for only once the white layer is written: asking for another buffer ends the
        // batch being built, so a handle taken earlier would write into the white one.
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        poseStack.m_85836_();
        // Widest layer, 2.55 times across at 0.30 alpha, drawn before the shell and core, which
        // use the shared scale.
        poseStack.m_85841_(2.55F, 2.55F, 1.0F);
        model.renderOuter(poseStack, consumer, 15728880, OverlayTexture.f_118083_,
            0.34F, 0.72F, 1.0F, 0.30F * fade);
        poseStack.m_85849_();
        model.renderOuter(poseStack, consumer, 15728880, OverlayTexture.f_118083_,
            0.46F, 0.80F, 1.0F, 0.68F * fade);
        model.renderCore(poseStack, consumer, 15728880, OverlayTexture.f_118083_,
            0.86F, 0.97F, 1.0F, 0.94F * fade);

        // Pops the direction, shift and stretch pushed at the start, leaving the stack as it was
        // passed in.
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(VoidTearBeamEntity entity) {
        return TEXTURE;
    }
}
