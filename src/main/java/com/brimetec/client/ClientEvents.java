/*
 * Holds the client-side state for the pure fire, void tears and thunder acceleration skills, and
 * turns that state into packets, particles, HUD drawing, model poses and camera changes. Server
 * status arrives through the static setters. They clamp the values and store them in public static
 * fields, which the tick, render and input handlers read each frame. onClientTick polls the key
 * bindings, sends MJNetwork actions, advances the local charge and release counters, and counts
 * down the skill animation timer that onRenderLivingPost draws from. The render Pre and Post
 * handlers work as a pair: Pre pushes a pose and bends or hides model parts, and Post pops the
 * pose and restores the parts. The nested animation layer maps the skill entities a player owns to
 * per-part rotations and positions for playerAnimator.
 */
package com.brimetec.client;

import com.brimetec.client.model.VoidTearCastAnimationModel;
import com.brimetec.client.renderer.PureFireHandsLayer;
import com.brimetec.entity.PureFireBallCastEntity;
import com.brimetec.entity.PureFireCleaveEntity;
import com.brimetec.entity.PureFireMeteorDiveEntity;
import com.brimetec.entity.PureFirePunchEntity;
import com.brimetec.entity.PureFireThrustEntity;
import com.brimetec.entity.PureFireVortexEntity;
import com.brimetec.entity.PureFireWallCastEntity;
import com.brimetec.network.MJNetwork;
import com.brimetec.registry.ModEffects;
import com.brimetec.registry.ModParticles;
import com.brimetec.skill.PureFireSkillManager;
import com.brimetec.skill.VoidTearsSkillManager;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brimetec", value = Dist.CLIENT)
public final class ClientEvents {
    public static boolean VOID_TEARS_ACTIVE = false;
    /**
     * Void tears skill index, cycled through 1 to 5 by the switch key and starting at 1.
     */
    public static int VOID_TEARS_SELECTED_SKILL = 1;
    /**
     * Replaced as a whole by setVoidTearsPoints with an unmodifiable copy, so readers never see
     * later edits made to the caller's list.
     */
    public static List<VoidTearsSkillManager.CoordinatePoint> VOID_TEARS_POINTS = Collections.emptyList();
    public static String VOID_TEARS_SELECTED_POINT = "";
    public static int CLIENT_TRAGIC_HEART = 0;
    public static boolean CLIENT_VOID_TEARS_PERMISSION = false;
    public static boolean PURE_FIRE_PERMISSION = false;
    public static boolean PURE_FIRE_MEDITATING = false;
    public static boolean PURE_FIRE_CASTING = false;
    public static boolean PURE_FIRE_RELEASING = false;
    public static boolean PURE_FIRE_HAND_FORM = false;
    public static int PURE_FIRE_PROFICIENCY = 0;
    /**
     * Kept in 0..7 by setPureFireStatus and wrapped by MAX_SLOTS on scroll; it indexes
     * PURE_FIRE_SLOT_SKILLS.
     */
    public static int PURE_FIRE_SELECTED_SLOT = 0;
    public static int PURE_FIRE_SELECTED_SCHEME = 0;
    public static boolean PURE_YANG_BODY_PROTECTION = false;
    public static int PURE_FIRE_MEDITATION_PROGRESS = 0;
    public static int PURE_FIRE_TALENT_POINTS = 0;
    public static int PURE_FIRE_MEDITATION_LAYERS = 0;
    public static long PURE_FIRE_MEDITATION_CD_REMAINING = 0L;
    public static int PURE_FIRE_UNLOCKED_MASK = 0;
    /**
     * Skill id per slot; by default slot n holds skill n+1 until the server sends a full-length
     * table.
     */
    public static int[] PURE_FIRE_SLOT_SKILLS = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
    /**
     * Local charge from 0 to 1, grown by onClientTick while casting and reset whenever a status
     * update says casting stopped.
     */
    public static float PURE_FIRE_CHARGE_PROGRESS = 0.0F;
    /**
     * Edge latch for the cast key: it is set once the press packet is sent, so holding the key
     * does not resend it each tick, and it is cleared on release.
     */
    private static boolean pureFireCastSent = false;
    /**
     * True from a shift-held cast of the body protection skill until shift is let go; meanwhile
     * the switch key sends action 5 instead of 0.
     */
    private static boolean pureYangFormSelecting = false;
    /**
     * Shift state from the previous tick, used to detect the tick on which shift is released.
     */
    private static boolean pureYangShiftWasDown = false;
    /**
     * Counts up to 8 while releasing and drives the local right-arm release blend in the animation
     * layer.
     */
    private static int pureFireReleaseAnimationTicks = 0;
    /**
     * SKILL_ANIMATION_TIMER counts down from SKILL_ANIMATION_DURATION; while it is above zero, the
     * cast model is drawn on the local player.
     */
    public static int SKILL_ANIMATION_TIMER = 0;
    public static int SKILL_ANIMATION_DURATION = 0;
    public static int SKILL_ANIMATION_TYPE = 0;
    /**
     * Keyed by player UUID; a player counts as active only while its entry is present and TRUE,
     * and removal means inactive.
     */
    private static final Map<UUID, Boolean> THUNDER_ACCEL_ACTIVE = new ConcurrentHashMap<>();
    /**
     * Only the local player's remaining and cooldown values are kept here, as written by
     * setThunderAccel.
     */
    public static int THUNDER_ACCEL_REMAINING = 0;
    public static int THUNDER_ACCEL_COOLDOWN = 0;
    /**
     * Ring wave countdown and radius: setThunderAccel arms 24 ticks at radius 0, and
     * tickThunderAccelWave spends the ticks and grows the radius.
     */
    private static int THUNDER_ACCEL_WAVE_TICKS = 0;
    private static float THUNDER_ACCEL_WAVE_RADIUS = 0.0F;
    private static final ResourceLocation CAST_TEXTURE = new ResourceLocation("brimetec", "textures/entity/void_tear_beam.png");
    /**
     * Both the model and its part are built on the first animation frame and reused afterwards.
     */
    private static VoidTearCastAnimationModel castModel;
    private static ModelPart castPart;

    static {
        // Adds the pure fire pose layer to every player; skipped when playerAnimator is absent.
        try {
            // The layer is added at priority 100, with one PureFireHandAnimation per player, each
            // looking up that player's own skill entities.
            PlayerAnimationAccess.REGISTER_ANIMATION_EVENT.register((player, stack) -> stack.addAnimLayer(100, new PureFireHandAnimation(player)));
        } catch (NoClassDefFoundError e) {
        }
    }

    private ClientEvents() {
    }

    public static void setVoidTearsActive(boolean active) {
        VOID_TEARS_ACTIVE = active;
    }

    /**
     * The points are copied into a fresh list, so a null list throws a NullPointerException here,
     * while a null uid is stored as the empty string.
     */
    public static void setVoidTearsPoints(List<VoidTearsSkillManager.CoordinatePoint> points, String selectedUid) {
        VOID_TEARS_POINTS = Collections.unmodifiableList(new ArrayList<>(points));
        VOID_TEARS_SELECTED_POINT = selectedUid == null ? "" : selectedUid;
    }

    /**
     * Negative tragic heart counts are stored as 0.
     */
    public static void setVoidTearsData(int tragicHeart, boolean permission) {
        CLIENT_TRAGIC_HEART = Math.max(0, tragicHeart);
        CLIENT_VOID_TEARS_PERMISSION = permission;
    }

