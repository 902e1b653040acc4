/*
 * A static beam made of two boxes along the z axis, centred on the origin: a thick outer box and a
 * thin core. m_6973_ does nothing, so any turning or stretching must come from the PoseStack the
 * caller passes in. m_7695_ draws both boxes with one buffer and colour. renderOuter and
 * renderCore each draw one box, so a caller can give the two layers different buffers or colours.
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

public class VoidTearBeamModel extends EntityModel<Entity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("brimetec", "void_tear_beam"), "main");

    private final ModelPart outer;
    private final ModelPart core;

    /**
     * The outer field holds the part named tear in createBodyLayer.
     */
    public VoidTearBeamModel(ModelPart root) { this.outer = root.m_171324_("tear"); this.core = root.m_171324_("core"); }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("tear", CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-1.2f,-1.2f,-10f,2.4f,2.4f,20f), PartPose.f_171404_);
        // The core is 0.9 wide against the outer 2.4, so its sides stay inside. It runs from -10.4
        // to 10.4 rather than -10 to 10, so its ends stick out 0.4 past the outer box. Its UV
        // starts at 8,0 of the 32 by 32 texture.
        root.m_171599_("core", CubeListBuilder.m_171558_().m_171514_(8,0).m_171481_(-0.45f,-0.45f,-10.4f,0.9f,0.9f,20.8f), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        this.outer.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        this.core.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }

    public void renderOuter(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        this.outer.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }

    public void renderCore(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        this.core.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }
}
