/*
 * Builds and animates a twelve-part model made of an outer and an inner stack of four tapering
 * boxes along z, four bars around them, four two-box side pieces, a bar along the top and a cross
 * at the back. createBodyLayer defines the geometry on a 32 by 32 texture, and the constructor
 * looks up the same twelve parts by name from the root it receives. animate writes rotations,
 * offsets and scales straight into these shared parts from a time value and a charge value, and
 * the values stay on the parts until the next call. The entity hook is empty, so animate must run
 * before any of the three draw methods for the pose to change.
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

public class PureFireVortexModel extends EntityModel<Entity> {
   /**
    * Key for this model's layer: namespace brimetec, path pure_fire_vortex, layer name main.
    */
   public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("brimetec", "pure_fire_vortex"), "main");
   private final ModelPart outer;
   private final ModelPart inner;
   private final ModelPart crest;
   private final ModelPart wrapLeft;
   private final ModelPart wrapRight;
   private final ModelPart wrapTop;
   private final ModelPart wrapBottom;
   private final ModelPart tongueLeft;
   private final ModelPart tongueRight;
   private final ModelPart tongueTop;
   private final ModelPart tongueBottom;
   private final ModelPart rootBurst;

   /**
    * Each of the twelve string keys must match a name passed to m_171599_ in createBodyLayer, so
    * renaming a part means changing both places.
    */
   public PureFireVortexModel(ModelPart root) {
      this.outer = root.m_171324_("outer");
      this.inner = root.m_171324_("inner");
      this.crest = root.m_171324_("crest");
      this.wrapLeft = root.m_171324_("wrap_left");
      this.wrapRight = root.m_171324_("wrap_right");
      this.wrapTop = root.m_171324_("wrap_top");
      this.wrapBottom = root.m_171324_("wrap_bottom");
      this.tongueLeft = root.m_171324_("tongue_left");
      this.tongueRight = root.m_171324_("tongue_right");
      this.tongueTop = root.m_171324_("tongue_top");
      this.tongueBottom = root.m_171324_("tongue_bottom");
      this.rootBurst = root.m_171324_("root_burst");
   }

   public static LayerDefinition createBodyLayer() {
      // Every part below is added with the same PartPose.f_171404_, so each part's placement comes
      // only from its box coordinates around the shared origin, and animate later writes any
      // offsets on top.
      MeshDefinition mesh = new MeshDefinition();
      PartDefinition root = mesh.m_171576_();
      // Four boxes on one texture patch step along z from -4.0 to 4.0 while their width shrinks
      // 5.3, 4.7, 4.04, 3.16, giving a taper; neighbouring boxes overlap slightly, e.g. the first
      // ends at z -1.65 and the second starts at -1.85.
      root.m_171599_("outer", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-2.65F, -2.65F, -4.0F, 5.3F, 5.3F, 2.35F, new CubeDeformation(0.32F))
         .m_171514_(0, 0)
            .m_171488_(-2.35F, -2.35F, -1.85F, 4.7F, 4.7F, 2.65F, new CubeDeformation(0.28F))
            .m_171514_(0, 0)
            .m_171488_(-2.02F, -2.02F, 0.7F, 4.04F, 4.04F, 2.45F, new CubeDeformation(0.24F))
            .m_171514_(0, 0)
            .m_171488_(-1.58F, -1.58F, 3.02F, 3.16F, 3.16F, 0.98F, new CubeDeformation(0.35F)), PartPose.f_171404_);
      // The inner stack follows the outer one at roughly half the width (2.9 down to 1.16) and
      // reaches slightly further, from z -4.2 to 3.93, with smaller deformation values and the
      // texture patch at row 12.
      root.m_171599_("inner", CubeListBuilder.m_171558_().m_171514_(0, 12).m_171488_(-1.45F, -1.45F, -4.2F, 2.9F, 2.9F, 2.55F, new CubeDeformation(0.18F))
         .m_171514_(0, 12)
            .m_171488_(-1.2F, -1.2F, -1.95F, 2.4F, 2.4F, 2.8F, new CubeDeformation(0.14F))
            .m_171514_(0, 12)
            .m_171488_(-0.92F, -0.92F, 0.7F, 1.84F, 1.84F, 2.65F, new CubeDeformation(0.1F))
            .m_171514_(0, 12)
            .m_171488_(-0.58F, -0.58F, 3.05F, 1.16F, 1.16F, 0.88F, new CubeDeformation(0.08F)), PartPose.f_171404_);
      root.m_171599_("crest", CubeListBuilder.m_171558_().m_171514_(16, 12).m_171488_(-1.0F, -3.1F, -3.2F, 2.0F, 1.2F, 6.4F, new CubeDeformation(0.12F)), PartPose.f_171404_);
      // The four bars are placed symmetrically: left spans x -3.55 to -2.4 and right 2.4 to 3.55,
      // top and bottom do the same on y, and all run z -3.4 to 3.4, each on its own texture column
      // 0, 8, 16 or 24 in row 20.
      root.m_171599_("wrap_left", CubeListBuilder.m_171558_().m_171514_(0, 20).m_171488_(-3.55F, -0.55F, -3.4F, 1.15F, 1.1F, 6.8F, new CubeDeformation(0.16F)), PartPose.f_171404_);
      root.m_171599_("wrap_right", CubeListBuilder.m_171558_().m_171514_(8, 20).m_171488_(2.4F, -0.55F, -3.4F, 1.15F, 1.1F, 6.8F, new CubeDeformation(0.16F)), PartPose.f_171404_);
      root.m_171599_("wrap_top", CubeListBuilder.m_171558_().m_171514_(16, 20).m_171488_(-0.55F, -3.55F, -3.4F, 1.1F, 1.15F, 6.8F, new CubeDeformation(0.16F)), PartPose.f_171404_);
      root.m_171599_("wrap_bottom", CubeListBuilder.m_171558_().m_171514_(24, 20).m_171488_(-0.55F, 2.4F, -3.4F, 1.1F, 1.15F, 6.8F, new CubeDeformation(0.16F)), PartPose.f_171404_);
      // Each side piece is two boxes, the second smaller and further out, e.g. left starts at x
      // -4.1 then -4.85, right at 3.28 then 4.22.
      root.m_171599_("tongue_left", CubeListBuilder.m_171558_().m_171514_(0, 24).m_171488_(-4.1F, -1.35F, -3.55F, 0.82F, 2.7F, 2.2F, new CubeDeformation(0.18F))
         .m_171514_(0, 24)
            .m_171488_(-4.85F, -0.95F, -1.65F, 0.68F, 1.9F, 2.5F, new CubeDeformation(0.14F)), PartPose.f_171404_);
      root.m_171599_("tongue_right", CubeListBuilder.m_171558_().m_171514_(8, 24).m_171488_(3.28F, -1.25F, -3.05F, 0.82F, 2.5F, 2.5F, new CubeDeformation(0.18F))
         .m_171514_(8, 24)
            .m_171488_(4.22F, -0.9F, -0.9F, 0.68F, 1.8F, 2.65F, new CubeDeformation(0.14F)), PartPose.f_171404_);
      root.m_171599_("tongue_top", CubeListBuilder.m_171558_().m_171514_(16, 24).m_171488_(-1.3F, -4.1F, -2.8F, 2.6F, 0.78F, 2.25F, new CubeDeformation(0.18F))
         .m_171514_(16, 24)
            .m_171488_(-0.9F, -4.85F, -0.85F, 1.8F, 0.62F, 2.1F, new CubeDeformation(0.14F)), PartPose.f_171404_);
      root.m_171599_("tongue_bottom", CubeListBuilder.m_171558_().m_171514_(24, 24).m_171488_(-1.22F, 3.28F, -2.6F, 2.44F, 0.78F, 2.35F, new CubeDeformation(0.18F))
         .m_171514_(24, 24)
            .m_171488_(-0.82F, 4.18F, -0.55F, 1.64F, 0.62F, 1.9F, new CubeDeformation(0.14F)), PartPose.f_171404_);
      // Two thin bars, 6.7 wide and 7.6 tall, cross near z -4 at the back end of the stacks, using
      // texture offsets 0 and 14 in row 28.
      root.m_171599_("root_burst", CubeListBuilder.m_171558_().m_171514_(0, 28).m_171488_(-3.35F, -3.35F, -4.05F, 6.7F, 0.58F, 1.05F, new CubeDeformation(0.12F))
         .m_171514_(14, 28)
            .m_171488_(-0.58F, -3.8F, -4.1F, 1.16F, 7.6F, 1.16F, new CubeDeformation(0.1F)), PartPose.f_171404_);
      // The 32 by 32 texture size must cover every offset used above; the largest are column 24
      // and row 28.
      return LayerDefinition.m_171565_(mesh, 32, 32);
   }

   /**
    * Sets every part's pose from time and charge; since m_6973_ does nothing, this is the only
    * place the pose changes. Charge enters linearly, so values outside 0 to 1 push every rate,
    * offset and scale further.
    */
   public void animate(float time, float charge) {
      // flow drives the side pieces and root_burst; wave is shared by outer, inner and crest, with
      // its sign flipped for inner so that part turns against the others.
      float flow = time * 0.28F;
      float wave = Mth.m_14031_(time * 0.42F);
      this.outer.f_104204_ = wave * 0.12F;
      this.outer.f_104203_ = Mth.m_14089_(time * 0.31F) * 0.08F;
      this.inner.f_104204_ = -wave * 0.18F;
      this.inner.f_104205_ = Mth.m_14031_(time * 0.55F) * 0.08F;
      this.crest.f_104204_ = wave * 0.23F;
      this.crest.f_104200_ = Mth.m_14031_(time * 0.38F) * 0.5F;
      // Charge speeds up the bars: the rate is 0.14 at charge 0 and 0.30 at charge 1, so at time
      // 10 spin is 1.4 versus 3.0.
      float spin = time * (0.14F + charge * 0.16F);
      // Shared scale for bars, side pieces and root_burst: with the time term at 0 it is 0.82 at
      // charge 0 and 0.92 at charge 1.
      float wrapPulse = 0.82F + Mth.m_14031_(time * 0.75F) * 0.1F + charge * 0.1F;
      // Each bar gets spin plus a fixed offset of 0, π, π/2 or 3π/2, so no two bars get the same
      // argument; side sets the sign and reach of the sideways offset.
      animateWrap(this.wrapLeft, spin, -1.0F, wrapPulse);
      animateWrap(this.wrapRight, spin + (float) Math.PI, 1.0F, wrapPulse);
      animateWrap(this.wrapTop, spin + (float) (Math.PI / 2), 0.72F, wrapPulse);
      animateWrap(this.wrapBottom, spin + (float) (Math.PI * 3.0 / 2.0), -0.72F, wrapPulse);
      // Offsets 0.4, 2.1, 3.4 and 4.8 stagger the four side pieces, and sides of ±1 and ±0.65
      // scale their sideways push.
      animateTongue(this.tongueLeft, flow + 0.4F, -1.0F, wrapPulse);
      animateTongue(this.tongueRight, flow + 2.1F, 1.0F, wrapPulse);
      animateTongue(this.tongueTop, flow + 3.4F, 0.65F, wrapPulse);
      animateTongue(this.tongueBottom, flow + 4.8F, -0.65F, wrapPulse);
      this.rootBurst.f_104203_ = Mth.m_14031_(flow * 0.75F) * 0.08F;
      this.rootBurst.f_104204_ = Mth.m_14089_(flow * 0.62F) * 0.12F;
      this.rootBurst.f_104205_ = Mth.m_14031_(flow * 0.85F) * 0.16F;
      // root_burst scales 4 percent above the bars, e.g. 0.82 becomes 0.8528; its third scale axis
      // is never set here.
      this.rootBurst.f_233553_ = wrapPulse * 1.04F;
      this.rootBurst.f_233554_ = wrapPulse * 1.04F;
      // With the time term at 0, outer's scale is 0.92 at charge 0 and 0.97 at charge 1.
      float pulse = 0.92F + Mth.m_14031_(time * 0.8F) * 0.05F + charge * 0.05F;
      this.outer.f_233553_ = pulse;
      this.outer.f_233554_ = pulse;
      // Inner has no time term, only charge: 0.98 at charge 0, 1.02 at charge 1.
      this.inner.f_233553_ = 0.98F + charge * 0.04F;
      this.inner.f_233554_ = 0.98F + charge * 0.04F;
   }

   /**
    * Writes three rotations, two offsets and two scales; the sideways offset is side times 2.55
    * plus a varying part, so with that part at 0 left sits at -2.55, right at 2.55 and top at
    * 1.836.
    */
   private static void animateWrap(ModelPart part, float spin, float side, float pulse) {
      part.f_104204_ = Mth.m_14031_(spin) * 0.22F;
      part.f_104203_ = Mth.m_14089_(spin * 0.87F) * 0.16F;
      part.f_104205_ = Mth.m_14031_(spin * 1.13F) * 0.28F;
      part.f_104200_ = side * (2.55F + Mth.m_14031_(spin) * 0.42F);
      part.f_104201_ = Mth.m_14089_(spin) * 0.42F;
      // Only two scale axes are written, leaving the third at whatever value it already had.
      part.f_233553_ = pulse;
      part.f_233554_ = pulse;
   }

   /**
    * Like animateWrap but driven by the staggered flow value, with a base offset of side times
    * 0.1, e.g. -0.1 for left and 0.065 for top when the varying part is 0.
    */
   private static void animateTongue(ModelPart part, float time, float side, float pulse) {
      part.f_104203_ = Mth.m_14089_(time * 0.78F) * 0.22F;
      part.f_104204_ = Mth.m_14031_(time * 0.64F) * 0.24F;
      part.f_104205_ = Mth.m_14031_(time * 0.92F) * 0.34F;
      part.f_104200_ = side * (0.1F + Mth.m_14031_(time * 0.48F) * 0.28F);
      part.f_104201_ = Mth.m_14089_(time * 0.57F) * 0.24F;
      // The two scales use different bases (0.92, 0.94), rates and functions so they drift apart,
      // while the third axis is set to pulse directly, unlike the bars.
      part.f_233553_ = pulse * (0.92F + Mth.m_14031_(time * 0.41F) * 0.08F);
      part.f_233554_ = pulse * (0.94F + Mth.m_14089_(time * 0.46F) * 0.08F);
      part.f_233555_ = pulse;
   }

   /**
    * Ignores the entity and all its arguments; all motion comes from animate.
    */
   public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
   }

   /**
    * Draws all twelve parts in constructor order with one light, overlay and color for every part.
    */
   public void m_7695_(
      PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha
   ) {
      this.outer.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.inner.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.crest.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.wrapLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.wrapRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.wrapTop.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.wrapBottom.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.tongueLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.tongueRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.tongueTop.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.tongueBottom.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.rootBurst.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
   }

   /**
    * Draws the eleven parts other than inner, so a caller can give inner its own buffer or color
    * through renderInner; animate should not run between the two calls, or the two halves would be
    * drawn from different poses.
    */
   public void renderOuter(
      PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha
   ) {
      this.outer.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.crest.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.wrapLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.wrapRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.wrapTop.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.wrapBottom.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.tongueLeft.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.tongueRight.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.tongueTop.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.tongueBottom.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
      this.rootBurst.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
   }

   /**
    * Draws only inner, the one part left out of renderOuter.
    */
   public void renderInner(
      PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha
   ) {
      this.inner.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
   }
}