    /**
     * Stores one status update with its numbers clamped; for example, selectedSlot 9 becomes 7,
     * selectedScheme -1 becomes 0, meditationProgress 140 becomes 100, and a negative cooldown
     * becomes 0.
     */
    public static void setPureFireStatus(boolean permission, boolean meditating, boolean casting, boolean releasing, boolean handForm, int proficiency, int selectedSlot, int selectedScheme, boolean bodyProtection, int meditationProgress, int talentPoints, int meditationLayers, long meditationCd, int unlockedMask, int[] slotSkills) {
        PURE_FIRE_PERMISSION = permission;
        PURE_FIRE_MEDITATING = meditating;
        // Charge is zeroed whenever the update says casting is off, so the next cast's charge
        // grows from 0 rather than from where the last one stopped.
        if (!casting) {
            PURE_FIRE_CHARGE_PROGRESS = 0.0F;
        }

        PURE_FIRE_CASTING = casting;
        PURE_FIRE_RELEASING = releasing;
        PURE_FIRE_HAND_FORM = handForm;
        PURE_FIRE_PROFICIENCY = Math.max(0, proficiency);
        PURE_FIRE_SELECTED_SLOT = Math.max(0, Math.min(7, selectedSlot));
        PURE_FIRE_SELECTED_SCHEME = Math.max(0, Math.min(2, selectedScheme));
        PURE_YANG_BODY_PROTECTION = bodyProtection;
        PURE_FIRE_MEDITATION_PROGRESS = Math.max(0, Math.min(100, meditationProgress));
        PURE_FIRE_TALENT_POINTS = Math.max(0, talentPoints);
        PURE_FIRE_MEDITATION_LAYERS = Math.max(0, meditationLayers);
        PURE_FIRE_MEDITATION_CD_REMAINING = Math.max(0L, meditationCd);
        // Stored as given; bit 0 gates the talent tree key in onClientTick.
        PURE_FIRE_UNLOCKED_MASK = unlockedMask;
        // A null table or one of the wrong length is ignored and the previous slot table stays; an
        // accepted array is cloned, so later edits by the caller do not reach this state.
        if (slotSkills != null && slotSkills.length == PureFireSkillManager.MAX_SLOTS) {
            PURE_FIRE_SLOT_SKILLS = slotSkills.clone();
        }

    }

