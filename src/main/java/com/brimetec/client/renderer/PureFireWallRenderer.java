/*
 * Handles the wall entity the same way as the cast renderer. The visibility check is fixed at
 * false whatever the frustum or camera, and the texture lookup returns null.
 */
package com.brimetec.client.renderer;

import com.brimetec.entity.PureFireWallEntity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * 实体本身不渲染。
 */
public final class PureFireWallRenderer extends EntityRenderer<PureFireWallEntity> {
    public PureFireWallRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Returning false skips the entity every frame, so any change that is meant to draw the wall
     * must change this answer too.
     */
    @Override
    public boolean m_5523_(PureFireWallEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return false;
    }

    @Override
    public ResourceLocation m_5478_(PureFireWallEntity entity) {
        return null;
    }
}
