/*
 * Builds and animates a fire-ball model with no limbs. createBodyLayer hangs a cube core, a larger
 * cube mantle and four flat 14 by 14 squares under one empty root part, and the constructor picks
 * each of those six out by name. m_6973_ drives them from ageInTicks alone, and m_7695_ draws them
 * through that root. The entity argument and every look or limb value passed to m_6973_ are
 * ignored, so any Entity type can share it.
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

public class PureFireBallModel extends EntityModel<Entity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("brimetec", "pure_fire_ball"), "main");
    public static final ResourceLocation TEXTURE = new ResourceLocation("brimetec", "textures/entity/pure_fire_ball.png");

    private final ModelPart root;
    private final ModelPart core;
    private final ModelPart mantle;
    private final ModelPart corona1;
    private final ModelPart corona2;
    private final ModelPart coronaDiag1;
    private final ModelPart coronaDiag2;

    public PureFireBallModel(ModelPart root) {
        // The field takes the fire_ball_root child, not the part passed in, even though both are
        // named root; the other five parts are then read from that child.
        this.root = root.m_171324_("fire_ball_root");
        this.core = this.root.m_171324_("core");
        this.mantle = this.root.m_171324_("mantle");
        this.corona1 = this.root.m_171324_("corona_cross_1");
        this.corona2 = this.root.m_171324_("corona_cross_2");
        this.coronaDiag1 = this.root.m_171324_("corona_diag_1");
        this.coronaDiag2 = this.root.m_171324_("corona_diag_2");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Holds no boxes of its own; it gives every visible part one shared parent to render
        // through.
        PartDefinition fireBallRoot = root.m_171599_(
                "fire_ball_root", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // Core and mantle are inflated by 0.2 and 0.1, so the 6-unit core and 8-unit mantle are
        // drawn slightly larger than their stated sizes.
        fireBallRoot.m_171599_("core",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-3.0F, -3.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.2F)),
                PartPose.f_171404_);

        fireBallRoot.m_171599_("mantle",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 16)
                        .m_171488_(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.1F)),
                PartPose.f_171404_);

        // Zero depth makes this a flat 14 by 14 square in the x-y plane; the next part is the same
        // square in the z-y plane, and both use the pair (0, 32).
        fireBallRoot.m_171599_("corona_cross_1",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 32)
                        .m_171481_(-7.0F, -7.0F, 0.0F, 14.0F, 14.0F, 0.0F),
                PartPose.f_171404_);

        fireBallRoot.m_171599_("corona_cross_2",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 32)
                        .m_171481_(0.0F, -7.0F, -7.0F, 0.0F, 14.0F, 14.0F),
                PartPose.f_171404_);

        // The diagonal pair repeats the two crossing squares with the pair (32, 32) and a pose
        // carrying 45 degrees, in radians, as its second angle.
        fireBallRoot.m_171599_("corona_diag_1",
                CubeListBuilder.m_171558_()
                        .m_171514_(32, 32)
                        .m_171481_(-7.0F, -7.0F, 0.0F, 14.0F, 14.0F, 0.0F),
                PartPose.m_171430_(0.0F, (float) Math.toRadians(45.0), 0.0F));

        fireBallRoot.m_171599_("corona_diag_2",
                CubeListBuilder.m_171558_()
                        .m_171514_(32, 32)
                        .m_171481_(0.0F, -7.0F, -7.0F, 0.0F, 14.0F, 14.0F),
                PartPose.m_171430_(0.0F, (float) Math.toRadians(45.0), 0.0F));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                          float netHeadYaw, float headPitch) {
        // One wave scales the core equally on all three axes by 1 + 0.06 × pulse, so it swells and
        // shrinks without changing shape.
        float pulse = Mth.m_14031_(ageInTicks * 0.20F);
        this.core.f_233553_ = 1.0F + pulse * 0.06F;
        this.core.f_233554_ = 1.0F + pulse * 0.06F;
        this.core.f_233555_ = 1.0F + pulse * 0.06F;

        // Every field in this method is assigned outright from ageInTicks rather than added to, so
        // nothing builds up between frames; the mantle angles grow without wrapping, for example 8
        // and 5 radians at age 100.
        this.mantle.f_104204_ = ageInTicks * 0.08F;
        this.mantle.f_104203_ = ageInTicks * 0.05F;

        // Each square turns with its own rate or sign, 0.12 for the crossing pair and 0.10 for the
        // diagonal pair, so no two squares change the same field at the same rate and sign.
        this.corona1.f_104205_ = ageInTicks * 0.12F;
        this.corona2.f_104203_ = -ageInTicks * 0.12F;
        this.coronaDiag1.f_104205_ = -ageInTicks * 0.10F;
        this.coronaDiag2.f_104203_ = ageInTicks * 0.10F;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight,
                               int packedOverlay, float r, float g, float b, float a) {
        // Only root is passed to m_104306_; the six named parts are declared under fire_ball_root
        // in createBodyLayer, which is how they reach this call.
        this.root.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }
}
