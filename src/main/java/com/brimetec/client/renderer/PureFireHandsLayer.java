/*
 * Draws Pure Fire effects on a player's arms: idle gauntlets, the animated punch gauntlets, an
 * in-hand blade with a two-quad aura, and a two-layer beam tube. Each frame, renderHands looks up
 * this player's active effect entities nearby and two ModEffects checks, decides which pieces
 * apply, and draws each one relative to an arm part of the parent PlayerModel. The third-person
 * path enters through the m_6494_ override. The first-person path enters through the static
 * renderFirstPerson, which finds the layer the constructor registered for the same model in
 * ClientFirstPersonHolder and also applies the playerAnimator body bend. Every draw uses the fixed
 * light 0xF000F0 and OverlayTexture.f_118083_, never the passed packedLight.
 */
package com.brimetec.client.renderer;

import com.brimetec.client.ClientEvents;
import com.brimetec.client.model.PureFireBladeModel;
import com.brimetec.client.model.PureFireGauntletModel;
import com.brimetec.entity.PureFireCleaveEntity;
import com.brimetec.entity.PureFireMeteorDiveEntity;
import com.brimetec.entity.PureFirePunchEntity;
import com.brimetec.entity.PureFireThrustEntity;
import com.brimetec.entity.PureFireVortexEntity;
import com.brimetec.entity.PureFireWallCastEntity;
import com.brimetec.registry.ModEffects;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.IUpperPartHelper;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import dev.kosmx.playerAnim.impl.animation.IBendHelper;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Each instance owns its own blade and gauntlet models, so animating one layer's models does not
 * affect another layer's.
 */
public final class PureFireHandsLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> implements IUpperPartHelper {
    /**
     * Flame texture used by both beam tubes; PureFireVortexRenderer returns the same path as
     * FIRE_TEXTURE.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("brimetec", "textures/effect/pure_fire_flame_32.png");
    private static final ResourceLocation GAUNTLET_TEXTURE = new ResourceLocation("brimetec", "textures/effect/pure_fire_gauntlet.png");
    /**
     * Aura frames cycled by renderMiniBladeAura; both its frame and counter-frame are computed
     * from the array length, so the cycle follows the number of sheets.
     */
    private static final ResourceLocation[] AURA_SHEETS = {
            new ResourceLocation("brimetec", "textures/effect/pure_fire_aura_sheet_0.png"),
            new ResourceLocation("brimetec", "textures/effect/pure_fire_aura_sheet_1.png"),
            new ResourceLocation("brimetec", "textures/effect/pure_fire_aura_sheet_2.png"),
            new ResourceLocation("brimetec", "textures/effect/pure_fire_aura_sheet_3.png")
    };
    /**
     * Baked once in the constructor; renderBladeWithAura calls animate right before each render.
     */
    private final PureFireBladeModel bladeModel;
    private final PureFireGauntletModel gauntletModel;

    /**
     * First-person entry point: renders with applyBodyAnimationTransform true using the layer
     * registered for parentModel. If no layer was built for that model, or its reference has been
     * cleared, nothing is drawn.
     */
    public static void renderFirstPerson(PoseStack poseStack,
                                         MultiBufferSource buffer,
                                         int packedLight,
                                         AbstractClientPlayer player,
                                         PlayerModel<AbstractClientPlayer> parentModel,
                                         float partialTick,
                                         float ageInTicks) {
        PureFireHandsLayer activeLayer = ClientFirstPersonHolder.get(parentModel);
        if (activeLayer != null) {
            activeLayer.renderHands(poseStack, buffer, packedLight, player, parentModel, partialTick, ageInTicks, true);
        }
    }

    /**
     * Maps a parent PlayerModel to the layer built for it; the constructor fills it and
     * renderFirstPerson reads it.
     */
    private static final class ClientFirstPersonHolder {
        /**
         * Weak keys let a discarded player model drop out of the map instead of pinning its layer.
         * The layer is held weakly too, since it reaches its renderer and so the model.
         */
        private static final Map<PlayerModel<?>, WeakReference<PureFireHandsLayer>> LAYERS = new WeakHashMap<>();

        /**
         * Returns null both when the model was never registered and when the weak reference has
         * been cleared.
         */
        private static PureFireHandsLayer get(PlayerModel<?> model) {
            WeakReference<PureFireHandsLayer> layer = LAYERS.get(model);
            return layer == null ? null : layer.get();
        }
    }

