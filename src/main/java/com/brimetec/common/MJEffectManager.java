/*
 * Plays a short overlay animation with music when a sent chat message matches the configured
 * trigger. trigger picks one of two variants at random, resets the tick counter, rolls 14 fresh
 * hearts and starts the matching sound. tick advances the shared counter once per client tick
 * until it reaches totalTicks, then sets it back to -1. render reads the counter plus the partial
 * tick each frame to place the sprite and the hearts. All state is static, so a new trigger
 * restarts any running effect.
 */
package com.brimetec.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

public final class MJEffectManager {
    private static final class_2960 TEX_SPIDEY1 = class_2960.method_60655(MJConstants.NAMESPACE, "textures/gui/spidey1.png");
    private static final class_2960 TEX_SPIDEY2 = class_2960.method_60655(MJConstants.NAMESPACE, "textures/gui/spidey2.png");
    private static final class_2960 TEX_HEART = class_2960.method_60655(MJConstants.NAMESPACE, "textures/gui/heart.png");
    public static final class_3414 SOUND_MUSIC1 = class_3414.method_47908(class_2960.method_60655(MJConstants.NAMESPACE, "music1"));
    public static final class_3414 SOUND_MUSIC2 = class_3414.method_47908(class_2960.method_60655(MJConstants.NAMESPACE, "music2"));

    /**
     * These sizes are passed as both the drawn region and the full texture size, so they must
     * match the image files' pixel sizes.
     */
    private static final int SPIDEY1_W = 380;
    private static final int SPIDEY1_H = 500;
    private static final int SPIDEY2_W = 380;
    private static final int SPIDEY2_H = 550;
    private static final int HEART_SIZE = 256;

    private static final Random RANDOM = new Random();
    // Negative while no effect is playing
    private static float activeTicks = -1f;
    /**
     * Length of the running effect in ticks; trigger sets 95 for the swing variant and 105 for the
     * drop variant.
     */
    private static float totalTicks = 100f;
    // 0 = swing animation, 1 = drop animation
    private static int variant = 0;
    /**
     * Refilled on every trigger and read only by renderHearts.
     */
    private static final List<Heart> hearts = new ArrayList<>();

    private MJEffectManager() {}

    public static boolean isMjMessage(String message) {
        // Reloads the config on every check, before the enabled and trigger tests.
        MJConfig.reload();
        return MJConfig.isEnabled() && MJConfig.matchesTrigger(message);
    }

    public static boolean shouldConsume() {
        return MJConfig.shouldConsumeChatMessage();
    }

    public static void trigger() {
        // nextInt(2) yields 0 or 1, which selects the variant, its length and its music track.
        variant = RANDOM.nextInt(2);
        activeTicks = 0f;
        totalTicks = variant == 0 ? 95f : 105f;
        hearts.clear();
        for (int i = 0; i < 14; i++) {
            hearts.add(new Heart());
        }
        // The sound choice reads variant, so this call must come after variant is set.
        playMusic();
    }

    public static boolean isActive() {
        return activeTicks >= 0f;
    }

    public static void tick() {
        if (activeTicks >= 0f) {
            // With totalTicks 95 the counter runs 0 to 94 over 95 ticks, then returns to -1 and
            // isActive turns false.
            activeTicks += 1f;
            if (activeTicks >= totalTicks) {
                activeTicks = -1f;
            }
        }
    }

    private static void playMusic() {
        // Only the music is skipped when sound is off; the visuals still play.
        if (!MJConfig.isSoundEnabled()) return;
        class_310 mc = class_310.method_1551();
        class_3414 event = variant == 0 ? SOUND_MUSIC1 : SOUND_MUSIC2;
        mc.method_1483().method_4873(class_1109.method_4759(event));
    }

    public static void render(class_332 g, float partialTick) {
        if (activeTicks < 0f) return;
        class_310 mc = class_310.method_1551();
        int w = mc.method_22683().method_4486();
        int h = mc.method_22683().method_4502();
        // Adding the partial tick keeps motion smooth between ticks; since activeTicks stays below
        // totalTicks, a partial tick from 0 to 1 keeps p within 0 to 1.
        float t = activeTicks + partialTick;
        float p = t / totalTicks;
        if (p < 0f || p > 1f) return;

        if (variant == 0) {
            renderSwing(g, w, h, t, p);
        } else {
            renderDrop(g, w, h, t, p);
        }
        // Hearts are drawn after the sprite so they appear over it.
        renderHearts(g, w, h, t);
    }

    private static void renderSwing(class_332 g, int w, int h, float t, float p) {
        // Fades in over the first 18% and out over the last 20%; alpha is their product, e.g. p
        // 0.09 gives in 0.5 and out 1, so alpha 0.5.
        float in = smoothstep(p, 0f, 0.18f);
        float out = 1f - smoothstep(p, 0.80f, 1f);
        float alpha = clamp01(in * out);
        if (alpha <= 0.01f) return;

        // The sprite is 40% of the screen width with the image's 500:380 aspect; at w 960 that is
        // 384 by about 505.
        float bw = w * 0.40f;
        float bh = bw * ((float) SPIDEY1_H / SPIDEY1_W);
        // prog reaches 1 at tick 55, moving the centre from 18% to 50% of the width and from 0.4
        // of a sprite height above the top edge down to 72% of the height plus 0.2 of a sprite
        // height.
        float prog = clamp01(t / 55f);
        float cx = w * (0.18f + 0.32f * prog) + (float) Math.sin(t * 0.3f) * w * 0.03f;
        float cy = -bh * 0.40f + (h * 0.72f + bh * 0.60f) * prog;
        // Tilts up to 22 degrees either way; bob lifts the sprite by up to 6 pixels and peaks
        // twice per run.
        float swing = (float) Math.sin(t * 0.18f) * 22f;
        float bob = (float) Math.abs(Math.sin(p * Math.PI * 2)) * 6f;

        class_4587 pose = g.method_51448();
        pose.method_22903();
        // Translate to the centre, rotate, then shift back by half the size so the sprite turns
        // about its centre; the matching calls before and after keep these transforms out of later
        // drawing.
        pose.method_46416(cx, cy + bob, 0f);
        pose.method_22907(class_7833.field_40718.rotationDegrees(swing));
        pose.method_46416(-bw / 2f, -bh / 2f, 0f);
        g.method_51422(1f, 1f, 1f, alpha);
        g.method_25293(TEX_SPIDEY1, 0, 0, Math.round(bw), Math.round(bh), 0f, 0f, SPIDEY1_W, SPIDEY1_H, SPIDEY1_W, SPIDEY1_H);
        pose.method_22909();
        // Restores the opaque white tint so later HUD drawing is not faded.
        g.method_51422(1f, 1f, 1f, 1f);
    }

