/*
 * Animates a spell-cast effect made of three upright wave columns and two drops. Instead of posing
 * parts from entity state in m_6973_, which is empty, the caller passes a time and a progress
 * value to animate. animate sets the fields of the five parts that m_7695_ then draws. animate
 * must therefore be called before each render, or the parts keep whatever values it last set.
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

public class VoidTearCastAnimationModel extends EntityModel<Entity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("brimetec", "void_tear_cast_animation"), "main");
    /**
     * Part handles looked up by name in the constructor; the names must match those created in
     * createBodyLayer.
     */
    private final ModelPart waveLeft;
    private final ModelPart waveCenter;
    private final ModelPart waveRight;
    private final ModelPart dropTop;
    private final ModelPart dropBottom;

    public VoidTearCastAnimationModel(ModelPart root) {
        this.waveLeft = root.m_171324_("wave_left");
        this.waveCenter = root.m_171324_("wave_center");
        this.waveRight = root.m_171324_("wave_right");
        this.dropTop = root.m_171324_("drop_top");
        this.dropBottom = root.m_171324_("drop_bottom");
    }

    /**
     * The column cubes are 30, 36 and 30 units tall and centred on y = 0. The drop poses at y =
     * -18 and y = 17 are the same base values animate oscillates around.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("wave_left", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171481_(-13.0F, -15.0F, -1.0F, 3.0F, 30.0F, 2.0F),
                PartPose.m_171419_(-0.5F, 0.0F, 0.0F));
        root.m_171599_("wave_center", CubeListBuilder.m_171558_()
                        .m_171514_(8, 0)
                        .m_171481_(-7.0F, -18.0F, -1.0F, 3.0F, 36.0F, 2.0F),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        root.m_171599_("wave_right", CubeListBuilder.m_171558_()
                        .m_171514_(16, 0)
                        .m_171481_(10.0F, -15.0F, -1.0F, 3.0F, 30.0F, 2.0F),
                PartPose.m_171419_(0.5F, 0.0F, 0.0F));

        root.m_171599_("drop_top", CubeListBuilder.m_171558_()
                        .m_171514_(24, 0)
                        .m_171481_(-2.0F, -5.0F, -1.5F, 4.0F, 7.0F, 3.0F),
                PartPose.m_171419_(4.0F, -18.0F, 0.0F));
        root.m_171599_("drop_bottom", CubeListBuilder.m_171558_()
                        .m_171514_(24, 10)
                        .m_171481_(-1.5F, -4.0F, -1.25F, 3.0F, 6.0F, 2.5F),
                PartPose.m_171419_(-5.0F, 17.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    /**
     * Each column uses the same rate, 0.32, with phases 0, 1.1 and 2.2, so the motion runs across
     * left, centre and right in turn. With time = 0 the left value is 0 while the centre is
     * sin(1.1) * 0.18.
     */
    public void animate(float time, float progress) {
        float wave = (float) Math.sin(time * 0.32F);
        this.waveLeft.f_104204_ = wave * 0.16F;
        this.waveCenter.f_104204_ = (float) Math.sin(time * 0.32F + 1.1F) * 0.18F;
        this.waveRight.f_104204_ = (float) Math.sin(time * 0.32F + 2.2F) * 0.16F;

        // Base values -1, 0 and 1 spread the three columns, each swinging by up to 1.3 at a slower
        // rate of 0.25.
        this.waveLeft.f_104202_ = -1.0F + (float) Math.sin(time * 0.25F) * 1.3F;
        this.waveCenter.f_104202_ = (float) Math.sin(time * 0.25F + 1.1F) * 1.3F;
        this.waveRight.f_104202_ = 1.0F + (float) Math.sin(time * 0.25F + 2.2F) * 1.3F;

        // The same pulse is applied to all three columns: progress 0 gives 0.7, 0.5 gives 0.85 and
        // 1 gives 1.0. progress is not clamped, so values above 1 give more than 1.0.
        float pulse = 0.7F + progress * 0.3F;
        this.waveLeft.f_233554_ = pulse;
        this.waveCenter.f_233554_ = pulse;
        this.waveRight.f_233554_ = pulse;

        // The drops move on their own rates, 0.4 and 0.36, so they drift out of step with the
        // columns and with each other.
        this.dropTop.f_104201_ = -18.0F + (float) Math.sin(time * 0.4F) * 2.2F;
        this.dropBottom.f_104201_ = 17.0F + (float) Math.cos(time * 0.36F + 0.8F) * 2.0F;
    }

    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Parts are posed through animate() instead.
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        // All five parts are drawn in one pass with the same light, overlay and colour.
        waveLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        waveCenter.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        waveRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        dropTop.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        dropBottom.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }
}
