/*
 * Builds, poses and draws the humanoid model for ShenQingShuiZhiYaoEntity. createBodyLayer defines
 * the part tree and texture layout, and the constructor fetches parts from the baked tree by the
 * same names. m_6973_ sets angles each frame, and m_7695_ draws everything from the root. Legs
 * hang off the root, while head, body, arms and skirt hang off a waist part, so turning the waist
 * moves the upper body but not the legs.
 */
package com.brimetec.client.model;

import com.brimetec.entity.ShenQingShuiZhiYaoEntity;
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

public class ShenQingShuiZhiYaoModel extends EntityModel<ShenQingShuiZhiYaoEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("brimetec", "shenqing_shuizhiyao"), "main");

    private final ModelPart root;
    private final ModelPart waist;
    private final ModelPart head;
    private final ModelPart body;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;
    private final ModelPart hairRight;
    private final ModelPart hairCenter;
    private final ModelPart hairLeft;
    private final ModelPart frontCloth;
    private final ModelPart backCloth;

    /**
     * Each name must match one given in createBodyLayer and be fetched from the same parent: head,
     * body and arms through waist, legs straight from root.
     */
    public ShenQingShuiZhiYaoModel(ModelPart root) { this.root = root;
        this.waist = root.m_171324_("waist");
        this.head = this.waist.m_171324_("head");
        this.body = this.waist.m_171324_("body");
        this.rightArm = this.waist.m_171324_("right_arm");
        this.leftArm = this.waist.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
        this.hairRight = this.head.m_171324_("hair_right");
        this.hairCenter = this.head.m_171324_("hair_center");
        this.hairLeft = this.head.m_171324_("hair_left");
        this.frontCloth = this.body.m_171324_("front_cloth");
        this.backCloth = this.body.m_171324_("back_cloth");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The waist pivot sits at y 12 and head and body are offset by -12, so they land at y 0 as
        // if there were no waist, while rotating the waist turns the upper body around hip height.
        PartDefinition waist = root.m_171599_("waist", CubeListBuilder.m_171558_(), PartPose.m_171419_(0, 12, 0));
        PartDefinition head = waist.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0,0).m_171481_(-4,-8,-4,8,8,8), PartPose.m_171419_(0,-12,0));
        PartDefinition body = waist.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0,25).m_171481_(-4,0,-2,8,12,4), PartPose.m_171419_(0,-12,0));

        waist.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(32,0).m_171481_(-3,-2,-2,4,12,4), PartPose.m_171419_(-5,-10,0));
        waist.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(0,41).m_171481_(-1,-2,-2,4,12,4), PartPose.m_171419_(5,-10,0));
        // Legs are root children, so the attack twist on the waist leaves them in place; their
        // pivots at ±1.9, 12 are the joints the walk swing turns around.
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(16,43).m_171481_(-2,0,-2,4,12,4), PartPose.m_171419_(-1.9f,12,0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(32,43).m_171481_(-2,0,-2,4,12,4), PartPose.m_171419_(1.9f,12,0));

        // Hair pivots sit 24 below the head pivot and their cubes start 32 above it, so 24 - 32 =
        // -8 lines their top up with the head cube's upper edge.
        head.m_171599_("hair_right", CubeListBuilder.m_171558_()
                .m_171514_(48,0).m_171481_(-5,-32,-4,1,4,8)
                .m_171514_(60,25).m_171481_(-5,-28,-3,1,4,1)
                .m_171514_(62,30).m_171481_(-5,-28,-4,1,4,1)
                .m_171514_(36,59).m_171481_(-5,-28,-1,1,4,5)
                .m_171514_(62,35).m_171481_(-5,-28,-2,1,4,1)
                , PartPose.m_171419_(0,24,0));
        head.m_171599_("hair_center", CubeListBuilder.m_171558_()
                .m_171514_(24,25).m_171481_(-5,-33,4,10,18,1)
                .m_171514_(48,12).m_171481_(-4,-33,-5,8,3,1)
                .m_171514_(52,62).m_171481_(-2,-30,-5,1,2,1)
                .m_171514_(0,16).m_171481_(-5,-33,-4,10,1,8)
                .m_171514_(36,16).m_171481_(3,-30,-5,1,4,1)
                .m_171514_(36,21).m_171481_(2,-30,-5,1,3,1)
                .m_171514_(60,62).m_171481_(-4,-26,-5,1,5,1)
                .m_171514_(40,16).m_171481_(-4,-30,-5,1,4,1)
                .m_171514_(56,62).m_171481_(1,-30,-5,1,2,1)
                .m_171514_(64,25).m_171481_(3,-26,-5,1,5,1)
                .m_171514_(40,21).m_171481_(-3,-30,-5,1,3,1)
                , PartPose.m_171419_(0,24,0));
        head.m_171599_("hair_left", CubeListBuilder.m_171558_()
                .m_171514_(48,50).m_171481_(-5,-32,-4,1,4,8)
                .m_171514_(62,40).m_171481_(-5,-28,-3,1,4,1)
                .m_171514_(62,45).m_171481_(-5,-28,-4,1,4,1)
                .m_171514_(60,16).m_171481_(-5,-28,-1,1,4,5)
                .m_171514_(48,62).m_171481_(-5,-28,-2,1,4,1)
                , PartPose.m_171419_(9,24,0));

        // The waist pivot is at 12 and this part adds 12 more, then the cubes reach back up by 12,
        // so the skirt spans y 12 to 24 like the legs but turns with the waist.
        waist.m_171599_("lower_garment", CubeListBuilder.m_171558_()
                .m_171514_(0,59).m_171481_(-4,-12,-3,8,12,1)
                .m_171514_(48,33).m_171481_(4,-12,-3,1,12,6)
                .m_171514_(18,59).m_171481_(-4,-12,2,8,12,1)
                .m_171514_(46,16).m_171481_(-5,-12,-3,1,12,6)
                , PartPose.m_171419_(0,12,0));

        body.m_171599_("front_cloth", CubeListBuilder.m_171558_()
                .m_171514_(1,1).m_171481_(0,-21,-3,1,2,1)
                .m_171514_(-2,1).m_171481_(-4,-19,-3,8,7,1)
                .m_171514_(1,1).m_171481_(-1,-21,-3,1,2,1)
                .m_171514_(-1,1).m_171481_(2,-24,-3,2,5,1)
                .m_171514_(1,1).m_171481_(-2,-23,-3,1,4,1)
                .m_171514_(1,1).m_171481_(1,-23,-3,1,4,1)
                .m_171514_(-1,1).m_171481_(-4,-24,-3,2,5,1)
                , PartPose.m_171419_(0,24,0));

        // Same cubes as front_cloth, with the pivot moved 5 back along z so this panel hangs
        // behind the body.
        body.m_171599_("back_cloth", CubeListBuilder.m_171558_()
                .m_171514_(1,1).m_171481_(0,-21,-3,1,2,1)
                .m_171514_(-2,1).m_171481_(-4,-19,-3,8,7,1)
                .m_171514_(1,1).m_171481_(-1,-21,-3,1,2,1)
                .m_171514_(-1,1).m_171481_(2,-24,-3,2,5,1)
                .m_171514_(1,1).m_171481_(-2,-23,-3,1,4,1)
                .m_171514_(1,1).m_171481_(1,-23,-3,1,4,1)
                .m_171514_(-1,1).m_171481_(-4,-24,-3,2,5,1)
                , PartPose.m_171419_(0,24,5));

        // Every UV offset above is measured against this 128 by 128 texture size.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public void m_6973_(ShenQingShuiZhiYaoEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Poses are reset first because some angles are set only during an attack, such as the
        // waist yaw and right arm roll, and would otherwise keep last frame's value.
        this.root.m_171331_().forEach(ModelPart::m_233569_);
        // moving scales every walk term, so at limbSwingAmount 0 only the idle waves remain. walk
        // turns distance into a phase, e.g. limbSwing 10 gives 6.662.
        float moving = Mth.m_14036_(limbSwingAmount, 0.0F, 1.0F);
        float walk = limbSwing * 0.6662F;

        // Converts degrees to radians, e.g. a netHeadYaw of 90 becomes about 1.571.
        this.head.f_104204_ = netHeadYaw * ((float)Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float)Math.PI / 180F);
        // Adding π puts each limb half a cycle from its partner, so they swing opposite; at full
        // speed arms reach 1.6 rad and legs 1.4 rad.
        this.rightArm.f_104203_ = Mth.m_14089_(walk + (float)Math.PI) * 1.6F * moving;
        this.leftArm.f_104203_ = Mth.m_14089_(walk) * 1.6F * moving;
        this.rightLeg.f_104203_ = Mth.m_14089_(walk) * 1.4F * moving;
        this.leftLeg.f_104203_ = Mth.m_14089_(walk + (float)Math.PI) * 1.4F * moving;
        // Idle bob with a period of about 2π/0.08 ≈ 78.5 ticks and an amplitude of 0.012 rad.
        this.body.f_104203_ = Mth.m_14031_(ageInTicks * 0.08F) * 0.012F;

        // Hair swing mixes a slow idle wave with a walk term. The side locks scale it, e.g. 0.1
        // gives right 0.115 and left 0.09, and their roll angles mirror each other.
        float hairSwing = Mth.m_14031_(ageInTicks * 0.075F) * 0.018F - Mth.m_14089_(walk) * 0.025F * moving;
        this.hairCenter.f_104203_ = hairSwing;
        this.hairRight.f_104203_ = hairSwing * 1.15F;
        this.hairLeft.f_104203_ = hairSwing * 0.90F;
        this.hairRight.f_104205_ = Mth.m_14031_(ageInTicks * 0.055F) * 0.012F;
        this.hairLeft.f_104205_ = -this.hairRight.f_104205_;

        // The back cloth moves against the front at three quarters of its angle, e.g. 0.04 in
        // front gives -0.03 behind.
        float clothSwing = Mth.m_14031_(ageInTicks * 0.09F) * 0.018F + Mth.m_14089_(walk) * 0.055F * moving;
        this.frontCloth.f_104203_ = clothSwing;
        this.backCloth.f_104203_ = -clothSwing * 0.75F;

        // attack animation driven by the attack progress
        float swing = Mth.m_14031_(Mth.m_14116_(this.f_102608_) * (float)Math.PI);
        // Taking the square root of progress brings the peak early: at 0.25 the root is 0.5, so
        // swing is 1 and the right arm lifts 1.65 rad, while the waist twist is about 0.127 rad.
        // At progress 0 swing is 0, so this block is skipped.
        if (swing > 0.0F) {
            this.waist.f_104204_ = Mth.m_14031_(this.f_102608_ * (float)Math.PI) * 0.18F;
            this.rightArm.f_104203_ -= swing * 1.65F;
            this.rightArm.f_104205_ = swing * 0.16F;
            this.leftArm.f_104203_ += swing * 0.35F;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int light, int overlay, float red, float green, float blue, float alpha) {
        // Drawing the root draws every child part in its current pose, including lower_garment.
        this.root.m_104306_(poseStack, vertexConsumer, light, overlay, red, green, blue, alpha);
    }
}
