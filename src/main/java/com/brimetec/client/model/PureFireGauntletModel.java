/*
 * Builds and animates a pair of flame-topped gauntlet meshes from two static box tables, where
 * RIGHT_BOXES mirrors LEFT_BOXES across x with curl signs flipped. createBodyLayer turns each
 * table into a named side part with one child per box, and the constructor later fetches those
 * children by the same "cube_" + index names, so table order and part order must stay aligned.
 * Either animate or animatePunch sets the current pose by offsetting every box above layer 0 with
 * Mth functions of a per-box phase. renderLeft and renderRight then draw each side.
 */
package com.brimetec.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class PureFireGauntletModel {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("brimetec", "pure_fire_gauntlet"), "main");

    /**
     * x, y, z and dx, dy, dz give the cube origin and size, and u, v its texture offset. Layer 0
     * boxes never move, while layers 1 to 4 are animated. rise runs from 0 to 1 in the tables and
     * scales how far a box travels. curl is the last argument of the box's part pose.
     */
    private record Box(float x, float y, float z, float dx, float dy, float dz, int u, int v, int layer, float rise, float curl) {
    }

    private final ModelPart leftGauntlet;
    private final ModelPart rightGauntlet;
    /**
     * Index i in each array is the part built from BOXES[i], and both animate paths read the box
     * table with the part index, so array lengths must match their tables.
     */
    private final ModelPart[] leftParts;
    private final ModelPart[] rightParts;

    /**
     * root must hold the "left_gauntlet" and "right_gauntlet" children that createBodyLayer
     * defines, each with one "cube_" child per table entry.
     */
    public PureFireGauntletModel(ModelPart root) {
        this.leftGauntlet = root.m_171324_("left_gauntlet");
        this.rightGauntlet = root.m_171324_("right_gauntlet");
        this.leftParts = parts(leftGauntlet, LEFT_BOXES.length);
        this.rightParts = parts(rightGauntlet, RIGHT_BOXES.length);
    }

    /**
     * The final 64, 64 arguments go with the texture offsets in the tables, whose u and v stay
     * below 64 (largest are 40 and 36).
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        addSide(root, "left_gauntlet", LEFT_BOXES);
        addSide(root, "right_gauntlet", RIGHT_BOXES);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * Each box becomes child "cube_i" of the side with its own origin, size and texture offset,
     * and its part pose is all zeros except curl in the last slot. For example, LEFT_BOXES[13] is
     * built with curl -0.0873.
     */
    private static void addSide(PartDefinition root, String name, Box[] boxes) {
        PartDefinition side = root.m_171599_(name, CubeListBuilder.m_171558_(), PartPose.f_171404_);
        for (int i = 0; i < boxes.length; i++) {
            Box box = boxes[i];
            side.m_171599_("cube_" + i, CubeListBuilder.m_171558_()
                .m_171514_(box.u(), box.v())
                .m_171481_(box.x(), box.y(), box.z(), box.dx(), box.dy(), box.dz()),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, box.curl()));
        }
    }

    /**
     * count must equal the length of the table the side was built from, because names are looked
     * up as "cube_0" to "cube_" + (count - 1).
     */
    private static ModelPart[] parts(ModelPart side, int count) {
        ModelPart[] result = new ModelPart[count];
        for (int i = 0; i < result.length; i++) {
            result[i] = side.m_171324_("cube_" + i);
        }
        return result;
    }

    /**
     * Both sides share one time value, for example ageInTicks 50 gives 8.0. animateSide separates
     * them by adding 1.6 to the right side's phase.
     */
    public void animate(float ageInTicks) {
        animateSide(leftGauntlet, leftParts, ageInTicks * 0.16F, true);
        animateSide(rightGauntlet, rightParts, ageInTicks * 0.16F, false);
    }

    /**
     * clip and phase are passed unchanged to both sides, with the left flag picking the side sign
     * and phase shift.
     */
    public void animatePunch(float clip, int phase, float ageInTicks) {
        animatePunchSide(leftGauntlet, leftParts, LEFT_BOXES, clip, phase, true);
        animatePunchSide(rightGauntlet, rightParts, RIGHT_BOXES, clip, phase, false);
    }

    private static void animatePunchSide(ModelPart side, ModelPart[] parts, Box[] boxes, float clip, int phase, boolean left) {
        side.m_233569_();
        for (ModelPart part : parts) {
            part.m_233569_();
        }
        // In phase 1 time is pinned to 1.0, so every clip value gives the same pose; any other
        // phase lets clip drive the motion.
        float time = phase == 1 ? 1.0F : clip;
        // Flipping the sign of the x offset makes the two gauntlets move as mirror images.
        float sideSign = left ? -1.0F : 1.0F;
        for (int i = 0; i < parts.length; i++) {
            ModelPart part = parts[i];
            if (boxes[i].layer() == 0) {
                continue;
            }
            // Later boxes and the right side start later in the cycle. For example, time 0.5, i =
            // 6 on the right gives 1.0 + 1.44 + 0.15 = 2.59.
            float phaseOffset = time * 2.0F + i * 0.24F + (left ? 0.0F : 0.15F);
            float wave = Mth.m_14031_(phaseOffset);
            // edge grows from 0.35 at rise 0 to 1.0 at rise 1. For rise 0.5 it is 0.675, so the x
            // amplitude becomes 0.018 + 0.675 * 0.025 ≈ 0.0349.
            float edge = 0.35F + 0.65F * boxes[i].rise();
            part.f_104200_ += sideSign * wave * (0.018F + edge * 0.025F);
            part.f_104201_ += Mth.m_14089_(phaseOffset * 0.8F) * (0.022F + edge * 0.028F);
            part.f_104202_ += Mth.m_14031_(phaseOffset * 0.65F) * 0.018F;
            part.f_104205_ += wave * 0.018F;
            // x and z share the same flick factor, so the box keeps its footprint proportions
            // while y gets its own factor from wave.
            float flick = 1.0F + Mth.m_14031_(phaseOffset * 1.12F) * 0.014F;
            part.f_233553_ = flick;
            part.f_233554_ = 1.0F + wave * 0.018F;
            part.f_233555_ = flick;
        }
    }

    private static void animateSide(ModelPart side, ModelPart[] parts, float time, boolean left) {
        side.m_233569_();
        // One pulse factor scales the whole side uniformly on all three axes, around 1.0 with
        // amplitude 0.022.
        float pulse = 1.0F + Mth.m_14031_(time * 1.35F) * 0.022F;
        side.f_233553_ = pulse;
        side.f_233554_ = pulse;
        side.f_233555_ = pulse;
        for (int i = 0; i < parts.length; i++) {
            ModelPart part = parts[i];
            part.m_233569_();
            Box box = (left ? LEFT_BOXES : RIGHT_BOXES)[i];
            int layer = box.layer();
            if (layer == 0) {
                continue;
            }
            float rise = box.rise();
            // Subtracting rise * 3 puts higher boxes behind lower ones in the cycle, and i * 0.17
            // keeps equal-rise boxes apart. For example, time 8.0, rise 0.5, left, i = 7 gives
            // 20.8 - 1.5 + 1.19 = 20.49.
            float phase = time * 2.6F - rise * 3.0F + (left ? 0.0F : 1.6F) + i * 0.17F;
            float wave = Mth.m_14031_(phase);
            // reach ranges from 0.35 at rise 0 to 1.0 at rise 1 and scales most offsets below.
            float reach = 0.35F + 0.65F * rise;
            // Layer 1 sways by 0.028, layer 2 by 0.050, and layers 3 and 4 both by 0.070.
            float sway = layer == 1 ? 0.028F : layer == 2 ? 0.050F : 0.070F;
            part.f_104200_ += wave * sway * reach + Mth.m_14089_(phase * 0.71F) * sway * 0.50F;
            part.f_104202_ += Mth.m_14031_(phase * 0.83F + i * 0.9F) * sway * reach;
            // Math.max drops the negative half of the wave, so this y offset moves in one
            // direction only, by at most 0.055 * reach.
            part.f_104201_ -= Math.max(0.0F, Mth.m_14031_(phase * 0.92F)) * 0.055F * reach;
            part.f_104205_ += wave * 0.055F * reach;
            part.f_104204_ += Mth.m_14089_(phase * 0.64F) * 0.050F * reach;
            // Higher boxes flicker more: amplitude goes from 0.028 at rise 0 to 0.062 at rise 1.
            float flick = 1.0F + Mth.m_14031_(phase * 1.33F) * (0.028F + 0.034F * rise);
            part.f_233553_ = flick;
            part.f_233554_ = 1.0F + wave * (0.040F + 0.055F * rise);
            part.f_233555_ = flick;
            // The layer 4 term grows with time and is never wrapped, so it keeps increasing as
            // ageInTicks rises. i * 2.6 staggers the two layer 4 boxes, indices 30 and 31, by 78.0
            // and 80.6.
            if (layer == 4) {
                part.f_104204_ += time * 0.85F + i * 2.6F;
                part.f_104201_ += Mth.m_14031_(time * 1.8F + i * 1.3F) * 0.14F;
            }
        }
    }

    /**
     * Only the left side is drawn; it uses whatever pose the last animate or animatePunch call
     * set.
     */
    public void renderLeft(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float alpha) {
        leftGauntlet.m_104306_(poseStack, consumer, light, overlay, r, g, b, alpha);
    }

    /**
     * Same as renderLeft but for the right side's part.
     */
    public void renderRight(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float alpha) {
        rightGauntlet.m_104306_(poseStack, consumer, light, overlay, r, g, b, alpha);
    }

    /**
     * Holds 32 boxes in layer order: indices 0 to 5 are the static base (layer 0), 6 to 12 layer
     * 1, 13 to 21 layer 2, 22 to 29 layer 3, and 30 to 31 layer 4.
     */
    private static final Box[] LEFT_BOXES = {
        new Box(-3.0F, 0.0F, -2.0F, 6.0F, 2.0F, 4.0F, 0, 0, 0, 0.0000F, 0.0000F),
        new Box(-3.0F, -1.0F, -3.0F, 6.0F, 1.0F, 2.0F, 0, 8, 0, 0.0000F, 0.0000F),
        new Box(-3.0F, -2.0F, -2.0F, 6.0F, 1.0F, 4.0F, 0, 12, 0, 0.0000F, 0.0000F),
        new Box(-3.0F, 2.0F, -2.0F, 6.0F, 1.0F, 4.0F, 0, 18, 0, 0.0000F, 0.0000F),
        new Box(-4.0F, 0.0F, -1.0F, 1.0F, 2.0F, 2.0F, 24, 0, 0, 0.0000F, 0.0000F),
        new Box(3.0F, 0.0F, -1.0F, 1.0F, 2.0F, 2.0F, 24, 4, 0, 0.0000F, 0.0000F),
        new Box(-2.0F, -7.0F, 0.0F, 2.0F, 5.0F, 2.0F, 24, 8, 1, 0.5833F, 0.0000F),
        new Box(0.0F, -6.0F, -1.0F, 2.0F, 4.0F, 2.0F, 24, 8, 1, 0.5000F, 0.0000F),
        new Box(-1.0F, -5.0F, -3.0F, 2.0F, 3.0F, 2.0F, 24, 8, 1, 0.4167F, 0.0000F),
        new Box(-1.0F, -5.0F, 1.0F, 2.0F, 3.0F, 2.0F, 24, 8, 1, 0.4167F, 0.0000F),
        new Box(-1.5F, -8.5F, 0.5F, 1.0F, 2.0F, 1.0F, 24, 24, 1, 0.7083F, 0.0000F),
        new Box(0.5F, -7.5F, -0.5F, 1.0F, 1.0F, 1.0F, 24, 24, 1, 0.6250F, 0.0000F),
        new Box(-0.5F, -7.5F, -2.5F, 1.0F, 1.0F, 1.0F, 24, 26, 1, 0.6250F, 0.0000F),
        new Box(-4.0F, -9.0F, -2.0F, 2.0F, 7.0F, 2.0F, 40, 0, 2, 0.7500F, -0.0873F),
        new Box(2.0F, -8.0F, -2.0F, 2.0F, 6.0F, 2.0F, 40, 0, 2, 0.6667F, 0.0873F),
        new Box(-4.0F, -7.0F, 1.0F, 2.0F, 5.0F, 2.0F, 40, 0, 2, 0.5833F, 0.0000F),
        new Box(2.0F, -6.0F, 1.0F, 2.0F, 4.0F, 2.0F, 40, 0, 2, 0.5000F, 0.0000F),
        new Box(-1.0F, -8.0F, -4.0F, 2.0F, 6.0F, 1.0F, 40, 0, 2, 0.6667F, 0.0000F),
        new Box(-1.0F, -7.0F, 3.0F, 2.0F, 5.0F, 1.0F, 40, 0, 2, 0.5833F, 0.0000F),
        new Box(-3.5F, -10.5F, -1.5F, 1.0F, 2.0F, 1.0F, 40, 12, 2, 0.8750F, -0.1571F),
        new Box(2.5F, -9.5F, -1.5F, 1.0F, 1.0F, 1.0F, 40, 12, 2, 0.7917F, 0.1396F),
        new Box(-0.5F, -9.5F, -4.5F, 1.0F, 1.0F, 1.0F, 40, 14, 2, 0.7917F, 0.0000F),
        new Box(-6.0F, -11.0F, -2.0F, 2.0F, 9.0F, 2.0F, 0, 32, 3, 0.9167F, -0.1222F),
        new Box(4.0F, -10.0F, -1.0F, 2.0F, 8.0F, 2.0F, 0, 32, 3, 0.8333F, 0.1222F),
        new Box(-5.0F, -8.0F, 2.0F, 2.0F, 6.0F, 2.0F, 0, 32, 3, 0.6667F, 0.0000F),
        new Box(3.0F, -7.0F, 2.0F, 2.0F, 5.0F, 2.0F, 0, 32, 3, 0.5833F, 0.0000F),
        new Box(-2.0F, -10.0F, -5.0F, 2.0F, 8.0F, 2.0F, 0, 32, 3, 0.8333F, 0.0000F),
        new Box(-2.0F, -8.0F, 4.0F, 2.0F, 6.0F, 2.0F, 0, 32, 3, 0.6667F, 0.0000F),
        new Box(-6.5F, -12.5F, -1.5F, 1.0F, 2.0F, 1.0F, 16, 32, 3, 1.0000F, -0.1920F),
        new Box(4.5F, -11.5F, -0.5F, 1.0F, 1.0F, 1.0F, 16, 32, 3, 0.9583F, 0.1745F),
        new Box(-7.0F, -14.0F, -1.0F, 1.0F, 2.0F, 1.0F, 16, 36, 4, 1.0000F, 0.0000F),
        new Box(5.0F, -13.0F, 2.0F, 1.0F, 1.0F, 1.0F, 16, 36, 4, 1.0000F, 0.0000F)
    };

    /**
     * Matches LEFT_BOXES entry for entry in layer, rise and texture offset. Animated boxes are
     * mirrored across x with curl negated, while base indices 4 and 5 trade places.
     */
    private static final Box[] RIGHT_BOXES = {
        new Box(-3.0F, 0.0F, -2.0F, 6.0F, 2.0F, 4.0F, 0, 0, 0, 0.0000F, 0.0000F),
        new Box(-3.0F, -1.0F, -3.0F, 6.0F, 1.0F, 2.0F, 0, 8, 0, 0.0000F, 0.0000F),
        new Box(-3.0F, -2.0F, -2.0F, 6.0F, 1.0F, 4.0F, 0, 12, 0, 0.0000F, 0.0000F),
        new Box(-3.0F, 2.0F, -2.0F, 6.0F, 1.0F, 4.0F, 0, 18, 0, 0.0000F, 0.0000F),
        new Box(3.0F, 0.0F, -1.0F, 1.0F, 2.0F, 2.0F, 24, 0, 0, 0.0000F, 0.0000F),
        new Box(-4.0F, 0.0F, -1.0F, 1.0F, 2.0F, 2.0F, 24, 4, 0, 0.0000F, 0.0000F),
        new Box(0.0F, -7.0F, 0.0F, 2.0F, 5.0F, 2.0F, 24, 8, 1, 0.5833F, 0.0000F),
        new Box(-2.0F, -6.0F, -1.0F, 2.0F, 4.0F, 2.0F, 24, 8, 1, 0.5000F, 0.0000F),
        new Box(-1.0F, -5.0F, -3.0F, 2.0F, 3.0F, 2.0F, 24, 8, 1, 0.4167F, 0.0000F),
        new Box(-1.0F, -5.0F, 1.0F, 2.0F, 3.0F, 2.0F, 24, 8, 1, 0.4167F, 0.0000F),
        new Box(0.5F, -8.5F, 0.5F, 1.0F, 2.0F, 1.0F, 24, 24, 1, 0.7083F, 0.0000F),
        new Box(-1.5F, -7.5F, -0.5F, 1.0F, 1.0F, 1.0F, 24, 24, 1, 0.6250F, 0.0000F),
        new Box(-0.5F, -7.5F, -2.5F, 1.0F, 1.0F, 1.0F, 24, 26, 1, 0.6250F, 0.0000F),
        new Box(2.0F, -9.0F, -2.0F, 2.0F, 7.0F, 2.0F, 40, 0, 2, 0.7500F, 0.0873F),
        new Box(-4.0F, -8.0F, -2.0F, 2.0F, 6.0F, 2.0F, 40, 0, 2, 0.6667F, -0.0873F),
        new Box(2.0F, -7.0F, 1.0F, 2.0F, 5.0F, 2.0F, 40, 0, 2, 0.5833F, 0.0000F),
        new Box(-4.0F, -6.0F, 1.0F, 2.0F, 4.0F, 2.0F, 40, 0, 2, 0.5000F, 0.0000F),
        new Box(-1.0F, -8.0F, -4.0F, 2.0F, 6.0F, 1.0F, 40, 0, 2, 0.6667F, 0.0000F),
        new Box(-1.0F, -7.0F, 3.0F, 2.0F, 5.0F, 1.0F, 40, 0, 2, 0.5833F, 0.0000F),
        new Box(2.5F, -10.5F, -1.5F, 1.0F, 2.0F, 1.0F, 40, 12, 2, 0.8750F, 0.1571F),
        new Box(-3.5F, -9.5F, -1.5F, 1.0F, 1.0F, 1.0F, 40, 12, 2, 0.7917F, -0.1396F),
        new Box(-0.5F, -9.5F, -4.5F, 1.0F, 1.0F, 1.0F, 40, 14, 2, 0.7917F, 0.0000F),
        new Box(4.0F, -11.0F, -2.0F, 2.0F, 9.0F, 2.0F, 0, 32, 3, 0.9167F, 0.1222F),
        new Box(-6.0F, -10.0F, -1.0F, 2.0F, 8.0F, 2.0F, 0, 32, 3, 0.8333F, -0.1222F),
        new Box(3.0F, -8.0F, 2.0F, 2.0F, 6.0F, 2.0F, 0, 32, 3, 0.6667F, 0.0000F),
        new Box(-5.0F, -7.0F, 2.0F, 2.0F, 5.0F, 2.0F, 0, 32, 3, 0.5833F, 0.0000F),
        new Box(0.0F, -10.0F, -5.0F, 2.0F, 8.0F, 2.0F, 0, 32, 3, 0.8333F, 0.0000F),
        new Box(0.0F, -8.0F, 4.0F, 2.0F, 6.0F, 2.0F, 0, 32, 3, 0.6667F, 0.0000F),
        new Box(5.5F, -12.5F, -1.5F, 1.0F, 2.0F, 1.0F, 16, 32, 3, 1.0000F, 0.1920F),
        new Box(-5.5F, -11.5F, -0.5F, 1.0F, 1.0F, 1.0F, 16, 32, 3, 0.9583F, -0.1745F),
        new Box(6.0F, -14.0F, -1.0F, 1.0F, 2.0F, 1.0F, 16, 36, 4, 1.0000F, 0.0000F),
        new Box(-6.0F, -13.0F, 2.0F, 1.0F, 1.0F, 1.0F, 16, 36, 4, 1.0000F, 0.0000F)
    };
}
