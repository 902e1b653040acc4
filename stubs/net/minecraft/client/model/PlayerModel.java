// Stand-in for Minecraft's PlayerModel (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/** The humanoid parts plus the outer skin layer: sleeves, pants and jacket. */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** leftSleeve, rightSleeve, leftPants, rightPants, jacket */
    public final ModelPart f_103374_;
    public final ModelPart f_103375_;
    public final ModelPart f_103376_;
    public final ModelPart f_103377_;
    public final ModelPart f_103378_;

    /**
     * The slim flag goes unused here and no ear or cloak part is read, unlike the game's player
     * model, which keeps the flag and takes both parts from the root.
     */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.f_103374_ = root.m_171324_("left_sleeve");
        this.f_103375_ = root.m_171324_("right_sleeve");
        this.f_103376_ = root.m_171324_("left_pants");
        this.f_103377_ = root.m_171324_("right_pants");
        this.f_103378_ = root.m_171324_("jacket");
    }

    /** Stand-in: the player skin's boxes on a 64 by 64 texture; slim arms are 3 pixels wide. */
    public static MeshDefinition createMesh(boolean slim) {
        // The game's mesh builder also takes a deformation that it applies to every box, and it
        // adds ear and cloak parts; this one has neither.
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        CubeDeformation outer = new CubeDeformation(0.25F);
        float arm = slim ? 3.0F : 4.0F;
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4, -8, -4, 8, 8, 8), PartPose.f_171404_);
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-4, -8, -4, 8, 8, 8, new CubeDeformation(0.5F)), PartPose.f_171404_);
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171481_(-4, 0, -2, 8, 12, 4), PartPose.f_171404_);
        root.m_171599_("jacket", CubeListBuilder.m_171558_().m_171514_(16, 32).m_171488_(-4, 0, -2, 8, 12, 4, outer), PartPose.f_171404_);
        // Slim arms and sleeves here pivot at a height of 2, the same as wide ones, unlike the
        // game's slim arms and sleeves, which pivot at 2.5.
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171481_(1 - arm, -2, -2, arm, 12, 4), PartPose.m_171419_(-5, 2, 0));
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171514_(40, 32).m_171488_(1 - arm, -2, -2, arm, 12, 4, outer), PartPose.m_171419_(-5, 2, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171481_(-1, -2, -2, arm, 12, 4), PartPose.m_171419_(5, 2, 0));
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171514_(48, 48).m_171488_(-1, -2, -2, arm, 12, 4, outer), PartPose.m_171419_(5, 2, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(-1.9F, 12, 0));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171488_(-2, 0, -2, 4, 12, 4, outer), PartPose.m_171419_(-1.9F, 12, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(16, 48).m_171481_(-2, 0, -2, 4, 12, 4), PartPose.m_171419_(1.9F, 12, 0));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_().m_171514_(0, 48).m_171488_(-2, 0, -2, 4, 12, 4, outer), PartPose.m_171419_(1.9F, 12, 0));
        return mesh;
    }

    /** An animated player's active layers pose the parts (PlayerAnimator's part); the outer layer follows the part under it. */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        if (entity instanceof IAnimatedPlayer animated && animated.playerAnimator_getAnimation().isActive()) {
            AnimationApplier animation = animated.playerAnimator_getAnimation();
            // The frame's partial tick, as the renderer passes it on.
            animation.setTickDelta(ageInTicks - entity.f_19797_);
            String[] names = {"head", "torso", "rightArm", "leftArm", "rightLeg", "leftLeg"};
            ModelPart[] parts = {this.f_102808_, this.f_102810_, this.f_102811_, this.f_102812_, this.f_102813_, this.f_102814_};
            for (int i = 0; i < parts.length; i++) {
                ModelPart p = parts[i];
                Vec3f rot = animation.get3DTransform(names[i], TransformType.ROTATION, new Vec3f(p.f_104203_, p.f_104204_, p.f_104205_));
                p.m_233569_(); // offsets start from the baked pose each frame
                Vec3f pos = animation.get3DTransform(names[i], TransformType.POSITION, new Vec3f(p.f_104200_, p.f_104201_, p.f_104202_));
                p.f_104200_ = pos.getX();
                p.f_104201_ = pos.getY();
                p.f_104202_ = pos.getZ();
                p.f_104203_ = rot.getX();
                p.f_104204_ = rot.getY();
                p.f_104205_ = rot.getZ();
            }
        }
        this.f_103374_.m_104315_(this.f_102812_);
        this.f_103375_.m_104315_(this.f_102811_);
        this.f_103376_.m_104315_(this.f_102814_);
        this.f_103377_.m_104315_(this.f_102813_);
        this.f_103378_.m_104315_(this.f_102810_);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        // Every part is drawn at full size whatever the young flag says, unlike the game's model,
        // which draws a young model's head and body scaled.
        super.m_7695_(poseStack, consumer, light, overlay, r, g, b, a);
        for (ModelPart part : new ModelPart[]{this.f_103374_, this.f_103375_, this.f_103376_, this.f_103377_, this.f_103378_}) {
            part.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
        }
    }
}
