/*
 * Draws a forming drop that spins in place and, once the entity reports state 2, points along its
 * flight direction. The render method grows it with the formation progress, adds a slow breathing
 * scale and poses the model from the tick time. It then draws a white halo, a blue outer shell and
 * a pale core, all with the plain white texture, so colour comes only from the tint. Alphas and
 * the light value are fixed, and the same arguments are handed to the base renderer once the pose
 * stack is restored.
 */
package com.brimetec.client.renderer;

import com.brimetec.client.model.VoidTearDropModel;
import com.brimetec.entity.VoidTearDropEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class VoidTearDropRenderer extends EntityRenderer<VoidTearDropEntity> {
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("brimetec", "textures/entity/void_tear_beam.png");
    private static final ResourceLocation WHITE_TEXTURE = new ResourceLocation("forge", "textures/white.png");
    /**
     * Full size of the drop; the formation progress scales it from 16 percent up to all of this.
     */
    private static final float MODEL_SCALE = 1.12F;

    private final VoidTearDropModel model;

    public VoidTearDropRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new VoidTearDropModel(context.m_174023_(VoidTearDropModel.LAYER_LOCATION));
        this.f_114477_ = 0.08F;
    }

    @Override
    public void m_7392_(VoidTearDropEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
        MultiBufferSource buffer, int packedLight) {
        float time = entity.f_19797_ + partialTick;
        float formationProgress = entity.getFormationProgress(partialTick);
        // Progress 0 gives 1.12 × 0.16 = 0.179 and progress 1 gives 1.12, with a linear blend
        // between them.
        float morph = MODEL_SCALE * (0.16F + formationProgress * 0.84F);
        // Breathing moves the size 3.5 percent either way at 0.24 radians per tick.
        float breathing = 1.0F + Mth.m_14031_(time * 0.24F) * 0.035F;

        poseStack.m_85836_();
        // The slow spin around Y applies until the drop flies; in flight it points along its path.
        if (entity.getState() != 2) {
            // The spin grows by 0.035 radians each tick, about one turn every 180 ticks.
            poseStack.m_252781_(Axis.f_252436_.m_252961_(time * 0.035F));
        }
        // State 2: orient the drop along its flight direction
        if (entity.getState() == 2) {
            Vec3 direction = entity.getFlightDirection();
            float yaw = (float)Math.atan2(direction.f_82479_, direction.f_82481_);
            float pitch = (float)Math.atan2(direction.f_82480_,
                Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_));
            poseStack.m_252781_(Axis.f_252436_.m_252961_(yaw));
            poseStack.m_252781_(Axis.f_252529_.m_252961_(-pitch));
            // In flight the drop is also shrunk by 2 percent before the shared size scale.
            poseStack.m_85841_(0.98F, 0.98F, 0.98F);
        }
        poseStack.m_85841_(morph * breathing, morph * breathing, morph * breathing);
        model.m_6973_(entity, 0.0F, 0.0F, time, 0.0F, 0.0F);

        VertexConsumer white = buffer.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));
        poseStack.m_85836_();
        poseStack.m_85841_(1.1F, 1.1F, 1.1F);
        // The halo's alpha stays at 0.36 in every state; none of the layers here read a fade
        // value.
        model.renderOuter(poseStack, white, 15728880, OverlayTexture.f_118083_,
            1.0F, 1.0F, 1.0F, 0.36F);
        poseStack.m_85849_();

        // This handle uses the same white render type as the halo, so only the tint makes these
        // layers blue.
        VertexConsumer blue = buffer.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));
        model.renderOuter(poseStack, blue, 15728880, OverlayTexture.f_118083_,
            0.30F, 0.72F, 1.0F, 0.78F);
        model.renderCore(poseStack, blue, 15728880, OverlayTexture.f_118083_,
            0.72F, 0.95F, 1.0F, 0.96F);
        poseStack.m_85849_();
        // Called after the final pop, so the base renderer receives the pose stack as it was
        // passed in.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(VoidTearDropEntity entity) {
        return TEXTURE;
    }
}
