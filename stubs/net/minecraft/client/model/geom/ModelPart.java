// Stand-in for Minecraft's ModelPart (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import org.joml.Quaternionf;

/** A baked model part: its boxes, named children and pose. Rendering emits four vertices per box face. */
public final class ModelPart {
    /** x, y, z: offset in model pixels */
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    /** xRot, yRot, zRot: radians */
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    /** xScale, yScale, zScale */
    public float f_233553_ = 1.0F;
    public float f_233554_ = 1.0F;
    public float f_233555_ = 1.0F;
    /** visible */
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart child = this.children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    /** getAllParts: this part and every part below it. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), this.children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    /** resetPose: back to the baked pose, unscaled. */
    public void m_233569_() {
        this.m_171322_(this.initialPose);
        this.f_233553_ = 1.0F;
        this.f_233554_ = 1.0F;
        this.f_233555_ = 1.0F;
    }

    /** loadPose */
    public void m_171322_(PartPose pose) {
        this.f_104200_ = pose.x;
        this.f_104201_ = pose.y;
        this.f_104202_ = pose.z;
        this.f_104203_ = pose.xRot;
        this.f_104204_ = pose.yRot;
        this.f_104205_ = pose.zRot;
    }

    /** copyFrom: takes the other part's pose. */
    public void m_104315_(ModelPart other) {
        this.f_104200_ = other.f_104200_;
        this.f_104201_ = other.f_104201_;
        this.f_104202_ = other.f_104202_;
        this.f_104203_ = other.f_104203_;
        this.f_104204_ = other.f_104204_;
        this.f_104205_ = other.f_104205_;
        this.f_233553_ = other.f_233553_;
        this.f_233554_ = other.f_233554_;
        this.f_233555_ = other.f_233555_;
    }

    /** translateAndRotate: moves the pose stack into this part's space. */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(this.f_104200_ / 16.0F, this.f_104201_ / 16.0F, this.f_104202_ / 16.0F);
        if (this.f_104203_ != 0.0F || this.f_104204_ != 0.0F || this.f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(this.f_104205_, this.f_104204_, this.f_104203_));
        }
        if (this.f_233553_ != 1.0F || this.f_233554_ != 1.0F || this.f_233555_ != 1.0F) {
            poseStack.m_85841_(this.f_233553_, this.f_233554_, this.f_233555_);
        }
    }

    /** render: this part's boxes and its children, when visible. */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        if (!this.f_104207_ || (this.cubes.isEmpty() && this.children.isEmpty())) {
            return;
        }
        poseStack.m_85836_();
        this.m_104299_(poseStack);
        PoseStack.Pose pose = poseStack.m_85850_();
        // This stub has no skipDraw check, so a part's own boxes are always drawn. The game's part
        // can skip drawing its own boxes while still drawing its children.
        for (Cube cube : this.cubes) {
            cube.render(pose, consumer, light, overlay, r, g, b, a);
        }
        for (ModelPart child : this.children.values()) {
            child.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
        }
        poseStack.m_85849_();
    }

    /** A box: eight corners (in blocks) and the texture rectangle of each face. */
    public static final class Cube {
        private static final int[][] FACES = {{0, 1, 5, 4}, {2, 3, 7, 6}, {0, 4, 6, 2}, {0, 1, 3, 2}, {1, 5, 7, 3}, {4, 5, 7, 6}};
        private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};
        private final float[][] corners = new float[8][];
        private final float[][] uvs;

        /**
         * This stub takes no mirror flag, so no box's texture is ever flipped left to right,
         * unlike the game's cubes, which can be built mirrored.
         */
        public Cube(int texU, int texV, float x, float y, float z, float w, float h, float d,
                    float growX, float growY, float growZ, float texWidth, float texHeight) {
            for (int i = 0; i < 8; i++) {
                this.corners[i] = new float[]{
                        ((i & 1) == 0 ? x - growX : x + w + growX) / 16.0F,
                        ((i & 2) == 0 ? y - growY : y + h + growY) / 16.0F,
                        ((i & 4) == 0 ? z - growZ : z + d + growZ) / 16.0F};
            }
            float u = texU;
            float v = texV;
            this.uvs = new float[][]{
                    {u + d, v, u + d + w, v + d}, {u + d + w, v, u + d + 2 * w, v + d},
                    {u, v + d, u + d, v + d + h}, {u + d, v + d, u + d + w, v + d + h},
                    {u + d + w, v + d, u + 2 * d + w, v + d + h}, {u + 2 * d + w, v + d, u + 2 * d + 2 * w, v + d + h}};
            for (float[] rect : this.uvs) {
                rect[0] /= texWidth;
                rect[2] /= texWidth;
                rect[1] /= texHeight;
                rect[3] /= texHeight;
            }
        }

        void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
            for (int f = 0; f < 6; f++) {
                float[] rect = this.uvs[f];
                float[] n = NORMALS[f];
                for (int k = 0; k < 4; k++) {
                    float[] c = this.corners[FACES[f][k]];
                    consumer.m_252986_(pose.m_252922_(), c[0], c[1], c[2])
                            .m_85950_(r, g, b, a)
                            .m_7421_(k == 1 || k == 2 ? rect[2] : rect[0], k >= 2 ? rect[3] : rect[1])
                            .m_86008_(overlay)
                            .m_85969_(light)
                            .m_252939_(pose.m_252943_(), n[0], n[1], n[2])
                            .m_5752_();
                }
            }
        }
    }
}