    private static void renderDrop(class_332 g, int w, int h, float t, float p) {
        float in = smoothstep(p, 0f, 0.15f);
        float out = 1f - smoothstep(p, 0.82f, 1f);
        float alpha = clamp01(in * out);
        if (alpha <= 0.01f) return;

        // Centred horizontally with a slight sideways sway; prog reaches 1 at tick 60, moving the
        // centre from half a sprite height above the top edge down to 55% of the screen height.
        float bw = w * 0.38f;
        float bh = bw * ((float) SPIDEY2_H / SPIDEY2_W);
        float prog = clamp01(t / 60f);
        float cx = w * 0.5f + (float) Math.sin(t * 0.22f) * w * 0.04f;
        float cy = -bh * 0.50f + (h * 0.55f + bh * 0.50f) * prog;
        float swing = (float) Math.sin(t * 0.16f) * 14f;

        class_4587 pose = g.method_51448();
        pose.method_22903();
        pose.method_46416(cx, cy, 0f);
        pose.method_22907(class_7833.field_40718.rotationDegrees(swing));
        pose.method_46416(-bw / 2f, -bh / 2f, 0f);
        g.method_51422(1f, 1f, 1f, alpha);
        g.method_25293(TEX_SPIDEY2, 0, 0, Math.round(bw), Math.round(bh), 0f, 0f, SPIDEY2_W, SPIDEY2_H, SPIDEY2_W, SPIDEY2_H);
        pose.method_22909();
        g.method_51422(1f, 1f, 1f, 1f);
    }

    private static void renderHearts(class_332 g, int w, int h, float t) {
        for (Heart heart : hearts) {
            // life is the heart's own 0 to 1 progress; with spawnTick 10 and lifetime 50, t 35
            // gives 0.5, and hearts before their spawn or past their lifetime are skipped.
            float life = (t - heart.spawnTick) / heart.lifetime;
            if (life < 0f || life > 1f) continue;
            float appear = smoothstep(life, 0f, 0.20f);
            float vanish = 1f - smoothstep(life, 0.75f, 1f);
            float alpha = clamp01(appear * vanish);
            if (alpha <= 0.01f) continue;

            float hx = w * heart.baseX + (float) Math.sin(life * heart.sway) * w * 0.06f;
            // Rises by rise times the screen height over its life, at most 23% of the height.
            float hy = h * heart.baseY - life * heart.rise * h;
            // Scales with screen width against a 960-pixel reference and never drops below 8
            // pixels; size 20 at w 1920 gives 40.
            float hs = Math.max(8f, heart.size * w / 960f);
            float rot = (float) Math.sin(life * Math.PI * 2 + heart.phase) * 30f;

            class_4587 pose = g.method_51448();
            pose.method_22903();
            pose.method_46416(hx, hy, 0f);
            pose.method_22907(class_7833.field_40718.rotationDegrees(rot));
            pose.method_46416(-hs / 2f, -hs / 2f, 0f);
            g.method_51422(1f, 1f, 1f, alpha);
            g.method_25293(TEX_HEART, 0, 0, Math.round(hs), Math.round(hs), 0f, 0f, HEART_SIZE, HEART_SIZE, HEART_SIZE, HEART_SIZE);
            pose.method_22909();
        }
        // Reset once after the loop, since each heart sets its own alpha.
        g.method_51422(1f, 1f, 1f, 1f);
    }

    private static float clamp01(float v) { return v < 0f ? 0f : v > 1f ? 1f : v; }

    private static float smoothstep(float x, float edge0, float edge1) {
        // Hermite easing of x between the edges: the midpoint gives 0.5, x at or below edge0 gives
        // 0, and x at or above edge1 gives 1.
        float t = clamp01((x - edge0) / (edge1 - edge0));
        return t * t * (3f - 2f * t);
    }

    /**
     * Each instance rolls its random values once when built: base position as screen fractions,
     * pixel size at 960 width, rise fraction, sway rate, rotation phase, a lifetime of 50 to 90
     * ticks and a spawn delay of 0 to 20 ticks.
     */
    private static final class Heart {
        float baseX = 0.18f + RANDOM.nextFloat() * 0.64f;
        float baseY = 0.25f + RANDOM.nextFloat() * 0.45f;
        float size = 14f + RANDOM.nextFloat() * 18f;
        float rise = 0.08f + RANDOM.nextFloat() * 0.15f;
        float sway = 2f + RANDOM.nextFloat() * 3f;
        float phase = RANDOM.nextFloat() * 6.283f;
        float lifetime = 50f + RANDOM.nextFloat() * 40f;
        float spawnTick = RANDOM.nextFloat() * 20f;
    }
}
