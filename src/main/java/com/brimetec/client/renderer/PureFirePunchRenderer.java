/*
 * Registers a renderer for punch entities; PureFireHandsLayer finds a punch within 3.0 of its
 * owner and animates the gauntlets from it.
 */
package com.brimetec.client.renderer;

import com.brimetec.entity.PureFirePunchEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Straight punch uses the animated player gauntlet model, so this renderer draws nothing.
 */
public final class PureFirePunchRenderer extends EntityRenderer<PureFirePunchEntity> {

    public PureFirePunchRenderer(EntityRendererProvider.Context context) {
        super(context);
        // f_114477_ is zeroed here, and m_5523_ below returns true for every punch regardless of
        // the frustum.
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(PureFirePunchEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
    }

    @Override
    public boolean m_5523_(PureFirePunchEntity entity, Frustum frustum,
                           double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public ResourceLocation m_5478_(PureFirePunchEntity entity) {
        // Placeholder vanilla path returned for every punch; m_7392_ above is empty, so nothing
        // draws with it.
        return new ResourceLocation("minecraft", "textures/misc/unknown_server.png");
    }
}
