/*
 * Draws a blade that grows while it charges and leaves a trail of afterimages once released. The
 * render method turns it to the yaw of the blade direction only, with no pitch. It scales it by
 * width and length values picked from the charging state and construction progress, with a small
 * pulse, and poses the model from the tick time. It then draws the trail (only when not charging),
 * a white halo, the textured outer shell and the core. All layers use a fixed light value and
 * fade-scaled alpha, and the visibility check always answers true.
 */
package com.brimetec.client.renderer;

import com.brimetec.client.model.VoidTearBladeModel;
import com.brimetec.entity.VoidTearBladeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class VoidTearBladeRenderer extends EntityRenderer<VoidTearBladeEntity> {
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("brimetec", "textures/entity/void_tear_beam.png");
    private static final ResourceLocation WHITE_TEXTURE = new ResourceLocation("forge", "textures/white.png");

    private final VoidTearBladeModel model;

    public VoidTearBladeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new VoidTearBladeModel(context.m_174023_(VoidTearBladeModel.LAYER_LOCATION));
    }

    @Override
    public boolean m_5523_(VoidTearBladeEntity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public void m_7392_(VoidTearBladeEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
        MultiBufferSource buffer, int packedLight) {
        Vec3 direction = entity.getBladeDirection();
        float yaw = (float)Math.atan2(direction.f_82479_, direction.f_82481_);
        float construction = entity.getConstructionProgress(partialTick);
        float fade = entity.getFadeAlpha(partialTick);
        float pulse = 1.0F + (float)Math.sin((entity.f_19797_ + partialTick) * 0.5F) * 0.04F;
        // While charging, construction from 0 to 1 grows the length from 0.10 to 0.25 and the
        // width from 0.20 to 0.42. After charging they run from 0.25 to 1.0 and from 0.42 to 1.0,
        // so the released blade starts where the charged one ended if progress starts again at 0.
        float length = entity.isCharging() ? 0.10F + construction * 0.15F : 0.25F + construction * 0.75F;
        float width = entity.isCharging() ? 0.20F + construction * 0.22F : 0.42F + construction * 0.58F;

        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252961_(yaw));
        // Width goes on x and z and length on y, each multiplied by a pulse that swings 4 percent
        // either way at 0.5 radians per tick.
        poseStack.m_85841_(width * pulse, length * pulse, width * pulse);
        // Poses the model from the tick time before any layer is drawn, so the trail, halo and
        // blade share one pose.
        model.m_6973_(entity, 0.0F, 0.0F, entity.f_19797_ + partialTick, 0.0F, 0.0F);

        if (!entity.isCharging()) {
            VertexConsumer afterimage = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
            // Counts down so the farthest copy is drawn first. j from 4 to 1 gives strength 0.2 to
            // 0.8, scale 0.764 to 0.896, an offset of -2.88 to -0.72 along local z, and alpha
            // 0.116 to 0.164 before fade.
            for (int j = 4; j >= 1; j--) {
                float trailStrength = (5.0F - j) / 5.0F;
                float trailScale = 0.72F + trailStrength * 0.22F;
                poseStack.m_85836_();
                // The offset is applied inside the width and pulse scale, so wider blades spread
                // their afterimages farther apart.
                poseStack.m_252880_(0.0F, 0.0F, -j * 0.72F);
                poseStack.m_85841_(trailScale, trailScale, trailScale);
                model.renderOuter(poseStack, afterimage, 15728880, OverlayTexture.f_118083_,
                    0.30F, 0.70F, 1.0F, (0.10F + trailStrength * 0.08F) * entity.getFadeAlpha(partialTick));
                poseStack.m_85849_();
            }
        }

        // The white buffer is requested only after the last afterimage is written, and the
        // textured one only after the halo, so each handle is used before the next request.
        VertexConsumer outer = buffer.m_6299_(RenderType.m_110473_(WHITE_TEXTURE));
        poseStack.m_85836_();
        poseStack.m_85841_(1.16F, 1.04F, 1.18F);
        model.renderOuter(poseStack, outer, 15728880, OverlayTexture.f_118083_,
            1.0F, 1.0F, 1.0F, 0.70F * fade);
        poseStack.m_85849_();

        VertexConsumer blade = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        poseStack.m_85836_();
        // The shell is widened 4 percent on x only, in its own push, so the core draws at the
        // shared scale.
        poseStack.m_85841_(1.04F, 1.0F, 1.0F);
        model.renderOuter(poseStack, blade, 15728880, OverlayTexture.f_118083_,
            0.34F, 0.72F, 1.0F, 0.45F * fade);
        poseStack.m_85849_();
        model.renderCore(poseStack, blade, 15728880, OverlayTexture.f_118083_,
            0.86F, 0.97F, 1.0F, 0.96F * fade);
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(VoidTearBladeEntity entity) {
        return TEXTURE;
    }
}
