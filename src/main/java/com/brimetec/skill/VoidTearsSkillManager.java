/*
 * Keeps a player's void-tears ability state in their persistent NBT and runs its skills on the
 * server. That state is a permission flag, a timed activation window, a counter that sets level
 * and bonus damage, per-skill cooldowns and a list of saved coordinate points. cast dispatches on
 * a skill index; each branch checks permission, then activation, then its cooldown before it
 * spawns beam, shield, blade or drop entities or teleports the player, and only then starts the
 * cooldown. Activation ends lazily: isActive deactivates the player once the stored end tick has
 * passed, so tickActivation must be called regularly for expiry to take effect without a cast.
 * Drop automation is advanced by tickTearDropAutomation and triggerTearDropDefense, and owned
 * drops are found by searching a 128-block box around the player. copyPlayerData carries only the
 * permanent fields to a new player object and resets all activation and drop state.
 */
package com.brimetec.skill;

import com.brimetec.effect.VoidTearsGravityEffect;
import com.brimetec.entity.VoidTearBeamEntity;
import com.brimetec.entity.VoidTearBladeEntity;
import com.brimetec.entity.VoidTearDropEntity;
import com.brimetec.entity.VoidTearShieldEntity;
import com.brimetec.network.MJNetwork;
import com.brimetec.registry.ModEffects;
import com.brimetec.registry.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class VoidTearsSkillManager {
    /**
     * Every public entry point checks this flag first. migrateLegacyEquippedItem sets it, and
     * copyPlayerData carries it over to a new player object.
     */
    public static final String NBT_VOID_TEARS_PERMISSION = "brimetec_void_tears_permission";
    public static final String NBT_VOID_TEARS_ACTIVE = "brimetec_void_tears_active";
    /**
     * Holds an absolute end tick on the overworld clock (serverTime), so a change of dimension
     * does not shift when activation expires.
     */
    public static final String NBT_ACTIVE_UNTIL = "brimetec_void_tears_active_until";
    /**
     * 3600 ticks at 20 ticks per second is 180 seconds of activation.
     */
    public static final long ACTIVE_DURATION_TICKS = 3600L;
    /**
     * This counter is clamped to zero or more on read and write; every full 25 points raises the
     * level by one and the bonus damage by 5.
     */
    public static final String NBT_TRAGIC_HEART = "brimetec_void_tears_tragic_heart";
    public static final String NBT_COORDINATE_POINTS = "brimetec_void_tears_coordinate_points";
    public static final String NBT_SELECTED_POINT = "brimetec_void_tears_selected_point";

    /**
     * Skill indices shared by cast, switchSkill and the cooldown keys; switchSkill and
     * getSelectedSkill map any value outside 1 to 5 to 1.
     */
    public static final int SKILL_BEAMS = 1;
    public static final int SKILL_SHIELD = 2;
    public static final int SKILL_TELEPORT = 3;
    public static final int SKILL_BLADE = 4;
    public static final int SKILL_DROPS = 5;

    public static final int SKILL_EMPTY = 2;

    private static final String NBT_COOLDOWN_UNTIL = "brimetec_void_tears_cooldown_until";

    /**
     * Each skill has its own key, and shift variants get a separate key, so a skill's normal and
     * shift casts never block each other. For example, skill 3 with shift uses
     * "brimetec_void_tears_cooldown_until_3_shift".
     */
    private static String cooldownKey(int skillIndex, boolean shift) {
        return NBT_COOLDOWN_UNTIL + "_" + skillIndex + (shift ? "_shift" : "");
    }

    /**
     * An unknown index yields 0, which makes startCooldown write nothing, so such an index never
     * cools down. Shield and teleport pick different lengths by shift: shield is 300 normal and
     * 100 shift, teleport is 40 normal and 400 shift.
     */
    private static long cooldownTicks(int skillIndex, boolean shift) {
        return switch (skillIndex) {
            case SKILL_BEAMS -> BEAMS_COOLDOWN_TICKS;
            case SKILL_SHIELD -> shift ? SHIELD_SHIFT_COOLDOWN_TICKS : SHIELD_NORMAL_COOLDOWN_TICKS;
            case SKILL_TELEPORT -> shift ? TELEPORT_SHIFT_COOLDOWN_TICKS : TELEPORT_NORMAL_COOLDOWN_TICKS;
            case SKILL_BLADE -> BLADE_COOLDOWN_TICKS;
            case SKILL_DROPS -> DROP_GUARD_COOLDOWN_TICKS;
            default -> 0L;
        };
    }

    /**
     * Reads the game time of the level the player is in now; a missing key reads as 0, so a skill
     * never used is never on cooldown. Example: until 1050 and now 1000 leaves 50 ticks, shown as
     * "2.5" seconds. The chat message is sent here, so callers just return when this is true.
     */
    private static boolean isOnCooldown(ServerPlayer player, int skillIndex, boolean shift) {
        long now = player.serverLevel().getGameTime();
        long until = player.getPersistentData().getLong(cooldownKey(skillIndex, shift));
        if (now >= until) return false;
        double sec = (until - now) / 20.0D;
        String timeStr = String.format(Locale.ROOT, "%.1f", sec);
        player.sendSystemMessage(Component.literal("§c虚空之泪技能冷却中，还需 " + timeStr + " 秒。"));
        return true;
    }

    /**
     * Callers run this only after the skill has taken effect, so a cast that fails validation does
     * not use up the cooldown.
     */
    private static void startCooldown(ServerPlayer player, int skillIndex, boolean shift) {
        long ticks = cooldownTicks(skillIndex, shift);
        if (ticks <= 0L) return;
        long now = player.serverLevel().getGameTime();
        player.getPersistentData().putLong(cooldownKey(skillIndex, shift), now + ticks);
    }

    /**
     * Ray length in blocks for the crosshair teleport in findCrosshairDestination.
     */
    private static final double TELEPORT_RANGE = 35.0D;
    private static final long BEAMS_COOLDOWN_TICKS = 50L;
    private static final long SHIELD_NORMAL_COOLDOWN_TICKS = 300L;
    private static final long SHIELD_SHIFT_COOLDOWN_TICKS = 100L;
    private static final long TELEPORT_NORMAL_COOLDOWN_TICKS = 40L;
    private static final long TELEPORT_SHIFT_COOLDOWN_TICKS = 400L;
    private static final long BLADE_COOLDOWN_TICKS = 400L;
    private static final long DROP_GUARD_COOLDOWN_TICKS = 60L;
    /**
     * Next tick at which tickTearDropAutomation may spawn a drop; a missing or zero value is
     * initialised to now plus DROP_SPAWN_INTERVAL rather than spawning at once.
     */
    private static final String NBT_DROP_NEXT_SPAWN = "brimetec_void_tears_drop_next_spawn";
    /**
     * Set once six drops exist. While it is set, spawning stops and manual beam shots are allowed.
     */
    private static final String NBT_DROP_VOLLEY_READY = "brimetec_void_tears_drop_volley_ready";
    /**
     * Automation runs only while this and NBT_DROP_GUARD_EXPLICIT are both true; activate and
     * deactivate clear both, and starting automation sets both.
     */
    private static final String NBT_DROP_AUTOMATION_ENABLED = "brimetec_void_tears_drop_automation_enabled";
    private static final String NBT_DROP_GUARD_EXPLICIT = "brimetec_void_tears_drop_guard_explicit";

    /**
     * Damage used by every drop-fired beam, both manual shots and defensive shots; the
     * three-argument spawnVoidTearBeam defaults to 10 instead.
     */
    private static final float DROP_BEAM_DAMAGE = 25.0F;
    public static final int MAX_TEAR_DROPS = 6;

    private VoidTearsSkillManager() { }

    /**
     * Built by readCoordinatePoint from a compound with the keys Uid, Dimension, X, Y and Z; uid
     * holds a random UUID string set when the point is added.
     */
    public record CoordinatePoint(String uid, String dimension, double x, double y, double z) { }

    /**
     * addCoordinatePoint returns null once the stored list holds this many entries.
     */
    private static final int MAX_COORDINATE_POINTS = 32;
    /**
     * 2 * 20 = 40 ticks, two seconds between drop spawns.
     */
    private static final int DROP_SPAWN_INTERVAL = 2 * 20;

    public static boolean hasPermission(ServerPlayer player) {
        return player.getPersistentData().getBoolean(NBT_VOID_TEARS_PERMISSION);
    }

    /**
     * A negative stored value reads as 0, and a missing key also reads as 0.
     */
    public static int get悲情之心(ServerPlayer player) {
        return Math.max(0, player.getPersistentData().getInt(NBT_TRAGIC_HEART));
    }

    /**
     * After storing, this re-awards advancements for the level derived from the new value and
     * pushes the data to the client. Lowering the value does not revoke advancements that were
     * already awarded.
     */
    public static void set悲情之心(ServerPlayer player, int value) {
        int cleaned = Math.max(0, value);
        player.getPersistentData().putInt(NBT_TRAGIC_HEART, cleaned);
        awardVoidTearsAdvancements(player, getVoidTearsLevel(player));
        MJNetwork.sendVoidTearsData(player);
    }

    /**
     * Returns 0 without permission, otherwise 1 + counter / 25 capped at 4. Examples: 0 gives 1,
     * 24 gives 1, 25 gives 2, and 75 or 200 give 4.
     */
    public static int getVoidTearsLevel(ServerPlayer player) {
        if (!hasPermission(player)) return 0;
        return Math.min(4, 1 + get悲情之心(player) / 25);
    }

    /**
     * Integer division makes the bonus rise in steps of 5 per 25 points with no cap, unlike the
     * level. Example: 49 gives 5.0 and 50 gives 10.0.
     */
    public static float get悲情之心伤害加成(ServerPlayer player) {
        if (player == null) return 0.0F;
        return (get悲情之心(player) / 25) * 5.0F;
    }

    /**
     * Index 0 is null so a level number indexes the array directly; awardVoidTearsAdvancements
     * starts at 1, so the null entry is never looked up.
     */
    private static final ResourceLocation[] VOID_TEARS_ADVANCEMENTS = {
            null,
            new ResourceLocation("brimetec", "void_tears/level_1"),
            new ResourceLocation("brimetec", "void_tears/level_2"),
            new ResourceLocation("brimetec", "void_tears/level_3"),
            new ResourceLocation("brimetec", "void_tears/level_4")
    };

    /**
     * Awards every level from 1 up to the given level, clamped to 0..4, so level 0 awards nothing
     * and level 3 awards 1, 2 and 3. Advancements the server does not know are skipped; the
     * criterion name passed is "unlocked".
     */
    public static void awardVoidTearsAdvancements(ServerPlayer player, int level) {
        for (int value = 1; value <= Math.min(4, Math.max(0, level)); value++) {
            Advancement advancement = player.server.getAdvancements().getAdvancement(VOID_TEARS_ADVANCEMENTS[value]);
            if (advancement != null) {
                player.getAdvancements().award(advancement, "unlocked");
            }
        }
    }

    /**
     * Permission alone is enough; otherwise this checks whether the inventory contains the helmet
     * item.
     */
    public static boolean hasVoidTearsItem(ServerPlayer player) {
        return hasPermission(player) || player.getInventory().contains(new ItemStack(ModItems.VOID_TEARS_HELMET.get()));
    }

    /**
     * Runs only for a player without permission who wears the helmet in the head slot. It grants
     * permission and the level 1 advancement, removes the helmet and forces the inactive state on
     * the server and client. Because permission is now set, later calls return at the first check.
     */
    public static void migrateLegacyEquippedItem(ServerPlayer player) {
        if (hasPermission(player)) return;
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        if (!helmet.is(ModItems.VOID_TEARS_HELMET.get())) return;

        player.getPersistentData().putBoolean(NBT_VOID_TEARS_PERMISSION, true);
        awardVoidTearsAdvancements(player, 1);
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        player.getPersistentData().putBoolean(NBT_VOID_TEARS_ACTIVE, false);
        player.getPersistentData().remove(NBT_ACTIVE_UNTIL);
        MJNetwork.sendVoidTearsActive(player, false);
        MJNetwork.sendVoidTearsData(player);
        player.sendSystemMessage(Component.literal("§b旧版头部护甲已转换为虚空之泪法宝权限。§r§7 使用洋葱可显形。"));
    }

    @Deprecated
    public static boolean hasHelmet(ServerPlayer player) {
        return hasPermission(player);
    }

    /**
     * Activation windows use the overworld clock, so they keep the same reference whichever
     * dimension the player is in.
     */
    private static long serverTime(ServerPlayer player) {
        return player.serverLevel().getServer().overworld().getGameTime();
    }

    /**
     * A status check with side effects. Without permission, a leftover active flag is cleared
     * silently. An expired window deactivates the player with a notice. A missing end tick reads
     * as 0, so a set flag without an end tick counts as expired at once.
     */
    public static boolean isActive(ServerPlayer player) {
        if (!hasPermission(player)) {
            if (player.getPersistentData().getBoolean(NBT_VOID_TEARS_ACTIVE)) {
                deactivate(player, false);
            }
            return false;
        }
        if (!player.getPersistentData().getBoolean(NBT_VOID_TEARS_ACTIVE)) return false;

        long until = player.getPersistentData().getLong(NBT_ACTIVE_UNTIL);
        if (until <= serverTime(player)) {
            deactivate(player, true);
            return false;
        }
        return true;
    }

    /**
     * Refreshes the window to now + 3600 even if already active. It also turns drop automation off
     * and discards existing drops, so automation stays off until skill 5 is cast again.
     */
    public static void activate(ServerPlayer player) {
        if (!hasPermission(player)) return;
        player.getPersistentData().putBoolean(NBT_VOID_TEARS_ACTIVE, true);
        player.getPersistentData().putLong(NBT_ACTIVE_UNTIL, serverTime(player) + ACTIVE_DURATION_TICKS);
        player.getPersistentData().putLong(NBT_DROP_NEXT_SPAWN, player.serverLevel().getGameTime() + DROP_SPAWN_INTERVAL);
        player.getPersistentData().putBoolean(NBT_DROP_VOLLEY_READY, false);
        player.getPersistentData().putBoolean(NBT_DROP_AUTOMATION_ENABLED, false);
        player.getPersistentData().putBoolean(NBT_DROP_GUARD_EXPLICIT, false);
        clearTearDrops(player);
        MJNetwork.sendVoidTearsActive(player, true);
    }

    /**
     * Returns 0 when no end tick is stored (it reads as 0) or when the window has passed.
     */
    public static long getRemainingActiveTicks(ServerPlayer player) {
        long until = player.getPersistentData().getLong(NBT_ACTIVE_UNTIL);
        return Math.max(0L, until - serverTime(player));
    }

    /**
     * Checking only while the flag is set avoids needless work; the nested isActive call is what
     * ends an expired activation, so this must run every tick.
     */
    public static void tickActivation(ServerPlayer player) {
        if (player.getPersistentData().getBoolean(NBT_VOID_TEARS_ACTIVE)) {
            isActive(player);
        }

    }

    /**
     * The order matters. Extra drops are trimmed first, the volley is marked ready on reaching
     * six, and spawning stops while the volley is ready. The timer is reset before the count
     * check, so a full set waits another 40 ticks. Example: now 1000 with next spawn 1000 spawns
     * one drop and sets the next spawn to 1040.
     */
    public static void tickTearDropAutomation(ServerPlayer player) {
        if (!isActive(player) || !isDropAutomationEnabled(player)) return;
        trimTearDropsToLimit(player);

        if (!player.getPersistentData().getBoolean(NBT_DROP_VOLLEY_READY)
                && countTearDrops(player) >= MAX_TEAR_DROPS) {
            player.getPersistentData().putBoolean(NBT_DROP_VOLLEY_READY, true);
            player.sendSystemMessage(Component.literal("§b虚空水珠已凝聚至 " + MAX_TEAR_DROPS + " 滴，Z 可逐滴发射激光。"));
        }

        if (player.getPersistentData().getBoolean(NBT_DROP_VOLLEY_READY)) return;

        long now = player.serverLevel().getGameTime();
        long nextSpawn = player.getPersistentData().getLong(NBT_DROP_NEXT_SPAWN);
        if (nextSpawn <= 0L) {
            nextSpawn = now + DROP_SPAWN_INTERVAL;
            player.getPersistentData().putLong(NBT_DROP_NEXT_SPAWN, nextSpawn);
        }
        if (now < nextSpawn) return;

        player.getPersistentData().putLong(NBT_DROP_NEXT_SPAWN, now + DROP_SPAWN_INTERVAL);
        int active = countTearDrops(player);
        if (active >= MAX_TEAR_DROPS) return;

        spawnTearDrop(player);
    }

    /**
     * Reads the stored choice; a missing key reads as 0, and that or any value outside 1..5 falls
     * back to 1.
     */
    private static int getSelectedSkill(ServerPlayer player) {
        int skill = player.getPersistentData().getInt("brimetec_void_tears_skill");
        return skill >= 1 && skill <= 5 ? skill : 1;
    }

    /**
     * The explicit flag is set only by start and stop, so automation cannot run from a stale
     * enabled flag alone.
     */
    private static boolean isDropAutomationEnabled(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        return data.getBoolean(NBT_DROP_GUARD_EXPLICIT)
                && data.getBoolean(NBT_DROP_AUTOMATION_ENABLED);
    }

    /**
     * Clearing the ready flag and setting the timer 40 ticks ahead makes the first drop appear two
     * seconds after enabling.
     */
    private static void startTearDropAutomation(ServerPlayer player) {
        if (!hasPermission(player) || !isActive(player)) {
            player.sendSystemMessage(Component.literal("§c虚空之泪尚未激活，无法切换第五技能。"));
            return;
        }
        player.getPersistentData().putBoolean(NBT_DROP_GUARD_EXPLICIT, true);
        player.getPersistentData().putBoolean(NBT_DROP_AUTOMATION_ENABLED, true);
        player.getPersistentData().putBoolean(NBT_DROP_VOLLEY_READY, false);
        player.getPersistentData().putLong(
                NBT_DROP_NEXT_SPAWN,
                player.serverLevel().getGameTime() + DROP_SPAWN_INTERVAL
        );
        player.sendSystemMessage(Component.literal("§b虚空之泪护体已开启：虚空水珠将每 2 秒生成。"));
    }

    /**
     * Unlike start, this does not require activation. It leaves the explicit flag true with
     * automation off, discards the owned drops and removes the timer.
     */
    private static void stopTearDropAutomation(ServerPlayer player) {
        player.getPersistentData().putBoolean(NBT_DROP_GUARD_EXPLICIT, true);
        player.getPersistentData().putBoolean(NBT_DROP_AUTOMATION_ENABLED, false);
        player.getPersistentData().putBoolean(NBT_DROP_VOLLEY_READY, false);
        player.getPersistentData().remove(NBT_DROP_NEXT_SPAWN);
        clearTearDrops(player);
        player.sendSystemMessage(Component.literal("§7虚空之泪护体已关闭：现有虚空水珠已收回。"));
    }

    /**
     * Only drops in the player's current level within 128 blocks of their bounding box are found,
     * and isOwnedBy filters to this player's drops.
     */
    private static void clearTearDrops(ServerPlayer player) {
        for (VoidTearDropEntity drop : player.serverLevel().getEntitiesOfClass(
                VoidTearDropEntity.class,
                player.getBoundingBox().inflate(128.0D),
                candidate -> candidate.isOwnedBy(player))) {
            drop.discard();
        }
    }

    private static int countTearDrops(ServerPlayer player) {
        return player.serverLevel().getEntitiesOfClass(
                VoidTearDropEntity.class,
                player.getBoundingBox().inflate(128.0D),
                drop -> drop.isOwnedBy(player)
        ).size();
    }

    /**
     * Keeps the six drops with the lowest entity ids and discards the rest. Example: with 8 drops,
     * sorted positions 6 and 7 are discarded.
     */
    private static void trimTearDropsToLimit(ServerPlayer player) {
        List<VoidTearDropEntity> drops = player.serverLevel().getEntitiesOfClass(
                VoidTearDropEntity.class,
                player.getBoundingBox().inflate(128.0D),
                drop -> drop.isOwnedBy(player)
        );
        if (drops.size() <= MAX_TEAR_DROPS) return;
        drops.sort(Comparator.comparingInt(Entity::getId));
        for (int i = MAX_TEAR_DROPS; i < drops.size(); i++) {
            drops.get(i).discard();
        }
    }

    /**
     * Builds a camera basis: right is view × world up. When looking straight up or down that
     * product is near zero, so the world x axis is used instead, and up is then right × view.
     */
    private static void spawnTearDrop(ServerPlayer player) {
        Vec3 view = player.getViewVector(1.0F).normalize();
        Vec3 eye = player.getEyePosition(1.0F);
        Vec3 right = view.cross(new Vec3(0.0D, 1.0D, 0.0D));
        if (right.lengthSqr() < 1.0E-6D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            right = right.normalize();
        }
        Vec3 up = right.cross(view).normalize();

        // The spawn point sits 0.32 ahead of the eye, 0.13 to the right and 0.04 up, matching the
        // offsets the blade and beam casts use.
        Vec3 origin = eye
                .add(view.scale(0.32D))
                .add(right.scale(0.13D))
                .add(up.scale(0.04D));

        // Random offsets passed to the drop entity: forward 0.80 to 1.55, side -1.9 to 1.9, and
        // vertical 0.25 to 2.40.
        double forward = 0.80D + player.getRandom().nextDouble() * 0.75D;
        double side = (player.getRandom().nextDouble() * 3.8D) - 1.9D;
        double vertical = 0.25D + player.getRandom().nextDouble() * 2.15D;

        VoidTearDropEntity drop = new VoidTearDropEntity(
                player.serverLevel(),
                player,
                origin,
                forward,
                side,
                vertical
        );
        player.serverLevel().addFreshEntity(drop);
    }

    /**
     * Tells cast whether a beam was fired, so cast sends a not-ready message only when nothing was
     * fired.
     */
    private enum TearDropBeamResult {
        LAUNCHED,
        NOT_READY
    }

    /**
     * Only idle owned drops are counted. The volley turns ready once six are idle and then keeps
     * firing until none are idle. The source is picked by a rotating counter taken modulo the idle
     * count over the id-sorted list. Example: 4 idle drops with counter 6 gives floorMod 2, the
     * third-lowest id. floorMod keeps a negative counter in range.
     */
    private static TearDropBeamResult launchNextTearDrop(ServerPlayer player) {
        List<VoidTearDropEntity> drops = player.serverLevel().getEntitiesOfClass(
                VoidTearDropEntity.class,
                player.getBoundingBox().inflate(128.0D),
                drop -> drop.isOwnedBy(player) && drop.isIdle()
        );

        if (!player.getPersistentData().getBoolean(NBT_DROP_VOLLEY_READY)
                && drops.size() >= MAX_TEAR_DROPS) {
            player.getPersistentData().putBoolean(NBT_DROP_VOLLEY_READY, true);
        }

        if (!player.getPersistentData().getBoolean(NBT_DROP_VOLLEY_READY)
                || drops.isEmpty()) {
            return TearDropBeamResult.NOT_READY;
        }

        VoidTearDropEntity source = drops.stream()
                .sorted(Comparator.comparingInt(Entity::getId))
                .skip(Math.floorMod(player.getPersistentData().getInt("brimetec_void_tears_drop_beam_source"), drops.size()))
                .findFirst()
                .orElse(null);
        if (source == null) return TearDropBeamResult.NOT_READY;

        Vec3 direction = player.getViewVector(1.0F).normalize();
        spawnVoidTearBeam(player, source.position(), direction, DROP_BEAM_DAMAGE);
        // Every shot starts the 60-tick drop cooldown, and the counter advances by one so the next
        // shot starts from a different drop.
        startCooldown(player, SKILL_DROPS, false);
        int sourceIndex = player.getPersistentData().getInt("brimetec_void_tears_drop_beam_source");
        player.getPersistentData().putInt("brimetec_void_tears_drop_beam_source", sourceIndex + 1);
        MJNetwork.sendSkillAnimation(player, 10, 12);
        return TearDropBeamResult.LAUNCHED;
    }

    /**
     * Fires from the idle drop nearest the attacker, only for a living attacker other than the
     * player. The drop must be within 35 blocks (compared squared against 1225). It shares the
     * non-shift drop cooldown with manual shots. The cooldown is checked last, so the player only
     * sees a cooldown message when a shot was otherwise possible.
     */
    public static void triggerTearDropDefense(ServerPlayer player, Entity attacker) {
        if (!(attacker instanceof LivingEntity target) || target == player || !target.isAlive()) return;
        if (!isActive(player) || !isDropAutomationEnabled(player)) return;

        List<VoidTearDropEntity> drops = player.serverLevel().getEntitiesOfClass(
                VoidTearDropEntity.class,
                player.getBoundingBox().inflate(128.0D),
                drop -> drop.isOwnedBy(player) && drop.isIdle()
        );
        Vec3 source = drops.stream()
                .min(Comparator.comparingDouble(drop -> drop.distanceToSqr(target)))
                .map(Entity::position)
                .orElse(null);
        if (source == null) return;
        if (source.distanceToSqr(target.position()) > 35.0D * 35.0D) return;
        if (isOnCooldown(player, SKILL_DROPS, false)) return;

        // Aims at the centre of the attacker's box; a near-zero vector is skipped because
        // normalizing it would give no usable direction.
        Vec3 direction = target.getBoundingBox().getCenter().subtract(source);
        if (direction.lengthSqr() < 1.0E-6D) return;
        spawnVoidTearBeam(player, source, direction.normalize(), DROP_BEAM_DAMAGE);
        startCooldown(player, SKILL_DROPS, false);
    }

    /**
     * Three-argument form with a default damage of 10.
     */
    private static void spawnVoidTearBeam(ServerPlayer player, Vec3 origin, Vec3 direction) {
        spawnVoidTearBeam(player, origin, direction, 10.0F);
    }

    private static void spawnVoidTearBeam(ServerPlayer player, Vec3 origin, Vec3 direction, float damage) {
        VoidTearBeamEntity beam = new VoidTearBeamEntity(player.serverLevel(), player, origin, direction, damage);
        player.serverLevel().addFreshEntity(beam);
    }

    /**
     * Clears activation and all drop state and discards owned drops. notify is true only on the
     * expiry path in isActive, so other callers end activation silently.
     */
    private static void deactivate(ServerPlayer player, boolean notify) {
        player.getPersistentData().putBoolean(NBT_VOID_TEARS_ACTIVE, false);
        player.getPersistentData().remove(NBT_ACTIVE_UNTIL);
        player.getPersistentData().remove(NBT_DROP_NEXT_SPAWN);
        player.getPersistentData().putBoolean(NBT_DROP_VOLLEY_READY, false);
        player.getPersistentData().putBoolean(NBT_DROP_AUTOMATION_ENABLED, false);
        player.getPersistentData().putBoolean(NBT_DROP_GUARD_EXPLICIT, false);
        clearTearDrops(player);
        MJNetwork.sendVoidTearsActive(player, false);
        if (notify) {
            player.sendSystemMessage(Component.literal("§7洋葱效果已经消失，虚空之泪恢复为未激活状态。"));
        }
    }

    /**
     * Needs permission but not activation; the index is clamped to 1..5 the same way
     * getSelectedSkill reads it. Choosing skill 5 pushes the next drop spawn 40 ticks ahead.
     */
    public static void switchSkill(ServerPlayer player, int skill) {
        if (!hasPermission(player)) {
            player.sendSystemMessage(Component.literal("§c需要先使用虚空之泪消耗品获得法宝权限。"));
            return;
        }
        int normalized = skill >= 1 && skill <= 5 ? skill : 1;
        player.getPersistentData().putInt("brimetec_void_tears_skill", normalized);
        if (normalized == SKILL_DROPS) {
            player.getPersistentData().putLong(NBT_DROP_NEXT_SPAWN, player.serverLevel().getGameTime() + DROP_SPAWN_INTERVAL);
        }
        String label;
        switch (normalized) {
            case SKILL_BEAMS -> label = "三道泪流";
            case SKILL_SHIELD -> label = "水盾·万泪齐发";
            case SKILL_TELEPORT -> label = "削减空间·坐标传送";
            case SKILL_BLADE -> label = "泪刃·竖劈";
            case SKILL_DROPS -> label = "虚空水珠·自动护卫";
            default -> label = "未知";
        }
        player.sendSystemMessage(Component.literal("§b虚空之泪技能已切换：" + label));
    }

    public static void cast(ServerPlayer player, int skill) {
        cast(player, skill, false);
    }

    /**
     * Checks run in this order: permission, activation, then per-skill branches. Shift with skill
     * 5 stops automation before any cooldown check, so stopping is never blocked.
     */
    public static void cast(ServerPlayer player, int skill, boolean shift) {
        if (!hasPermission(player)) {
            player.sendSystemMessage(Component.literal("§c需要先使用虚空之泪消耗品获得法宝权限。"));
            return;
        }
        if (!isActive(player)) {
            player.sendSystemMessage(Component.literal("§c虚空之泪尚未激活，请先用洋葱右键激活。"));
            return;
        }

        if (skill == SKILL_DROPS && shift) {
            stopTearDropAutomation(player);
            return;
        }

        // Normal and shift shields use separate cooldown keys (300 and 100 ticks), and the shift
        // flag is passed to the shield entity, which decides its mode.
        if (skill == SKILL_SHIELD) {
            if (isOnCooldown(player, SKILL_SHIELD, shift)) return;

            VoidTearShieldEntity shield = new VoidTearShieldEntity(
                    player.serverLevel(),
                    player,
                    player.getViewVector(1.0F).normalize(),
                    shift
            );
            player.serverLevel().addFreshEntity(shield);
            startCooldown(player, SKILL_SHIELD, shift);
            player.sendSystemMessage(Component.literal(shift
                    ? "§b虚空之泪：防御水盾已展开（持续 3 秒，吸收上限 500 点）！"
                    : "§b虚空之泪：水盾蓄力中（3 秒后万泪齐发）！"));
            MJNetwork.sendSkillAnimation(player, 7, 60);
            return;
        }

        // With automation off, the first press enables it and starts the 60-tick cooldown. Later
        // presses try to fire a drop beam; a NOT_READY result sends a message and starts no
        // cooldown.
        if (skill == SKILL_DROPS) {
            if (!isDropAutomationEnabled(player)) {
                if (isOnCooldown(player, SKILL_DROPS, false)) return;
                startTearDropAutomation(player);
                startCooldown(player, SKILL_DROPS, false);
                return;
            }

            if (isOnCooldown(player, SKILL_DROPS, false)) return;
            TearDropBeamResult result = launchNextTearDrop(player);
            if (result == TearDropBeamResult.NOT_READY) {
                player.sendSystemMessage(Component.literal(
                        "§7虚空水珠尚未达到 " + MAX_TEAR_DROPS + " 滴；满额后 Z 可逐颗发射激光。"
                ));
            }
            return;
        }

        // Shift only prompts; the coordinate teleport itself goes through teleportToCoordinates
        // with its own shift cooldown.
        if (skill == SKILL_TELEPORT) {
            if (shift) {
                player.sendSystemMessage(Component.literal("§b请在虚空之泪传送界面填写坐标后确认传送。"));
                return;
            }
            if (isOnCooldown(player, SKILL_TELEPORT, false)) return;

            Vec3 destination = findCrosshairDestination(player);
            if (destination == null) {
                player.sendSystemMessage(Component.literal("§c准心范围内没有可传送的目标或位置。"));
                return;
            }

            // When aiming upward, grant brief damage resistance
            boolean upward = player.getXRot() < 0.0F && destination.y > player.getY() + 0.5D;
            // The upward flag gives 40 ticks of resistance at amplifier 4 inside
            // teleportWithWaterEffect.
            teleportWithWaterEffect(player, player.serverLevel(), destination, player.getYRot(), player.getXRot(), upward);
            startCooldown(player, SKILL_TELEPORT, false);
            MJNetwork.sendSkillAnimation(player, 8, 12);
            player.sendSystemMessage(Component.literal("§b虚空之泪：空间削减，传送完成。"));
            return;
        }

        // Uses the same camera basis as spawnTearDrop, 0.34 ahead of the eye. After the blade
        // spawns, the cooldown starts and deactivate ends activation silently, also discarding
        // drops, so the player must activate again.
        if (skill == SKILL_BLADE) {
            if (isOnCooldown(player, SKILL_BLADE, false)) return;

            Vec3 direction = player.getViewVector(1.0F).normalize();
            Vec3 eye = player.getEyePosition(1.0F);
            Vec3 right = direction.cross(new Vec3(0.0D, 1.0D, 0.0D));
            if (right.lengthSqr() < 1.0E-6D) {
                right = new Vec3(1.0D, 0.0D, 0.0D);
            } else {
                right = right.normalize();
            }
            Vec3 up = right.cross(direction).normalize();
            Vec3 origin = eye
                    .add(direction.scale(0.34D))
                    .add(right.scale(0.13D))
                    .add(up.scale(0.04D));

            VoidTearBladeEntity blade = new VoidTearBladeEntity(player.serverLevel(), player, origin, direction);
            player.serverLevel().addFreshEntity(blade);
            startCooldown(player, SKILL_BLADE, false);
            deactivate(player, false);
            MJNetwork.sendSkillAnimation(player, 9, 52);
            player.sendSystemMessage(Component.literal("§b虚空之泪：泪刃成形，竖劈已释放。§r§7 请再次使用洋葱激活法宝。"));
            return;
        }

        // Fires three beams for i = -1, 0, 1 from origins 0.105 apart along the right axis, each
        // turned by 0.012 per step. Example: i = -1 starts 0.105 to the left and angles slightly
        // left, giving a small fan.
        if (skill == SKILL_BEAMS) {
            if (isOnCooldown(player, SKILL_BEAMS, false)) return;

            Vec3 direction = player.getViewVector(1.0F).normalize();
            Vec3 eye = player.getEyePosition(1.0F);
            Vec3 right = direction.cross(new Vec3(0.0D, 1.0D, 0.0D));
            if (right.lengthSqr() < 1.0E-6D) {
                right = new Vec3(1.0D, 0.0D, 0.0D);
            } else {
                right = right.normalize();
            }
            Vec3 localUp = right.cross(direction).normalize();

            Vec3 anchor = eye
                    .add(direction.scale(0.31D))
                    .add(right.scale(0.13D))
                    .add(localUp.scale(0.04D));

            for (int i = -1; i <= 1; i++) {
                Vec3 origin = anchor.add(right.scale(i * 0.105D));
                Vec3 beamDirection = direction.add(right.scale(i * 0.012D)).normalize();
                VoidTearBeamEntity beam = new VoidTearBeamEntity(player.serverLevel(), player, origin, beamDirection);
                player.serverLevel().addFreshEntity(beam);
            }
            startCooldown(player, SKILL_BEAMS, false);
            MJNetwork.sendSkillAnimation(player, 6, 16);
            player.sendSystemMessage(Component.literal("§b虚空之泪：三道泪流！"));
            return;
        }

        // Reached for any skill index other than 1 to 5.
        player.sendSystemMessage(Component.literal("§7虚空之泪技能槽无效。"));
    }

    /**
     * Emergency mode ignores the given dimension and coordinates and picks a spot about 200 blocks
     * away in the current level. Otherwise the input is validated. The shift flag selects the
     * cooldown key, so shift teleports wait 400 ticks and normal ones 40.
     */
    public static boolean teleportToCoordinates(
            ServerPlayer player,
            String dimension,
            double x,
            double y,
            double z,
            boolean emergency,
            boolean shift
    ) {
        if (!hasPermission(player)) {
            player.sendSystemMessage(Component.literal("§c需要先使用虚空之泪消耗品获得法宝权限。"));
            return false;
        }
        if (!isActive(player)) {
            player.sendSystemMessage(Component.literal("§c虚空之泪尚未激活，请先用洋葱右键激活。"));
            return false;
        }
        if (isOnCooldown(player, SKILL_TELEPORT, shift)) return false;

        ServerLevel destinationLevel;
        Vec3 destination;
        if (emergency) {
            destinationLevel = player.serverLevel();
            destination = findEmergencyPosition(destinationLevel, player);
            if (destination == null) {
                player.sendSystemMessage(Component.literal("§c紧急传送未找到安全位置，请稍后再试。"));
                return false;
            }
        } else {
            // Double.isFinite rejects NaN and both infinities, so only real coordinates reach the
            // teleport.
            if (dimension == null || dimension.isBlank()
                    || !Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
                player.sendSystemMessage(Component.literal("§c传送坐标或维度格式无效。"));
                return false;
            }
            ResourceLocation dimensionId = ResourceLocation.tryParse(dimension.trim());
            if (dimensionId == null) {
                player.sendSystemMessage(Component.literal("§c维度 ID 无效，请填写例如 minecraft:overworld。"));
                return false;
            }
            ResourceKey<Level> dimensionKey =
                    ResourceKey.create(Registries.DIMENSION, dimensionId);
            destinationLevel = player.getServer().getLevel(dimensionKey);
            if (destinationLevel == null) {
                player.sendSystemMessage(Component.literal("§c找不到目标维度：" + dimension.trim()));
                return false;
            }
            // Only y is clamped, to between min height + 1 and max height - 2. Example: with a
            // build range of -64 to 320, y 500 becomes 318 and y -100 becomes -63. x and z are
            // used as given.
            double safeY = Math.max(
                    destinationLevel.getMinBuildHeight() + 1.0D,
                    Math.min(destinationLevel.getMaxBuildHeight() - 2.0D, y)
            );
            destination = new Vec3(x, safeY, z);
        }

        teleportWithWaterEffect(player, destinationLevel, destination, player.getYRot(), player.getXRot(), false);
        startCooldown(player, SKILL_TELEPORT, shift);
        MJNetwork.sendSkillAnimation(player, 8, 12);
        player.sendSystemMessage(Component.literal(emergency
                ? "§b虚空之泪：紧急传送完成（约 200 格外）。"
                : "§b虚空之泪：坐标传送完成。"));
        return true;
    }

    /**
     * Tries up to 12 random angles on a 200-block circle. Each picks the top of the
     * motion-blocking heightmap (ignoring leaves), centred on the block and 0.05 above it. A spot
     * is accepted if the player's box moved there collides with nothing; after 12 misses this
     * returns null.
     */
    private static Vec3 findEmergencyPosition(ServerLevel level, ServerPlayer player) {
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = player.getRandom().nextDouble() * 2.0D * Math.PI;
            int x = Mth.floor(player.getX() + Math.cos(angle) * 200.0D);
            int z = Mth.floor(player.getZ() + Math.sin(angle) * 200.0D);
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            Vec3 destination = new Vec3(x + 0.5D, y + 0.05D, z + 0.5D);
            AABB movedBox = player.getBoundingBox().move(destination.subtract(player.position()));
            if (level.noCollision(player, movedBox)) return destination;
        }
        return null;
    }

    /**
     * Entries missing Uid or Dimension are skipped; the returned list is read-only, and a missing
     * key gives an empty list.
     */
    public static List<CoordinatePoint> getCoordinatePoints(ServerPlayer player) {
        List<CoordinatePoint> result = new ArrayList<>();
        ListTag points = player.getPersistentData().getList(NBT_COORDINATE_POINTS, Tag.TAG_COMPOUND);
        for (int i = 0; i < points.size(); i++) {
            CoordinatePoint point = readCoordinatePoint(points.getCompound(i));
            if (point != null) result.add(point);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Returns an empty string when no point is selected.
     */
    public static String getSelectedPointUid(ServerPlayer player) {
        return player.getPersistentData().getString(NBT_SELECTED_POINT);
    }

    /**
     * A selected uid that no longer matches any stored point is removed here, so a stale selection
     * clears itself.
     */
    public static Optional<CoordinatePoint> getSelectedCoordinatePoint(ServerPlayer player) {
        String selected = getSelectedPointUid(player);
        if (selected.isEmpty()) return Optional.empty();
        for (CoordinatePoint point : getCoordinatePoints(player)) {
            if (point.uid().equals(selected)) return Optional.of(point);
        }
        player.getPersistentData().remove(NBT_SELECTED_POINT);
        return Optional.empty();
    }

    /**
     * Stores the player's current dimension and position under a new UUID. The list is written
     * back with put because getList gives a detached empty list when the key is missing.
     */
    public static CoordinatePoint addCoordinatePoint(ServerPlayer player) {
        ListTag points = player.getPersistentData().getList(NBT_COORDINATE_POINTS, Tag.TAG_COMPOUND);
        if (points.size() >= MAX_COORDINATE_POINTS) return null;

        CompoundTag tag = new CompoundTag();
        tag.putString("Uid", UUID.randomUUID().toString());
        tag.putString("Dimension", player.serverLevel().dimension().location().toString());
        tag.putDouble("X", player.getX());
        tag.putDouble("Y", player.getY());
        tag.putDouble("Z", player.getZ());
        points.add(tag);
        player.getPersistentData().put(NBT_COORDINATE_POINTS, points);
        return readCoordinatePoint(tag);
    }

    /**
     * A null or blank uid clears the selection and returns true. An unknown uid returns false and
     * leaves the previous selection as it was.
     */
    public static boolean selectCoordinatePoint(ServerPlayer player, String uid) {
        if (uid == null || uid.isBlank()) {
            player.getPersistentData().remove(NBT_SELECTED_POINT);
            return true;
        }
        for (CoordinatePoint point : getCoordinatePoints(player)) {
            if (point.uid().equals(uid)) {
                player.getPersistentData().putString(NBT_SELECTED_POINT, uid);
                return true;
            }
        }
        return false;
    }

    /**
     * Scans from the end and removes only the first match found there. If the removed uid was
     * selected, the selection is cleared too.
     */
    public static boolean deleteCoordinatePoint(ServerPlayer player, String uid) {
        if (uid == null || uid.isBlank()) return false;
        ListTag points = player.getPersistentData().getList(NBT_COORDINATE_POINTS, Tag.TAG_COMPOUND);
        boolean removed = false;
        for (int i = points.size() - 1; i >= 0; i--) {
            if (uid.equals(points.getCompound(i).getString("Uid"))) {
                points.remove(i);
                removed = true;
                break;
            }
        }
        if (removed) {
            player.getPersistentData().put(NBT_COORDINATE_POINTS, points);
            if (uid.equals(getSelectedPointUid(player))) {
                player.getPersistentData().remove(NBT_SELECTED_POINT);
            }
        }
        return removed;
    }

    /**
     * Checks permission, activation and cooldown and clamps the height the same way as coordinate
     * teleports.
     */
    public static boolean teleportToSelectedPoint(ServerPlayer player) {
        if (!hasPermission(player)) {
            player.sendSystemMessage(Component.literal("§c需要先使用虚空之泪消耗品获得法宝权限。"));
            return false;
        }
        if (!isActive(player)) {
            player.sendSystemMessage(Component.literal("§c虚空之泪尚未激活，请先用洋葱右键激活。"));
            return false;
        }
        // Uses the non-shift teleport key, so this shares its 40-tick cooldown with the crosshair
        // teleport.
        if (isOnCooldown(player, SKILL_TELEPORT, false)) return false;
        Optional<CoordinatePoint> selected = getSelectedCoordinatePoint(player);
        if (selected.isEmpty()) {
            player.sendSystemMessage(Component.literal("§c请先在坐标点界面选择一个传送点。"));
            return false;
        }
        CoordinatePoint point = selected.get();
        ResourceLocation dimensionId = ResourceLocation.tryParse(point.dimension());
        if (dimensionId == null) {
            player.sendSystemMessage(Component.literal("§c坐标点维度数据无效。"));
            return false;
        }
        ResourceKey<Level> dimensionKey =
                ResourceKey.create(Registries.DIMENSION, dimensionId);
        ServerLevel destinationLevel = player.getServer().getLevel(dimensionKey);
        if (destinationLevel == null) {
            player.sendSystemMessage(Component.literal("§c目标维度当前不可用：" + point.dimension()));
            return false;
        }
        double safeY = Math.max(
                destinationLevel.getMinBuildHeight() + 1.0D,
                Math.min(destinationLevel.getMaxBuildHeight() - 2.0D, point.y())
        );
        teleportWithWaterEffect(
                player,
                destinationLevel,
                new Vec3(point.x(), safeY, point.z()),
                player.getYRot(),
                player.getXRot(),
                false
        );
        startCooldown(player, SKILL_TELEPORT, false);
        return true;
    }

    /**
     * Casts a 35-block ray against block outlines, ignoring fluids. Entities are searched only up
     * to the block hit, so anything behind a wall is ignored. The nearest entity whose box, grown
     * by 0.25, the ray crosses wins, and the player is sent to its feet plus 0.05. Otherwise the
     * player lands 0.65 short of the block hit or the ray end. Example: a block hit at 10 blocks
     * gives a point 9.35 along the ray.
     */
    private static Vec3 findCrosshairDestination(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        Vec3 eye = player.getEyePosition(1.0F);
        Vec3 direction = player.getViewVector(1.0F).normalize();
        Vec3 maxEnd = eye.add(direction.scale(TELEPORT_RANGE));
        HitResult blockHit = level.clip(new ClipContext(
                eye,
                maxEnd,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        ));
        double blockDistance = blockHit.getType() == HitResult.Type.MISS
                ? TELEPORT_RANGE
                : eye.distanceTo(blockHit.getLocation());
        Vec3 rayEnd = eye.add(direction.scale(blockDistance));

        LivingEntity bestEntity = null;
        Vec3 bestEntityPos = null;
        // Starting the best distance at the block distance squared means only entities in front of
        // the block can win.
        double bestDistance = blockDistance * blockDistance;
        AABB searchBox = new AABB(eye, rayEnd).inflate(1.0D);
        for (LivingEntity entity : level.getEntitiesOfClass(
                LivingEntity.class,
                searchBox,
                candidate -> candidate != player && candidate.isAlive() && !candidate.isSpectator()
        )) {
            Optional<Vec3> hit = entity.getBoundingBox().inflate(0.25D).clip(eye, rayEnd);
            if (hit.isEmpty()) continue;
            double distance = eye.distanceToSqr(hit.get());
            if (distance < bestDistance) {
                bestDistance = distance;
                bestEntity = entity;
                bestEntityPos = hit.get();
            }
        }

        if (bestEntity != null) {
            return bestEntity.position().add(0.0D, 0.05D, 0.0D);
        }
        if (blockHit.getType() != HitResult.Type.MISS) {
            return blockHit.getLocation().subtract(direction.scale(0.65D));
        }
        return rayEnd.subtract(direction.scale(0.65D));
    }

    /**
     * Particles appear at the origin in the old level before the move and at the arrival point in
     * the new level after it. Fall distance and vertical velocity are zeroed both before and after
     * teleportTo, so no fall speed or fall damage carries over to the destination.
     */
    private static void teleportWithWaterEffect(
            ServerPlayer player,
            ServerLevel level,
            Vec3 destination,
            float yaw,
            float pitch,
            boolean grantUpwardResistance
    ) {
        ServerLevel originLevel = player.serverLevel();
        spawnWaterParticles(originLevel, player.position());
        player.fallDistance = 0.0F;
        player.setDeltaMovement(player.getDeltaMovement().x, 0.0D, player.getDeltaMovement().z);
        player.teleportTo(
                level,
                destination.x,
                destination.y,
                destination.z,
                yaw,
                pitch
        );
        player.fallDistance = 0.0F;
        if (grantUpwardResistance) {
            // Resistance at amplifier 4 for 40 ticks, without ambient flag or particles but with
            // its icon shown.
            player.addEffect(new MobEffectInstance(
                    MobEffects.DAMAGE_RESISTANCE,
                    40,
                    4,
                    false,
                    false,
                    true
            ));
        }
        player.setDeltaMovement(player.getDeltaMovement().x, 0.0D, player.getDeltaMovement().z);
        spawnWaterParticles(level, player.position());
    }

    private static void spawnWaterParticles(ServerLevel level, Vec3 pos) {
        // Eight splash and four rising-bubble particles, spread around body height at the given
        // position.
        level.sendParticles(ParticleTypes.SPLASH, pos.x, pos.y + 0.9D, pos.z, 8, 0.28D, 0.55D, 0.28D, 0.05D);
        level.sendParticles(ParticleTypes.BUBBLE_COLUMN_UP, pos.x, pos.y + 1.0D, pos.z, 4, 0.22D, 0.5D, 0.22D, 0.02D);
    }

    /**
     * getString gives an empty string for a missing key, so a compound without Uid or Dimension
     * yields null; missing coordinates read as 0.
     */
    private static CoordinatePoint readCoordinatePoint(CompoundTag tag) {
        String uid = tag.getString("Uid");
        String dimension = tag.getString("Dimension");
        if (uid.isEmpty() || dimension.isEmpty()) return null;
        return new CoordinatePoint(
                uid,
                dimension,
                tag.getDouble("X"),
                tag.getDouble("Y"),
                tag.getDouble("Z")
        );
    }

    /**
     * Damage is base plus the counter bonus for player attackers, doubled on a head hit. Example:
     * base 25 with counter 60 gives 25 + 10 = 35, or 70 on the head. Returns this computed value,
     * which may differ from the damage the target actually takes.
     */
    public static float applyVoidTearHit(
            ServerLevel level,
            LivingEntity attacker,
            LivingEntity target,
            HitResult hit,
            float baseDamage
    ) {
        boolean headHit = isHeadHit(target, hit);
        float damage = baseDamage + (attacker instanceof ServerPlayer sp ? get悲情之心伤害加成(sp) : 0.0F);

        if (headHit) {
            damage *= 2.0F;
        }

        // Zeroing invulnerability before the hit lets rapid beam hits all land, and zeroing it
        // after lets the next hit land too.
        target.invulnerableTime = 0;
        target.hurt(level.damageSources().indirectMagic(attacker, attacker), damage);
        target.invulnerableTime = 0;

        target.addEffect(new MobEffectInstance(ModEffects.SEVERELY_WOUNDED.get(), 200, 0, false, true, true));

        // The anchor is stored at the hit point before the gravity effect is applied, so the
        // effect has its anchor when it starts.
        VoidTearsGravityEffect.setAnchor(target, hit.getLocation());
        target.addEffect(new MobEffectInstance(ModEffects.GRAVITY.get(), 200, 0, false, true, true));

        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 200, 4, false, true, true));

        // Head hits add dizziness, hidden blindness for 100 ticks and weakness at amplifier 2, and
        // clear a mob's aggression.
        if (headHit) {
            target.addEffect(new MobEffectInstance(ModEffects.DIZZINESS.get(), 100, 0, false, true, true));
            target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0, false, false, false));
            clearMobAggro(target);
            target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 100, 2, false, true, true));
        }

        return damage;
    }

    /**
     * Drops the current target and the last-attacker links so the mob stops pursuing; targets that
     * are not Mob are left as they are.
     */
    private static void clearMobAggro(LivingEntity target) {
        if (target instanceof Mob mob) {
            mob.setTarget(null);
            mob.setAggressive(false);
            mob.setLastHurtByMob(null);
            mob.setLastHurtByPlayer(null);
        }
    }

    /**
     * Only an EntityHitResult on this same target counts. The head band is the top max(0.35, 22%
     * of height) of the box. Example: height 1.8 gives 0.396; height 0.5 gives 0.35.
     */
    public static boolean isHeadHit(LivingEntity target, HitResult hit) {
        if (!(hit instanceof EntityHitResult entityHit) || entityHit.getEntity() != target) return false;
        double headThreshold = Math.max(0.35D, target.getBbHeight() * 0.22D);
        return hit.getLocation().y >= target.getBoundingBox().maxY - headThreshold;
    }

    /**
     * Copies permission, counter, points and selection only when present, and copies the points
     * list so the two players do not share one tag. The new player starts inactive with no drop
     * automation state; the old player's drop entities are not touched here.
     */
    public static void copyPlayerData(ServerPlayer oldPlayer, ServerPlayer newPlayer) {
        CompoundTag oldData = oldPlayer.getPersistentData();
        CompoundTag newData = newPlayer.getPersistentData();

        if (oldData.contains(NBT_VOID_TEARS_PERMISSION)) {
            newData.putBoolean(NBT_VOID_TEARS_PERMISSION,
                    oldData.getBoolean(NBT_VOID_TEARS_PERMISSION));
        }
        if (oldData.contains(NBT_TRAGIC_HEART)) {
            newData.putInt(NBT_TRAGIC_HEART, oldData.getInt(NBT_TRAGIC_HEART));
        }
        if (oldData.contains(NBT_COORDINATE_POINTS, Tag.TAG_LIST)) {
            newData.put(NBT_COORDINATE_POINTS,
                    oldData.getList(NBT_COORDINATE_POINTS, Tag.TAG_COMPOUND).copy());
        }
        if (oldData.contains(NBT_SELECTED_POINT, Tag.TAG_STRING)) {
            newData.putString(NBT_SELECTED_POINT, oldData.getString(NBT_SELECTED_POINT));
        }

        newData.putBoolean(NBT_VOID_TEARS_ACTIVE, false);
        newData.remove(NBT_ACTIVE_UNTIL);
        newData.remove(NBT_DROP_AUTOMATION_ENABLED);
        newData.remove(NBT_DROP_GUARD_EXPLICIT);
        newData.remove(NBT_DROP_VOLLEY_READY);
        newData.remove(NBT_DROP_NEXT_SPAWN);
    }
}
