/*
 * Builds and poses an eight-part blob shield whose boxes grow in one after another as a progress
 * value rises. createBodyLayer registers each box under a name, the constructor looks each one up
 * by that same name, and animate rewrites every part's pose from a time and a progress value. The
 * per-frame entity hook is empty, so parts keep whatever pose the most recent animate call gave
 * them until it is called again. The draw override renders all eight parts with identical light,
 * overlay and color arguments.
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
import net.minecraft.world.entity.Entity;

public class VoidTearShieldModel extends EntityModel<Entity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("brimetec", "void_tear_shield"), "main");

    private final ModelPart core;
    private final ModelPart middleLeft;
    private final ModelPart middleRight;
    private final ModelPart upperLeft;
    private final ModelPart upperCenter;
    private final ModelPart upperRight;
    private final ModelPart lowerLeft;
    private final ModelPart lowerRight;

    public VoidTearShieldModel(ModelPart root) {
        // Each string here must match a name registered in createBodyLayer, since the two lists
        // are kept in sync only by hand.
        this.core = root.m_171324_("core");
        this.middleLeft = root.m_171324_("middle_left");
        this.middleRight = root.m_171324_("middle_right");
        this.upperLeft = root.m_171324_("upper_left");
        this.upperCenter = root.m_171324_("upper_center");
        this.upperRight = root.m_171324_("upper_right");
        this.lowerLeft = root.m_171324_("lower_left");
        this.lowerRight = root.m_171324_("lower_right");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Every box below shares this one deformation, so each is inflated by 0.18 on every side
        // beyond its listed width, height and depth.
        CubeDeformation mergedRound = new CubeDeformation(0.18F);

        // Arguments after the name are width, height and depth; the core is the tallest box, and
        // the left and right pairs are mirrored copies of each other.
        addBlob(root, "core", 22.0f, 52.0f, 2.4f, mergedRound);
        addBlob(root, "middle_left", 22.0f, 30.0f, 2.2f, mergedRound);
        addBlob(root, "middle_right", 22.0f, 30.0f, 2.2f, mergedRound);
        addBlob(root, "upper_left", 18.0f, 23.0f, 2.0f, mergedRound);
        addBlob(root, "upper_center", 18.0f, 25.0f, 2.1f, mergedRound);
        addBlob(root, "upper_right", 18.0f, 23.0f, 2.0f, mergedRound);
        addBlob(root, "lower_left", 20.0f, 21.0f, 2.1f, mergedRound);
        addBlob(root, "lower_right", 20.0f, 21.0f, 2.1f, mergedRound);

        // The 64 by 64 values are the texture width and height for UV mapping.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * The box is centered on the part's origin, so core's 22 by 52 by 2.4 spans -11 to 11, -26 to
     * 26 and -1.2 to 1.2. The pose is the identity, leaving all placement to animateBlob, and
     * every blob maps texture from offset 0,0.
     */
    private static void addBlob(PartDefinition root, String name, float width, float height, float depth, CubeDeformation deformation) {
        root.m_171599_(name, CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-width / 2.0F, -height / 2.0F, -depth / 2.0F, width, height, depth, deformation),
                PartPose.f_171404_);
    }

    /**
     * Progress is clamped once here, then each blob gets its rest position, a rise distance, a
     * base roll and a start delay. Delays climb from 0 for the core to 0.48 for the lower right
     * blob, so the core grows first and the lower pair last.
     */
    public void animate(float time, float progress) {
        float p = clamp(progress);
        // The core's rise distance of 26 is exactly half its 52 height, and it is the only blob
        // with no delay and no roll.
        animateBlob(core, time, p, 0.0f, 0.0f, 0.0f, 26.0f, 0.0f, 0.0f);
        animateBlob(middleLeft, time, p, -17.0f, 1.0f, 0.4f, 15.0f, -0.6f, 0.08f);
        animateBlob(middleRight, time, p, 17.0f, 1.0f, -0.4f, 15.0f, 0.6f, 0.12f);
        animateBlob(upperLeft, time, p, -13.0f, -21.0f, -0.5f, 11.5f, -0.9f, 0.24f);
        animateBlob(upperCenter, time, p, 0.0f, -25.0f, 0.0f, 12.5f, 0.0f, 0.34f);
        animateBlob(upperRight, time, p, 13.0f, -21.0f, 0.5f, 11.5f, 0.9f, 0.28f);
        animateBlob(lowerLeft, time, p, -13.0f, 21.0f, 0.6f, 8.0f, -0.8f, 0.42f);
        animateBlob(lowerRight, time, p, 13.0f, 21.0f, -0.6f, 8.0f, 0.8f, 0.48f);
    }

    /**
     * The delay must stay below 1 so the divisor stays positive. Example: delay 0.24 at progress
     * 0.62 gives (0.62 - 0.24) / 0.76 = 0.5. At progress 1 every blob reaches local 1, and below
     * its delay a blob stays at local 0.
     */
    private static void animateBlob(ModelPart part, float time, float progress, float baseX, float baseY, float baseZ, float halfHeight, float roll, float delay) {
        // Each blob starts growing once the overall progress passes its own delay
        float local = clamp((progress - delay) / (1.0f - delay));
        // Offsetting the phase by baseX for wave and by baseY for slow keeps the mirrored left and
        // right blobs from swaying in lockstep.
        float wave = (float) Math.sin(time * 0.24f + baseX * 0.08f);
        float slow = (float) Math.sin(time * 0.14f + baseY * 0.06f);
        // At local 0 the scale is 0.05, so an unstarted blob is a small speck rather than
        // vanishing; at local 1 it ranges from 0.96 to 1.04 with the wave.
        float scale = 0.05f + local * (0.95f + wave * 0.04f);
        part.f_104200_ = baseX + slow * 0.8f;
        // The blob starts offset by halfHeight and slides to baseY as it grows; the core at local
        // 0.5 sits 26 * 0.5 = 13 past its base.
        part.f_104201_ = baseY + halfHeight * (1.0f - local);
        part.f_104202_ = baseZ + wave * 1.5f;
        part.f_233553_ = scale;
        part.f_233554_ = scale;
        // This third scale ignores progress and only breathes between 0.86 and 0.98, so even an
        // unstarted blob keeps this value here.
        part.f_233555_ = 0.92f + slow * 0.06f;
        part.f_104204_ = wave * 0.12f;
        // The base roll carries the fixed outward tilt, with slow adding up to 0.08 either way.
        part.f_104205_ = roll + slow * 0.08f;
    }

    private static float clamp(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    /**
     * Left empty on purpose: entity state never moves these parts, only animate does.
     */
    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        // Order matters only for overlap with translucent render types; all parts receive the same
        // pose stack and color.
        this.core.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        this.middleLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        this.middleRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        this.upperLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        this.upperCenter.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        this.upperRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        this.lowerLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        this.lowerRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }
}
