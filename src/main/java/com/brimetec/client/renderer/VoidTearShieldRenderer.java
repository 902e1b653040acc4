/*
 * Draws a shield that grows with its charge progress and faces the entity's facing direction. The
 * render method lowers it slightly, turns it by the direction's yaw and pitch, and scales it from
 * 18 percent to full size. It lets the model animate from the tick time and progress, then draws
 * the whole model twice: a slightly larger white shell and a tinted, textured glow. Both passes
 * use a fixed light value, with alpha scaled by fade.
 */
package com.brimetec.client.renderer;

import com.brimetec.client.model.VoidTearShieldModel;
import com.brimetec.entity.VoidTearShieldEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class VoidTearShieldRenderer extends EntityRenderer<VoidTearShieldEntity> {
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("brimetec", "textures/entity/void_tear_shield.png");
    private static final ResourceLocation WHITE_TEXTURE = new ResourceLocation("forge", "textures/white.png");
    /**
     * Baked from the client's global model set when the renderer is built, not from the context
     * passed to the constructor.
     */
    private final VoidTearShieldModel model =
        new VoidTearShieldModel(Minecraft.m_91087_().m_167973_().m_171103_(VoidTearShieldModel.LAYER_LOCATION));

    public VoidTearShieldRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(VoidTearShieldEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
        MultiBufferSource buffer, int packedLight) {
        float progress = entity.getChargeProgress(partialTick);
        float fade = entity.getFadeAlpha(partialTick);
        float time = entity.f_19797_ + partialTick;
        Vec3 facing = entity.getFacingDirection();
        poseStack.m_85836_();
        // Applied before the rotations, so the 0.05 drop is straight down in world terms whichever
        // way the shield faces.
        poseStack.m_252880_(0.0F, -0.05F, 0.0F);
        float yaw = (float)Math.atan2(facing.f_82479_, facing.f_82481_);
        float pitch = (float)Math.atan2(facing.f_82480_,
            Math.sqrt(facing.f_82479_ * facing.f_82479_ + facing.f_82481_ * facing.f_82481_));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(-pitch));
        // Progress 0 gives 0.18 and progress 0.5 gives 0.59, reaching 1.0 at full charge.
        float scale = 0.18F + progress * 0.82F;
        poseStack.m_85841_(scale, scale, scale);
        // Called before either draw, so both passes use the same animated pose.
        model.animate(time, progress);

        VertexConsumer white = buffer.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));
        poseStack.m_85836_();
        // The white shell is 7.5 percent larger than the glow pass, and sits in its own push so
        // the glow keeps the shared scale.
        poseStack.m_85841_(1.075F, 1.075F, 1.075F);
        model.m_7695_(poseStack, white, 15728880, OverlayTexture.f_118083_,
            1.0F, 1.0F, 1.0F, 0.56F * fade);
        poseStack.m_85849_();
        // Asked for only once the white layer is written: asking for another buffer ends the
        // batch being built, so a handle taken earlier would write into the white one.
        VertexConsumer glow = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        model.m_7695_(poseStack, glow, 15728880, OverlayTexture.f_118083_,
            0.34F, 0.80F, 1.0F, 0.42F * fade);
        // Pops the offset, rotation and growth pushed at the start.
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(VoidTearShieldEntity entity) {
        return TEXTURE;
    }
}
