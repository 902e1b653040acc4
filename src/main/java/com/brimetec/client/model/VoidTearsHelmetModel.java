/*
 * Builds a helmet as a humanoid model whose seven standard parts are all empty boxes, with
 * fourteen decorative boxes hung under the head: four tear shapes, three crown spikes, four tail
 * links and three drops. The fields fetch these children from f_102808_, and createBodyLayer and
 * the fields must agree on every name. Each frame, the entity hook turns f_102808_ by the head yaw
 * and pitch and then oscillates each decoration around a rest pose that repeats the angles in
 * createBodyLayer. Only f_102808_ is drawn, so the decorations render only as its children.
 */
package com.brimetec.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public class VoidTearsHelmetModel extends HumanoidModel<Player> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("brimetec", "void_tears_helmet"), "main");

    /**
     * Field initializers run after super(root) returns, so f_102808_ is already assigned here;
     * these lookups only succeed if f_102808_ is the part that createBodyLayer names head.
     */
    private final ModelPart tearEyeCore = this.f_102808_.m_171324_("tear_eye_core");
    private final ModelPart tearEyeLobe = this.f_102808_.m_171324_("tear_eye_lobe");
    private final ModelPart tearCheekDrop = this.f_102808_.m_171324_("tear_cheek_drop");
    private final ModelPart tearBrow = this.f_102808_.m_171324_("tear_brow");

    private final ModelPart crownLeft = this.f_102808_.m_171324_("crown_spike_left");
    private final ModelPart crownCenter = this.f_102808_.m_171324_("crown_spike_center");
    private final ModelPart crownRight = this.f_102808_.m_171324_("crown_spike_right");

    private final ModelPart tailFront = this.f_102808_.m_171324_("tail_front");
    private final ModelPart tailMid = this.f_102808_.m_171324_("tail_mid");
    private final ModelPart tailBack = this.f_102808_.m_171324_("tail_back");
    private final ModelPart tailTip = this.f_102808_.m_171324_("tail_tip");

    private final ModelPart dropOuter = this.f_102808_.m_171324_("drop_outer");
    private final ModelPart dropLower = this.f_102808_.m_171324_("drop_lower");
    private final ModelPart dropCrown = this.f_102808_.m_171324_("drop_crown");

    public VoidTearsHelmetModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition modelRoot = mesh.m_171576_();
        // All seven standard parts get no cubes, so the only geometry comes from the boxes added
        // under head below.
        PartDefinition head = modelRoot.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        modelRoot.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        modelRoot.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        modelRoot.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        modelRoot.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        modelRoot.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        modelRoot.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // Arguments to add are a minimum corner, a size and rotations in degrees; the tear group
        // only tilts around the last axis.
        add(head, "tear_eye_core", -3.8F, -4.8F, -5.2F, 3.6F, 3.2F, 2.1F, 0.0F, 0.0F, -8.0F);
        add(head, "tear_eye_lobe", -4.9F, -4.0F, -4.8F, 2.6F, 3.2F, 2.0F, 0.0F, 0.0F, -22.0F);
        add(head, "tear_cheek_drop", -3.8F, -2.8F, -4.7F, 2.0F, 2.8F, 1.7F, 0.0F, 0.0F, -12.0F);
        add(head, "tear_brow", -4.0F, -5.0F, -3.8F, 3.5F, 1.8F, 2.0F, 0.0F, 0.0F, -18.0F);

        // Each spike leans further in the last rotation from right to left, from -16 up to -42
        // degrees.
        add(head, "crown_spike_left", -6.0F, -9.5F, -4.15F, 2.0F, 4.5F, 1.8F, 0.0F, -8.0F, -42.0F);
        add(head, "crown_spike_center", -4.4F, -10.0F, -4.0F, 1.9F, 5.0F, 1.8F, 0.0F, -4.0F, -28.0F);
        add(head, "crown_spike_right", -2.8F, -8.5F, -3.85F, 1.8F, 3.8F, 1.7F, 0.0F, 4.0F, -16.0F);

        // Each tail link steps about 1.5 outward and tilts 6 to 8 degrees further on every axis
        // than the link before it.
        add(head, "tail_front", -3.5F, -3.4F, -4.35F, 2.5F, 2.5F, 1.9F, -16.0F, -10.0F, -34.0F);
        add(head, "tail_mid", -5.0F, -4.8F, -4.15F, 2.2F, 2.5F, 1.7F, -22.0F, -14.0F, -42.0F);
        add(head, "tail_back", -6.5F, -6.1F, -3.95F, 1.9F, 2.3F, 1.5F, -28.0F, -18.0F, -50.0F);
        add(head, "tail_tip", -8.0F, -7.4F, -3.75F, 1.5F, 2.0F, 1.3F, -34.0F, -22.0F, -58.0F);

        // The drops are smaller boxes that trail out past the tail, with rest tilts of -38 to -60
        // degrees.
        add(head, "drop_outer", -7.0F, -5.3F, -4.25F, 1.0F, 1.4F, 1.1F, 0.0F, 0.0F, -38.0F);
        add(head, "drop_lower", -8.4F, -6.8F, -4.05F, 1.2F, 1.4F, 1.1F, 0.0F, 0.0F, -50.0F);
        add(head, "drop_crown", -9.6F, -8.4F, -3.85F, 1.0F, 1.3F, 1.0F, 0.0F, 0.0F, -60.0F);

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * The box is centered on the part's pivot, and the pivot is placed at corner plus half size,
     * so each rotation spins the box around its own center. For tear_eye_core, the pivot becomes
     * -3.8 + 1.8 = -2.0, -4.8 + 1.6 = -3.2 and -5.2 + 1.05 = -4.15, and -8 degrees becomes about
     * -0.1396 radians.
     */
    private static void add(PartDefinition parent, String name,
                            float x, float y, float z,
                            float w, float h, float d,
                            float rx, float ry, float rz) {
        parent.m_171599_(name, CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-w / 2.0F, -h / 2.0F, -d / 2.0F, w, h, d),
                PartPose.m_171423_(
                        x + w / 2.0F,
                        y + h / 2.0F,
                        z + d / 2.0F,
                        rx * (float) Math.PI / 180.0F,
                        ry * (float) Math.PI / 180.0F,
                        rz * (float) Math.PI / 180.0F
                ));
    }

    @Override
    public void m_6973_(Player entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Head yaw and pitch arrive in degrees and are converted to radians before they are
        // assigned.
        this.f_102808_.f_104204_ = netHeadYaw * (float) Math.PI / 180.0F;
        this.f_102808_.f_104203_ = headPitch * (float) Math.PI / 180.0F;

        float liquid = Mth.m_14031_(ageInTicks * 0.16F);
        float quick = Mth.m_14031_(ageInTicks * 0.27F + 0.8F);

        // The rest angles repeat the ones in createBodyLayer, so each tear shape wobbles around
        // its built pose instead of snapping away from it.
        this.tearEyeCore.f_104205_ = rad(-8.0F) + liquid * 0.035F;
        this.tearEyeLobe.f_104205_ = rad(-22.0F) - liquid * 0.055F;
        this.tearCheekDrop.f_104205_ = rad(-12.0F) + quick * 0.05F;
        // The built pivot here is -2.8 + 1.4 = -1.4, while the animation centers on -1.45, so the
        // drop sits 0.05 off its built position before the bob is added.
        this.tearCheekDrop.f_104201_ = -1.45F + Mth.m_14031_(ageInTicks * 0.19F + 1.4F) * 0.18F;
        this.tearBrow.f_104205_ = rad(-18.0F) + liquid * 0.045F;

        // All three spikes share this base wave and differ only by phase offsets of 0.2, 1 and 2,
        // so they ripple across the crown in turn.
        float crownWave = ageInTicks * 0.27F;
        this.crownLeft.f_104203_ = Mth.m_14031_(crownWave + 0.2F) * 0.07F;
        this.crownLeft.f_104204_ = rad(-8.0F) + Mth.m_14031_(crownWave + 0.2F) * 0.08F;
        // Only this angle uses the unshifted wave, which puts the left spike's tilt out of step
        // with its other two axes.
        this.crownLeft.f_104205_ = rad(-42.0F) + Mth.m_14031_(crownWave) * 0.16F;

        this.crownCenter.f_104203_ = Mth.m_14031_(crownWave + 1.0F) * 0.06F;
        this.crownCenter.f_104204_ = rad(-4.0F) + Mth.m_14031_(crownWave + 1.0F) * 0.07F;
        this.crownCenter.f_104205_ = rad(-28.0F) + Mth.m_14031_(crownWave + 1.0F) * 0.14F;

        this.crownRight.f_104203_ = Mth.m_14031_(crownWave + 2.0F) * 0.06F;
        this.crownRight.f_104204_ = rad(4.0F) + Mth.m_14031_(crownWave + 2.0F) * 0.07F;
        this.crownRight.f_104205_ = rad(-16.0F) + Mth.m_14031_(crownWave + 2.0F) * 0.13F;

        // Arguments are phase, rest position, rest angles in degrees and drift. The rest positions
        // track the built pivots closely (tail_front was built at -2.25, -2.15, -3.4). Phase grows
        // by 0.62 per link, so each link lags the one before it, and drift grows from 0.14 to 0.26
        // so the tip moves most.
        animateTail(this.tailFront, ageInTicks, 0.0F, -2.2F, -2.1F, -3.4F, -16.0F, -10.0F, -34.0F, 0.14F);
        animateTail(this.tailMid, ageInTicks, 0.62F, -3.65F, -3.45F, -3.3F, -22.0F, -14.0F, -42.0F, 0.18F);
        animateTail(this.tailBack, ageInTicks, 1.24F, -5.15F, -4.85F, -3.2F, -28.0F, -18.0F, -50.0F, 0.22F);
        animateTail(this.tailTip, ageInTicks, 1.86F, -6.65F, -6.25F, -3.05F, -34.0F, -22.0F, -58.0F, 0.26F);

        // The drop centers repeat their built pivots (for drop_outer, -7 + 0.5 = -6.5 and -5.3 +
        // 0.7 = -4.6); only their positions move, and their rotations keep the built values.
        this.dropOuter.f_104200_ = -6.5F + Mth.m_14031_(ageInTicks * 0.24F) * 0.18F;
        this.dropOuter.f_104201_ = -4.6F + Mth.m_14089_(ageInTicks * 0.24F) * 0.26F;
        this.dropOuter.f_104202_ = -3.7F + Mth.m_14031_(ageInTicks * 0.20F + 0.8F) * 0.10F;

        this.dropLower.f_104200_ = -7.8F + Mth.m_14031_(ageInTicks * 0.20F + 2.1F) * 0.14F;
        this.dropLower.f_104201_ = -6.0F + Mth.m_14089_(ageInTicks * 0.20F + 2.1F) * 0.24F;
        this.dropLower.f_104202_ = -3.5F + Mth.m_14031_(ageInTicks * 0.18F + 1.1F) * 0.08F;

        this.dropCrown.f_104200_ = -9.0F + Mth.m_14031_(ageInTicks * 0.24F + 0.8F) * 0.18F;
        this.dropCrown.f_104201_ = -7.8F + Mth.m_14031_(ageInTicks * 0.26F + 4.0F) * 0.30F;
        this.dropCrown.f_104202_ = -3.4F + Mth.m_14089_(ageInTicks * 0.20F + 1.1F) * 0.12F;
    }

    /**
     * Subtracting phase delays every wave for later links, which makes the tail trail behind
     * itself. The y drift is damped to 0.72 and the z drift to 0.35 of the x drift, and each scale
     * stays at 1 whenever its wave term is zero.
     */
    private static void animateTail(ModelPart part, float time, float phase, float baseX, float baseY, float baseZ, float baseXRot, float baseYRot, float baseZRot, float drift) {
        float wave = Mth.m_14031_(time * 0.30F - phase);
        float slow = Mth.m_14031_(time * 0.17F - phase * 0.75F);

        part.f_104203_ = rad(baseXRot) + wave * 0.11F;
        part.f_104204_ = rad(baseYRot) + slow * 0.15F;
        part.f_104205_ = rad(baseZRot) + Mth.m_14031_(time * 0.24F - phase) * 0.14F;

        part.f_104200_ = baseX + Mth.m_14031_(time * 0.22F - phase) * drift;
        part.f_104201_ = baseY + Mth.m_14089_(time * 0.26F - phase) * drift * 0.72F;
        part.f_104202_ = baseZ + Mth.m_14031_(time * 0.19F - phase + 0.7F) * drift * 0.35F;

        part.f_233553_ = 1.0F + wave * drift * 0.10F;
        part.f_233554_ = 1.0F + slow * drift * 0.16F;
        part.f_233555_ = 1.0F + wave * drift * 0.08F;
    }

    /**
     * Uses the same degree-to-radian factor as add, so the rest angles written here match the
     * built ones exactly.
     */
    private static float rad(float degrees) {
        return degrees * ((float) Math.PI / 180F);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        // Only f_102808_ is drawn, and every decoration renders through it as a child; the other
        // humanoid parts are never drawn here.
        this.f_102808_.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }
}
