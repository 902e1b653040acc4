/*
 * Gives beam entities a renderer that passes every visibility check but draws nothing itself; once
 * the entity reports isReleased, PureFireHandsLayer draws the beam as two tubes on its owner's
 * arm.
 */
package com.brimetec.client.renderer;

import com.brimetec.entity.PureFireVortexEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class PureFireVortexRenderer extends EntityRenderer<PureFireVortexEntity> {
    private static final ResourceLocation FIRE_TEXTURE =
            new ResourceLocation("brimetec", "textures/effect/pure_fire_flame_32.png");

    public PureFireVortexRenderer(EntityRendererProvider.Context context) {
        super(context);
        // f_114477_ is zeroed, and m_5478_ returns the same flame texture that the hands layer
        // uses for both beam tubes.
        this.f_114477_ = 0.0F;
    }

    @Override
    public boolean m_5523_(PureFireVortexEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public void m_7392_(PureFireVortexEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The fire beam is drawn by PureFireHandsLayer instead.
    }

    @Override
    public ResourceLocation m_5478_(PureFireVortexEntity entity) {
        return FIRE_TEXTURE;
    }
}
