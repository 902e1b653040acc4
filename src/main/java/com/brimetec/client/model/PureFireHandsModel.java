/*
 * Builds and animates a seven-part model: two hands, each made of an outer and an inner shell, an
 * aura for each hand, and a trail on the right hand. createBodyLayer registers the parts under
 * fixed names on a 32 by 32 layer, and the constructor picks the same names back out of a root
 * ModelPart. On each call, animate derives a shared flow and pulse from age. For the right hand it
 * also derives a growth and a trail factor from punchProgress, then writes six fields on every
 * part. The render methods draw hands, auras and trail as separate groups with caller-supplied
 * light, overlay and colour.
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

public final class PureFireHandsModel {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("brimetec", "pure_fire_hands"), "main");

    private final ModelPart leftOuter;
    private final ModelPart leftInner;
    private final ModelPart leftAura;

    private final ModelPart rightOuter;
    private final ModelPart rightInner;
    private final ModelPart rightAura;
    private final ModelPart rightTrail;

    // Phase boundaries of the punch, as fractions of punchProgress (0..1)
    private static final float PUNCH_PREP_END = 0.21428572f;
    /**
     * Phases are prep [0, PREP_END), push [PREP_END, PUSH_END), hold [PUSH_END, HOLD_END) and
     * release from HOLD_END up. animate uses these bounds for both punchGrowth and trail, so
     * moving one shifts both.
     */
    private static final float PUNCH_PUSH_END = 0.64285713f;
    private static final float PUNCH_HOLD_END = 0.78571427f;

    /**
     * Each name must match one passed to m_171599_ in createBodyLayer, so renaming a part means
     * changing both strings.
     */
    public PureFireHandsModel(ModelPart root) {
        this.leftOuter = root.m_171324_("left_outer");
        this.leftInner = root.m_171324_("left_inner");
        this.leftAura = root.m_171324_("left_aura");

        this.rightOuter = root.m_171324_("right_outer");
        this.rightInner = root.m_171324_("right_inner");
        this.rightAura = root.m_171324_("right_aura");
        this.rightTrail = root.m_171324_("right_trail");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Both shells of a hand use the same plate layout; shellOffset 0.34 pushes the outer
        // shell's plates further out than the inner's 0.10. The texV values 0, 8, 16 and 24 for
        // the shells, and 4 and 12 for the auras, are the second argument of each part's m_171514_
        // calls.
        addHand(root, "left_outer", 0, 0.34f);
        addHand(root, "left_inner", 8, 0.10f);
        addAura(root, "left_aura", 4);

        addHand(root, "right_outer", 16, 0.34f);
        addHand(root, "right_inner", 24, 0.10f);
        addAura(root, "right_aura", 12);

        // The trail is two boxes, the second narrower, reaching further in z (-7.10 against -6.20)
        // and with a smaller deformation.
        root.m_171599_("right_trail", CubeListBuilder.m_171558_()
                .m_171514_(20, 0)
                .m_171488_(-1.20f, -3.10f, -6.20f, 2.40f, 2.60f, 5.80f, new CubeDeformation(0.10f))
                .m_171514_(20, 8)
                .m_171488_(-0.65f, -2.65f, -7.10f, 1.30f, 1.50f, 4.80f, new CubeDeformation(0.06f)),
                PartPose.f_171404_);

        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    /**
     * shellOffset moves plates outward along every axis. For 0.34, side is 2.42, top and front are
     * -2.49, bottom is 2.49 and back is 2.42; for 0.10 they are 2.18, -2.25, 2.25 and 2.18.
     */
    private static void addHand(PartDefinition root, String name, int texV, float shellOffset) {
        float side = 2.08f + shellOffset;
        float top = -2.15f - shellOffset;
        float bottom = 2.15f + shellOffset;
        float front = -2.15f - shellOffset;
        float back = 2.08f + shellOffset;

        // The last two boxes use fixed coordinates and ignore shellOffset, so they sit in the same
        // place on both shells.
        CubeListBuilder plates = CubeListBuilder.m_171558_()
                .m_171514_(0, texV).m_171481_(-2.45f, -2.30f, front, 4.90f, 4.75f, 0.22f)
                .m_171514_(0, texV).m_171481_(-2.45f, -2.30f, back, 4.90f, 4.75f, 0.22f)
                .m_171514_(8, texV).m_171481_(-side - 0.22f, -2.30f, -2.05f, 0.22f, 4.75f, 4.10f)
                .m_171514_(8, texV).m_171481_(side, -2.30f, -2.05f, 0.22f, 4.75f, 4.10f)
                .m_171514_(16, texV).m_171481_(-2.15f, top - 0.22f, -1.75f, 1.65f, 0.22f, 3.50f)
                .m_171514_(16, texV).m_171481_(0.45f, top - 0.22f, -1.75f, 1.70f, 0.22f, 3.50f)
                .m_171514_(24, texV).m_171481_(-1.65f, bottom, -1.60f, 3.30f, 0.22f, 3.20f)
                .m_171514_(0, texV).m_171481_(-2.15f, -3.75f, -1.75f, 0.80f, 1.70f, 0.24f)
                .m_171514_(4, texV).m_171481_(0.75f, -3.40f, 1.50f, 0.90f, 1.35f, 0.24f);

        root.m_171599_(name, plates, PartPose.f_171404_);
    }

    /**
     * Nine thin slabs, 0.22 or 0.24 deep, each with its own CubeDeformation. The calls using texV
     * + 8 mean the right aura, at texV 12, also reads from v offset 20 of the 32-high texture.
     */
    private static void addAura(PartDefinition root, String name, int texV) {
        CubeListBuilder aura = CubeListBuilder.m_171558_()
                .m_171514_(0, texV).m_171488_(-4.10f, -4.85f, -2.62f, 8.20f, 1.00f, 0.22f, new CubeDeformation(0.12f))
                .m_171514_(0, texV).m_171488_(-4.45f, -4.05f, -2.58f, 1.05f, 6.55f, 0.22f, new CubeDeformation(0.10f))
                .m_171514_(8, texV).m_171488_(3.40f, -4.55f, -2.56f, 1.05f, 7.05f, 0.22f, new CubeDeformation(0.10f))
                .m_171514_(16, texV).m_171488_(-3.55f, 3.35f, -2.52f, 7.10f, 0.92f, 0.22f, new CubeDeformation(0.10f))
                .m_171514_(0, texV + 8).m_171488_(-3.75f, -4.25f, 2.36f, 7.50f, 0.75f, 0.22f, new CubeDeformation(0.08f))
                .m_171514_(20, texV).m_171488_(-5.35f, -8.25f, -1.72f, 1.00f, 4.65f, 0.24f, new CubeDeformation(0.12f))
                .m_171514_(20, texV + 8).m_171488_(4.22f, -9.15f, -1.55f, 1.02f, 5.55f, 0.24f, new CubeDeformation(0.12f))
                .m_171514_(24, texV).m_171488_(-6.25f, -6.25f, -1.28f, 0.78f, 3.55f, 0.22f, new CubeDeformation(0.08f))
                .m_171514_(24, texV + 8).m_171488_(5.35f, -6.05f, -1.18f, 0.78f, 3.90f, 0.22f, new CubeDeformation(0.08f));

        root.m_171599_(name, aura, PartPose.f_171404_);
    }

    public void animate(float age, float punchProgress, boolean handForm) {
        // flow is the shared phase. Each part adds its own offset, from 0 to 3.0, so the parts do
        // not move in step.
        float flow = age * 0.28f;
        float pulse = 0.92f + Mth.m_14031_(age * 0.55f) * 0.06f;

        // The ramps join end to end. Prep reaches 0.85 where its m_14036_ term is 1, and push
        // starts at 0.85 and ends at 1.0. Hold stays at 1.0, and release falls to 0.45. At
        // punchProgress 0.5 the push branch gives w = (0.5 - 0.2143) / (0.6429 - 0.2143) ≈ 0.667.
        // handForm skips all of this and holds 1.0.
        float punchGrowth;
        if (handForm) {
            punchGrowth = 1.0f;
        } else if (punchProgress < PUNCH_PREP_END) {
            float w = punchProgress / PUNCH_PREP_END;
            punchGrowth = 0.55f + 0.30f * Mth.m_14036_(w, 0.0f, 1.0f);
        } else if (punchProgress < PUNCH_PUSH_END) {
            float w = (punchProgress - PUNCH_PREP_END) / (PUNCH_PUSH_END - PUNCH_PREP_END);
            punchGrowth = 0.85f + 0.15f * Mth.m_14036_(w, 0.0f, 1.0f);
        } else if (punchProgress < PUNCH_HOLD_END) {
            punchGrowth = 1.0f;
        } else {
            float w = (punchProgress - PUNCH_HOLD_END) / (1.0f - PUNCH_HOLD_END);
            punchGrowth = 1.0f - 0.55f * Mth.m_14036_(w, 0.0f, 1.0f);
        }
        // Any punchProgress above zero counts as punching; animatePart then subtracts a fixed 0.06
        // from the right-hand parts' first field. Zero or negative leaves it untouched.
        float punch = punchProgress <= 0.0f ? 0.0f : 1.0f;

        // Left parts always get punch 0 and growth 1.0, so only the right hand reacts to
        // punchProgress. Both auras are scaled by 0.82 outside hand form.
        animatePart(leftOuter, flow + 1.8f, pulse, 0.0f, 1.0f);
        animatePart(leftInner, flow + 3.0f, pulse * 0.92f, 0.0f, 1.0f);
        animateAura(leftAura, flow + 2.4f, pulse * (handForm ? 1.0f : 0.82f));

        animatePart(rightOuter, flow, pulse * punchGrowth, punch, punchGrowth);
        animatePart(rightInner, flow + 1.2f, pulse * 0.92f * punchGrowth, punch, punchGrowth);
        animateAura(rightAura, flow + 0.6f, pulse * (handForm ? 1.0f : 0.82f));

        // trail follows the same phases on its own 0 to 1 scale: 0 in prep, rising through push
        // (≈0.667 at punchProgress 0.5), 1 in hold, then falling during release. Unlike
        // punchGrowth it ignores handForm.
        float trail;
        if (punchProgress < PUNCH_PREP_END) {
            trail = 0.0f;
        } else if (punchProgress < PUNCH_PUSH_END) {
            trail = Mth.m_14036_((punchProgress - PUNCH_PREP_END) / (PUNCH_PUSH_END - PUNCH_PREP_END), 0.0f, 1.0f);
        } else if (punchProgress < PUNCH_HOLD_END) {
            trail = 1.0f;
        } else {
            trail = 1.0f - Mth.m_14036_((punchProgress - PUNCH_HOLD_END) / (1.0f - PUNCH_HOLD_END), 0.0f, 1.0f);
        }
        rightTrail.f_104203_ = Mth.m_14031_(flow * 1.2f) * 0.06f;
        rightTrail.f_104204_ = Mth.m_14089_(flow * 0.9f) * 0.08f;
        rightTrail.f_104205_ = Mth.m_14031_(flow * 1.1f) * 0.12f;
        // Taking pulse times punchGrowth as 1, trail 1 gives 0.94, 1.0 and 1.0 for these three
        // fields, while trail 0 gives 0.72, 0.72 and 0.10.
        rightTrail.f_233553_ = pulse * punchGrowth * (0.72f + trail * 0.22f);
        rightTrail.f_233554_ = pulse * punchGrowth * (0.72f + trail * 0.28f);
        rightTrail.f_233555_ = pulse * punchGrowth * (0.10f + trail * 0.90f);
    }

    /**
     * The first three fields get small time-based oscillations at different rates. The next two
     * take pulse, which for the right hand already includes punchGrowth, and the second of them
     * adds a 0.035 wobble. The last takes growth alone, with no pulse.
     */
    private static void animatePart(ModelPart part, float time, float pulse, float punch, float growth) {
        part.f_104203_ = Mth.m_14031_(time * 1.3f) * 0.10f - punch * 0.06f;
        part.f_104204_ = Mth.m_14089_(time * 0.9f) * 0.12f;
        part.f_104205_ = Mth.m_14031_(time * 1.1f) * 0.16f;
        part.f_233553_ = pulse;
        part.f_233554_ = pulse + Mth.m_14031_(time) * 0.035f;
        part.f_233555_ = growth;
    }

    /**
     * Writes the same six fields as animatePart but with slower time multipliers, no punch term,
     * and all three last fields derived from pulse with small wobbles.
     */
    private static void animateAura(ModelPart part, float time, float pulse) {
        part.f_104203_ = Mth.m_14031_(time * 0.72f) * 0.10f;
        part.f_104204_ = Mth.m_14089_(time * 0.55f) * 0.14f;
        part.f_104205_ = Mth.m_14031_(time * 0.66f + 0.8f) * 0.13f;
        part.f_233553_ = pulse * (1.0f + Mth.m_14031_(time * 0.42f) * 0.05f);
        part.f_233554_ = pulse * (1.0f + Mth.m_14089_(time * 0.5f) * 0.07f);
        part.f_233555_ = pulse * (0.96f + Mth.m_14031_(time * 0.38f) * 0.04f);
    }

    /**
     * These methods hand their arguments to m_104306_ on the stored parts, so the pose drawn is
     * whatever the last animate call wrote. Splitting hands, auras and trail lets each group take
     * its own consumer, colour and alpha.
     */
    public void renderLeft(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float alpha) {
        leftOuter.m_104306_(poseStack, consumer, light, overlay, r, g, b, alpha);
        leftInner.m_104306_(poseStack, consumer, light, overlay, r, g, b, alpha);
    }

    public void renderLeftAura(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float alpha) {
        leftAura.m_104306_(poseStack, consumer, light, overlay, r, g, b, alpha);
    }

    public void renderRight(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float alpha) {
        rightOuter.m_104306_(poseStack, consumer, light, overlay, r, g, b, alpha);
        rightInner.m_104306_(poseStack, consumer, light, overlay, r, g, b, alpha);
    }

    public void renderRightAura(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float alpha) {
        rightAura.m_104306_(poseStack, consumer, light, overlay, r, g, b, alpha);
    }

    /**
     * animate sets the trail's fields on every call, whether or not this method is used.
     */
    public void renderPunchTrail(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float alpha) {
        rightTrail.m_104306_(poseStack, consumer, light, overlay, r, g, b, alpha);
    }
}
