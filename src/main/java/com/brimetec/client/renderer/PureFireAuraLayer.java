/*
 * Draws a fire aura on a player who has either of two pure-fire effects, as two flat, fullbright,
 * textured quads turned apart about one axis. The render callback looks up the effect and returns
 * early without it. Otherwise it picks two animation frames half a cycle apart from the tick count
 * and draws each blade inside its own push and pop. Each blade is built by renderBlade, which
 * emits four corners through vertex with a shared light, overlay and alpha.
 */
package com.brimetec.client.renderer;

import com.brimetec.registry.ModEffects;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;

public class PureFireAuraLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    // Animation keyframes, cycled 0->1->2->3->0...
    private static final ResourceLocation[] FRAMES = {
            new ResourceLocation("brimetec", "textures/effect/pure_fire_aura_sheet_0.png"),
            new ResourceLocation("brimetec", "textures/effect/pure_fire_aura_sheet_1.png"),
            new ResourceLocation("brimetec", "textures/effect/pure_fire_aura_sheet_2.png"),
            new ResourceLocation("brimetec", "textures/effect/pure_fire_aura_sheet_3.png")
    };

    // Blade extent in model space, where y grows downward and the feet sit at y = 1.5.
    private static final float HALF_WIDTH = 0.85f;
    /**
     * With y growing downward, the top sits at 1.5 - 2.6 = -1.1, so the blade reaches 2.6 units up
     * from the feet.
     */
    private static final float BLADE_HEIGHT = 2.6f;
    private static final float PLAYER_FEET_Y = 1.5f;
    private static final float BASE_ALPHA = 0.62f;

    // Client ticks per animation frame.
    private static final int FRAME_TICKS = 3;

    public PureFireAuraLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                        float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        MobEffectInstance effect = firstPureFireEffect(player);
        if (effect == null) {
            return;
        }

        // The tick count plus partialTicks selects the frame, while ageInTicks drives the sway
        // further down.
        float animTicks = player.f_19797_ + partialTicks;
        // For example, at 10.5 ticks, 10.5 / 3 = 3.5 truncates to 3, and 3 % 4 = 3, so frame 3
        // shows.
        int frameIndex = (int) (animTicks / FRAME_TICKS) % FRAMES.length;
        // The second blade runs half a cycle ahead: with 4 frames, index 3 gives (3 + 2) % 4 = 1.
        int oppositeIndex = (frameIndex + FRAMES.length / 2) % FRAMES.length;

        // Gentle sway, mirrored between the two blades.
        float swayA = Mth.m_14031_(ageInTicks * 0.08f) * 4.0f;

        // Each blade gets its own push and pop, so its rotation reaches neither the other blade
        // nor any later layer.
        poseStack.m_85836_();
        // The blades sit at 225 and 135 degrees, 90 degrees apart. The sway of up to 4 degrees is
        // added here and subtracted for the other blade, so the two swing in opposite directions.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(225.0f + swayA));
        this.renderBlade(poseStack, buffer, FRAMES[frameIndex]);
        poseStack.m_85849_();

        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(135.0f - swayA));
        this.renderBlade(poseStack, buffer, FRAMES[oppositeIndex]);
        poseStack.m_85849_();
    }

    private static MobEffectInstance firstPureFireEffect(AbstractClientPlayer player) {
        // Scheme A takes priority over scheme D.
        MobEffectInstance effect = player.m_21124_(ModEffects.PURE_FIRE_SCHEME_A.get());
        if (effect != null) return effect;
        // This returns null when neither effect is present, and the render callback then draws
        // nothing.
        return player.m_21124_(ModEffects.PURE_FIRE_SCHEME_D.get());
    }

    private void renderBlade(PoseStack poseStack, MultiBufferSource buffer, ResourceLocation texture) {
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(texture));
        PoseStack.Pose pose = poseStack.m_85850_();
        // This packed value sets both light channels to their maximum, so the aura ignores world
        // lighting.
        int light = 0xF000F0; // fullbright
        int overlay = OverlayTexture.f_118083_;
        float alpha = BASE_ALPHA;

        // Rectangular blade, upright, no taper.
        float bottomY = PLAYER_FEET_Y;
        float topY = PLAYER_FEET_Y - BLADE_HEIGHT;

        // Flat quad in the X-Y plane, wound around its four corners.
        vertex(pose, vc, -HALF_WIDTH, bottomY, 0, 1, light, overlay, alpha);
        vertex(pose, vc, HALF_WIDTH, bottomY, 1, 1, light, overlay, alpha);
        vertex(pose, vc, HALF_WIDTH, topY, 1, 0, light, overlay, alpha);
        vertex(pose, vc, -HALF_WIDTH, topY, 0, 0, light, overlay, alpha);
    }

    private static void vertex(PoseStack.Pose pose, VertexConsumer vc,
                               float x, float y, int u, int v,
                               int light, int overlay, float alpha) {
        // Every corner shares the normal (0, 0, 1), since the quad lies flat in the X-Y plane at z
        // = 0.
        vc.m_252986_(pose.m_252922_(), x, y, 0.0f)
                .m_85950_(1.0f, 1.0f, 1.0f, alpha)
                .m_7421_(u, v)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_252939_(pose.m_252943_(), 0.0f, 0.0f, 1.0f)
                .m_5752_();
    }
}
