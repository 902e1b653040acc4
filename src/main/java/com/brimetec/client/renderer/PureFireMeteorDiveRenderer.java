/*
 * Gives meteor-dive entities a renderer whose m_7392_ draws nothing and whose m_5478_ returns a
 * vanilla placeholder path; while a dive is active, PureFireHandsLayer shows the gauntlets on its
 * owner instead.
 */
package com.brimetec.client.renderer;

import com.brimetec.entity.PureFireMeteorDiveEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class PureFireMeteorDiveRenderer extends EntityRenderer<PureFireMeteorDiveEntity> {
    public PureFireMeteorDiveRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(PureFireMeteorDiveEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }

    /**
     * Returns true for every dive, so the frustum and camera position are never consulted.
     */
    @Override
    public boolean m_5523_(PureFireMeteorDiveEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public ResourceLocation m_5478_(PureFireMeteorDiveEntity entity) {
        return new ResourceLocation("minecraft", "textures/misc/unknown_server.png");
    }
}
