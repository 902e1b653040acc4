/*
 * Builds and animates the cube model for EHuiShouEntity. createBodyLayer declares a creature part
 * holding three body boxes plus a head group and two leg groups on a 64 by 64 texture, and the
 * constructor picks those groups out by name. m_6973_ poses them each frame from age, look angles
 * and charging state, and m_7695_ draws the whole tree through creature. The named groups hang off
 * creature, so any offset or turn applied to creature carries the head and both leg groups with
 * it.
 */
package com.brimetec.client.model;

import com.brimetec.entity.EHuiShouEntity;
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
import net.minecraft.util.Mth;

public class EHuiShouModel extends EntityModel<EHuiShouEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("brimetec", "ehuishou"), "main");
    private final ModelPart creature;
    private final ModelPart head;
    private final ModelPart frontLegs;
    private final ModelPart rearLegs;

    /**
     * The strings here must match the part names declared in createBodyLayer; head and both leg
     * groups are read from creature, not from root, because that is where they are declared.
     */
    public EHuiShouModel(ModelPart root) {
        this.creature = root.m_171324_("creature");
        this.head = this.creature.m_171324_("tou");
        this.frontLegs = this.creature.m_171324_("shou");
        this.rearLegs = this.creature.m_171324_("shou2");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The two side boxes at x 3 and x -4, each one unit wide, span 3..4 and -4..-3, so the
        // body is mirror-even about x = 0; the third box is centred on x as well.
        PartDefinition creature = root.m_171599_("creature",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 15).m_171481_(3.0F, -5.0F, -4.0F, 1.0F, 4.0F, 10.0F)
                        .m_171514_(22, 15).m_171481_(-4.0F, -5.0F, -4.0F, 1.0F, 4.0F, 10.0F)
                        .m_171514_(32, 5).m_171481_(-2.0F, -4.0F, 6.0F, 4.0F, 1.0F, 5.0F),
                PartPose.m_171419_(0.0F, 8.0F, 0.0F));

        creature.m_171599_("tou",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-3.0F, -6.0F, -4.0F, 6.0F, 5.0F, 10.0F)
                        .m_171514_(0, 29).m_171481_(-3.0F, -3.0F, -9.0F, 6.0F, 1.0F, 5.0F)
                        .m_171514_(32, 0).m_171481_(-3.0F, -5.0F, -7.0F, 6.0F, 2.0F, 3.0F)
                        .m_171514_(32, 11).m_171481_(-3.0F, -6.0F, -6.0F, 6.0F, 1.0F, 2.0F)
                        .m_171514_(44, 29).m_171481_(1.0F, -7.0F, -6.0F, 1.0F, 1.0F, 2.0F)
                        .m_171514_(8, 41).m_171481_(3.0F, -5.0F, -7.0F, 1.0F, 2.0F, 3.0F)
                        .m_171514_(16, 41).m_171481_(-4.0F, -5.0F, -7.0F, 1.0F, 2.0F, 3.0F)
                        .m_171514_(44, 32).m_171481_(1.0F, -8.0F, -7.0F, 1.0F, 1.0F, 2.0F)
                        .m_171514_(22, 29).m_171481_(-3.0F, -2.0F, -9.0F, 6.0F, 1.0F, 5.0F)
                        .m_171514_(44, 35).m_171481_(-2.0F, -8.0F, -7.0F, 1.0F, 1.0F, 2.0F)
                        .m_171514_(44, 38).m_171481_(-2.0F, -7.0F, -6.0F, 1.0F, 1.0F, 2.0F),
                PartPose.f_171404_);

        // Boxes come in mirrored pairs, for example x 4 width 2 (4..6) against x -6 width 2
        // (-6..-4), so the group stays balanced when m_6973_ tilts it as one part; shou2 follows
        // the same pattern.
        creature.m_171599_("shou",
                CubeListBuilder.m_171558_()
                        .m_171514_(24, 41).m_171481_(4.0F, -5.0F, -4.0F, 2.0F, 3.0F, 2.0F)
                        .m_171514_(32, 41).m_171481_(-6.0F, -5.0F, -4.0F, 2.0F, 3.0F, 2.0F)
                        .m_171514_(40, 41).m_171481_(6.0F, -5.0F, -3.0F, 1.0F, 3.0F, 2.0F)
                        .m_171514_(44, 14).m_171481_(-7.0F, -5.0F, -3.0F, 1.0F, 3.0F, 2.0F)
                        .m_171514_(20, 35).m_171481_(7.0F, -5.0F, -3.0F, 1.0F, 3.0F, 3.0F)
                        .m_171514_(28, 35).m_171481_(-8.0F, -5.0F, -3.0F, 1.0F, 3.0F, 3.0F),
                PartPose.f_171404_);

        creature.m_171599_("shou2",
                CubeListBuilder.m_171558_()
                        .m_171514_(36, 35).m_171481_(7.0F, -5.0F, -1.0F, 1.0F, 3.0F, 3.0F)
                        .m_171514_(0, 35).m_171481_(4.0F, -5.0F, -3.0F, 2.0F, 3.0F, 3.0F)
                        .m_171514_(44, 19).m_171481_(-7.0F, -5.0F, -1.0F, 1.0F, 3.0F, 2.0F)
                        .m_171514_(10, 35).m_171481_(-6.0F, -5.0F, -3.0F, 2.0F, 3.0F, 3.0F)
                        .m_171514_(44, 24).m_171481_(6.0F, -5.0F, -1.0F, 1.0F, 3.0F, 2.0F)
                        .m_171514_(0, 41).m_171481_(-8.0F, -5.0F, -1.0F, 1.0F, 3.0F, 3.0F),
                PartPose.f_171404_);

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Called per frame with ageInTicks as the clock; each step below either sets a field outright
     * or adjusts one set earlier in the same call, so the order of the blocks matters.
     */
    @Override
    public void m_6973_(EHuiShouEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // m_233569_ is applied to every part from m_171331_ before anything else, and the lines
        // below use += and -= on creature and head fields, so they build on whatever values this
        // call leaves.
        this.creature.m_171331_().forEach(ModelPart::m_233569_);

        // Two waves, the second at exactly twice the rate of the first (0.17 = 2 × 0.085) and
        // under a third of its weight (0.1 against 0.34), give an uneven bob rather than a plain
        // one.
        float hover = Mth.m_14031_(ageInTicks * 0.085F) * 0.34F + Mth.m_14031_(ageInTicks * 0.17F) * 0.1F;
        this.creature.f_104201_ += hover;
        this.creature.f_104203_ = Mth.m_14031_(ageInTicks * 0.045F) * 0.035F;

        // Front and rear groups share one wave; the rear takes it with opposite sign at 82
        // percent, so a front value of 0.34 gives a rear value of about -0.279.
        float wing = Mth.m_14031_(ageInTicks * 0.24F) * 0.34F;
        this.frontLegs.f_104203_ = wing;
        this.rearLegs.f_104203_ = -wing * 0.82F;
        this.frontLegs.f_104205_ = Mth.m_14089_(ageInTicks * 0.24F) * 0.10F;
        // Reads the value written on the line just above, so these two lines cannot be swapped.
        this.rearLegs.f_104205_ = -this.frontLegs.f_104205_ * 0.8F;

        // Degrees are turned into radians and then only 18 percent is kept: a 90 degree yaw gives
        // about 1.571 × 0.18 ≈ 0.283 radians. Pitch keeps 12 percent.
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F) * 0.18F;
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F) * 0.12F;

        // Charging replaces the sway and leg waves with a fixed lean, but head pitch is reduced
        // from its tracked value rather than overwritten, so the head still follows the look angle
        // while charging.
        if (entity.isCharging()) {
            this.creature.f_104203_ = -0.34F;
            this.creature.f_104202_ -= 0.35F;
            this.head.f_104203_ -= 0.20F;
            this.frontLegs.f_104203_ = -0.58F;
            this.rearLegs.f_104203_ = -0.34F;
            this.frontLegs.f_104205_ = 0.04F;
            this.rearLegs.f_104205_ = -0.04F;
        } else {
            // Outside charging, f_102608_ goes through m_14116_ and is scaled by pi before
            // m_14031_. The result then weights a head dip, a front-leg swing and a shift of
            // creature along f_104202_ by 0.38, 0.45 and 0.55.
            float dash = Mth.m_14031_(Mth.m_14116_(this.f_102608_) * (float) Math.PI);
            this.head.f_104203_ -= dash * 0.38F;
            this.frontLegs.f_104203_ -= dash * 0.45F;
            this.creature.f_104202_ -= dash * 0.55F;
        }
    }

    /**
     * Only creature is drawn; the head and leg groups reach the buffer as its children.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.creature.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