    /**
     * Updates the shared per-player flag for any player, but only the local player's counters and
     * ring wave.
     */
    public static void setThunderAccel(UUID playerId, boolean active, int remaining, int cooldown) {
        // Read before the map changes, so the false-to-true transition can be detected below.
        boolean wasActive = Boolean.TRUE.equals(THUNDER_ACCEL_ACTIVE.get(playerId));
        if (active) {
            THUNDER_ACCEL_ACTIVE.put(playerId, Boolean.TRUE);
        } else {
            THUNDER_ACCEL_ACTIVE.remove(playerId);
        }

        Minecraft mc = Minecraft.m_91087_();
        // Remaining and cooldown belong to the local player only; packets about other players just
        // update the map.
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(playerId)) {
            THUNDER_ACCEL_REMAINING = remaining;
            THUNDER_ACCEL_COOLDOWN = cooldown;
            // The ring starts only on a false-to-true change; a repeated active packet leaves a
            // running wave alone.
            if (active && !wasActive) {
                THUNDER_ACCEL_WAVE_TICKS = 24;
                THUNDER_ACCEL_WAVE_RADIUS = 0.0F;
            }
        }

    }

    /**
     * A player with no entry reads as false.
     */
    public static boolean isThunderAccelActive(UUID playerId) {
        return Boolean.TRUE.equals(THUNDER_ACCEL_ACTIVE.get(playerId));
    }

    /**
     * Clamping the duration to at least 1 keeps the progress division in onRenderLivingPost from
     * dividing by zero; durationTicks 0 becomes a 1-tick animation.
     */
    public static void showSkillAnimation(int skillId, int durationTicks) {
        SKILL_ANIMATION_TYPE = skillId;
        SKILL_ANIMATION_DURATION = Math.max(1, durationTicks);
        SKILL_ANIMATION_TIMER = SKILL_ANIMATION_DURATION;
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // All world-stage rendering is handed to ThunderAccelAfterimage, at every stage this event
        // fires for.
        ThunderAccelAfterimage.renderWorld(event);
    }

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        // Draws the cast model around the local player only, only while the skill animation timer
        // is running and f_91073_ is present.
        if (event.getEntity() instanceof Player player) {
            Minecraft mc = Minecraft.m_91087_();
            if (player != mc.f_91074_ || mc.f_91073_ == null || SKILL_ANIMATION_TIMER <= 0) {
                return;
            }

            if (castPart == null) {
                // The part is baked from its layer on first use and then kept for every later
                // frame.
                castPart = mc.m_167973_().m_171103_(VoidTearCastAnimationModel.LAYER_LOCATION);
                castModel = new VoidTearCastAnimationModel(castPart);
            }

            float partialTick = event.getPartialTick();
            float time = mc.f_91073_.m_46467_() + partialTick;
            // elapsed counts ticks since showSkillAnimation plus the partial tick; with duration
            // 20, timer 15 and partial 0.5 it is 5.5, giving a progress of 0.275.
            float elapsed = (SKILL_ANIMATION_DURATION - SKILL_ANIMATION_TIMER) + partialTick;
            float progress = Mth.m_14036_(elapsed / SKILL_ANIMATION_DURATION, 0.0F, 1.0F);
            // fade scales only the alpha below and uses the same progress-times-pi term as the
            // scale pulse, so size and opacity move together.
            float fade = Mth.m_14031_(progress * 3.1415927F);
            PoseStack poseStack = event.getPoseStack();
            MultiBufferSource buffer = event.getMultiBufferSource();
            // Paired with m_85849_ at the end, so the lift and scale applied here do not carry
            // over to later rendering on this stack.
            poseStack.m_85836_();
            poseStack.m_252880_(0.0F, 1.0F, 0.0F);
            // Scale has a 0.12 base plus up to another 0.12 from the same term used for fade.
            float scale = 0.12F + Mth.m_14031_(progress * 3.1415927F) * 0.12F;
            poseStack.m_85841_(scale, scale, scale);
            castModel.animate(time, progress);
            VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(CAST_TEXTURE));
            // Colour is fixed; only the alpha, 0.74, is multiplied by fade.
            castModel.m_7695_(poseStack, vc, 15728880, OverlayTexture.f_118083_, 0.55F, 0.86F, 1.0F, 0.74F * fade);
            poseStack.m_85849_();
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91080_ == null) {
            if (!PURE_FIRE_PERMISSION) {
                return;
            }

            if (Screen.m_96637_()) {
                double scroll = event.getScrollDelta();
                if (scroll != 0.0) {
                    // A positive delta steps back one slot and floorMod wraps; if MAX_SLOTS is 8,
                    // slot 0 becomes 7, and slot 7 scrolled the other way becomes 0.
                    boolean reverse = scroll > 0.0;
                    PURE_FIRE_SELECTED_SLOT = Math.floorMod(PURE_FIRE_SELECTED_SLOT + (reverse ? -1 : 1), PureFireSkillManager.MAX_SLOTS);
                    // The local slot is changed first so that reads this frame see it, then action
                    // 0 carries the new slot to the server.
                    MJNetwork.sendPureFireSkill(0, PURE_FIRE_SELECTED_SLOT, false);
                    // Canceling consumes the scroll, so the same wheel step does nothing else.
                    event.setCanceled(true);
                }

                return;
            }

            return;
        }

    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                spawnPureFireAuraParticles(mc);
                tickThunderAccelWave(mc);
                // Sampled once per tick and shared by the cast, form-selection and shift-release
                // logic below.
                boolean shiftDown = mc.f_91066_.f_92090_ != null && mc.f_91066_.f_92090_.m_90857_();

                // Drains every queued press; during body-protection form selection the switch key
                // sends action 5, otherwise action 0 with slot -1.
                while(ModKeyBindings.PURE_FIRE_SWITCH.m_90859_()) {
                    MJNetwork.sendPureFireSkill(pureYangFormSelecting ? 5 : 0, -1, false);
                }

                // A held f_92095_ binding combined with the Screen.m_96637_ check counts the same
                // as holding the cast key.
                boolean ctrlRightClickDown = Screen.m_96637_() && mc.f_91066_.f_92095_ != null && mc.f_91066_.f_92095_.m_90857_();
                boolean pureFireDown = ModKeyBindings.PURE_FIRE_CAST.m_90857_() || ctrlRightClickDown;
                // Maps the selected slot to its skill id; if the slot is past the end of the table
                // it falls back to slot+1, so slot 8 would give 9.
                int activeSkillId = PURE_FIRE_SELECTED_SLOT < PURE_FIRE_SLOT_SKILLS.length ? PURE_FIRE_SLOT_SKILLS[PURE_FIRE_SELECTED_SLOT] : PURE_FIRE_SELECTED_SLOT + 1;
                // Only swirl flame and fire ball send an explicit release action when the key is
                // let go.
                boolean holdSkill = activeSkillId == PureFireSkillManager.SKILL_SWIRL_FLAME || activeSkillId == PureFireSkillManager.SKILL_FIRE_BALL;
                // Press edge, sent once per press: body protection with shift starts form
                // selection (action 6), and any other press sends action 1 carrying the shift
                // flag.
                if (pureFireDown && !pureFireCastSent) {
                    if (activeSkillId == PureFireSkillManager.SKILL_PURE_YANG_BODY_PROTECTION && shiftDown) {
                        pureYangFormSelecting = true;
                        MJNetwork.sendPureFireSkill(6, 0, false);
                    } else {
                        MJNetwork.sendPureFireSkill(1, 0, shiftDown);
                    }

                    pureFireCastSent = true;
                } else if (!pureFireDown && pureFireCastSent && holdSkill) {
                    MJNetwork.sendPureFireSkill(2, 0, false);
                    pureFireCastSent = false;
                } else if (!pureFireDown && pureFireCastSent) {
                    pureFireCastSent = false;
                }

                // Form selection ends on the tick shift goes from down to up, sending action 7
                // once; pureYangShiftWasDown is updated only after this check so the edge can be
                // seen.
                if (pureYangFormSelecting && pureYangShiftWasDown && !shiftDown) {
                    MJNetwork.sendPureFireSkill(7, 0, false);
                    pureYangFormSelecting = false;
                }

                pureYangShiftWasDown = shiftDown;
                if (PURE_FIRE_CASTING) {
                    // Adds 1/60 per tick while casting, so a full charge takes 60 ticks, and it is
                    // capped at 1.
                    PURE_FIRE_CHARGE_PROGRESS = Math.min(1.0F, PURE_FIRE_CHARGE_PROGRESS + 0.016666668F);
                }

                if (PURE_FIRE_RELEASING) {
                    // Capped at 8 to match the divide-by-8 in the release arm blend; any tick
                    // without releasing resets it to 0.
                    pureFireReleaseAnimationTicks = Math.min(8, pureFireReleaseAnimationTicks + 1);
                } else {
                    pureFireReleaseAnimationTicks = 0;
                }

                while(ModKeyBindings.PURE_FIRE_MEDITATE.m_90859_()) {
                    MJNetwork.sendPureFireSkill(3, 0, false);
                }

                while(ModKeyBindings.OPEN_PURE_FIRE_TALENT.m_90859_()) {
                    // The talent tree opens only with permission and bit 0 of the unlocked mask,
                    // and only while f_91080_ is null; without them a red message is shown
                    // instead.
                    if (PURE_FIRE_PERMISSION && (PURE_FIRE_UNLOCKED_MASK & 1) != 0) {
                        if (mc.f_91080_ == null) {
                            mc.m_91152_(new PureFireTalentTreeScreen());
                        }
                    } else {
                        mc.f_91074_.m_5661_(Component.m_237113_("§c你尚未领悟纯质阳炎基础（一技能），无法开启天赋树。"), true);
                    }
                }

                // Shift reverses the cycle: forward runs 1,2,3,4,5,1 and reverse runs 1,5,4,3,2,1;
                // an unknown index jumps to 1 going forward or to 4 going back.
                while(ModKeyBindings.VOID_TEARS_SWITCH.m_90859_()) {
                    boolean reverse = mc.f_91066_.f_92090_ != null && mc.f_91066_.f_92090_.m_90857_();
                    int nextSkill;
                    if (reverse) {
                        switch (VOID_TEARS_SELECTED_SKILL) {
                            case 1:
                                nextSkill = 5;
                                break;
                            case 2:
                                nextSkill = 1;
                                break;
                            case 3:
                                nextSkill = 2;
                                break;
                            case 4:
                                nextSkill = 3;
                                break;
                            case 5:
                                nextSkill = 4;
                                break;
                            default:
                                nextSkill = 4;
                        }
                    } else {
                        switch (VOID_TEARS_SELECTED_SKILL) {
                            case 1:
                                nextSkill = 2;
                                break;
                            case 2:
                                nextSkill = 3;
                                break;
                            case 3:
                                nextSkill = 4;
                                break;
                            case 4:
                                nextSkill = 5;
                                break;
                            case 5:
                                nextSkill = 1;
                                break;
                            default:
                                nextSkill = 1;
                        }
                    }

                    VOID_TEARS_SELECTED_SKILL = nextSkill;
                    // The local choice is set first, then the server is told with action 0.
                    MJNetwork.sendVoidTearsSkill(0, VOID_TEARS_SELECTED_SKILL);
                }

                while(ModKeyBindings.VOID_TEARS_CAST.m_90859_()) {
                    boolean shift = mc.f_91066_.f_92090_ != null && mc.f_91066_.f_92090_.m_90857_();
                    // Shift with skill 3 opens VoidTearsTeleportGui with true locally instead of
                    // casting; every other combination sends a cast with the shift flag.
                    if (shift && VOID_TEARS_SELECTED_SKILL == 3) {
                        if (mc.f_91080_ == null) {
                            mc.m_91152_(new VoidTearsTeleportGui(true));
                        }
                    } else {
                        MJNetwork.sendVoidTearsSkill(1, VOID_TEARS_SELECTED_SKILL, shift);
                    }
                }

                while(ModKeyBindings.BLOOD_EXCHANGE.m_90859_()) {
                    MJNetwork.sendBloodExchange();
                }

                while(ModKeyBindings.OPEN_VOID_TEARS_POINTS.m_90859_()) {
                    // Without permission only the message is shown; with permission
                    // VoidTearsTeleportGui opens with false, provided f_91080_ is null.
                    if (!CLIENT_VOID_TEARS_PERMISSION) {
                        mc.f_91074_.m_5661_(Component.m_237113_("§c需要先使用虚空之泪消耗品获得法宝权限。"), true);
                    } else if (mc.f_91080_ == null) {
                        mc.m_91152_(new VoidTearsTeleportGui(false));
                    }
                }

                while(ModKeyBindings.OPEN_VOID_TEARS_HEART.m_90859_()) {
                    if (!CLIENT_VOID_TEARS_PERMISSION) {
                        mc.f_91074_.m_5661_(Component.m_237113_("§c需要先使用虚空之泪消耗品，才能查看悲情之心。"), true);
                    } else if (mc.f_91080_ == null) {
                        mc.m_91152_(new VoidTearsHeartGui());
                    }

                    // The data request goes out on every press, whether or not permission is held
                    // or a screen opens.
                    MJNetwork.requestVoidTearsData();
                }

                while(ModKeyBindings.THUNDER_ACCEL.m_90859_()) {
                    MJNetwork.sendThunderAccelToggle();
                }

                if (mc.f_91073_ != null) {

                    // Every player in the level has its afterimage state advanced with its current
                    // flag, including players whose flag was just cleared.
                    for(Player tracked : mc.f_91073_.m_6907_()) {
                        ThunderAccelAfterimage.tick(tracked, isThunderAccelActive(tracked.m_20148_()));
                    }
                }

                // Decremented after this tick's rendering has used it; once it reaches 0,
                // onRenderLivingPost stops drawing.
                if (SKILL_ANIMATION_TIMER > 0) {
                    --SKILL_ANIMATION_TIMER;
                }

            }
        }
    }

    /**
     * Scheme index from active effects, checked in the order A, B, D: a player with both A and B
     * gets 0, and a player with none gets -1 and no aura.
     */
    private static int pureFireScheme(Player player) {
        if (player.m_21023_(ModEffects.PURE_FIRE_SCHEME_A.get())) {
            return 0;
        } else if (player.m_21023_(ModEffects.PURE_FIRE_SCHEME_B.get())) {
            return 1;
        } else {
            return player.m_21023_(ModEffects.PURE_FIRE_SCHEME_D.get()) ? 2 : -1;
        }
    }

    /**
     * Each tick, every player with a scheme gets two orbiting rings of aura particles: a wider
     * outer ring and a tighter core that rises higher.
     */
    private static void spawnPureFireAuraParticles(Minecraft mc) {
        if (mc.f_91073_ != null) {
            long gameTime = mc.f_91073_.m_46467_();
            // First-person view matters only for the local player, whose own particle counts are
            // halved below.
            boolean firstPerson = mc.f_91066_.m_92176_().m_90612_();

            for(Player player : mc.f_91073_.m_6907_()) {
                int scheme = pureFireScheme(player);
                if (scheme >= 0) {
                    boolean self = player == mc.f_91074_;
                    float height = player.m_20206_();
                    double eyeY = player.m_20188_();
                    int outerCountValue;
                    // Per-scheme tables: scheme 1 has the most particles and the slowest spin (9
                    // outer, 5 core, speed 0.14), scheme 2 sits between (7, 4, 0.21), and scheme 0
                    // has the fewest and the fastest (6, 2, 0.31).
                    switch (scheme) {
                        case 1:
                            outerCountValue = 9;
                            break;
                        case 2:
                            outerCountValue = 7;
                            break;
                        default:
                            outerCountValue = 6;
                    }

                    int coreCountValue;
                    switch (scheme) {
                        case 1:
                            coreCountValue = 5;
                            break;
                        case 2:
                            coreCountValue = 4;
                            break;
                        default:
                            coreCountValue = 2;
                    }

                    double speed;
                    switch (scheme) {
                        case 1:
                            speed = 0.14;
                            break;
                        case 2:
                            speed = 0.21;
                            break;
                        default:
                            speed = 0.31;
                    }

                    // The outer radius is minRadiusValue plus spreadValue times a per-particle
                    // draw; scheme 0 sits furthest from the body, starting at 0.78.
                    double minRadiusValue;
                    switch (scheme) {
                        case 1:
                            minRadiusValue = 0.55;
                            break;
                        case 2:
                            minRadiusValue = 0.65;
                            break;
                        default:
                            minRadiusValue = 0.78;
                    }

                    double spreadValue;
                    switch (scheme) {
                        case 1:
                            spreadValue = 0.28;
                            break;
                        case 2:
                            spreadValue = 0.34;
                            break;
                        default:
                            spreadValue = 0.36;
                    }

                    // The local player in first person gets half as many with a floor: scheme 1
                    // drops from 9 to 4 outer and from 5 to 2 core, and scheme 0 from 6 to 3 and
                    // from 2 to 1.
                    int outerCount = firstPerson && self ? Math.max(2, outerCountValue / 2) : outerCountValue;

                    for(int j = 0; j < outerCount; ++j) {
                        // Particles are spaced evenly by 2π/outerCount, the ring turns with
                        // gameTime times speed, and a draw times 0.38 jitters each angle.
                        double angle = gameTime * speed + j * (6.283185307179586 / outerCount) + player.m_217043_().m_188500_() * 0.38;
                        double radius = minRadiusValue + player.m_217043_().m_188500_() * spreadValue;
                        double x = player.m_20185_() + Math.cos(angle) * radius;
                        double z = player.m_20189_() + Math.sin(angle) * radius;
                        // Heights start 0.05 above the feet and spread over a band of max(0.1, eye
                        // height above feet minus 0.35).
                        double y = player.m_20186_() + 0.05 + player.m_217043_().m_188500_() * Math.max(0.1, eyeY - player.m_20186_() - 0.35);
                        // The last three particle arguments carry the owner's entity id, the angle
                        // and scheme*10+radius; for example, scheme 2 at radius 0.8 passes 20.8.
                        mc.f_91073_.m_7106_(ModParticles.PURE_FIRE_AURA.get(), x, y, z, player.m_19879_(), angle, scheme * 10.0 + radius);
                    }

                    int coreCount = firstPerson && self ? Math.max(1, coreCountValue / 2) : coreCountValue;

                    for(int j = 0; j < coreCount; ++j) {
                        // The core ring turns 0.07 faster than the outer one; scheme 1 uses a 0.14
                        // base radius with a 0.17 spread, and the others use 0.18 and 0.22.
                        double angle = gameTime * (speed + 0.07) + j * (6.283185307179586 / coreCount) + player.m_217043_().m_188500_() * 0.5;
                        double radius = scheme == 1 ? 0.14 + player.m_217043_().m_188500_() * 0.17 : 0.18 + player.m_217043_().m_188500_() * 0.22;
                        double x = player.m_20185_() + Math.cos(angle) * radius;
                        double z = player.m_20189_() + Math.sin(angle) * radius;
                        // Core particles spread over 0.85 of the player's height, starting 0.1
                        // above the feet.
                        double y = player.m_20186_() + 0.1 + player.m_217043_().m_188500_() * height * 0.85;
                        mc.f_91073_.m_7106_(ModParticles.PURE_FIRE_AURA_CORE.get(), x, y, z, player.m_19879_(), angle, scheme * 10.0 + radius);
                    }
                }
            }

        }
    }

    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        if (mc.f_91074_ != null) {
            // While DIZZINESS is active, a solid fill covers the entire window.
            if (mc.f_91074_.m_21023_(ModEffects.DIZZINESS.get())) {
                graphics.m_280509_(0, 0, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_(), -16777216);
            }

            // Meditation panel layout: a 180 by 8 bar centred horizontally 75 pixels above the
            // bottom, inside a framed backdrop running from 16 above the bar's top to 22 below it.
            if (PURE_FIRE_MEDITATING) {
                int sw = mc.m_91268_().m_85445_();
                int sh = mc.m_91268_().m_85446_();
                int cx = sw / 2;
                int by = sh - 75;
                int barW = 180;
                int barH = 8;
                int bx = cx - barW / 2;
                graphics.m_280509_(bx - 2, by - 16, bx + barW + 2, by + barH + 14, -1727002620);
                graphics.m_280637_(bx - 2, by - 16, barW + 4, barH + 30, -2060240);
                graphics.m_280137_(mc.f_91062_, "§6§l【纯质阳炎·凝神冥想中】", cx, by - 13, 16777215);
                graphics.m_280509_(bx, by, bx + barW, by + barH, -585100022);
                // Fill width is the progress share of 180 pixels; progress 50 gives 90, and 33
                // gives 59 after truncation.
                int fill = (int)(barW * (Math.min(100, PURE_FIRE_MEDITATION_PROGRESS) / 100.0F));
                graphics.m_280509_(bx, by, bx + fill, by + barH, -20448);
                graphics.m_280637_(bx, by, barW, barH, -22016);
                // Shows the stored progress number, which setPureFireStatus already keeps within
                // 0..100.
                String progressText = String.format("§e正在引火归元... %d%% (按 H 键退出)", PURE_FIRE_MEDITATION_PROGRESS);
                graphics.m_280137_(mc.f_91062_, progressText, cx, by + 10, 16777215);
            }

        }
    }

    @SubscribeEvent
    public static void onSeveringMovement(MovementInputUpdateEvent event) {
        Player player = event.getEntity();
        if (player.m_21023_(ModEffects.SEVERING.get())) {
            Input input = event.getInput();
            input.f_108566_ = 0.0F;
            input.f_108567_ = 0.0F;
            input.f_108568_ = false;
            input.f_108569_ = false;
            input.f_108570_ = false;
            input.f_108571_ = false;
            input.f_108572_ = false;
            input.f_108573_ = false;
        }
    }

    @SubscribeEvent
    public static void onSeveringRenderPre(RenderPlayerEvent.Pre event) {
        Player rendered = event.getEntity();
        if (isThunderAccelActive(rendered.m_20148_()) && rendered != Minecraft.m_91087_().f_91074_) {
            event.setCanceled(true);
        } else {
            PlayerModel model;
            // Meditation pose for the local player only: the pose stack is pushed and raised by
            // 0.625, then four model parts get fixed angles; Post pops the stack and zeroes the
            // angles under the same condition.
            if (PURE_FIRE_MEDITATING && event.getEntity() == Minecraft.m_91087_().f_91074_) {
                model = event.getRenderer().m_7200_();
                event.getPoseStack().m_85836_();
                event.getPoseStack().m_85837_(0.0, 0.625, 0.0);
                model.f_102811_.f_104203_ = 0.768F;
                model.f_102811_.f_104204_ = -0.524F;
                model.f_102811_.f_104205_ = -0.175F;
                model.f_102812_.f_104203_ = 0.768F;
                model.f_102812_.f_104204_ = 0.524F;
                model.f_102812_.f_104205_ = 0.175F;
                model.f_102813_.f_104203_ = 1.396F;
                model.f_102813_.f_104204_ = 0.908F;
                model.f_102813_.f_104205_ = 0.454F;
                model.f_102814_.f_104203_ = 1.396F;
                model.f_102814_.f_104204_ = -0.908F;
                model.f_102814_.f_104205_ = -0.454F;
            }

            // SEVERING hides two parts for this render only; Post makes them visible again.
            if (event.getEntity().m_21023_(ModEffects.SEVERING.get())) {
                model = event.getRenderer().m_7200_();
                model.f_102814_.f_104207_ = false;
                model.f_102813_.f_104207_ = false;
            }

        }
    }

    @SubscribeEvent
    public static void onSeveringRenderPost(RenderPlayerEvent.Post event) {
        // Visibility is reset for every player drawn, whether or not Pre hid the parts, so hidden
        // state does not carry over to the next player.
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
        model.f_102814_.f_104207_ = true;
        model.f_102813_.f_104207_ = true;
        // Zeroes the four meditation angles and pops the pose pushed in Pre; the pop lines up only
        // if PURE_FIRE_MEDITATING has the same value it had at Pre time.
        if (PURE_FIRE_MEDITATING && event.getEntity() == Minecraft.m_91087_().f_91074_) {
            model.f_102812_.f_104203_ = 0.0F;
            model.f_102812_.f_104204_ = 0.0F;
            model.f_102812_.f_104205_ = 0.0F;
            model.f_102811_.f_104203_ = 0.0F;
            model.f_102811_.f_104204_ = 0.0F;
            model.f_102811_.f_104205_ = 0.0F;
            model.f_102814_.f_104203_ = 0.0F;
            model.f_102814_.f_104204_ = 0.0F;
            model.f_102814_.f_104205_ = 0.0F;
            model.f_102813_.f_104203_ = 0.0F;
            model.f_102813_.f_104204_ = 0.0F;
            model.f_102813_.f_104205_ = 0.0F;
            event.getPoseStack().m_85849_();
        }

        // During playerAnimator's first-person pass, the pure fire hands are drawn for the local
        // player, with its age plus the partial tick as the animation clock.
        if (FirstPersonMode.isFirstPersonPass() && event.getEntity() == Minecraft.m_91087_().f_91074_ && event.getEntity() instanceof AbstractClientPlayer) {
            AbstractClientPlayer localPlayer = (AbstractClientPlayer)event.getEntity();
            PureFireHandsLayer.renderFirstPerson(event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight(), localPlayer, event.getRenderer().m_7200_(), event.getPartialTick(), localPlayer.f_19797_ + event.getPartialTick());
        }

    }

    @SubscribeEvent
    public static void onPureFirePunchFov(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91066_.m_92176_().m_90612_() && event.getCamera().m_90592_() == mc.f_91074_ && mc.f_91074_.m_9236_() != null) {
            AbstractClientPlayer localPlayer = mc.f_91074_;
            // Searches the player's box grown by 32 for punches it owns, skipping those with
            // m_213877_ set; the first one found drives the zoom.
            List<PureFirePunchEntity> punches = localPlayer.m_9236_().m_6443_(PureFirePunchEntity.class, localPlayer.m_20191_().m_82400_(32.0), (punch) -> punch.getOwner() == localPlayer && !punch.m_213877_());
            if (!punches.isEmpty()) {
                PureFirePunchEntity punch = punches.get(0);
                if (punch.getPhase() == 0) {
                    float charge = punch.getPhaseProgress((float)event.getPartialTick());
                    // Smoothstep of the charge scales a 16% cut: charge 0 keeps the FOV, 0.5 gives
                    // 0.92 of it, and 1 gives 0.84.
                    float zoom = 1.0F - 0.16F * (charge * charge * (3.0F - 2.0F * charge));
                    event.setFOV(event.getFOV() * zoom);
                }

            }
        }
    }

    @SubscribeEvent
    public static void onSeveringCamera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91066_.m_92176_().m_90612_() && mc.f_91074_.m_21023_(ModEffects.SEVERING.get()) && event.getCamera().m_90592_() == mc.f_91074_) {
            // The camera position setter is private, so it is located by its single Vec3 parameter.
            try {
                Method setter = null;

                for(Method method : event.getCamera().getClass().getDeclaredMethods()) {
                    Class<?>[] parameters = method.getParameterTypes();
                    if (parameters.length == 1 && parameters[0] == Vec3.class) {
                        setter = method;
                        break;
                    }
                }

                // With no matching method the camera is left unchanged for this frame.
                if (setter == null) {
                    return;
                }

                setter.setAccessible(true);
                Vec3 current = event.getCamera().m_90583_();
                setter.invoke(event.getCamera(), new Vec3(current.f_82479_, mc.f_91074_.m_20186_() + 1.0, current.f_82481_));
            } catch (ReflectiveOperationException | RuntimeException e) {
            }

        }
    }

    /**
     * Each tick of an armed wave grows the ring by 0.85 and places 28 points around the local
     * player just above the feet, with an extra particle on every fourth point (7 per tick); over
     * 24 ticks the radius runs from 0.85 to 20.4.
     */
    private static void tickThunderAccelWave(Minecraft mc) {
        if (THUNDER_ACCEL_WAVE_TICKS > 0 && mc.f_91073_ != null && mc.f_91074_ != null) {
            --THUNDER_ACCEL_WAVE_TICKS;
            THUNDER_ACCEL_WAVE_RADIUS += 0.85F;
            double y = mc.f_91074_.m_20186_() + 0.15;
            int points = 28;

            for(int i = 0; i < points; ++i) {
                double angle = (Math.PI * 2D) * i / points;
                double x = mc.f_91074_.m_20185_() + Math.cos(angle) * THUNDER_ACCEL_WAVE_RADIUS;
                double z = mc.f_91074_.m_20189_() + Math.sin(angle) * THUNDER_ACCEL_WAVE_RADIUS;
                mc.f_91073_.m_7106_(ParticleTypes.f_123769_, x, y, z, 0.0, 0.08, 0.0);
                if (i % 4 == 0) {
                    mc.f_91073_.m_7106_(ParticleTypes.f_123796_, x, y + 0.05, z, 0.0, 0.02, 0.0);
                }
            }

        }
    }

    /**
     * playerAnimator layer for one player; it overrides part transforms only while that player
     * owns a nearby pure fire skill entity, or, for the local player, while casting.
     */
    private static final class PureFireHandAnimation implements IAnimation {
        private final AbstractClientPlayer player;

        private PureFireHandAnimation(AbstractClientPlayer player) {
            this.player = player;
        }

        /**
         * The local player also counts as active while PURE_FIRE_CASTING is set, before any entity
         * exists; other players depend only on owned entities found nearby.
         */
        public boolean isActive() {
            if (this.player == Minecraft.m_91087_().f_91074_) {
                return PURE_FIRE_CASTING || this.findTrackedFlame() != null || this.findTrackedPunch() != null || this.findTrackedMeteorDive() != null || this.findTrackedCleave() != null || this.findTrackedThrust() != null || this.findTrackedWallCast() != null || this.findTrackedBallCast() != null;
            } else {
                return this.findTrackedFlame() != null || this.findTrackedPunch() != null || this.findTrackedMeteorDive() != null || this.findTrackedCleave() != null || this.findTrackedThrust() != null || this.findTrackedWallCast() != null || this.findTrackedBallCast() != null;
            }
        }

        /**
         * Returns one part's transform, passing value0 back wherever this layer has nothing to
         * add. When several skill entities exist, the first match wins in this order: ball cast,
         * wall cast, meteor dive, cleave, thrust, punch, then the first-skill arm pose. Only arms,
         * head, torso and legs are considered.
         */
        public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
            boolean arm = modelName.equals("leftArm") || modelName.equals("rightArm");
            boolean punchPosePart = modelName.equals("head") || modelName.equals("torso") || modelName.equals("leftLeg") || modelName.equals("rightLeg");
            if (this.isActive() && (arm || punchPosePart)) {
                PureFireVortexEntity tracked = this.findTrackedFlame();
                PureFirePunchEntity punch = this.findTrackedPunch();
                PureFireMeteorDiveEntity meteorDive = this.findTrackedMeteorDive();
                PureFireCleaveEntity cleave = this.findTrackedCleave();
                PureFireThrustEntity thrust = this.findTrackedThrust();
                PureFireWallCastEntity wallCast = this.findTrackedWallCast();
                PureFireBallCastEntity ballCast = this.findTrackedBallCast();
                // Hand form with no skill entity leaves the model untouched; the flag comes from
                // client state for the local player and from the effect for other players.
                boolean handFormOnly = punch == null && meteorDive == null && tracked == null && cleave == null && thrust == null && wallCast == null && ballCast == null && (this.player == Minecraft.m_91087_().f_91074_ ? PURE_FIRE_HAND_FORM : this.player.m_21023_(ModEffects.PURE_FIRE_HAND_FORM.get()));
                if (handFormOnly) {
                    return value0;
                } else if (ballCast != null) {
                    return type == TransformType.ROTATION ? ballCastRotation(ballCast, modelName, tickDelta, value0) : value0;
                } else if (wallCast != null) {
                    return type == TransformType.ROTATION ? wallCastRotation(wallCast, modelName, tickDelta, value0) : value0;
                } else if (meteorDive != null) {
                    // Meteor dive is the only skill here that also moves parts; the others change
                    // rotation only.
                    if (type == TransformType.POSITION) {
                        return meteorDivePosition(meteorDive, modelName, tickDelta, value0);
                    } else {
                        return type == TransformType.ROTATION ? meteorDiveRotation(meteorDive, modelName, tickDelta, value0) : value0;
                    }
                } else if (cleave != null) {
                    return type == TransformType.ROTATION ? cleaveRotation(cleave, modelName, tickDelta, value0) : value0;
                } else if (thrust != null) {
                    return type == TransformType.ROTATION ? thrustRotation(thrust, modelName, tickDelta, value0) : value0;
                } else if (type != TransformType.ROTATION) {
                    return value0;
                } else if (punch != null && punchPosePart) {
                    float progress = punch.getModelAnimationProgress(tickDelta);
                    float blend = punchPoseBlend(progress);
                    if (modelName.equals("head")) {
                        Vec3 direction = punch.getPunchDirection();
                        // Yaw in degrees from the punch direction, made relative to the player's
                        // yaw and converted to radians; a direction of (0,0,1) gives a target of 0
                        // degrees.
                        float targetYaw = (float)Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_));
                        float relativeYaw = Mth.m_14177_(targetYaw - this.player.m_146908_()) * 0.017453292F;
                        // Pitch is minus the arcsine of the direction's vertical part, so y = 0.5
                        // gives about -0.5236 radians.
                        float targetPitch = (float)(-Math.asin(Mth.m_14008_(direction.f_82480_, -1.0, 1.0)));
                        return new Vec3f(targetPitch * blend, relativeYaw * blend, 0.0F);
                    } else if (modelName.equals("torso")) {
                        return new Vec3f(-0.16F * blend, 0.0F, 0.0F);
                    } else {
                        // Legs follow the torso lean plus a small offset: at full blend the right
                        // leg gets -0.10 and the left -0.12.
                        float torsoPitch = -0.16F * blend;
                        float legBase = modelName.equals("rightLeg") ? 0.06F : 0.04F;
                        return new Vec3f(torsoPitch + legBase * blend, 0.0F, 0.0F);
                    }
                } else if (!arm) {
                    return value0;
                } else {
                    // The release flag is local client state for this player and the vortex
                    // entity's own flag for others; a remote player with no vortex is treated as
                    // not releasing.
                    boolean releasing = this.player == Minecraft.m_91087_().f_91074_ ? ClientEvents.PURE_FIRE_RELEASING : tracked != null && tracked.isReleased();
                    boolean left = modelName.equals("leftArm");
                    if (punch != null) {
                        // With a punch, the arms are weighted by smooth(progress): right x between
                        // -0.0436 and -1.527, left x between 0 and 0.663.
                        float progress = punch.getModelAnimationProgress(tickDelta);
                        float rightRotation = Mth.m_14179_(smooth(progress), -0.04363323F, -1.527163F);
                        float leftRotation = Mth.m_14179_(smooth(progress), 0.0F, 0.6632251F);
                        return left ? new Vec3f(leftRotation, 0.18F, -0.22F) : new Vec3f(rightRotation, -0.04F, 0.02F);
                    } else {
                        if (!releasing) {
                            // Idle charge pose: the sway amplitude grows from 0.018 with no charge
                            // to 0.036 at full charge.
                            float charge = this.player == Minecraft.m_91087_().f_91074_ ? PURE_FIRE_CHARGE_PROGRESS : (tracked == null ? 0.0F : tracked.getCharge());
                            float sway = Mth.m_14031_((this.player.f_19797_ + tickDelta) * 0.22F) * (0.018F + charge * 0.018F);
                            return new Vec3f(0.04F + sway, left ? -0.04F : 0.04F, left ? -0.035F : 0.035F);
                        } else {
                            // Remote players jump straight to full blend; locally the blend ramps
                            // over the 8 release ticks, so 2 ticks at partial 0 give 0.25, which
                            // becomes 0.15625 after the smoothstep below.
                            float blend = this.player == Minecraft.m_91087_().f_91074_ ? Mth.m_14036_((ClientEvents.pureFireReleaseAnimationTicks + tickDelta) / 8.0F, 0.0F, 1.0F) : 1.0F;
                            blend = blend * blend * (3.0F - 2.0F * blend);
                            if (left) {
                                return new Vec3f(0.12F * blend, -0.05F * blend, -0.08F * blend);
                            } else {

                                // The right arm follows the crosshair: view pitch in radians is
                                // added to the -1.52 base, and the yaw difference from bodyYaw is
                                // added to the y rotation.
                                float crosshairPitch = this.player.m_146909_() * 0.017453292F;
                                float bodyYaw = Mth.m_14189_(tickDelta, this.player.f_20884_, this.player.f_20883_);
                                float crosshairYaw = Mth.m_14177_(this.player.m_146908_() - bodyYaw) * 0.017453292F;
                                return new Vec3f((-1.52F + crosshairPitch) * blend, (-0.08F + crosshairYaw) * blend, 0.03F * blend);
                            }
                        }

                    }
                }
            } else {
                return value0;
            }
        }

        /**
         * Nothing is prepared per frame; get3DTransform reads all state fresh on each call.
         */
        public void setupAnim(float tickDelta) {
        }

        /**
         * Cubic ease t*t*(3-2t) on the limited input; 0 and 1 stay put, 0.25 gives 0.15625, and
         * 0.5 gives 0.5.
         */
        private static float smooth(float value) {
            float t = Mth.m_14036_(value, 0.0F, 1.0F);
            return t * t * (3.0F - 2.0F * t);
        }

        /**
         * The punch pose uses the same easing as the arm motions.
         */
        private static float punchPoseBlend(float progress) {
            return smooth(progress);
        }

        /**
         * Shows the full model in first person only for the first skill (casting or a vortex) or
         * the gauntlet skills (hand form, punch, meteor dive); cleave, thrust, wall cast or ball
         * cast alone give NONE even though the layer is active.
         */
        public FirstPersonMode getFirstPersonMode(float tickDelta) {
            if (!this.isActive()) {
                return FirstPersonMode.NONE;
            } else {
                PureFireVortexEntity flame = this.findTrackedFlame();
                boolean firstSkillActive = this.player == Minecraft.m_91087_().f_91074_ ? PURE_FIRE_CASTING || flame != null : flame != null;
                boolean localPlayer = this.player == Minecraft.m_91087_().f_91074_;
                boolean gauntletSkillActive = localPlayer ? PURE_FIRE_HAND_FORM || this.findTrackedPunch() != null || this.findTrackedMeteorDive() != null : this.player.m_21023_(ModEffects.PURE_FIRE_HAND_FORM.get()) || this.findTrackedPunch() != null || this.findTrackedMeteorDive() != null;
                return firstSkillActive || gauntletSkillActive ? FirstPersonMode.THIRD_PERSON_MODEL : FirstPersonMode.NONE;
            }
        }

        /**
         * When the model is shown in first person, both arms and both held items stay visible.
         */
        public FirstPersonConfiguration getFirstPersonConfiguration(float tickDelta) {
            return (new FirstPersonConfiguration()).setShowLeftArm(true).setShowRightArm(true).setShowLeftItem(true).setShowRightItem(true);
        }

        /**
         * Each finder queries one entity type in the player's box grown by a fixed reach and
         * returns the first owned entity without m_213877_ set, or null. The reaches are 32 for
         * the vortex, 3 for the punch, 48 for the meteor dive and 16 for the rest; the vortex
         * checks ownership through m_19749_, the others through getOwner.
         */
        private PureFireVortexEntity findTrackedFlame() {
            if (this.player.m_9236_() == null) {
                return null;
            } else {
                List<PureFireVortexEntity> flames = this.player.m_9236_().m_6443_(PureFireVortexEntity.class, this.player.m_20191_().m_82400_(32.0), (flame) -> flame.m_19749_() == this.player && !flame.m_213877_());
                return flames.isEmpty() ? null : flames.get(0);
            }
        }

        private PureFirePunchEntity findTrackedPunch() {
            if (this.player.m_9236_() == null) {
                return null;
            } else {
                // The tightest box of the finders: a punch more than 3 beyond the player's bounds
                // stops posing the model.
                List<PureFirePunchEntity> punches = this.player.m_9236_().m_6443_(PureFirePunchEntity.class, this.player.m_20191_().m_82400_(3.0), (punch) -> punch.getOwner() == this.player && !punch.m_213877_());
                return punches.isEmpty() ? null : punches.get(0);
            }
        }

        private PureFireMeteorDiveEntity findTrackedMeteorDive() {
            if (this.player.m_9236_() == null) {
                return null;
            } else {
                // The widest box, so the dive pose holds while the entity stays within 48 of the
                // player's bounds.
                List<PureFireMeteorDiveEntity> dives = this.player.m_9236_().m_6443_(PureFireMeteorDiveEntity.class, this.player.m_20191_().m_82400_(48.0), (dive) -> dive.getOwner() == this.player && !dive.m_213877_());
                return dives.isEmpty() ? null : dives.get(0);
            }
        }

        private PureFireCleaveEntity findTrackedCleave() {
            if (this.player.m_9236_() == null) {
                return null;
            } else {
                List<PureFireCleaveEntity> cleaves = this.player.m_9236_().m_6443_(PureFireCleaveEntity.class, this.player.m_20191_().m_82400_(16.0), (cleave) -> cleave.getOwner() == this.player && !cleave.m_213877_());
                return cleaves.isEmpty() ? null : cleaves.get(0);
            }
        }

        private PureFireThrustEntity findTrackedThrust() {
            if (this.player.m_9236_() == null) {
                return null;
            } else {
                List<PureFireThrustEntity> thrusts = this.player.m_9236_().m_6443_(PureFireThrustEntity.class, this.player.m_20191_().m_82400_(16.0), (thrust) -> thrust.getOwner() == this.player && !thrust.m_213877_());
                return thrusts.isEmpty() ? null : thrusts.get(0);
            }
        }

        private PureFireWallCastEntity findTrackedWallCast() {
            if (this.player.m_9236_() == null) {
                return null;
            } else {
                List<PureFireWallCastEntity> casts = this.player.m_9236_().m_6443_(PureFireWallCastEntity.class, this.player.m_20191_().m_82400_(16.0), (cast) -> cast.getOwner() == this.player && !cast.m_213877_());
                return casts.isEmpty() ? null : casts.get(0);
            }
        }

        private PureFireBallCastEntity findTrackedBallCast() {
            if (this.player.m_9236_() == null) {
                return null;
            } else {
                List<PureFireBallCastEntity> casts = this.player.m_9236_().m_6443_(PureFireBallCastEntity.class, this.player.m_20191_().m_82400_(16.0), (cast) -> cast.getOwner() == this.player && !cast.m_213877_());
                return casts.isEmpty() ? null : casts.get(0);
            }
        }

        /**
         * Before release the right arm holds at -1.85 with a small sway; after release it moves
         * toward 0.35 as the eased release progress grows. The head is held level, and parts not
         * listed keep the fallback.
         */
        private static Vec3f ballCastRotation(PureFireBallCastEntity cast, String modelName, float tickDelta, Vec3f fallback) {
            boolean released = cast.isReleased();
            float releaseProg = cast.getReleaseProgress(tickDelta);
            float t;
            if (modelName.equals("rightArm")) {
                if (!released) {
                    // The sway has an amplitude of 0.035 and is timed by the cast entity's own
                    // age, so it starts fresh with each cast.
                    float sway = Mth.m_14031_((cast.f_19797_ + tickDelta) * 0.3F) * 0.035F;
                    return new Vec3f(-1.85F + sway, -0.22F, -0.28F);
                }

                t = smooth(releaseProg);
                float xRot = Mth.m_14179_(t, -1.85F, 0.35F);
                float zRot = Mth.m_14179_(t, -0.28F, 0.05F);
                return new Vec3f(xRot, -0.12F, zRot);
            }

            if (modelName.equals("leftArm")) {
                if (!released) {
                    return new Vec3f(0.2F, 0.12F, 0.3F);
                }

                t = smooth(releaseProg);
                return new Vec3f(Mth.m_14179_(t, 0.2F, 0.5F), 0.12F, 0.4F);
            }

            if (modelName.equals("torso")) {
                if (!released) {
                    return new Vec3f(-0.1F, 0.06F, 0.0F);
                }

                t = smooth(releaseProg);
                return new Vec3f(Mth.m_14179_(t, -0.1F, 0.2F), 0.04F, 0.0F);
            }

            return modelName.equals("head") ? new Vec3f(0.0F, 0.0F, 0.0F) : fallback;
        }

        /**
         * Three timed phases split at progress 0.31 and 0.62: the arms rise to -45 degrees while
         * spreading 25 degrees sideways, then reach -85 degrees with the spread gone, then return
         * to rest; the torso leans to 10, then 20, then back to 0 degrees.
         */
        private static Vec3f wallCastRotation(PureFireWallCastEntity cast, String modelName, float tickDelta, Vec3f fallback) {
            float progress = cast.getAnimationProgress(tickDelta);
            float phase1End = 0.31F;
            float phase2End = 0.62F;
            float t;
            if (!modelName.equals("rightArm") && !modelName.equals("leftArm")) {
                if (modelName.equals("torso")) {
                    if (progress <= phase1End) {
                        t = smooth(progress / phase1End);
                        return new Vec3f(Mth.m_14179_(t, 0.0F, 0.17453292F), 0.0F, 0.0F);
                    }

                    if (progress <= phase2End) {
                        // Phase two maps 0.31..0.62 onto 0..1, so progress 0.465 gives 0.5 before
                        // easing.
                        t = smooth((progress - phase1End) / 0.31F);
                        return new Vec3f(Mth.m_14179_(t, 0.17453292F, 0.34906584F), 0.0F, 0.0F);
                    }

                    // The last phase spans the remaining 0.38 of progress.
                    t = smooth((progress - phase2End) / 0.38F);
                    return new Vec3f(Mth.m_14179_(t, 0.34906584F, 0.0F), 0.0F, 0.0F);
                } else {
                    return fallback;
                }
            } else {
                if (progress <= phase1End) {
                    t = smooth(progress / phase1End);
                    return new Vec3f(Mth.m_14179_(t, 0.0F, -0.7853982F), 0.0F, modelName.equals("rightArm") ? Mth.m_14179_(t, 0.0F, -0.43633232F) : Mth.m_14179_(t, 0.0F, 0.43633232F));
                } else if (progress <= phase2End) {
                    t = smooth((progress - phase1End) / 0.31F);
                    return new Vec3f(Mth.m_14179_(t, -0.7853982F, -1.4835298F), 0.0F, 0.0F);
                } else {
                    t = smooth((progress - phase2End) / 0.38F);
                    return new Vec3f(Mth.m_14179_(t, -1.4835298F, 0.0F), 0.0F, 0.0F);
                }
            }
        }

        /**
         * Right arm: winds up over the first 0.41667 of progress to -90 degrees pitch and 60
         * degrees yaw, cuts through to -90 yaw and 90 roll by 0.83333, then settles back to rest
         * over the final 0.16667.
         */
        private static Vec3f cleaveRotation(PureFireCleaveEntity cleave, String modelName, float tickDelta, Vec3f fallback) {
            float progress = cleave.getAnimationProgress(tickDelta);
            float t;
            if (modelName.equals("rightArm")) {
                float windup = 0.41667F;
                float cut = 0.83333F;
                if (progress <= windup) {
                    t = smooth(progress / windup);
                    return new Vec3f(Mth.m_14179_(t, 0.0F, -1.5707964F), Mth.m_14179_(t, 0.0F, 1.0471976F), 0.0F);
                } else if (progress <= cut) {
                    t = smooth((progress - windup) / 0.41666F);
                    return new Vec3f(Mth.m_14179_(t, -1.5707964F, 0.0F), Mth.m_14179_(t, 1.0471976F, -1.5707964F), Mth.m_14179_(t, 0.0F, 1.5707964F));
                } else {
                    t = smooth((progress - cut) / 0.16667F);
                    return new Vec3f(0.0F, Mth.m_14179_(t, -1.5707964F, 0.0F), Mth.m_14179_(t, 1.5707964F, 0.0F));
                }
            } else {
                if (!modelName.equals("torso") && !modelName.equals("head")) {
                    return fallback;
                }

                // Torso and head share one progress term, scaled by 0.35 and -0.2, so they turn in
                // opposite directions.
                float twist = Mth.m_14031_(progress * 3.1415927F) * (modelName.equals("torso") ? 0.35F : -0.2F);
                return new Vec3f(0.0F, twist, 0.0F);
            }
        }

        /**
         * The right arm reaches -90 degrees pitch by progress 0.375, yaws to -7.5 degrees by
         * 0.70833, and returns to rest over the last 0.29167; the torso turns to -0.78 radians
         * during the charge and unwinds over the remaining 0.625.
         */
        private static Vec3f thrustRotation(PureFireThrustEntity thrust, String modelName, float tickDelta, Vec3f fallback) {
            float progress = thrust.getAnimationProgress(tickDelta);
            float t;
            if (modelName.equals("rightArm")) {
                float charge = 0.375F;
                float bend = 0.70833F;
                if (progress <= charge) {
                    t = smooth(progress / charge);
                    return new Vec3f(Mth.m_14179_(t, 0.0F, -1.5707964F), 0.0F, 0.0F);
                } else if (progress <= bend) {
                    t = smooth((progress - charge) / 0.33333F);
                    return new Vec3f(-1.5707964F, Mth.m_14179_(t, 0.0F, -0.1308997F), 0.0F);
                } else {
                    t = smooth((progress - bend) / 0.29167F);
                    return new Vec3f(Mth.m_14179_(t, -1.5707964F, 0.0F), Mth.m_14179_(t, -0.1308997F, 0.0F), 0.0F);
                }
            } else if (modelName.equals("torso")) {
                float charge = 0.375F;
                if (progress <= charge) {
                    t = smooth(progress / charge);
                    return new Vec3f(Mth.m_14179_(t, 0.0F, 0.06F), Mth.m_14179_(t, 0.0F, -0.78F), 0.0F);
                } else {
                    t = smooth((progress - charge) / 0.625F);
                    return new Vec3f(Mth.m_14179_(t, 0.06F, 0.0F), Mth.m_14179_(t, -0.78F, 0.0F), 0.0F);
                }
            } else {
                return fallback;
            }
        }

        /**
         * Angles are given in degrees and converted at the end, and only x is driven. The first
         * second swings the arms to about -150 degrees and the head to -22.5; the next 0.79167
         * seconds bring the torso to 92.5 and the legs to about 100 and 97.5 degrees.
         */
        private static Vec3f meteorDiveRotation(PureFireMeteorDiveEntity dive, String modelName, float tickDelta, Vec3f fallback) {
            float time = dive.getAnimationTimeSeconds(tickDelta);
            float xDegrees;
            if (time <= 1.0F) {
                float t = smooth(time);
                xDegrees = switch (modelName) {
                    case "head" -> Mth.m_14179_(t, 0.0F, -22.5F);
                    case "torso" -> 0.0F;
                    case "rightArm" -> Mth.m_14179_(t, 2.5F, -149.69F);
                    case "leftArm" -> Mth.m_14179_(t, 2.5F, -152.5F);
                    case "rightLeg" -> Mth.m_14179_(t, 0.0F, 12.5F);
                    case "leftLeg" -> 0.0F;
                    default -> 0.0F;
                };
            } else {
                float t = smooth((time - 1.0F) / 0.79167F);
                xDegrees = switch (modelName) {
                    case "head" -> Mth.m_14179_(t, -22.5F, 37.5F);
                    case "torso" -> Mth.m_14179_(t, 0.0F, 92.5F);
                    case "rightArm" -> Mth.m_14179_(t, -149.69F, -37.5F);
                    case "leftArm" -> Mth.m_14179_(t, -152.5F, -25.0F);
                    case "rightLeg" -> Mth.m_14179_(t, 12.5F, 100.0851F);
                    case "leftLeg" -> Mth.m_14179_(t, 0.0F, 97.535F);
                    default -> 0.0F;
                };
            }

            // y and z are taken from the fallback, so other layers keep control of those axes.
            return new Vec3f(xDegrees * 0.017453292F, fallback.getY(), fallback.getZ());
        }

        /**
         * Positions change only after the first second: the legs drop 13 and move 11 or 12 along
         * z, and the head moves -1 along z, all scaled by t; halfway through the second phase the
         * legs are 6.5 lower.
         */
        private static Vec3f meteorDivePosition(PureFireMeteorDiveEntity dive, String modelName, float tickDelta, Vec3f fallback) {
            float time = dive.getAnimationTimeSeconds(tickDelta);
            if (time <= 1.0F) {
                return fallback;
            } else {
                float t = Mth.m_14036_((time - 1.0F) / 0.79167F, 0.0F, 1.0F);
                return switch (modelName) {
                    case "rightLeg" -> new Vec3f(fallback.getX(), fallback.getY() - 13.0F * t, fallback.getZ() + 11.0F * t);
                    case "leftLeg" -> new Vec3f(fallback.getX(), fallback.getY() - 13.0F * t, fallback.getZ() + 12.0F * t);
                    case "head" -> new Vec3f(fallback.getX(), fallback.getY(), fallback.getZ() - 1.0F * t);
                    default -> fallback;
                };
            }
        }
    }
}
