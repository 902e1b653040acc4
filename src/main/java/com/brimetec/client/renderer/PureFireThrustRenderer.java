/*
 * Keeps thrust entities from drawing anything themselves: m_5523_ returns false for every entity
 * and m_5478_ returns null. For an active thrust, PureFireHandsLayer draws the blade on the
 * owner's arm and grows it in over the thrust's first 8 ticks with intensity 1.8.
 */
package com.brimetec.client.renderer;

import com.brimetec.entity.PureFireThrustEntity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class PureFireThrustRenderer extends EntityRenderer<PureFireThrustEntity> {
    public PureFireThrustRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public boolean m_5523_(PureFireThrustEntity entity, Frustum frustum, double x, double y, double z) {
        // The in-hand blade is drawn by PureFireHandsLayer instead.
        return false;
    }

    @Override
    public ResourceLocation m_5478_(PureFireThrustEntity entity) {
        return null;
    }
}
