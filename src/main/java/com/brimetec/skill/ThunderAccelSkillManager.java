/*
 * Runs a timed per-player skill that slows the world around its users. toggle starts a 2000-tick
 * run, tick counts it down and then starts a cooldown, and each status change is sent to the
 * client through MJNetwork. While any player in a level has the skill on, shouldFreezeTick lets
 * nearby living entities run only one tick in SLOW_STRIDE and adds speed modifiers, and
 * tickProjectiles holds nearby projectiles still between those ticks. Player state is kept in a
 * sub-tag of the player's persistent data, read with tag and written with save. Entity slow state
 * is kept in two static UUID maps that both slowing paths share and that restore empties.
 */
package com.brimetec.skill;

import com.brimetec.network.MJNetwork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ThunderAccelSkillManager {
    /**
     * 2000 ticks at 20 per second gives the 100 seconds in the start message, and COOLDOWN_TICKS
     * of 400 gives the 20 seconds in the end messages.
     */
    public static final int DURATION_TICKS = 2000;
    public static final int COOLDOWN_TICKS = 400;
    public static final double RANGE = 100.0D;
    /**
     * With 8, a slowed thing advances only on phases 8, 16, 24 and so on, which is one eighth of
     * its normal rate.
     */
    public static final int SLOW_STRIDE = 8;

    private static final String ROOT = "brimetec_thunder_accel";
    private static final String ACTIVE = "active";
    private static final String REMAINING = "remaining";
    private static final String COOLDOWN = "cooldown";

    /**
     * Holds the motion a projectile had when it was first slowed; it is replayed on moving ticks
     * and put back by restore. Being static, it is shared across all levels.
     */
    private static final Map<UUID, Vec3> STORED_MOTION = new HashMap<>();

    /**
     * Per-entity tick counter used for both living entities and projectiles; merge starts a new id
     * at 1.
     */
    private static final Map<UUID, Integer> SLOW_PHASE = new HashMap<>();

    /**
     * Fixed ids let applySlowAttribute detect a modifier that is already present and let
     * removeSlowAttribute remove exactly that one.
     */
    private static final UUID SLOW_SPEED_ID = UUID.fromString("6c1a9e20-7b44-4d1e-9a55-0f3c8b2e71aa");
    private static final UUID SLOW_ATTACK_ID = UUID.fromString("91d4c0b7-2e58-4a6f-b813-5c7e0a9d44f2");

    private ThunderAccelSkillManager() {
    }

    /**
     * The skill counts as on only when the flag is set and REMAINING is positive, so a leftover
     * flag with zero time reads as off.
     */
    public static boolean isActive(Player player) {
        CompoundTag tag = tag(player);
        return tag.m_128471_(ACTIVE) && tag.m_128451_(REMAINING) > 0;
    }

    public static int remainingTicks(Player player) {
        return Math.max(0, tag(player).m_128451_(REMAINING));
    }

    public static int cooldownTicks(Player player) {
        return Math.max(0, tag(player).m_128451_(COOLDOWN));
    }

    /**
     * A press while active ends the run early and still starts the full cooldown.
     */
    public static void toggle(ServerPlayer player) {
        if (isActive(player)) {
            stop(player, true);
            return;
        }
        int cooldown = cooldownTicks(player);
        if (cooldown > 0) {
            // (cooldown + 19) / 20 rounds up to whole seconds: 21 ticks shows 2 and 20 shows 1, so
            // a blocked press never shows 0.
            player.m_5661_(Component.m_237113_("§c雷法加速冷却中，还剩 " + ((cooldown + 19) / 20) + " 秒。"), true);
            return;
        }
        CompoundTag tag = tag(player);
        tag.m_128379_(ACTIVE, true);
        tag.m_128405_(REMAINING, DURATION_TICKS);
        save(player, tag);
        player.m_5661_(Component.m_237113_("§b雷法加速开启，持续 100 秒。"), true);
        MJNetwork.sendThunderAccelStatus(player);
    }

    /**
     * Counts the cooldown and the run time down independently in the same call.
     */
    public static void tick(ServerPlayer player) {
        CompoundTag tag = tag(player);
        boolean changed = false;
        if (tag.m_128451_(COOLDOWN) > 0) {
            tag.m_128405_(COOLDOWN, tag.m_128451_(COOLDOWN) - 1);
            changed = true;
        }
        if (tag.m_128471_(ACTIVE)) {
            int remaining = tag.m_128451_(REMAINING) - 1;
            // Death ends the run with no cooldown, while a natural end with the player alive sets
            // COOLDOWN_TICKS. For example, REMAINING 1 becomes 0 and the run ends on this tick.
            if (remaining <= 0 || !player.m_6084_()) {
                tag.m_128379_(ACTIVE, false);
                tag.m_128405_(REMAINING, 0);
                if (player.m_6084_()) {
                    tag.m_128405_(COOLDOWN, COOLDOWN_TICKS);
                    player.m_5661_(Component.m_237113_("§7雷法加速结束，冷却 20 秒。"), true);
                }
            } else {
                tag.m_128405_(REMAINING, remaining);
            }
            changed = true;
        }
        if (changed) {
            save(player, tag);
            // While active, status is sent only every fifth player tick; once inactive, every
            // change, including each cooldown step, is sent.
            if (player.f_19797_ % 5 == 0 || !tag.m_128471_(ACTIVE)) {
                MJNetwork.sendThunderAccelStatus(player);
            }
        }
    }

    /**
     * Returns true when the caller should skip this entity's tick. Active users are never frozen,
     * and an entity out of range of every active user has its slow state undone here.
     */
    public static boolean shouldFreezeTick(LivingEntity living) {
        if (living instanceof Player player && isActive(player)) {
            return false;
        }
        if (!(living.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        // Only players in this level are checked, so users in another dimension do not slow this
        // one.
        List<ServerPlayer> users = level.m_6907_().stream().filter(ThunderAccelSkillManager::isActive).toList();
        if (users.isEmpty() || !nearActiveUser(living, users)) {
            restore(living);
            return false;
        }
        UUID id = living.m_20148_();
        // Phases 1 to 7 freeze the entity and phase 8 runs, then the cycle repeats.
        int phase = SLOW_PHASE.merge(id, 1, Integer::sum);
        applySlowAttribute(living.m_21051_(Attributes.f_22279_), SLOW_SPEED_ID, "brimetec_thunder_slow_move");
        applySlowAttribute(living.m_21051_(Attributes.f_22283_), SLOW_ATTACK_ID, "brimetec_thunder_slow_attack");
        // Refreshes the 15-tick, amplifier-7 effect before it runs out, so it holds while the
        // entity stays in range; restore later recognises it by its short duration.
        if (!living.m_21023_(MobEffects.f_19597_) || living.m_21124_(MobEffects.f_19597_).m_19557_() < 10) {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 15, 7, false, false, false));
        }
        // Only every SLOW_STRIDE-th tick is allowed to run; the others are frozen.
        boolean freeze = phase % SLOW_STRIDE != 0;
        // On frozen ticks the first and third velocity components and the two input fields are
        // zeroed, and only the second velocity component is kept.
        if (freeze) {
            living.m_6858_(false);
            living.f_20900_ = 0.0F;
            living.f_20902_ = 0.0F;
            living.m_20334_(0.0D, living.m_20184_().f_82480_, 0.0D);
        }
        return freeze;
    }

    /**
     * With no active users in the level, every entity still tracked in the maps is restored.
     */
    public static void tickProjectiles(ServerLevel level) {
        List<ServerPlayer> users = level.m_6907_().stream().filter(ThunderAccelSkillManager::isActive).toList();
        if (users.isEmpty()) {
            restoreAll(level);
            return;
        }
        // The union of all users' boxes, each grown by RANGE, is only a coarse search area; an
        // exact distance check follows for each projectile.
        AABB union = null;
        for (ServerPlayer user : users) {
            AABB box = user.m_20191_().m_82400_(RANGE);
            union = union == null ? box : union.m_82367_(box);
        }
        // Projectiles inside the box but farther than RANGE from every user, such as near a box
        // corner, are restored instead.
        for (Projectile projectile : level.m_45976_(Projectile.class, union)) {
            if (!nearActiveUser(projectile, users)) {
                restore(projectile);
                continue;
            }
            slowProjectile(projectile);
        }
    }

    /**
     * Cancels only when the victim is an active user and the attacker is not an active player; a
     * null attacker fails the instanceof check, so that hit is cancelled.
     */
    public static boolean shouldCancelIncomingHit(LivingEntity victim, Entity attacker) {
        if (!(victim instanceof Player victimPlayer) || !isActive(victimPlayer)) {
            return false;
        }
        if (attacker instanceof Player attackerPlayer && isActive(attackerPlayer)) {
            return false;
        }
        return true;
    }

    /**
     * Removes the whole sub-tag, so the flag, run time and cooldown all fall back to the defaults
     * that tag reads.
     */
    public static void clear(ServerPlayer player) {
        player.getPersistentData().m_128473_(ROOT);
        MJNetwork.sendThunderAccelStatus(player);
    }

    /**
     * toggle passes true; the false path skips the cooldown and shows the shorter message.
     */
    private static void stop(ServerPlayer player, boolean startCooldown) {
        CompoundTag tag = tag(player);
        tag.m_128379_(ACTIVE, false);
        tag.m_128405_(REMAINING, 0);
        if (startCooldown) {
            tag.m_128405_(COOLDOWN, COOLDOWN_TICKS);
        }
        save(player, tag);
        player.m_5661_(Component.m_237113_(startCooldown ? "§7雷法加速已关闭，冷却 20 秒。" : "§7雷法加速已关闭。"), true);
        MJNetwork.sendThunderAccelStatus(player);
    }

    /**
     * Compares squared distance with RANGE squared, which is 10000.
     */
    private static boolean nearActiveUser(Entity entity, List<ServerPlayer> users) {
        for (ServerPlayer user : users) {
            if (entity.m_20280_(user) <= RANGE * RANGE) {
                return true;
            }
        }
        return false;
    }

    private static void slowProjectile(Entity projectile) {
        UUID id = projectile.m_20148_();
        Vec3 stored = STORED_MOTION.get(id);
        // Captures motion on first sight and recaptures it when the stored value is near zero
        // (squared length below 1e-6), so a projectile first seen at rest picks up its later
        // motion.
        if (stored == null || stored.m_82556_() < 1.0E-6D) {
            stored = projectile.m_20184_();
            STORED_MOTION.put(id, stored);
        }
        // The original motion is replayed once per SLOW_STRIDE ticks; otherwise the projectile is held still.
        int phase = SLOW_PHASE.merge(id, 1, Integer::sum);
        if (phase % SLOW_STRIDE == 0) {
            projectile.m_20256_(stored);
        } else {
            projectile.m_20256_(Vec3.f_82478_);
        }
    }

    /**
     * Clears both maps for this id before reverting anything.
     */
    private static void restore(Entity entity) {
        Vec3 stored = STORED_MOTION.remove(entity.m_20148_());
        SLOW_PHASE.remove(entity.m_20148_());
        // Only projectiles get their stored motion back; living entities just lose the modifiers
        // and effect.
        if (stored != null && entity instanceof Projectile) {
            entity.m_20256_(stored);
        }
        if (entity instanceof LivingEntity living) {
            removeSlowAttribute(living.m_21051_(Attributes.f_22279_), SLOW_SPEED_ID);
            removeSlowAttribute(living.m_21051_(Attributes.f_22283_), SLOW_ATTACK_ID);
            MobEffectInstance slow = living.m_21124_(MobEffects.f_19597_);
            // Removes the effect only when it lasts 15 ticks or less and the m_19572_ check is
            // false, so longer effects from other sources stay.
            if (slow != null && !slow.m_19572_() && slow.m_19557_() <= 15) {
                living.m_21195_(MobEffects.f_19597_);
            }
        }
    }

    private static void applySlowAttribute(AttributeInstance attribute, UUID id, String name) {
        if (attribute == null || attribute.m_22111_(id) != null) {
            return;
        }
        // MULTIPLY_TOTAL scales the value by 1 + amount, here 0.125, so a base of 0.1 becomes
        // 0.0125.
        attribute.m_22118_(new AttributeModifier(id, name, -0.875D, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void removeSlowAttribute(AttributeInstance attribute, UUID id) {
        if (attribute != null && attribute.m_22111_(id) != null) {
            attribute.m_22120_(id);
        }
    }

    /**
     * Returns early when nothing is tracked, to avoid scanning every entity in the level.
     */
    private static void restoreAll(ServerLevel level) {
        if (STORED_MOTION.isEmpty() && SLOW_PHASE.isEmpty()) {
            return;
        }
        for (Entity entity : level.m_8583_()) {
            if (STORED_MOTION.containsKey(entity.m_20148_()) || SLOW_PHASE.containsKey(entity.m_20148_())) {
                restore(entity);
            }
        }
    }

    /**
     * When the sub-tag is absent, a new detached tag is returned, so changes reach the player only
     * through save.
     */
    private static CompoundTag tag(Player player) {
        CompoundTag root = player.getPersistentData();
        return root.m_128441_(ROOT) ? root.m_128469_(ROOT) : new CompoundTag();
    }

    /**
     * Replaces the stored sub-tag with the given one.
     */
    private static void save(Player player, CompoundTag tag) {
        player.getPersistentData().m_128365_(ROOT, tag);
    }
}
