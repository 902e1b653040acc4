/*
 * Builds and animates a two-part model of flaming fists. createBodyLayer turns the LEFT_BOXES and
 * RIGHT_BOXES tables into a layer with two parent parts, left_fist and right_fist, each holding
 * children named cube_0 upward. The constructor takes a baked root and looks those same children
 * up by name, so the counts it passes must match the table lengths. Each frame a caller picks
 * animate or animatePunch, which overwrite pose fields on the stored ModelPart objects, then calls
 * renderLeft or renderRight to draw one fist.
 */
package com.brimetec.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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

public final class PureFireFistModel {
    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation("brimetec", "pure_fire_fist"), "main");

    private final ModelPart leftFist;
    private final ModelPart rightFist;
    /**
     * Children of each fist in table order; index i is cube_i and also sets that cube's phase
     * shift and edge weight in both animations.
     */
    private final ModelPart[] leftFlames;
    private final ModelPart[] rightFlames;

    public PureFireFistModel(ModelPart root) {
        this.leftFist = root.m_171324_("left_fist");
        this.rightFist = root.m_171324_("right_fist");
        // 23 and 22 equal the lengths of LEFT_BOXES and RIGHT_BOXES; changing a table without
        // changing its count here either names a cube that was never built or leaves trailing
        // cubes out of the flame arrays, so they are never animated.
        this.leftFlames = cubeParts(leftFist, 23);
        this.rightFlames = cubeParts(rightFist, 22);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        addFist(root, "left_fist", LEFT_BOXES);
        addFist(root, "right_fist", RIGHT_BOXES);
        // Every u,v offset in the two tables is placed within this 32 by 32 texture size.
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    private static void addFist(PartDefinition root, String name, Box[] boxes) {
        // The fist parent gets an empty cube list, so every visible box is one of its children and
        // moves with any transform applied to the fist.
        PartDefinition fist = root.m_171599_(name, CubeListBuilder.m_171558_(), PartPose.f_171404_);
        for (int i = 0; i < boxes.length; i++) {
            Box box = boxes[i];
            // Each Box becomes a child named cube_ plus its array index, with u,v going to
            // m_171514_ and the six floats to m_171488_ at zero deformation, so array order fixes
            // both the name and the animation index.
            fist.m_171599_("cube_" + i,
                CubeListBuilder.m_171558_()
                    .m_171514_(box.u, box.v)
                    .m_171488_(box.x, box.y, box.z, box.dx, box.dy, box.dz, new CubeDeformation(0.0F)),
                PartPose.f_171404_);
        }
    }

    private static ModelPart[] cubeParts(ModelPart fist, int count) {
        ModelPart[] parts = new ModelPart[count];
        for (int i = 0; i < count; i++) {
            parts[i] = fist.m_171324_("cube_" + i);
        }
        return parts;
    }

    public void animate(float ageInTicks) {
        // Both fists share one time base of ageInTicks times 0.19, so at ageInTicks 10 each gets
        // time 1.9; the sides differ only through the left flag.
        animateFist(leftFist, leftFlames, ageInTicks * 0.19F, true);
        animateFist(rightFist, rightFlames, ageInTicks * 0.19F, false);
    }

    public void animatePunch(float clip, int phase, float ageInTicks) {
        animatePunchFist(leftFist, leftFlames, clip, phase, ageInTicks, true);
        animatePunchFist(rightFist, rightFlames, clip, phase, ageInTicks, false);
    }

    private static void animatePunchFist(
        ModelPart fist,
        ModelPart[] flames,
        float clip,
        int phase,
        float ageInTicks,
        boolean left
    ) {
        // The flame offsets below are added with += onto whatever pose these calls leave, so they
        // must run before the loop each frame.
        fist.m_233569_();
        for (ModelPart flame : flames) {
            flame.m_233569_();
        }

        // Phase 1 holds the motion at time 1.0 whatever clip is; any other phase follows clip
        // directly.
        float time = phase == 1 ? 1.0F : clip;
        // side flips only the f_104200_ offset: -1 on the left, +1 on the right.
        float side = left ? -1.0F : 1.0F;

        for (int i = 0; i < flames.length; i++) {
            ModelPart flame = flames[i];
            // For clip 0.5, phase 0 and cube 3 on the right: 0.5*2 + 3*0.24 + 0.15 = 1.87; the
            // same left cube gets 1.72.
            float phaseOffset = time * 2.0F + i * 0.24F + (left ? 0.0F : 0.15F);
            float wave = Mth.m_14031_(phaseOffset);
            // edge runs from 0 at the first cube to 1 at the last, so amplitudes grow along the
            // array; left cube 11 gives 11/22 = 0.5 and an f_104200_ amplitude of 0.018 + 0.0125 =
            // 0.0305. Math.max keeps the divisor at least 1 for a one-cube array.
            float edge = (float) i / Math.max(1, flames.length - 1);
            flame.f_104200_ += side * wave * (0.018F + edge * 0.025F);
            flame.f_104201_ += Mth.m_14089_(phaseOffset * 0.8F) * (0.022F + edge * 0.028F);
            flame.f_104202_ += Mth.m_14031_(phaseOffset * 0.65F) * 0.018F;
            // f_104205_ and f_233553_ to f_233555_ are assigned rather than added; the first and
            // third scale fields share pulse while f_233554_ follows wave.
            flame.f_104205_ = wave * 0.018F;
            float pulse = 1.0F + Mth.m_14031_(phaseOffset * 1.12F) * 0.014F;
            flame.f_233553_ = pulse;
            flame.f_233554_ = 1.0F + wave * 0.018F;
            flame.f_233555_ = pulse;
        }
    }

    private static void animateFist(ModelPart fist, ModelPart[] flames, float time, boolean left) {
        // Unlike the punch path, the idle path also assigns the fist's own f_104203_ to f_104205_
        // and a shared pulse to all three f_23355x fields.
        fist.m_233569_();

        float pulse = 1.0F + Mth.m_14031_(time * 1.25F) * 0.022F;
        fist.f_104203_ = Mth.m_14031_(time * 0.8F) * 0.020F;
        fist.f_104204_ = Mth.m_14089_(time * 0.67F) * 0.025F;
        fist.f_104205_ = Mth.m_14031_(time * 0.73F) * 0.032F;
        fist.f_233553_ = pulse;
        fist.f_233554_ = pulse;
        fist.f_233555_ = pulse;

        for (int i = 0; i < flames.length; i++) {
            ModelPart flame = flames[i];
            // Each flame gets m_233569_ inside the loop, right before its += offsets.
            flame.m_233569_();
            // The right side adds 3.1415927 to shift its cubes half a cycle from the left, and the
            // 0.63 step per index spreads neighbours apart; at time 1.9 left cube 2 gets 1.9*2.2 +
            // 1.26 = 5.44.
            float phase = time * 2.20F + i * 0.63F + (left ? 0.0F : 3.1415927F);
            float wave = Mth.m_14031_(phase);
            float wave2 = Mth.m_14089_(phase * 0.73F);
            float edge = (float) i / Math.max(1, flames.length - 1);
            // Idle amplitudes are roughly three times the punch ones: f_104200_ scales from 0.055
            // on cube 0 to 0.115 on the last cube.
            flame.f_104200_ += wave * (0.055F + edge * 0.060F);
            flame.f_104201_ += wave2 * (0.065F + edge * 0.075F);
            flame.f_104202_ += Mth.m_14031_(phase * 0.61F) * 0.045F;
            flame.f_104203_ = wave * 0.022F;
            flame.f_104204_ = wave2 * 0.028F;
            flame.f_104205_ = Mth.m_14031_(phase * 0.82F) * 0.040F;
            float flamePulse = 1.0F + Mth.m_14031_(phase * 1.17F) * 0.028F;
            flame.f_233553_ = flamePulse;
            flame.f_233554_ = 1.0F + wave * 0.040F;
            flame.f_233555_ = flamePulse;
        }
    }

    public void renderLeft(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float alpha) {
        // Passes the caller's pose stack, light, overlay and colour straight to the left fist
        // part, whose cube children were built beneath it.
        leftFist.m_104306_(poseStack, consumer, light, overlay, r, g, b, alpha);
    }

    public void renderRight(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float alpha) {
        rightFist.m_104306_(poseStack, consumer, light, overlay, r, g, b, alpha);
    }

    /**
     * Inputs for one cube, consumed by addFist: x, y, z, dx, dy, dz go to m_171488_ and u, v to
     * m_171514_.
     */
    private record Box(float x, float y, float z, float dx, float dy, float dz, int u, int v) {
    }

    /**
     * 23 boxes; the last, 5 by 1 by 6 at u,v 0,0, is the largest and as index 22 is animated with
     * edge 1.0.
     */
    private static final Box[] LEFT_BOXES = new Box[] {
        new Box(-4.0F, 2.0F, -3.0F, 4.0F, 2.0F, 1.0F, 14, 6), new Box(-4.0F, 2.0F, 2.0F, 4.0F, 2.0F, 1.0F, 14, 9), new Box(0.0F, 2.0F, -3.0F, 1.0F, 2.0F, 6.0F, 6, 6),
        new Box(1.0F, -1.0F, -1.0F, 1.0F, 3.0F, 1.0F, 8, 22), new Box(3.0F, -4.0F, -1.0F, 1.0F, 3.0F, 1.0F, 16, 23), new Box(0.0F, 0.0F, -1.0F, 1.0F, 2.0F, 1.0F, 24, 24),
        new Box(2.0F, -3.0F, -1.0F, 1.0F, 4.0F, 1.0F, 18, 12), new Box(-4.0F, 0.0F, -3.0F, 1.0F, 2.0F, 1.0F, 26, 0), new Box(-4.0F, -1.0F, -1.0F, 1.0F, 3.0F, 1.0F, 22, 12),
        new Box(-3.0F, 0.0F, -3.0F, 1.0F, 1.0F, 1.0F, 28, 8), new Box(-2.0F, -3.0F, -3.0F, 1.0F, 5.0F, 1.0F, 14, 12), new Box(-1.0F, 1.0F, 2.0F, 1.0F, 1.0F, 1.0F, 12, 28),
        new Box(-4.0F, 0.0F, 2.0F, 1.0F, 2.0F, 1.0F, 26, 3), new Box(-3.0F, -1.0F, 2.0F, 1.0F, 2.0F, 1.0F, 8, 26), new Box(-2.0F, -3.0F, 2.0F, 1.0F, 5.0F, 1.0F, 0, 16),
        new Box(0.0F, -2.0F, 2.0F, 1.0F, 4.0F, 1.0F, 16, 18), new Box(1.0F, 0.0F, 1.0F, 1.0F, 2.0F, 1.0F, 26, 10), new Box(0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 28, 16),
        new Box(2.0F, -2.0F, 1.0F, 1.0F, 3.0F, 1.0F, 20, 22), new Box(0.0F, 1.0F, -3.0F, 1.0F, 1.0F, 1.0F, 28, 18), new Box(0.0F, 0.0F, -3.0F, 1.0F, 2.0F, 1.0F, 26, 13),
        new Box(2.0F, -1.0F, -3.0F, 1.0F, 2.0F, 1.0F, 20, 26), new Box(-4.0F, 1.0F, -3.0F, 5.0F, 1.0F, 6.0F, 0, 0)
    };

    /**
     * 22 boxes, whose last entry also uses u,v 0,0 and gets edge 1.0 in the animations.
     */
    private static final Box[] RIGHT_BOXES = new Box[] {
        new Box(-1.0F, 2.0F, -3.0F, 5.0F, 2.0F, 1.0F, 14, 0), new Box(0.0F, 2.0F, 2.0F, 4.0F, 2.0F, 1.0F, 14, 3), new Box(-1.0F, 2.0F, -3.0F, 1.0F, 2.0F, 6.0F, 0, 8),
        new Box(0.0F, -2.0F, -3.0F, 1.0F, 2.0F, 1.0F, 0, 27), new Box(-1.0F, -1.0F, -3.0F, 1.0F, 3.0F, 1.0F, 24, 6), new Box(2.0F, 0.0F, -3.0F, 1.0F, 1.0F, 1.0F, 28, 20),
        new Box(1.0F, -3.0F, -3.0F, 1.0F, 5.0F, 1.0F, 4, 16), new Box(3.0F, 1.0F, -3.0F, 1.0F, 1.0F, 1.0F, 28, 22), new Box(-1.0F, 1.0F, 2.0F, 1.0F, 1.0F, 1.0F, 28, 24),
        new Box(-1.0F, -2.0F, 2.0F, 1.0F, 4.0F, 1.0F, 20, 17), new Box(2.0F, -1.0F, 2.0F, 1.0F, 2.0F, 1.0F, 4, 27), new Box(1.0F, -3.0F, 2.0F, 1.0F, 5.0F, 1.0F, 8, 16),
        new Box(3.0F, 0.0F, 2.0F, 1.0F, 2.0F, 1.0F, 16, 27), new Box(-2.0F, -1.0F, 1.0F, 1.0F, 3.0F, 1.0F, 12, 24), new Box(-1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 28, 26),
        new Box(-3.0F, -3.0F, 1.0F, 1.0F, 4.0F, 1.0F, 0, 22), new Box(-2.0F, -1.0F, -1.0F, 1.0F, 3.0F, 1.0F, 24, 16), new Box(-1.0F, 0.0F, -1.0F, 1.0F, 2.0F, 1.0F, 24, 27),
        new Box(-3.0F, -4.0F, -1.0F, 1.0F, 5.0F, 1.0F, 12, 18), new Box(-2.0F, -1.0F, -3.0F, 1.0F, 3.0F, 1.0F, 24, 20), new Box(-3.0F, -3.0F, -3.0F, 1.0F, 4.0F, 1.0F, 4, 22),
        new Box(-1.0F, 1.0F, -3.0F, 5.0F, 1.0F, 6.0F, 0, 0)
    };
}
