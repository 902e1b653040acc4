/*
 * Models a small orb built from an inflated cube, two crossed flat bands, a small highlight and a
 * front core. m_6973_ drives a slow pulsing motion from ageInTicks: one shared value scales the
 * orb and tilts the bands in opposite directions, while the highlight and core follow their own
 * rates. Rendering is split into renderOuter and renderCore, which m_7695_ calls in that order,
 * and which a caller can also use separately.
 */
package com.brimetec.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class VoidTearDropModel extends EntityModel<Entity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("brimetec", "void_tear_drop"), "main");
    private final ModelPart sphere;
    private final ModelPart ringHorizontal;
    private final ModelPart ringVertical;
    private final ModelPart highlight;
    private final ModelPart core;

    public VoidTearDropModel(ModelPart root) {
        this.sphere = root.m_171324_("sphere");
        this.ringHorizontal = root.m_171324_("ring_horizontal");
        this.ringVertical = root.m_171324_("ring_vertical");
        this.highlight = root.m_171324_("highlight");
        this.core = root.m_171324_("core");
    }

    /**
     * All five parts use the same pose, PartPose.f_171404_, so their layout comes only from the
     * cube offsets. The two bands are the same box with axes swapped: 6 by 1.3 by 4.7 versus 1.3
     * by 4.7 by 6. The highlight and core sit near z = -3, on the negative-z face of the orb.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("sphere", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-2.5F, -2.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.55F)),
                PartPose.f_171404_);
        root.m_171599_("ring_horizontal", CubeListBuilder.m_171558_()
                        .m_171514_(0, 12)
                        .m_171488_(-3.0F, -0.65F, -2.35F, 6.0F, 1.3F, 4.7F, new CubeDeformation(0.25F)),
                PartPose.f_171404_);
        root.m_171599_("ring_vertical", CubeListBuilder.m_171558_()
                        .m_171514_(12, 12)
                        .m_171488_(-0.65F, -2.35F, -3.0F, 1.3F, 4.7F, 6.0F, new CubeDeformation(0.25F)),
                PartPose.f_171404_);
        root.m_171599_("highlight", CubeListBuilder.m_171558_()
                        .m_171514_(24, 0)
                        .m_171488_(-1.55F, -1.75F, -3.0F, 1.25F, 1.35F, 0.45F, new CubeDeformation(0.08F)),
                PartPose.f_171404_);
        root.m_171599_("core", CubeListBuilder.m_171558_()
                        .m_171514_(20, 12)
                        .m_171488_(-1.55F, -1.55F, -2.85F, 3.1F, 3.1F, 1.15F, new CubeDeformation(0.2F)),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // wave is shared by the orb and both bands, so they move together.
        float wave = Mth.m_14031_(ageInTicks * 0.28F);
        // The three scale factors move differently. For wave = 1 they are 1.035, 0.975 and 1.025,
        // so the orb stretches on two axes while shrinking on the middle one.
        this.sphere.f_233553_ = 1.0F + wave * 0.035F;
        this.sphere.f_233554_ = 1.0F - wave * 0.025F;
        this.sphere.f_233555_ = 1.0F + wave * 0.025F;
        // The bands take opposite signs of the same small factor, 0.045, so they tilt against each
        // other.
        this.ringHorizontal.f_104204_ = wave * 0.045F;
        this.ringVertical.f_104203_ = -wave * 0.045F;
        // The highlight and core use their own rates, 0.20 and 0.24, independent of wave.
        this.highlight.f_104200_ = Mth.m_14031_(ageInTicks * 0.20F) * 0.06F;
        this.core.f_104205_ = Mth.m_14031_(ageInTicks * 0.24F) * 0.025F;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        // The outer shell is drawn before the core, with identical light, overlay and colour.
        renderOuter(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        renderCore(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }

    public void renderOuter(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        sphere.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        ringHorizontal.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        ringVertical.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        highlight.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }

    public void renderCore(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        core.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }
}
