/*
 * Draws a shot as a fixed-length rail aimed along the entity's shot direction. It uses the same
 * layer stack as the beam: a white halo from a plain white texture, then a wide faint shell, the
 * outer shell and the core from the beam texture. Unlike the beam, its length does not come from
 * the entity and no appear scale shifts it; only the radial wobble and the fade change over time.
 * The visibility check always answers true, so it is never culled.
 */
package com.brimetec.client.renderer;

import com.brimetec.client.model.VoidTearShotModel;
import com.brimetec.entity.VoidTearShotEntity;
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

public class VoidTearShotRenderer extends EntityRenderer<VoidTearShotEntity> {
    private static final float MODEL_LENGTH_BLOCKS = 130.0F / 100.0F;
    /**
     * Rail length in blocks; divided by the 1.3 block model length it gives a z stretch of about
     * 26.9.
     */
    private static final float RAIL_LENGTH_BLOCKS = 35.0F;
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("brimetec", "textures/entity/void_tear_beam.png");
    private static final ResourceLocation WHITE_TEXTURE = new ResourceLocation("forge", "textures/white.png");

    private final VoidTearShotModel model;

    public VoidTearShotRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new VoidTearShotModel(context.m_174023_(VoidTearShotModel.LAYER_LOCATION));
    }

    @Override
    public boolean m_5523_(VoidTearShotEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public void m_7392_(VoidTearShotEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
        MultiBufferSource buffer, int packedLight) {
        Vec3 motion = entity.getShotDirection();
        poseStack.m_85836_();
        // Yaw comes from atan2(x, z) about Y, and pitch from the vertical part over the horizontal
        // length about X, negated; a straight-up direction (0, 1, 0) gives a pitch of pi/2.
        float yaw = (float)Math.atan2(motion.f_82479_, motion.f_82481_);
        float pitch = (float)Math.atan2(motion.f_82480_,
            Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(-pitch));

        // A wobble of 5 percent at 0.65 radians per tick, so the radial scale runs from about
        // 1.093 to 1.208.
        float flow = (float)Math.sin((entity.f_19797_ + partialTick) * 0.65F) * 0.05F;
        float radial = 1.15F * (1.0F + flow);
        float fade = entity.getFadeAlpha(partialTick);
        poseStack.m_85841_(radial, radial, RAIL_LENGTH_BLOCKS / MODEL_LENGTH_BLOCKS);
        VertexConsumer white = buffer.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));
        poseStack.m_85836_();
        // The halo's extra 1.18 width sits in its own push and is dropped before the textured
        // layers.
        poseStack.m_85841_(1.18F, 1.18F, 1.0F);
        model.renderOuter(poseStack, white, 15728880, OverlayTexture.f_118083_,
            1.0F, 1.0F, 1.0F, 0.72F * fade);
        poseStack.m_85849_();
        // Asked for only once the white layer is written: asking for another buffer ends the
        // batch being built, so a handle taken earlier would write into the white one.
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        poseStack.m_85836_();
        // Widest textured layer, 2.55 across at 0.30 alpha, followed by the outer shell at 0.68
        // and the core at 0.94, both at the shared scale.
        poseStack.m_85841_(2.55F, 2.55F, 1.0F);
        model.renderOuter(poseStack, consumer, 15728880, OverlayTexture.f_118083_,
            0.34F, 0.72F, 1.0F, 0.30F * fade);
        poseStack.m_85849_();
        model.renderOuter(poseStack, consumer, 15728880, OverlayTexture.f_118083_,
            0.46F, 0.80F, 1.0F, 0.68F * fade);
        model.renderCore(poseStack, consumer, 15728880, OverlayTexture.f_118083_,
            0.86F, 0.97F, 1.0F, 0.94F * fade);

        // Pops the direction and stretch pushed at the start, leaving the stack as it was passed
        // in.
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(VoidTearShotEntity entity) {
        return TEXTURE;
    }
}
