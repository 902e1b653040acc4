/*
 * Handles a stackable talisman that teleports its server-side user, along with nearby players, to
 * a spot beside a player recorded on a hair item held in the off hand. Use in the air, use on a
 * block and use on a living entity all act only for the main hand, and on the server each one goes
 * through tryTeleport. tryTeleport resolves the target from the hair's tag and records the
 * companions before anyone moves. It then picks a free spot beside the target and moves each
 * companion to the same offset it had from the user. bindPlayerHair writes the hair's tag; later
 * uses only refresh the stored name.
 */
package com.brimetec.item;

import com.brimetec.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class QianLiYuanXingFuItem extends Item {
    /**
     * NBT keys kept on the hair's tag; the type and entity keys are referenced only by
     * clearLegacyMobBinding.
     */
    public static final String TAG_TARGET_TYPE = "brimetec_teleport_target_type";
    public static final String TAG_TARGET_ENTITY = "brimetec_teleport_target_entity";
    public static final String TAG_TARGET_PLAYER = "brimetec_teleport_target_player";
    public static final String TAG_TARGET_PLAYER_NAME = "brimetec_teleport_target_player_name";
    public static final String TAG_DIMENSION = "brimetec_teleport_dimension";
    public static final String TAG_X = "brimetec_teleport_x";
    public static final String TAG_Y = "brimetec_teleport_y";
    public static final String TAG_Z = "brimetec_teleport_z";

    /**
     * Companion range in blocks; collectCompanions compares its square (16) against squared
     * distance, so no square root is taken.
     */
    private static final double COMPANION_RADIUS = 4.0D;

    public QianLiYuanXingFuItem() {
        super(new Properties().m_41487_(16));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // An off-hand use is refused, since the off hand holds the hair.
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19100_(stack);
        // The client answers with a sided success and changes nothing; the teleport runs only on
        // the server.
        if (level.f_46443_) return InteractionResultHolder.m_19092_(stack, true);
        if (player instanceof ServerPlayer serverPlayer) return tryTeleport(serverPlayer, stack);
        return InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // Same split as the air use: main hand only, client success, server teleport, with the
        // holder reduced to its result.
        if (player == null || context.m_43724_() != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer) return tryTeleport(serverPlayer, context.m_43722_()).m_19089_();
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client answers SUCCESS too, so it does not go on to use the item as well.
        if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (player instanceof ServerPlayer serverPlayer) return tryTeleport(serverPlayer, stack).m_19089_();
        return InteractionResult.PASS;
    }

    private static InteractionResultHolder<ItemStack> tryTeleport(ServerPlayer player, ItemStack talisman) {
        // The off-hand stack must be the hair item; it supplies the target and is never consumed
        // here.
        ItemStack catalyst = player.m_21206_();
        if (!catalyst.m_150930_(ModItems.PLAYER_HAIR.get())) {
            player.m_213846_(Component.m_237113_("§c副手必须持有目标玩家的头发，千里远行符不能传送到生物。"));
            return InteractionResultHolder.m_19100_(talisman);
        }

        MinecraftServer server = player.m_20194_();
        if (server == null) return InteractionResultHolder.m_19100_(talisman);

        TargetLocation target = resolveTarget(server, player, catalyst);
        if (target == null) {
            player.m_213846_(Component.m_237113_("§c这根头发没有记录有效的玩家目标。"));
            return InteractionResultHolder.m_19100_(talisman);
        }

        ServerLevel originLevel = player.m_284548_();
        Vec3 originPosition = player.m_20182_();
        // Companions are recorded while the user is still at the origin, because after the
        // teleport their distance would be measured from the destination.
        List<Companion> companions = collectCompanions(player, originPosition);

        // The destination is checked before anyone moves, so a failure leaves every player in
        // place and the talisman unspent.
        Vec3 destination = target.findDestination(player);
        if (destination == null) {
            player.m_213846_(Component.m_237113_("§c目标附近没有足够空间传送。"));
            return InteractionResultHolder.m_19100_(talisman);
        }

        teleportPlayer(player, target.level, destination, player.m_146908_(), player.m_146909_());
        // Each companion keeps its offset from the user: one standing at origin+(2,0,-1) aims for
        // destination+(2,0,-1). If that spot is blocked, it falls back to a spot along +x at 1.15
        // times (i+1), so 1.15 for the first companion and 2.30 for the second. A companion with
        // no free spot is left behind, and the use still succeeds.
        for (int i = 0; i < companions.size(); i++) {
            Companion companion = companions.get(i);
            Vec3 relative = companion.position.m_82546_(originPosition);
            Vec3 companionDestination = destination.m_82549_(relative);
            Vec3 safe = findSafePosition(companion.player, target.level, companionDestination);
            if (safe == null) {
                safe = findSafePosition(companion.player, target.level, destination.m_82520_(1.15D * (i + 1), 0.0D, 0.0D));
            }
            if (safe != null) teleportPlayer(companion.player, target.level, safe, companion.yaw, companion.pitch);
        }

        spawnTeleportEffects(originLevel, originPosition);
        spawnTeleportEffects(target.level, destination);
        // One talisman is spent per successful use, unless the player's abilities allow instant
        // building.
        if (!player.m_150110_().f_35937_) talisman.m_41774_(1);
        // After the teleport the user's level is the target level, so the sound plays at the
        // destination.
        player.m_9236_().m_5594_(null, BlockPos.m_274446_(destination), SoundEvents.f_12277_, SoundSource.PLAYERS, 0.75F, 0.9F);
        player.m_213846_(Component.m_237113_("§b千里远行符生效，目标已锁定。"));
        return InteractionResultHolder.m_19096_(talisman);
    }

    private static TargetLocation resolveTarget(MinecraftServer server, ServerPlayer user, ItemStack catalyst) {
        if (!catalyst.m_150930_(ModItems.PLAYER_HAIR.get())) return null;
        CompoundTag tag = catalyst.m_41783_();
        if (tag == null) return null;

        // Only a UUID-bound hair resolves. An online target other than the user gives a live
        // target; an offline target, or one that is the user, falls back to the stored bind
        // position.
        if (tag.m_128403_(TAG_TARGET_PLAYER)) {
            UUID uuid = tag.m_128342_(TAG_TARGET_PLAYER);
            ServerPlayer targetPlayer = server.m_6846_().m_11259_(uuid);
            if (targetPlayer != null && targetPlayer != user) {
                refreshPlayerHairName(catalyst, targetPlayer);
                return TargetLocation.forEntity(targetPlayer.m_284548_(), targetPlayer);
            }
            return TargetLocation.fromStoredPosition(server, tag);
        }
        return null;
    }

    private static List<Companion> collectCompanions(ServerPlayer owner, Vec3 ownerPosition) {
        List<Companion> result = new ArrayList<>();
        // Only players in the user's own level are checked, and spectators are skipped.
        for (ServerPlayer candidate : owner.m_284548_().m_6907_()) {
            if (candidate == owner || candidate.m_5833_()) continue;
            if (candidate.m_20182_().m_82557_(ownerPosition) <= COMPANION_RADIUS * COMPANION_RADIUS) {
                result.add(new Companion(candidate, candidate.m_20182_(), candidate.m_146908_(), candidate.m_146909_()));
            }
        }
        return result;
    }

    private static void teleportPlayer(ServerPlayer player, ServerLevel destination, Vec3 position, float yaw, float pitch) {
        // Dismounts before moving, then clears fall distance and motion so nothing carries over
        // from before the jump. The hurt-marked flag pushes the zeroed velocity to the client.
        player.m_8127_();
        player.m_8999_(destination, position.f_82479_, position.f_82480_, position.f_82481_, yaw, pitch);
        player.f_19789_ = 0.0F;
        player.m_20256_(Vec3.f_82478_);
        player.f_19864_ = true;
    }

    private static Vec3 findSafePosition(ServerPlayer player, ServerLevel level, Vec3 wanted) {
        var dimensions = player.m_6972_(Pose.STANDING);
        // Heights are tried nearest first: for a wanted y of 64 the order is 64, 65, 63, 66, 62,
        // 67, 61, and null comes back after seven failures.
        double[] yOffsets = new double[] {0.0D, 1.0D, -1.0D, 2.0D, -2.0D, 3.0D, -3.0D};
        for (double yOffset : yOffsets) {
            Vec3 candidate = wanted.m_82520_(0.0D, yOffset, 0.0D);
            AABB box = dimensions.m_20384_(candidate.f_82479_, candidate.f_82480_, candidate.f_82481_);
            BlockPos below = BlockPos.m_274561_(candidate.f_82479_, candidate.f_82480_ - 0.15D, candidate.f_82481_);
            // The standing box must be free of collisions. The block 0.15 below the feet passes
            // when it is air or has a collision shape; only a non-air block without collision
            // rejects the spot.
            if (level.m_45756_(player, box) && (level.m_8055_(below).m_60795_() || !level.m_8055_(below).m_60812_(level, below).m_83281_())) {
                return candidate;
            }
        }
        return null;
    }

    private static void spawnTeleportEffects(ServerLevel level, Vec3 position) {
        // Two bursts, 18 and 12 particles, raised 0.8 and 0.95 blocks so they sit around the body
        // rather than at the feet.
        level.m_8767_(ParticleTypes.f_123769_, position.f_82479_, position.f_82480_ + 0.8D, position.f_82481_, 18, 0.35D, 0.65D, 0.35D, 0.08D);
        level.m_8767_(ParticleTypes.f_123795_, position.f_82479_, position.f_82480_ + 0.95D, position.f_82481_, 12, 0.30D, 0.55D, 0.30D, 0.025D);
    }

    public static void clearLegacyMobBinding(ItemStack stack) {
        // Empty stacks and hair stacks are skipped, and nothing is removed unless the type or
        // entity key is present.
        if (stack.m_41619_() || stack.m_150930_(ModItems.PLAYER_HAIR.get())) return;
        CompoundTag tag = stack.m_41783_();
        if (tag == null || (!tag.m_128441_(TAG_TARGET_TYPE) && !tag.m_128441_(TAG_TARGET_ENTITY))) return;
        // The type, entity, dimension and coordinate keys are removed, but the player UUID and
        // name keys stay. The tag is dropped entirely once it is empty.
        tag.m_128473_(TAG_TARGET_TYPE);
        tag.m_128473_(TAG_TARGET_ENTITY);
        tag.m_128473_(TAG_DIMENSION);
        tag.m_128473_(TAG_X);
        tag.m_128473_(TAG_Y);
        tag.m_128473_(TAG_Z);
        if (tag.m_128456_()) stack.m_41751_(null);
    }

    public static void bindPlayerHair(ItemStack stack, ServerPlayer player) {
        // The tag is created if absent. The UUID picks the live target, and the position written
        // below is the fallback when that player cannot be used.
        CompoundTag tag = stack.m_41784_();
        tag.m_128362_(TAG_TARGET_PLAYER, player.m_20148_());
        tag.m_128359_(TAG_TARGET_PLAYER_NAME, player.m_36316_().getName());
        bindPosition(tag, player);
    }

    private static void refreshPlayerHairName(ItemStack stack, ServerPlayer player) {
        CompoundTag tag = stack.m_41784_();
        String currentName = player.m_36316_().getName();
        // The tag is written only when the profile name differs from the stored one.
        if (!currentName.equals(tag.m_128461_(TAG_TARGET_PLAYER_NAME))) tag.m_128359_(TAG_TARGET_PLAYER_NAME, currentName);
    }

    private static void bindPosition(CompoundTag tag, Entity entity) {
        // The dimension is stored as its resource-location string, which fromStoredPosition parses
        // back into a level key.
        tag.m_128359_(TAG_DIMENSION, entity.m_9236_().m_46472_().m_135782_().toString());
        tag.m_128347_(TAG_X, entity.m_20185_());
        tag.m_128347_(TAG_Y, entity.m_20186_());
        tag.m_128347_(TAG_Z, entity.m_20189_());
    }

    /**
     * A snapshot of a companion's position and rotation, taken before the user moves.
     */
    private record Companion(ServerPlayer player, Vec3 position, float yaw, float pitch) {}

    /**
     * Holds either a live entity (storedPosition null) or a stored position (entity null), both
     * paired with the level to search.
     */
    private static final class TargetLocation {
        private final ServerLevel level;
        private final LivingEntity entity;
        private final Vec3 storedPosition;

        private TargetLocation(ServerLevel level, LivingEntity entity, Vec3 storedPosition) {
            this.level = level;
            this.entity = entity;
            this.storedPosition = storedPosition;
        }

        static TargetLocation forEntity(ServerLevel level, LivingEntity entity) {
            return new TargetLocation(level, entity, null);
        }

        static TargetLocation fromStoredPosition(MinecraftServer server, CompoundTag tag) {
            // All four keys are required. An unparseable id or a dimension the server does not
            // have yields null.
            if (!tag.m_128441_(TAG_DIMENSION) || !tag.m_128441_(TAG_X) || !tag.m_128441_(TAG_Y) || !tag.m_128441_(TAG_Z)) return null;
            ResourceLocation location = ResourceLocation.m_135820_(tag.m_128461_(TAG_DIMENSION));
            if (location == null) return null;
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, location);
            ServerLevel level = server.m_129880_(key);
            if (level == null) return null;
            return new TargetLocation(level, null, new Vec3(tag.m_128459_(TAG_X), tag.m_128459_(TAG_Y), tag.m_128459_(TAG_Z)));
        }

        Vec3 findDestination(ServerPlayer user) {
            // A live target's center is raised 35% of its height; a stored target uses the saved
            // feet position as is.
            Vec3 center = entity != null
                    ? entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.35D, 0.0D)
                    : storedPosition;
            if (center == null) return null;
            // The direction runs from the center toward the user and is flattened to horizontal;
            // raw coordinates are compared even when the user is in another dimension. +z is the
            // fallback when the user stands at the center or directly above or below it.
            Vec3 away = user.m_20182_().m_82546_(center);
            if (away.m_82556_() < 1.0E-5D) away = new Vec3(0.0D, 0.0D, 1.0D);
            away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);
            if (away.m_82556_() < 1.0E-5D) away = new Vec3(0.0D, 0.0D, 1.0D);
            away = away.m_82541_();

            // The stored case uses 2 blocks. A player 0.6 wide gives 0.6*0.5+1 = 1.3, which is
            // raised to 2. Example: user at (10,64,0) and center at (0,64,0) give away (1,0,0), so
            // wanted is (2,64,0).
            double radius = entity == null ? 2.0D : Math.max(2.0D, entity.m_20205_() * 0.5D + 1.0D);
            Vec3 wanted = center.m_82549_(away.m_82490_(radius));
            return findSafePosition(user, level, wanted);
        }
    }
}
