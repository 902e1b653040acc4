/*
 * Models a projectile as two long boxes along z: a thick outer tube and a thin core that pokes out
 * past both of its ends. The per-frame hook pulses only the outer tube's scale, so the core keeps
 * a fixed size. The full draw override renders outer then core with the same arguments, while
 * renderOuter and renderCore let a caller draw each layer on its own, for example with a different
 * buffer or color.
 */
package com.brimetec.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class VoidTearShotModel extends EntityModel<Entity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("brimetec", "void_tear_shot"), "main");

    private final ModelPart outer;
    private final ModelPart core;

    public VoidTearShotModel(ModelPart root) {
        this.outer = root.m_171324_("tear");
        this.core = root.m_171324_("core");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The outer tube is 2.4 by 2.4 in cross-section and spans z from -10 to 10, centered on
        // the origin.
        root.m_171599_("tear", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-1.2F, -1.2F, -10.0F, 2.4F, 2.4F, 20.0F),
                PartPose.f_171404_);
        // Texture offset 8,0 gives the core its own UV area apart from the outer tube, and its
        // 20.8 length puts 0.4 of it past each end of the outer tube.
        root.m_171599_("core", CubeListBuilder.m_171558_()
                        .m_171514_(8, 0)
                        .m_171481_(-0.45F, -0.45F, -10.4F, 0.9F, 0.9F, 20.8F),
                PartPose.f_171404_);

        // The 32 by 32 values are the texture width and height.
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The cross-section scale swings between 0.94 and 1.06 around 1.
        float pulse = 1.0f + (float) Math.sin(ageInTicks * 0.42f) * 0.06f;
        this.outer.f_233553_ = pulse;
        this.outer.f_233554_ = pulse;
        // A different rate of 0.37 makes the length breathe out of step with the width, between
        // 0.96 and 1.04.
        this.outer.f_233555_ = 1.0f + (float) Math.sin(ageInTicks * 0.37f) * 0.04f;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        this.outer.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        this.core.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }

    /**
     * These two calls draw the layers on their own, so a caller can use different buffers or
     * colors for the tube and the core.
     */
    public void renderOuter(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        this.outer.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }

    public void renderCore(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        this.core.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }
}
