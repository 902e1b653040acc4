/*
 * Renders the clan mob with a model built from a vanilla model layer and the stock wide-arm player
 * skin, and adds a layer that draws held items.
 */
package com.brimetec.client.renderer;

import com.brimetec.client.model.OrientalClanModel;
import com.brimetec.entity.OrientalClanEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class OrientalClanRenderer extends MobRenderer<OrientalClanEntity, OrientalClanModel> {
    /**
     * Uses a vanilla skin, not a mod asset, so every clan member looks the same.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    public OrientalClanRenderer(EntityRendererProvider.Context context) {
        super(context, new OrientalClanModel(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
        // The held-item layer is added after the parent constructor, because it needs this
        // renderer as its parent; it also takes a second renderer from the context.
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }

    @Override
    protected void m_7546_(OrientalClanEntity entity, PoseStack poseStack, float partialTicks) {
        // A factor of 1 on every axis leaves the pose unchanged, so the mob draws at its model
        // size.
        poseStack.m_85841_(1.0f, 1.0f, 1.0f);
    }

    @Override
    public ResourceLocation m_5478_(OrientalClanEntity entity) {
        return TEXTURE;
    }
}
