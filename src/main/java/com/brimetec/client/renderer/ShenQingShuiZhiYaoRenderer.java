/*
 * Draws the mob with a model baked from its layer location and one fixed texture, with a shadow
 * radius of 0.45. The base mob renderer does the posing and drawing; this class only supplies
 * those three things.
 */
package com.brimetec.client.renderer;

import com.brimetec.client.model.ShenQingShuiZhiYaoModel;
import com.brimetec.entity.ShenQingShuiZhiYaoEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ShenQingShuiZhiYaoRenderer extends MobRenderer<ShenQingShuiZhiYaoEntity, ShenQingShuiZhiYaoModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("brimetec", "textures/entity/shuizhiyao.png");

    public ShenQingShuiZhiYaoRenderer(EntityRendererProvider.Context context) {
        super(context, new ShenQingShuiZhiYaoModel(context.m_174023_(ShenQingShuiZhiYaoModel.LAYER_LOCATION)), 0.45F);
    }

    /**
     * A scale of one on every axis leaves the model at its baked size, so this hook changes
     * nothing as written.
     */
    @Override
    protected void m_7546_(ShenQingShuiZhiYaoEntity entity, PoseStack poseStack, float partialTick) {
        poseStack.m_85841_(1.0F, 1.0F, 1.0F);
    }

    @Override
    public ResourceLocation m_5478_(ShenQingShuiZhiYaoEntity entity) {
        return TEXTURE;
    }
}
