/*
 * Makes the cleave entity invisible on the client: its visibility check is hard-wired to false and
 * it has no texture, so no geometry is ever emitted for it.
 */
package com.brimetec.client.renderer;

import com.brimetec.entity.PureFireCleaveEntity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class PureFireCleaveRenderer extends EntityRenderer<PureFireCleaveEntity> {
    public PureFireCleaveRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean m_5523_(PureFireCleaveEntity entity, Frustum frustum, double x, double y, double z) {
        // Returning false here hides the entity at any distance and camera angle.
        return false;
    }

    @Override
    public ResourceLocation m_5478_(PureFireCleaveEntity entity) {
        // No texture is supplied, because the check above prevents any drawing.
        return null;
    }
}
