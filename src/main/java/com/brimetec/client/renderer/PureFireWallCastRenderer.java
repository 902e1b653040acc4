/*
 * Keeps the cast entity invisible. The visibility check answers false for every frustum and camera
 * position, so the entity's render pass is never entered. The texture lookup returns null.
 */
package com.brimetec.client.renderer;

import com.brimetec.entity.PureFireWallCastEntity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class PureFireWallCastRenderer extends EntityRenderer<PureFireWallCastEntity> {
    public PureFireWallCastRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * The frustum and camera arguments are ignored, so the answer is the same from every
     * viewpoint.
     */
    @Override
    public boolean m_5523_(PureFireWallCastEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return false;
    }

    @Override
    public ResourceLocation m_5478_(PureFireWallCastEntity entity) {
        return null;
    }
}
