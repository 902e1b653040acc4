/*
 * Draws an animated helmet model on the local player's head while ClientEvents.VOID_TEARS_ACTIVE
 * is set, and skips any other player passed in. After anchoring the pose stack to the parent
 * model's head, it draws the same model three times, each pass with its own scale and offset: a
 * white shell scaled 1.105 at alpha 0.62, a drifting blue-tinted glow copy, and the main copy.
 */
package com.brimetec.client.renderer;

import com.brimetec.client.ClientEvents;
import com.brimetec.client.model.VoidTearsHelmetModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * 虚天泪头盔渲染层
 */
public final class VoidTearsHelmetLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("brimetec", "textures/entity/void_tears_helmet.png");
    private static final ResourceLocation WHITE_TEXTURE = new ResourceLocation("forge", "textures/white.png");
    
    /**
     * Baked once in the constructor from VoidTearsHelmetModel.LAYER_LOCATION and reused on every
     * frame.
     */
    private final VoidTearsHelmetModel model;
    
    public VoidTearsHelmetLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, EntityModelSet modelSet) {
        super(parent);
        this.model = new VoidTearsHelmetModel(modelSet.m_171103_(VoidTearsHelmetModel.LAYER_LOCATION));
    }
    
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (player != Minecraft.m_91087_().f_91074_) return;
        if (!ClientEvents.VOID_TEARS_ACTIVE) return;
        
        poseStack.m_85836_();
        
        PlayerModel<AbstractClientPlayer> parentModel = this.m_117386_();
        // The pose stack now follows the parent's head, so the helmet moves and turns with it
        // without reading the head angles itself.
        parentModel.f_102808_.m_104299_(poseStack);
        
        // The sine bob keeps the height between -0.032 and -0.008 (base -0.02, plus or minus
        // 0.012), while -0.13 is a fixed z offset.
        poseStack.m_252880_(0.0F, -0.02F + Mth.m_14031_(ageInTicks * 0.16F) * 0.012F, -0.13F);
        
        model.m_6973_(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Clears any rotation the m_6973_ call put on the model's part. The head transform is
        // already on the stack, so keeping that rotation would turn the helmet twice.
        model.f_102808_.f_104203_ = 0.0F;
        model.f_102808_.f_104204_ = 0.0F;
        model.f_102808_.f_104205_ = 0.0F;
        
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        // Ranges from 0.965 to 1.035, and only the final main pass uses it.
        float pulse = 1.0F + Mth.m_14031_(ageInTicks * 0.18F) * 0.035F;

        VertexConsumer whiteConsumer = buffer.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));
        poseStack.m_85836_();
        poseStack.m_85841_(1.105F, 1.105F, 1.105F);
        model.m_7695_(poseStack, whiteConsumer, packedLight, OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 0.62F);
        poseStack.m_85849_();
        
        poseStack.m_85836_();
        // flow moves the sine from [-1, 1] into [0, 1]. At 0 the glow offset is (-0.035, -0.03)
        // with alpha 0.18; at 1 it is (-0.13, -0.135) with alpha 0.30.
        float flow = (Mth.m_14031_(ageInTicks * 0.24F + 0.7F) + 1.0F) * 0.5F;
        poseStack.m_252880_(-0.035F - flow * 0.095F, -0.03F - flow * 0.105F,
                -0.018F + Mth.m_14031_(ageInTicks * 0.31F) * 0.012F);
        // Stays between 1.03 and 1.08, just inside the 1.105 white shell.
        float glowScale = 1.055F + Mth.m_14031_(ageInTicks * 0.14F + 1.2F) * 0.025F;
        poseStack.m_85841_(glowScale, glowScale, glowScale);
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_,
                0.35F, 0.78F, 1.0F, 0.18F + flow * 0.12F);
        poseStack.m_85849_();
        
        // This scale has no push of its own, so it lands on the frame opened first and is
        // discarded by the closing pop.
        poseStack.m_85841_(pulse, 1.0F + Mth.m_14031_(ageInTicks * 0.21F + 0.5F) * 0.045F, pulse);
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_,
                0.90F, 0.98F, 1.0F, 0.90F);
        poseStack.m_85849_();
    }
}
