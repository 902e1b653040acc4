/*
 * Gives the cast entity no visual: the visibility check always returns false, so the draw path is
 * never reached, and no texture is supplied.
 */
package com.brimetec.client.renderer;

import com.brimetec.entity.PureFireBallCastEntity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class PureFireBallCastRenderer extends EntityRenderer<PureFireBallCastEntity> {
    public PureFireBallCastRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean m_5523_(PureFireBallCastEntity entity, Frustum frustum, double x, double y, double z) {
        // The entity counts as not visible whatever its position or the frustum.
        return false;
    }

    @Override
    public ResourceLocation m_5478_(PureFireBallCastEntity entity) {
        // A null texture matches the visibility check above, which keeps this renderer from
        // drawing.
        return null;
    }
}
