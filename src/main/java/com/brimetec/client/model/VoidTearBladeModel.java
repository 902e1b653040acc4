/*
 * Builds and animates a blade-shaped model from four groups of box parts: nine outer arc segments,
 * nine smaller core segments placed over them, four inner waves and four splashes. Their base
 * positions, sizes and rotations come from the static tables, which createBodyLayer uses to build
 * the mesh. m_6973_ reads those same tables again each frame and adds small time-driven offsets,
 * so the parts sway around their built pose. Rendering is split into an outer group and a core
 * group, drawn in that order by m_7695_ or separately by a caller.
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
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class VoidTearBladeModel extends EntityModel<Entity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("brimetec", "void_tear_blade"), "main");

    /**
     * The ARC tables are parallel: index i of each one describes arc segment i and its core. Both
     * part arrays are sized from ARC_X.length, so every ARC table needs at least that many
     * entries. The Y values mirror around 0, from -24 through 0 to 24, and the middle entry
     * carries the largest rotation.
     */
    private static final float[] ARC_X = {-15.0F, -3.0F, 10.0F, 18.0F, 20.0F, 18.0F, 10.0F, -3.0F, -15.0F};
    private static final float[] ARC_Y = {-24.0F, -29.0F, -24.0F, -14.0F, 0.0F, 14.0F, 24.0F, 29.0F, 24.0F};
    private static final float[] ARC_WIDTH = {16.0F, 18.0F, 17.0F, 15.0F, 14.0F, 15.0F, 17.0F, 18.0F, 16.0F};
    private static final float[] ARC_HEIGHT = {8.0F, 10.0F, 13.0F, 16.0F, 20.0F, 16.0F, 13.0F, 10.0F, 8.0F};
    private static final float[] ARC_ROTATION = {-0.35F, -0.10F, 0.52F, 1.02F, 1.57F, -1.02F, -0.52F, 0.10F, 0.35F};

    /**
     * The loops bounded by the WAVE length also index the SPLASH tables and the splashes array, so
     * both SPLASH tables and WAVE tables must keep the same length, four here.
     */
    private static final float[] WAVE_X = {2.0F, 5.0F, 6.0F, 3.0F};
    private static final float[] WAVE_Y = {-16.0F, -6.0F, 6.0F, 16.0F};
    private static final float[] WAVE_WIDTH = {9.0F, 11.0F, 10.0F, 9.0F};
    private static final float[] WAVE_ROTATION = {-0.75F, -0.35F, 0.35F, 0.75F};

    private static final float[] SPLASH_X = {-19.0F, -20.0F, 12.0F, 12.0F};
    private static final float[] SPLASH_Y = {-18.0F, 8.0F, -29.0F, 28.0F};
    private static final float[] SPLASH_ROTATION = {-0.55F, 0.42F, 0.26F, -0.30F};

    /**
     * Slot i of each array is the part built from table index i, so the animation can pair each
     * part with its base values.
     */
    private final ModelPart[] arcSegments = new ModelPart[ARC_X.length];
    private final ModelPart[] innerWaves = new ModelPart[WAVE_X.length];
    private final ModelPart[] splashes = new ModelPart[SPLASH_X.length];
    private final ModelPart[] coreSegments = new ModelPart[ARC_X.length];

    /**
     * Each name looked up here must match one created in createBodyLayer, for example "arc_3" or
     * "splash_2". The second loop is bounded by innerWaves.length but also fills splashes.
     */
    public VoidTearBladeModel(ModelPart root) {
        for (int i = 0; i < arcSegments.length; i++) {
            this.arcSegments[i] = root.m_171324_("arc_" + i);
            this.coreSegments[i] = root.m_171324_("core_" + i);
        }
        for (int i = 0; i < innerWaves.length; i++) {
            this.innerWaves[i] = root.m_171324_("wave_" + i);
            this.splashes[i] = root.m_171324_("splash_" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The texture x offset i * 4 % 28 wraps around, so i = 7 gives 0, the same as i = 0, and i
        // = 8 gives 4.
        for (int i = 0; i < ARC_X.length; i++) {
            root.m_171599_("arc_" + i, CubeListBuilder.m_171558_()
                    .m_171514_(i * 4 % 28, 0)
                    .m_171481_(-ARC_WIDTH[i] * 0.5F, -ARC_HEIGHT[i] * 0.5F, -2.5F, ARC_WIDTH[i], ARC_HEIGHT[i], 5.0F),
                    PartPose.m_171423_(ARC_X[i], ARC_Y[i], 0.0F, 0.0F, 0.0F, ARC_ROTATION[i]));

            // Each core is sized from its arc. For i = 0 the width is 16 * 0.62 = 9.92 and the
            // height is max(4, 8 * 0.54 = 4.32) = 4.32. The floor of 4 applies only to arc heights
            // below about 7.41, and no table entry is that small. At depth 5.8 from -2.9 the core
            // reaches 0.4 past each face of the 5-deep arc, and it sits 1.0 further along x.
            float coreWidth = ARC_WIDTH[i] * 0.62F;
            float coreHeight = Math.max(4.0F, ARC_HEIGHT[i] * 0.54F);
            root.m_171599_("core_" + i, CubeListBuilder.m_171558_()
                    .m_171514_((i * 4 + 2) % 28, 16)
                    .m_171481_(-coreWidth * 0.5F, -coreHeight * 0.5F, -2.9F, coreWidth, coreHeight, 5.8F),
                    PartPose.m_171423_(ARC_X[i] + 1.0F, ARC_Y[i], 0.0F, 0.0F, 0.0F, ARC_ROTATION[i]));
        }

        // Waves and splashes share one loop and one index.
        for (int i = 0; i < WAVE_X.length; i++) {
            root.m_171599_("wave_" + i, CubeListBuilder.m_171558_()
                    .m_171514_(i * 6 % 28, 8)
                    .m_171481_(-WAVE_WIDTH[i] * 0.5F, -2.5F, -2.0F, WAVE_WIDTH[i], 5.0F, 4.0F),
                    PartPose.m_171423_(WAVE_X[i], WAVE_Y[i], 0.0F, 0.0F, 0.0F, WAVE_ROTATION[i]));

            root.m_171599_("splash_" + i, CubeListBuilder.m_171558_()
                    .m_171514_((i * 5 + 12) % 28, 8)
                    .m_171481_(-3.0F, -2.5F, -1.5F, 6.0F, 5.0F, 3.0F),
                    PartPose.m_171423_(SPLASH_X[i], SPLASH_Y[i], 0.0F, 0.0F, 0.0F, SPLASH_ROTATION[i]));
        }

        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override
    public void m_6973_(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // wave is computed once and shared by every arc. Each segment's own phase lags its
        // neighbour by 0.52. The rotation term grows with index, from a factor of 0.018 at i = 0
        // to 0.018 + 8 * 0.0015 = 0.03 at i = 8.
        float wave = Mth.m_14031_(ageInTicks * 0.34F);
        for (int i = 0; i < arcSegments.length; i++) {
            float phase = ageInTicks * 0.21F + i * 0.52F;
            arcSegments[i].f_104200_ = ARC_X[i] + Mth.m_14031_(phase) * 0.45F;
            arcSegments[i].f_104201_ = ARC_Y[i] + Mth.m_14089_(phase * 0.91F) * 0.35F;
            arcSegments[i].f_104205_ = ARC_ROTATION[i] + wave * (0.018F + i * 0.0015F);

            // The core keeps the same +1.0 x shift used when it was built. Its rotation subtracts
            // wave * 0.012, so it turns against the term added to the arc.
            coreSegments[i].f_104200_ = ARC_X[i] + 1.0F + Mth.m_14031_(phase + 0.4F) * 0.30F;
            coreSegments[i].f_104201_ = ARC_Y[i] + Mth.m_14089_(phase * 0.91F + 0.4F) * 0.24F;
            coreSegments[i].f_104205_ = ARC_ROTATION[i] - wave * 0.012F;
        }

        for (int i = 0; i < innerWaves.length; i++) {
            // A phase step of 0.90 per index keeps the four waves, and the splashes sharing their
            // index, out of step with one another.
            float phase = ageInTicks * 0.29F + i * 0.90F;
            innerWaves[i].f_104200_ = WAVE_X[i] + Mth.m_14031_(phase) * 0.55F;
            innerWaves[i].f_104201_ = WAVE_Y[i] + Mth.m_14089_(phase * 0.80F) * 0.45F;
            innerWaves[i].f_104205_ = WAVE_ROTATION[i] + Mth.m_14031_(phase) * 0.045F;

            splashes[i].f_104200_ = SPLASH_X[i] + Mth.m_14089_(phase * 0.75F) * 0.65F;
            splashes[i].f_104201_ = SPLASH_Y[i] + Mth.m_14031_(phase * 0.68F) * 0.55F;
            splashes[i].f_104205_ = SPLASH_ROTATION[i] - Mth.m_14089_(phase) * 0.06F;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        // Outer parts are drawn first and the core parts after them, each with the same light,
        // overlay and colour.
        renderOuter(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        renderCore(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }

    /**
     * Draws the arcs, then the waves, then the splashes. It is public, like renderCore, so a
     * caller can draw the two groups separately, for instance each with its own buffer or colour.
     */
    public void renderOuter(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        for (ModelPart segment : arcSegments) {
            segment.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        }
        for (ModelPart wave : innerWaves) {
            wave.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        }
        for (ModelPart splash : splashes) {
            splash.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        }
    }

    public void renderCore(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        for (ModelPart segment : coreSegments) {
            segment.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
        }
    }
}
