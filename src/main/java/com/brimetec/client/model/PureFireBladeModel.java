/*
 * Builds and animates a blade effect model that is not an entity model, so the caller drives it
 * directly. createBodyLayer puts three fans of ten boxes under blade_root on a 32 by 32 texture,
 * with hr2 and hr3 turned plus and minus pi/6 from hr. The constructor picks out the root and the
 * three fans by name. animate sets their angles and the root scale for a given age and intensity,
 * and render draws whatever pose the latest animate call left.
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

public final class PureFireBladeModel {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("brimetec", "pure_fire_blade"), "main");
    public static final ResourceLocation TEXTURE = new ResourceLocation("brimetec", "textures/effect/pure_fire_blade.png");

    private final ModelPart root;
    private final ModelPart hr;
    private final ModelPart hr2;
    private final ModelPart hr3;

    public PureFireBladeModel(ModelPart root) {
        // The stored root is the blade_root child, which is also what getRoot returns.
        this.root = root.m_171324_("blade_root");
        this.hr = this.root.m_171324_("hr");
        this.hr2 = this.root.m_171324_("hr2");
        this.hr3 = this.root.m_171324_("hr3");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // blade_root holds no boxes; it carries the whole blade, and animate scales it as a unit.
        PartDefinition bladeRoot = root.m_171599_("blade_root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 10.0F, 0.0F));

        PartDefinition hr = bladeRoot.m_171599_("hr", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        addBoxes(hr, HR_BOXES);

        // hr2 is built with pi/6 (30 degrees) as one of its angles; animate later writes pi/6 plus
        // a wave into f_104204_ of hr2, keeping the same 30 degree base, and hr3 mirrors this with
        // -pi/6.
        PartDefinition hr2 = bladeRoot.m_171599_("hr2", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, (float) Math.PI / 6.0F, 0.0F));
        addBoxes(hr2, HR2_BOXES);

        PartDefinition hr3 = bladeRoot.m_171599_("hr3", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, -(float) Math.PI / 6.0F, 0.0F));
        addBoxes(hr3, HR3_BOXES);

        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    /**
     * Each BoxData becomes its own child part named cube_ plus its index, so names stay unique
     * within one fan; an empty array adds no parts.
     */
    private static void addBoxes(PartDefinition part, BoxData[] boxes) {
        for (int i = 0; i < boxes.length; i++) {
            BoxData b = boxes[i];
            part.m_171599_("cube_" + i,
                    CubeListBuilder.m_171558_()
                            .m_171514_(b.u, b.v)
                            .m_171488_(b.x, b.y, b.z, b.dx, b.dy, b.dz, new CubeDeformation(0.0F)),
                    PartPose.f_171404_);
        }
    }

    /**
     * Intensity scales every wave, so intensity 0 leaves hr at 0, hr2 at pi/6, hr3 at -pi/6 and
     * the root scale at exactly 1; intensity 1 gives wave weights of 0.04 and a scale weight of
     * 0.02.
     */
    public void animate(float ageInTicks, float intensity) {
        // m_233569_ is run on the three fans only; root needs no such call because its scale is
        // assigned outright below rather than added to.
        this.hr.m_233569_();
        this.hr2.m_233569_();
        this.hr3.m_233569_();

        float wave = Mth.m_14031_(ageInTicks * 0.25F) * 0.04F * intensity;
        float wave2 = Mth.m_14089_(ageInTicks * 0.30F) * 0.04F * intensity;

        // hr and hr3 use the same wave with opposite sign, so they sway as mirrors, while hr2
        // follows wave2, with a different rate and the m_14089_ curve, so it drifts out of step
        // with both.
        this.hr.f_104204_ = wave;
        this.hr2.f_104204_ = (float) Math.PI / 6.0F + wave2;
        this.hr3.f_104204_ = -(float) Math.PI / 6.0F - wave;

        // One factor goes to all three scale fields of root, so the whole blade grows and shrinks
        // evenly around blade_root.
        float pulse = 1.0F + Mth.m_14031_(ageInTicks * 0.4F) * 0.02F * intensity;
        this.root.f_233553_ = pulse;
        this.root.f_233554_ = pulse;
        this.root.f_233555_ = pulse;
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        this.root.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }

    public ModelPart getRoot() {
        return root;
    }

    /**
     * Position x, y, z, size dx, dy, dz and the integer pair u, v handed to m_171514_ for one box.
     */
    private record BoxData(float x, float y, float z, float dx, float dy, float dz, int u, int v) {}

    /**
     * The three arrays list the same ten positions and sizes in the same order and differ only in
     * u and v, so the fans share one shape; as static finals they are filled at class
     * initialisation, before createBodyLayer can run.
     */
    private static final BoxData[] HR_BOXES = new BoxData[]{
            new BoxData(-1, 3, 0, 1, 2, 1, 0, 12),
            new BoxData(1, 1, 0, 1, 2, 1, 12, 0),
            new BoxData(2, -5, 0, 1, 5, 1, 0, 0),
            new BoxData(0, 3, 0, 1, 2, 1, 12, 3),
            new BoxData(-1, 2, 0, 1, 1, 1, 16, 0),
            new BoxData(-3, -5, 0, 1, 5, 1, 4, 0),
            new BoxData(-2, -0.0F, 0, 1, 1, 1, 16, 2),
            new BoxData(-2, 1, 0, 1, 2, 1, 4, 12),
            new BoxData(1, -0.0F, 0, 1, 1, 1, 16, 4),
            new BoxData(0, 2, 0, 1, 1, 1, 16, 6)
    };

    private static final BoxData[] HR2_BOXES = new BoxData[]{
            new BoxData(-1, 3, 0, 1, 2, 1, 12, 6),
            new BoxData(1, 1, 0, 1, 2, 1, 8, 12),
            new BoxData(2, -5, 0, 1, 5, 1, 0, 6),
            new BoxData(0, 3, 0, 1, 2, 1, 12, 9),
            new BoxData(-1, 2, 0, 1, 1, 1, 16, 8),
            new BoxData(-3, -5, 0, 1, 5, 1, 4, 6),
            new BoxData(-2, -0.0F, 0, 1, 1, 1, 16, 10),
            new BoxData(-2, 1, 0, 1, 2, 1, 12, 12),
            new BoxData(1, -0.0F, 0, 1, 1, 1, 16, 12),
            new BoxData(0, 2, 0, 1, 1, 1, 16, 14)
    };

    private static final BoxData[] HR3_BOXES = new BoxData[]{
            new BoxData(-1, 3, 0, 1, 2, 1, 0, 15),
            new BoxData(1, 1, 0, 1, 2, 1, 4, 15),
            new BoxData(2, -5, 0, 1, 5, 1, 8, 0),
            new BoxData(0, 3, 0, 1, 2, 1, 8, 15),
            new BoxData(-1, 2, 0, 1, 1, 1, 16, 16),
            new BoxData(-3, -5, 0, 1, 5, 1, 8, 6),
            new BoxData(-2, -0.0F, 0, 1, 1, 1, 0, 18),
            new BoxData(-2, 1, 0, 1, 2, 1, 12, 15),
            new BoxData(1, -0.0F, 0, 1, 1, 1, 4, 18),
            new BoxData(0, 2, 0, 1, 1, 1, 8, 18)
    };
}
