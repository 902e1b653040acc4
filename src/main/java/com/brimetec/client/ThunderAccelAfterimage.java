/*
 * Keeps a short, per-player trail of position and pose snapshots while an effect is active, and
 * draws a dark translucent copy of the player's model at a snapshot about DELAY_TICKS ticks old.
 * tick fills TRAILS and LAST_SAMPLES, keyed by the player's UUID, and renderWorld later reads
 * TRAILS through renderOne during the AFTER_ENTITIES render stage. Before each draw, modelFor
 * returns a cached model and applyPose overwrites its part angles from the chosen Sample. After
 * the afterimages, renderWorldFilter draws a grey translucent quad just in front of the camera,
 * but only while the local player's effect is active.
 */
package com.brimetec.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public final class ThunderAccelAfterimage {

    /**
     * This is how far the afterimage lags behind. tick prunes samples older than DELAY_TICKS + 8,
     * which is 14 ticks.
     */
    public static final int DELAY_TICKS = 6;
    /**
     * A trail holds at most this many samples. When it grows past the cap, the oldest samples are
     * dropped from the head.
     */
    private static final int MAX_SAMPLES = 24;
    /**
     * Each deque holds samples oldest first at the head and newest at the tail. renderOne relies
     * on that order when it picks a delayed sample.
     */
    private static final Map<UUID, Deque<Sample>> TRAILS = new ConcurrentHashMap<>();
    /** The last sample taken for each trail, kept after it expires from the trail. */
    private static final Map<UUID, Sample> LAST_SAMPLES = new ConcurrentHashMap<>();

    /**
     * These models are built lazily and shared by every player with the same arm style. For that
     * reason, applyPose must reset every part angle it relies on before each draw.
     */
    private static PlayerModel<AbstractClientPlayer> wideModel;
    private static PlayerModel<AbstractClientPlayer> slimModel;

    private ThunderAccelAfterimage() {
    }

    /**
     * This must be called each tick for each player. When active is false or player.m_6084_() is
     * false, both map entries are dropped, so the next activation starts a fresh trail.
     */
    public static void tick(Player player, boolean active) {
        UUID id = player.m_20148_();
        if (!active || !player.m_6084_()) {
            TRAILS.remove(id);
            LAST_SAMPLES.remove(id);
            return;
        }

        Deque<Sample> samples = TRAILS.computeIfAbsent(id, ignored -> new ArrayDeque<>());
        Sample last = LAST_SAMPLES.get(id);
        // A sample is added only once the player has moved past the 0.04 threshold from the last
        // one, even after it has expired, so standing still never grows the deque again.
        if (last == null || player.m_20275_(last.x, last.y, last.z) > 0.04D) {
            last = Sample.capture(player);
            LAST_SAMPLES.put(id, last);
            samples.addLast(last);
            // The cap is enforced right after each append, so a deque never stays above
            // MAX_SAMPLES.
            while (samples.size() > MAX_SAMPLES) {
                samples.removeFirst();
            }
        }

        // Ages are measured against the same counter that Sample.capture stores in tick. For
        // example, with now = 100, a sample from tick 85 has age 15 > 14 and is removed, while one
        // from tick 86 is kept.
        int now = player.f_19797_;
        Iterator<Sample> iterator = samples.iterator();
        while (iterator.hasNext()) {
            if (now - iterator.next().tick > DELAY_TICKS + 8) {
                iterator.remove();
            }
        }
    }

    public static void renderWorld(RenderLevelStageEvent event) {
        // Every other stage returns early, so the trail and filter are drawn once per frame.
        // Without the local level and player there is nothing to draw.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
        Vec3 camera = event.getCamera().m_90583_();
        float partialTick = event.getPartialTick();

        poseStack.m_85836_();
        // Shifting by the negative camera position lets renderOne translate straight to a sample's
        // world coordinates.
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        for (Player player : minecraft.f_91073_.m_6907_()) {
            if (!ClientEvents.isThunderAccelActive(player.m_20148_())) {
                continue;
            }
            // The local player is skipped whenever minecraft.f_91066_.m_92176_().m_90612_() is
            // true. Other players are drawn in every case.
            if (player == minecraft.f_91074_ && minecraft.f_91066_.m_92176_().m_90612_()) {
                continue;
            }
            if (player instanceof AbstractClientPlayer clientPlayer) {
                renderOne(clientPlayer, poseStack, buffer, partialTick);
            }
        }

        // The camera offset is popped before the batched buffers are handed off. renderWorldFilter
        // then pushes and pops its own pose on the same stack.
        poseStack.m_85849_();
        buffer.m_109911_();

        renderWorldFilter(event, poseStack, buffer, camera);
    }

    // 本地玩家加速时，在镜头前方叠加一层半透明滤镜
    private static void renderWorldFilter(RenderLevelStageEvent event, PoseStack poseStack,
                                           MultiBufferSource.BufferSource buffer, Vec3 camera) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if (player == null || !ClientEvents.isThunderAccelActive(player.m_20148_())) {
            return;
        }

        // center lies 0.35 units from the camera along the direction built from the camera's two
        // angles. The translation below is therefore center minus camera.
        Vec3 look = Vec3.m_82498_(event.getCamera().m_90589_(), event.getCamera().m_90590_());
        Vec3 center = camera.m_82549_(look.m_82490_(0.35D));
        poseStack.m_85836_();
        poseStack.m_85837_(center.f_82479_ - camera.f_82479_, center.f_82480_ - camera.f_82480_,
                center.f_82481_ - camera.f_82481_);
        // The two rotations use the camera angles so that the flat quad drawn in the XY plane
        // faces the view.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-event.getCamera().m_90590_()));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(event.getCamera().m_90589_()));
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_269313_());
        // The quad spans from -2.4 to 2.4 on both axes, 4.8 units across. Its vertex color is grey
        // 216 with alpha 90 of 255.
        float size = 2.4F;
        consumer.m_252986_(poseStack.m_85850_().m_252922_(), -size, -size, 0.0F).m_6122_(216, 216, 216, 90).m_5752_();
        consumer.m_252986_(poseStack.m_85850_().m_252922_(), -size, size, 0.0F).m_6122_(216, 216, 216, 90).m_5752_();
        consumer.m_252986_(poseStack.m_85850_().m_252922_(), size, size, 0.0F).m_6122_(216, 216, 216, 90).m_5752_();
        consumer.m_252986_(poseStack.m_85850_().m_252922_(), size, -size, 0.0F).m_6122_(216, 216, 216, 90).m_5752_();
        poseStack.m_85849_();
        // Only this render type's batch is flushed here, right after its four vertices are
        // emitted.
        buffer.m_109912_(RenderType.m_269313_());
    }

    /**
     * Picks the newest sample that is at least DELAY_TICKS old, falling back to the oldest sample
     * while none is that old yet. For example, with now = 100 and sample ticks 90, 93, 95 and 97,
     * the ages are 10, 7, 5 and 3. The loop ends with 93.
     */
    private static void renderOne(AbstractClientPlayer player, PoseStack poseStack,
                                  MultiBufferSource buffer, float partialTick) {
        Deque<Sample> samples = TRAILS.get(player.m_20148_());
        if (samples == null || samples.isEmpty()) {
            return;
        }

        int now = player.f_19797_;
        Sample delayed = null;
        for (Sample sample : samples) {
            if (now - sample.tick >= DELAY_TICKS) {
                delayed = sample;
            }
        }
        if (delayed == null) {
            delayed = samples.peekFirst();
        }
        if (delayed == null) {
            return;
        }

        // bob is Mth.m_14031_ of the tick plus partialTick, scaled by 0.45, then multiplied by
        // 0.06. It only offsets the drawn height and never changes the stored sample.
        float bob = Mth.m_14031_((now + partialTick) * 0.45F) * 0.06F;
        poseStack.m_85836_();
        poseStack.m_85837_(delayed.x, delayed.y + bob, delayed.z);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - delayed.bodyYaw));
        // The X and Y flip and the -1.501 shift work in the rotated space placed at the sample's
        // position.
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_252880_(0.0F, -1.501F, 0.0F);

        PlayerModel<AbstractClientPlayer> model = modelFor(player);
        applyPose(model, delayed);

        // Light is taken at the player's current block position, not at the sample's position.
        int light = LightTexture.m_109885_(
                player.m_9236_().m_45517_(LightLayer.BLOCK, player.m_20183_()),
                player.m_9236_().m_45517_(LightLayer.SKY, player.m_20183_())
        );
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(player.m_108560_()));
        // The color factors of 0.08 darken the player's texture to almost black, and 0.62 sets the
        // opacity.
        model.m_7695_(poseStack, consumer, light, OverlayTexture.f_118083_, 0.08F, 0.08F, 0.08F, 0.62F);

        poseStack.m_85849_();
    }

    private static PlayerModel<AbstractClientPlayer> modelFor(AbstractClientPlayer player) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only the exact string "slim" selects the slim model. Any other value, including null,
        // gets the wide one.
        boolean slim = "slim".equals(player.m_108564_());
        if (slim) {
            if (slimModel == null) {
                slimModel = new PlayerModel<>(minecraft.m_167973_().m_171103_(ModelLayers.f_171166_), true);
            }
            return slimModel;
        }
        if (wideModel == null) {
            wideModel = new PlayerModel<>(minecraft.m_167973_().m_171103_(ModelLayers.f_171162_), false);
        }
        return wideModel;
    }

    /**
     * Angles are stored in degrees and multiplied by 0.017453292, which is pi/180, to get radians.
     * The head's Y angle is the head yaw minus the body yaw, passed through Mth.m_14177_.
     */
    private static void applyPose(PlayerModel<?> model, Sample sample) {
        model.f_102608_ = sample.attackTime;
        model.f_102609_ = sample.riding;
        model.f_102610_ = false;

        model.f_102808_.f_104203_ = sample.headPitch * 0.017453292F;
        model.f_102808_.f_104204_ = Mth.m_14177_(sample.headYaw - sample.bodyYaw) * 0.017453292F;
        model.f_102809_.m_104315_(model.f_102808_);

        float swing = sample.limbSwing;
        // The amount never drops below 0.35, so the limbs still swing for samples taken at low
        // limb speed. For example, 0.1 becomes 0.35.
        float amount = Math.max(0.35F, sample.limbSwingAmount);
        // The first two parts swing with amplitude amount (2.0 * 0.5) and the next two with 1.4 *
        // amount. The pi offset puts each part opposite its pair.
        model.f_102811_.f_104203_ = Mth.m_14089_(swing * 0.6662F + (float) Math.PI) * 2.0F * amount * 0.5F;
        model.f_102812_.f_104203_ = Mth.m_14089_(swing * 0.6662F) * 2.0F * amount * 0.5F;
        model.f_102813_.f_104203_ = Mth.m_14089_(swing * 0.6662F) * 1.4F * amount;
        model.f_102814_.f_104203_ = Mth.m_14089_(swing * 0.6662F + (float) Math.PI) * 1.4F * amount;
        // These angles are zeroed explicitly because the cached model keeps whatever the previous
        // draw left in it.
        model.f_102810_.f_104203_ = 0.0F;
        model.f_102811_.f_104205_ = 0.0F;
        model.f_102812_.f_104205_ = 0.0F;
        model.f_102811_.f_104204_ = 0.0F;
        model.f_102812_.f_104204_ = 0.0F;
        // Each of these parts copies the pose of the base part it is paired with, so both layers
        // move together.
        model.f_103378_.m_104315_(model.f_102810_);
        model.f_103374_.m_104315_(model.f_102812_);
        model.f_103375_.m_104315_(model.f_102811_);
        model.f_103376_.m_104315_(model.f_102814_);
        model.f_103377_.m_104315_(model.f_102813_);
    }

    private record Sample(int tick, double x, double y, double z, float bodyYaw, float headYaw,
                          float headPitch, float limbSwing, float limbSwingAmount, float attackTime,
                          boolean riding) {
        /**
         * The snapshot uses the player's own tick counter, the same one tick compares against when
         * it prunes.
         */
        static Sample capture(Player player) {
            return new Sample(
                    player.f_19797_,
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    player.f_20883_, player.f_20885_, player.m_146909_(),
                    player.f_267362_.m_267756_(), player.f_267362_.m_267731_(),
                    player.f_20921_, player.m_20159_()
            );
        }
    }
}