    /**
     * Bakes both models from modelSet, then registers this layer under parent.m_7200_() so
     * renderFirstPerson can find it by that same model instance; a later layer built for the same
     * model replaces the entry.
     */
    public PureFireHandsLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, EntityModelSet modelSet) {
        super(parent);
        this.bladeModel = new PureFireBladeModel(modelSet.m_171103_(PureFireBladeModel.LAYER_LOCATION));
        this.gauntletModel = new PureFireGauntletModel(modelSet.m_171103_(PureFireGauntletModel.LAYER_LOCATION));
        ClientFirstPersonHolder.LAYERS.put(parent.m_7200_(), new WeakReference<>(this));
    }

    /**
     * Third-person path: limb, head and yaw arguments go unused, and no body bend is applied here.
     */
    @Override
    public void m_6494_(PoseStack poseStack,
                        MultiBufferSource buffer,
                        int packedLight,
                        AbstractClientPlayer player,
                        float limbSwing,
                        float limbSwingAmount,
                        float partialTick,
                        float ageInTicks,
                        float netHeadYaw,
                        float headPitch) {
        renderHands(poseStack, buffer, packedLight, player, this.m_117386_(), partialTick, ageInTicks, false);
    }

    /**
     * Collects every input first so that a single early return can skip all work. Pieces are then
     * drawn in a fixed order (gauntlets, punch, blade, beam), each inside its own pose push and
     * pop.
     */
    private void renderHands(PoseStack poseStack,
                             MultiBufferSource buffer,
                             int packedLight,
                             AbstractClientPlayer player,
                             PlayerModel<AbstractClientPlayer> parentModel,
                             float partialTick,
                             float ageInTicks,
                             boolean applyBodyAnimationTransform) {
        PureFirePunchEntity punch = findPunch(player);
        PureFireVortexEntity flame = findFlame(player);
        PureFireCleaveEntity cleave = findCleave(player);
        PureFireThrustEntity thrust = findThrust(player);
        PureFireWallCastEntity wallCast = findWallCast(player);
        PureFireMeteorDiveEntity dive = findMeteorDive(player);
        // For the local player the flag comes from ClientEvents.PURE_FIRE_HAND_FORM; for every
        // other player it comes from the effect check.
        boolean handForm = player == Minecraft.m_91087_().f_91074_
                ? ClientEvents.PURE_FIRE_HAND_FORM
                : player.m_21023_(ModEffects.PURE_FIRE_HAND_FORM.get());
        boolean bladeHold = player.m_21023_(ModEffects.PURE_FIRE_BLADE_HOLD.get());
        // Any of the three blade entities, or the blade-hold effect alone, counts as holding a
        // blade.
        boolean hasBlade = cleave != null || thrust != null || wallCast != null || bladeHold;
        // Idle gauntlets give way to both the punch and the blade: with hand form on and a cleave
        // active, only the blade is drawn. An active meteor dive shows the gauntlets even without
        // hand form.
        boolean showGauntlets = (handForm || dive != null) && punch == null && !hasBlade;
        // A beam entity that is not yet released draws nothing on its own.
        if (punch == null && (flame == null || !flame.isReleased()) && !showGauntlets && !hasBlade) {
            return;
        }
        boolean bodyTransformPushed = false;
        // First person only. While the player's animation is active, the body bend is applied on a
        // new pose level so the arms follow the animated torso; the flag records that this level
        // must be popped.
        if (applyBodyAnimationTransform && player instanceof IAnimatedPlayer animatedPlayer) {
            AnimationApplier animation = animatedPlayer.playerAnimator_getAnimation();
            if (animation.isActive()) {
                poseStack.m_85836_();
                IBendHelper.rotateMatrixStack(poseStack, animation.getBend("body"));
                bodyTransformPushed = true;
            }
        }

        // The finally block pops the body level even if a render call throws, so the caller gets
        // its pose stack back balanced.
        try {
            if (showGauntlets) {
                renderHandForm(poseStack, buffer, parentModel, ageInTicks);
            }
            if (punch != null) {
                renderStraightPunchModel(poseStack, buffer, parentModel, punch, partialTick, ageInTicks);
            }
            if (hasBlade) {
                renderBladeWithAura(poseStack, buffer, player, parentModel, cleave, thrust, wallCast, bladeHold, partialTick, ageInTicks);
            }
            if (flame != null && flame.isReleased()) {
                renderVortex(poseStack, buffer, player, parentModel, flame, partialTick, ageInTicks);
            }
        } finally {
            if (bodyTransformPushed) {
                poseStack.m_85849_();
            }
        }
    }

    /**
     * Poses the shared gauntlet model from the punch's clip progress and phase, then draws it on
     * both arm parts through one consumer.
     */
    private void renderStraightPunchModel(PoseStack poseStack,
                                          MultiBufferSource buffer,
                                          PlayerModel<AbstractClientPlayer> parentModel,
                                          PureFirePunchEntity punch,
                                          float partialTick,
                                          float ageInTicks) {
        float clip = punch.getModelAnimationProgress(partialTick);
        gauntletModel.animatePunch(clip, punch.getPhase(), ageInTicks);
        VertexConsumer gauntlet = buffer.m_6299_(RenderType.m_234338_(GAUNTLET_TEXTURE));
        renderGauntletArm(poseStack, parentModel.f_102812_, true, gauntletModel, gauntlet);
        renderGauntletArm(poseStack, parentModel.f_102811_, false, gauntletModel, gauntlet);
    }

    /**
     * The same two-arm draw as the punch, but using the idle animate that takes only the age.
     */
    private void renderHandForm(PoseStack poseStack,
                                MultiBufferSource buffer,
                                PlayerModel<AbstractClientPlayer> parentModel,
                                float ageInTicks) {
        gauntletModel.animate(ageInTicks);
        VertexConsumer gauntlet = buffer.m_6299_(RenderType.m_234338_(GAUNTLET_TEXTURE));
        renderGauntletArm(poseStack, parentModel.f_102812_, true, gauntletModel, gauntlet);
        renderGauntletArm(poseStack, parentModel.f_102811_, false, gauntletModel, gauntlet);
    }

    /**
     * Applies the arm part's transform, moves 10/16 along y, then 3/16 along x (positive for the
     * left arm, negative for the right) and -2/16 along y. The surrounding push and pop keep these
     * offsets from leaking into the next arm.
     */
    private static void renderGauntletArm(PoseStack poseStack,
                                          ModelPart arm,
                                          boolean left,
                                          PureFireGauntletModel model,
                                          VertexConsumer gauntlet) {
        poseStack.m_85836_();
        arm.m_104299_(poseStack);
        poseStack.m_252880_(0.0F, 10.0F / 16.0F, 0.0F);
        poseStack.m_252880_(left ? 3.0F / 16.0F : -3.0F / 16.0F, -2.0F / 16.0F, 0.0F);
        if (left) {
            model.renderLeft(poseStack, gauntlet, 0xF000F0, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        } else {
            model.renderRight(poseStack, gauntlet, 0xF000F0, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
        poseStack.m_85849_();
    }

    /**
     * Queries the level for dives inside m_20191_() passed through m_82400_ with 48.0, keeps those
     * owned by this player that pass the !m_213877_() check, and returns the first. Returns null
     * when there is no level or no match; the other find methods follow this pattern with their
     * own ranges.
     */
    private static PureFireMeteorDiveEntity findMeteorDive(AbstractClientPlayer player) {
        if (player.m_9236_() == null) {
            return null;
        }
        return player.m_9236_().m_6443_(PureFireMeteorDiveEntity.class, player.m_20191_().m_82400_(48.0D), dive -> dive.getOwner() == player && !dive.m_213877_())
                .stream()
                .findFirst()
                .orElse(null);
    }

    /**
     * Always true, and setUpperPart ignores its argument, so the value never changes.
     */
    @Override
    public boolean isUpperPart() {
        return true;
    }

    @Override
    public void setUpperPart(boolean upperPart) {
    }

    /**
     * Uses a range of 16.0; if several cleaves match, the first in the returned list wins.
     */
    private static PureFireCleaveEntity findCleave(AbstractClientPlayer player) {
        if (player.m_9236_() == null) {
            return null;
        }
        return player.m_9236_().m_6443_(PureFireCleaveEntity.class, player.m_20191_().m_82400_(16.0D), entity -> entity.getOwner() == player && !entity.m_213877_())
                .stream()
                .findFirst()
                .orElse(null);
    }

    /**
     * Same query as findCleave with the same 16.0 range.
     */
    private static PureFireThrustEntity findThrust(AbstractClientPlayer player) {
        if (player.m_9236_() == null) {
            return null;
        }
        return player.m_9236_().m_6443_(PureFireThrustEntity.class, player.m_20191_().m_82400_(16.0D), entity -> entity.getOwner() == player && !entity.m_213877_())
                .stream()
                .findFirst()
                .orElse(null);
    }

    /**
     * Same query as findCleave with the same 16.0 range.
     */
    private static PureFireWallCastEntity findWallCast(AbstractClientPlayer player) {
        if (player.m_9236_() == null) {
            return null;
        }
        return player.m_9236_().m_6443_(PureFireWallCastEntity.class, player.m_20191_().m_82400_(16.0D), entity -> entity.getOwner() == player && !entity.m_213877_())
                .stream()
                .findFirst()
                .orElse(null);
    }

    /**
     * Only called when renderHands has found a blade; the blade and its aura share one pose level
     * anchored on the arm part that gets the right gauntlet.
     */
    private void renderBladeWithAura(PoseStack poseStack,
                                     MultiBufferSource buffer,
                                     AbstractClientPlayer player,
                                     PlayerModel<AbstractClientPlayer> parentModel,
                                     PureFireCleaveEntity cleave,
                                     PureFireThrustEntity thrust,
                                     PureFireWallCastEntity wallCast,
                                     boolean bladeHold,
                                     float partialTick,
                                     float ageInTicks) {
        float appear = bladeAppear(cleave, thrust, wallCast, bladeHold, partialTick);
        // At or below 0.001 the blade would be scaled to almost nothing, so the draw is skipped
        // entirely.
        if (appear <= 0.001F) {
            return;
        }
        // Priority follows the null checks: a cleave gives 1.5 even when a thrust (1.8) is also
        // present; wall cast gives 1.4, and blade-hold alone gives 1.0.
        float intensity = cleave != null ? 1.5F : thrust != null ? 1.8F : wallCast != null ? 1.4F : 1.0F;
        bladeModel.animate(ageInTicks, intensity);
        VertexConsumer vc = buffer.m_6299_(RenderType.m_234338_(PureFireBladeModel.TEXTURE));
        poseStack.m_85836_();
        parentModel.f_102811_.m_104299_(poseStack);
        // The (1 - appear) * 0.55 y offset together with the appear scale grows the blade in: at
        // appear 0.5 it is offset 0.275, drawn at half size and at half alpha.
        poseStack.m_252880_(0.0F, (1.0F - appear) * 0.55F, 0.0F);
        poseStack.m_85841_(appear, appear, appear);
        bladeModel.render(poseStack, vc, 0xF000F0, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, appear);
        // Drawn before the pop, so the aura inherits the blade's offset and scale.
        renderMiniBladeAura(poseStack, buffer, ageInTicks, partialTick);
        poseStack.m_85849_();
    }

    /**
     * With blade-hold and no blade entity, the blade is fully shown. Otherwise the first non-null
     * entity's f_19797_ plus partialTick is divided by 8 and limited to 0..1: at 3 ticks with
     * partialTick 0.5 this gives 0.4375, and from 8 ticks on it gives 1.
     */
    private static float bladeAppear(PureFireCleaveEntity cleave,
                                     PureFireThrustEntity thrust,
                                     PureFireWallCastEntity wallCast,
                                     boolean bladeHold,
                                     float partialTick) {
        if ((cleave == null && thrust == null && wallCast == null) && bladeHold) {
            return 1.0F;
        }
        int ticks = cleave != null ? cleave.f_19797_
                : thrust != null ? thrust.f_19797_
                : wallCast != null ? wallCast.f_19797_
                : 8;
        return Mth.m_14036_((ticks + partialTick) / 8.0F, 0.0F, 1.0F);
    }

    /**
     * Frames advance every 3 units of time and wrap over the sheet count. The counter quad runs
     * half a cycle ahead: at time 10 with four sheets, frame is 3 and counterFrame is 1.
     */
    private void renderMiniBladeAura(PoseStack poseStack, MultiBufferSource buffer, float ageInTicks, float partialTick) {
        float time = ageInTicks + partialTick;
        int frame = ((int) (time / 3.0F)) % AURA_SHEETS.length;
        int counterFrame = (frame + AURA_SHEETS.length / 2) % AURA_SHEETS.length;
        // Each quad is 2 * 0.18 = 0.36 wide and 0.85 tall.
        float bladeH = 0.85F;
        float bladeW = 0.18F;
        poseStack.m_85836_();
        // Uses the same 10/16 y anchor as the gauntlets and the beam. Each quad gets its own push,
        // so its rotation of +45 or -45 on Axis.f_252436_ does not stack with the other's.
        poseStack.m_252880_(0.0F, 10.0F / 16.0F, 0.0F);
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(45.0F));
        renderMiniQuad(poseStack, buffer, AURA_SHEETS[frame], bladeW, bladeH);
        poseStack.m_85849_();
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-45.0F));
        renderMiniQuad(poseStack, buffer, AURA_SHEETS[counterFrame], bladeW, bladeH);
        poseStack.m_85849_();
        poseStack.m_85849_();
    }

    /**
     * Emits one quad of four vertices spanning x from -halfWidth to halfWidth and y from 0 to
     * -height, with v = 1 at y 0 and v = 0 at the far end. Alpha is fixed at 0.68.
     */
    private void renderMiniQuad(PoseStack poseStack, MultiBufferSource buffer, ResourceLocation tex, float halfWidth, float height) {
        // A consumer is fetched for each call because each aura frame uses its own texture.
        VertexConsumer vc = buffer.m_6299_(RenderType.m_234338_(tex));
        PoseStack.Pose pose = poseStack.m_85850_();
        int light = 0xF000F0;
        int overlay = OverlayTexture.f_118083_;
        float alpha = 0.68F;
        vertex(vc, pose, -halfWidth, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, alpha, 0.0F, 1.0F, light, overlay);
        vertex(vc, pose, halfWidth, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F, alpha, 1.0F, 1.0F, light, overlay);
        vertex(vc, pose, halfWidth, -height, 0.0F, 1.0F, 1.0F, 1.0F, alpha, 1.0F, 0.0F, light, overlay);
        vertex(vc, pose, -halfWidth, -height, 0.0F, 1.0F, 1.0F, 1.0F, alpha, 0.0F, 0.0F, light, overlay);
    }

    /**
     * This overload takes a float alpha in 0..1 and a fixed normal of (0, 1, 0); the Color
     * overload below takes an alpha stored as 0..255.
     */
    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z, float r, float g, float b, float alpha, float u, float v, int light, int overlay) {
        vc.m_252986_(pose.m_252922_(), x, y, z).m_85950_(r, g, b, alpha).m_7421_(u, v).m_86008_(overlay).m_85969_(light)
                .m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
    }

    /**
     * Uses a 3.0 range, the smallest of the searches.
     */
    private static PureFirePunchEntity findPunch(AbstractClientPlayer player) {
        if (player.m_9236_() == null) {
            return null;
        }
        return player.m_9236_().m_6443_(PureFirePunchEntity.class, player.m_20191_().m_82400_(3.0D), entity -> entity.getOwner() == player && !entity.m_213877_())
                .stream()
                .findFirst()
                .orElse(null);
    }

    /**
     * Unlike the other searches, ownership is tested through m_19749_() rather than getOwner(),
     * and the range is 32.0.
     */
    private static PureFireVortexEntity findFlame(AbstractClientPlayer player) {
        if (player.m_9236_() == null) {
            return null;
        }
        return player.m_9236_().m_6443_(PureFireVortexEntity.class, player.m_20191_().m_82400_(32.0D), entity -> entity.m_19749_() == player && !entity.m_213877_())
                .stream()
                .findFirst()
                .orElse(null);
    }

    /**
     * Draws the beam as two nested tubes along the same arm part as the blade, with radius and
     * opacity rising by stage.
     */
    private void renderVortex(PoseStack poseStack,
                              MultiBufferSource buffer,
                              AbstractClientPlayer player,
                              PlayerModel<AbstractClientPlayer> parentModel,
                              PureFireVortexEntity flame,
                              float partialTick,
                              float ageInTicks) {
        float length = flame.getLength();
        float alpha = flame.getAlpha(partialTick);
        // Stage comes from damage: 5 or less gives 1, more than 5 up to 10 gives 2, and anything
        // above 10 gives 3.
        int stage = flame.getDamage() <= 5.0F ? 1 : flame.getDamage() <= 10.0F ? 2 : 3;
        poseStack.m_85836_();
        parentModel.f_102811_.m_104299_(poseStack);
        poseStack.m_252880_(0.0F, 10.0F / 16.0F, 0.0F);
        // Rotating by -π/2 on Axis.f_252529_ decides the direction in which the tube's local z
        // axis, along which renderLaserTube extends length, points.
        poseStack.m_252781_(Axis.f_252529_.m_252961_(-1.5707964F));
        VertexConsumer outer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        // Both tubes use the same render type and texture; they differ only in color, radius, spin
        // and side count.
        VertexConsumer core = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        // Scales both radii by 1 plus 0.06 times m_14031_ of the time, advancing at 0.45 per tick.
        float pulse = 1.0F + Mth.m_14031_((ageInTicks + partialTick) * 0.45F) * 0.06F;
        // At stage 2 with pulse 1: the outer radius is 0.16 + 0.07 = 0.23 and the core radius is
        // 0.075 + 0.036 = 0.111.
        float outerRadius = (0.16F + stage * 0.035F) * pulse;
        float coreRadius = (0.075F + stage * 0.018F) * pulse;
        // Outer opacity is (0.45 + 0.06 * stage) * alpha and core opacity is (0.82 + 0.05 * stage)
        // * alpha: 0.57 and 0.92 at stage 2 with full alpha. The outer tube spins at +0.12 per
        // tick on 10 sides, the core at -0.18 on 8 sides.
        renderLaserTube(poseStack, outer, length, outerRadius, new Color(0.98F, 0.16F, 0.015F, (0.45F + stage * 0.06F) * alpha), ageInTicks * 0.12F, 10);
        renderLaserTube(poseStack, core, length, coreRadius, new Color(1.0F, 0.92F, 0.42F, (0.82F + stage * 0.05F) * alpha), -ageInTicks * 0.18F, 8);
        poseStack.m_85849_();
    }

    /**
     * Builds an open tube of sides quads reaching from z 0 to z length. With 10 sides each face
     * spans 2π/10, and phase shifts every face together so the tube spins. Each face samples u
     * from 0 to 1/sides, so every face shows the same texture strip.
     */
    private static void renderLaserTube(PoseStack poseStack,
                                        VertexConsumer consumer,
                                        float length,
                                        float radius,
                                        Color color,
                                        float phase,
                                        int sides) {
        PoseStack.Pose pose = poseStack.m_85850_();
        for (int i = 0; i < sides; i++) {
            float startAngle = phase + (6.2831855F * i / sides);
            float endAngle = phase + (6.2831855F * (i + 1) / sides);
            float x0 = Mth.m_14089_(startAngle) * radius;
            float y0 = Mth.m_14031_(startAngle) * radius;
            float x1 = Mth.m_14089_(endAngle) * radius;
            float y1 = Mth.m_14031_(endAngle) * radius;
            // The normal points outward from the middle of the face with no z part, so each face
            // is lit as one flat facet.
            float nx = Mth.m_14089_((startAngle + endAngle) * 0.5F);
            float ny = Mth.m_14031_((startAngle + endAngle) * 0.5F);
            vertex(consumer, pose, x0, y0, 0.0F, color, 0.0F, 0.0F, nx, ny, 0.0F);
            vertex(consumer, pose, x1, y1, 0.0F, color, 1.0F / sides, 0.0F, nx, ny, 0.0F);
            vertex(consumer, pose, x1, y1, length, color, 1.0F / sides, 1.0F, nx, ny, 0.0F);
            vertex(consumer, pose, x0, y0, length, color, 0.0F, 1.0F, nx, ny, 0.0F);
        }
    }

    /**
     * Overlay and light are fixed here instead of passed in, so both tubes always use 0xF000F0.
     */
    private static void vertex(VertexConsumer consumer,
                               PoseStack.Pose pose,
                               float x,
                               float y,
                               float z,
                               Color color,
                               float u,
                               float v,
                               float nx,
                               float ny,
                               float nz) {
        // Alpha is stored as 0-255; the float color call expects 0-1.
        consumer.m_252986_(pose.m_252922_(), x, y, z)
                .m_85950_(color.red(), color.green(), color.blue(), color.alpha() / 255.0F)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(0xF000F0)
                .m_252939_(pose.m_252943_(), nx, ny, nz)
                .m_5752_();
    }

    /**
     * The float constructor limits alpha to 0..1 and truncates it to 0..255: 0.57 becomes 145,
     * which vertex reads back as about 0.569. Red, green and blue stay as floats.
     */
    private record Color(float red, float green, float blue, int alpha) {
        private Color(float red, float green, float blue, float alpha) {
            this(red, green, blue, (int) (Mth.m_14036_(alpha, 0.0F, 1.0F) * 255.0F));
        }
    }
}
