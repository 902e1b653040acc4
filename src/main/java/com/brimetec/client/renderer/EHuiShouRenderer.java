/*
 * Draws this mob with its own model and one fixed texture, scaled up eightfold on every axis, with
 * a shadow radius of 5.
 */
package com.brimetec.client.renderer;

import com.brimetec.client.model.EHuiShouModel;
import com.brimetec.entity.EHuiShouEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class EHuiShouRenderer extends MobRenderer<EHuiShouEntity, EHuiShouModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("brimetec", "textures/entity/ehuishou.png");

    public EHuiShouRenderer(EntityRendererProvider.Context context) {
        // The model is built from its own baked layer, and the shadow radius of 5 suits a body
        // that is enlarged eightfold below.
        super(context, new EHuiShouModel(context.m_174023_(EHuiShouModel.LAYER_LOCATION)), 5.0F);
    }

    @Override
    protected void m_7546_(EHuiShouEntity entity, PoseStack poseStack, float partialTicks) {
        // This uniform factor of 8 on each axis makes a part one unit wide in the model render
        // eight units wide.
        poseStack.m_85841_(8.0F, 8.0F, 8.0F);
    }

    @Override
    public ResourceLocation m_5478_(EHuiShouEntity entity) {
        return TEXTURE;
    }
}
