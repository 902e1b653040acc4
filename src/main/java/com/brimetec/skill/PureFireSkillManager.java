/*
 * Keeps each player's pure fire skill state in the player's persistent NBT and turns key actions
 * into changes of that state, chat messages and spawned skill entities. The state covers
 * permission, a bitmask of unlocked skill ids, eight slot bindings, talent points, proficiency,
 * meditation layers and the body protection form, and most public entry points check permission
 * before acting. The charged swirl flame runs in a fixed order: startCasting spawns a vortex,
 * stopCasting grades the charge and stores the release timestamps, and tick fires the vortex and
 * later clears the cast. tick also renews the short timed effects behind body protection, forms,
 * hand form and meditation, so those flags only take effect while tick keeps renewing them. Most
 * state changes end with sync, which sends the status to the client through MJNetwork.
 */
package com.brimetec.skill;

import com.brimetec.entity.PureFireBallCastEntity;
import com.brimetec.entity.PureFireCleaveEntity;
import com.brimetec.entity.PureFireDomainEntity;
import com.brimetec.entity.PureFireMeteorDiveEntity;
import com.brimetec.entity.PureFirePunchEntity;
import com.brimetec.entity.PureFireThrustEntity;
import com.brimetec.entity.PureFireVortexEntity;
import com.brimetec.entity.PureFireWallCastEntity;
import com.brimetec.network.MJNetwork;
import com.brimetec.registry.ModEffects;
import com.brimetec.registry.ModParticles;

import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.Vec3;

/**
 * Static-only holder: all state lives in the player's persistent data, so the class keeps no
 * fields besides constants and is never instantiated.
 */
public final class PureFireSkillManager {
    /**
     * Valid slot indices are 0 to 7. An unbound slot defaults to skill id slot + 1, so by default
     * the slots cover only ids 1 to 8; ids 9 and 10 appear in a slot only through
     * assignSkillToSlot.
     */
    public static final int MAX_SLOTS = 8;

    // 具体技能定义 (使用ID, 共10个技能)
    public static final int SKILL_SWIRL_FLAME = 1;
    /**
     * Skill id n is stored as bit n - 1 of the unlocked mask, so SKILL_HAND_FORM is bit 1 (value
     * 2) and SKILL_DOMAIN is bit 9 (value 512).
     */
    public static final int SKILL_HAND_FORM = 2;
    public static final int SKILL_STRAIGHT_PUNCH = 3;
    public static final int SKILL_METEOR_DIVE = 4;
    public static final int SKILL_PURE_YANG_BODY_PROTECTION = 5;
    public static final int SKILL_WIDE_CLEAVE = 6;
    public static final int SKILL_THRUST = 7;
    public static final int SKILL_FIRE_WALL = 8;
    public static final int SKILL_FIRE_BALL = 9;
    public static final int SKILL_DOMAIN = 10;
    /**
     * grantPermission and buyTalentSkill only work within 1..SKILL_COUNT, while hasSkill and
     * unlockSkill accept ids up to 31.
     */
    public static final int SKILL_COUNT = 10;
    /**
     * Form values stored under NBT_SELECTED_SCHEME. SCHEME_D is the highest valid value (2), which
     * is why cancelPureYangFormSelection clamps to the range SCHEME_A..SCHEME_D.
     */
    public static final int SCHEME_A = 0;
    public static final int SCHEME_B = 1;
    public static final int SCHEME_D = 2;
    public static final int SCHEME_COUNT = 3;
    /**
     * Reduction fractions: modifyIncomingDamage applies the matching multipliers as literals, 0.60
     * for form B and 0.70 for form D and body protection, which are 1 minus these values.
     */
    public static final float SCHEME_B_DAMAGE_REDUCTION = 0.4f;
    public static final float SCHEME_D_DAMAGE_REDUCTION = 0.30f;
    public static final float PURE_YANG_BODY_DAMAGE_REDUCTION = 0.30f;

    // NBT 存储键名
    public static final String NBT_PERMISSION = "brimetec_pure_fire_permission";
    /**
     * Every key below lives in the player's persistent CompoundTag. copyPlayerData carries only
     * the long-lived ones over to a new player object and resets the rest.
     */
    public static final String NBT_UNLOCKED = "brimetec_pure_fire_unlocked_skills";
    public static final String NBT_SELECTED_SLOT = "brimetec_pure_fire_selected_slot";
    public static final String NBT_SELECTED_SCHEME = "brimetec_pure_fire_selected_scheme";
    public static final String NBT_SCHEME_ACTIVE = "brimetec_pure_fire_scheme_active";
    public static final String NBT_PROFICIENCY = "brimetec_pure_fire_proficiency";
    public static final String NBT_MEDITATING = "brimetec_pure_fire_meditating";
    public static final String NBT_MEDITATION_PROGRESS = "brimetec_pure_fire_meditation_progress";
    public static final String NBT_MEDITATION_DAY = "brimetec_pure_fire_meditation_day";
    public static final String NBT_CASTING = "brimetec_pure_fire_casting";
    public static final String NBT_CAST_START = "brimetec_pure_fire_cast_start";
    public static final String NBT_CAST_STAGE = "brimetec_pure_fire_cast_stage";
    public static final String NBT_CAST_RELEASED = "brimetec_pure_fire_cast_released";
    public static final String NBT_CAST_EFFECT_RELEASED = "brimetec_pure_fire_cast_effect_released";
    public static final String NBT_CAST_ACTION_START = "brimetec_pure_fire_cast_action_start";
    public static final String NBT_CAST_LOCK_UNTIL = "brimetec_pure_fire_cast_lock_until";
    public static final String NBT_HAND_FORM = "brimetec_pure_fire_hand_form";
    public static final String NBT_BODY_PROTECTION = "brimetec_pure_yang_body_protection";
    public static final String NBT_BODY_FORM_SELECTING = "brimetec_pure_yang_form_selecting";
    public static final String NBT_BODY_FORM_ORIGINAL = "brimetec_pure_yang_form_original";
    /**
     * Holds an absolute game-time tick, not a remaining duration, so performDomain compares it
     * directly with the level's current game time.
     */
    public static final String NBT_DOMAIN_COOLDOWN_UNTIL = "brimetec_pure_fire_domain_cooldown_until";

    // 天赋点与冥想 NBT 键名
    public static final String NBT_TALENT_POINTS = "brimetec_pure_fire_talent_points";
    /**
     * Layers count completed meditations for the current game day; NBT_MEDITATION_LAST_DAY records
     * which day they belong to.
     */
    public static final String NBT_MEDITATION_LAYERS = "brimetec_pure_fire_meditation_layers";
    public static final String NBT_MEDITATION_LAST_REAL_TIME = "brimetec_pure_fire_meditation_last_real_time";
    public static final String NBT_MEDITATION_START_TICK = "brimetec_pure_fire_meditation_start_tick";
    public static final String NBT_MEDITATION_LAST_DAY = "brimetec_pure_fire_meditation_last_day";

    /**
     * The full key is this prefix plus the slot index, for example slot 3 reads from
     * NBT_SLOT_PREFIX + "3".
     */
    public static final String NBT_SLOT_PREFIX = "brimetec_pure_fire_slot_"; // 快捷栏槽位技能归属映射

    // 冷却与时长限制
    public static final long MEDITATION_COOLDOWN_MILLIS = 24 * 60 * 1000L; // 24分钟现实冷却
    /**
     * 2 * 60 * 20 = 2400 ticks, the elapsed game time tick needs before a meditation completes.
     */
    public static final int MEDITATION_DURATION_TICKS = 2 * 60 * 20;      // 凝神冥想时长 2分钟 (2400 ticks)
    public static final int MAX_MEDITATION_LAYERS = 6;                      // 心火圆满叠层上限
    /**
     * 20 * 60 = 1200 ticks, 60 seconds at 20 ticks per second.
     */
    public static final int DOMAIN_DURATION_TICKS = 20 * 60;
    /**
     * 5 * 60 * 20 = 6000 ticks, added to the current game time when a domain spawns successfully.
     */
    public static final int DOMAIN_COOLDOWN_TICKS = 5 * 60 * 20;
    /**
     * Inflation applied to the player's bounding box when searching for domain entities, both for
     * the damage bonus and for the one-domain-at-a-time check.
     */
    public static final double DOMAIN_QUERY_RADIUS = 110.0D;

    // 子技能：积蓄拉伸总时长 3 秒，行动前摇 0.4 秒 (8 ticks)
    public static final int CHARGE_TOTAL_TICKS = 60;
    public static final int RELEASE_DURATION_TICKS = 100;
    public static final int CAST_ACTION_TICKS = 8;
    /**
     * 8 + 100 + 8 = 116 ticks counted from the release action start; tick clears the whole cast
     * once game time reaches that point.
     */
    private static final int RELEASE_LOCK_TICKS = CAST_ACTION_TICKS + RELEASE_DURATION_TICKS + 8;
    private static final int MEDITATION_REWARD_PER_DAY = 1;
    /**
     * Meditation progress is a 0..100 percentage; tick derives it from elapsed ticks over
     * MEDITATION_DURATION_TICKS.
     */
    private static final int MEDITATION_PROGRESS_MAX = 100; // 冥想进度上限
    /**
     * 5 * 20 = 100 ticks, used both for the blade hold effect and for the wound it passes on to
     * targets.
     */
    public static final int BLADE_HOLD_TICKS = 5 * 20;

    private PureFireSkillManager() {
    }

    /**
     * Most public entry points test this first, and the is... queries AND their own flag with it,
     * so clearing permission makes them all read false without clearing the other keys.
     */
    public static boolean hasPermission(ServerPlayer player) {
        return player.getPersistentData().m_128471_(NBT_PERMISSION);
    }

    /**
     * Sets permission, then unlocks ids 1..10 one at a time. Each unlockSkill call also syncs, so
     * this sends ten updates before the final sync.
     */
    public static void grantPermission(ServerPlayer player) {
        player.getPersistentData().m_128379_(NBT_PERMISSION, true);
        for (int skill = SKILL_SWIRL_FLAME; skill <= SKILL_COUNT; skill++) {
            unlockSkill(player, skill);
        }
        awardControlFireGenius(player);
        sync(player);
        player.m_213846_(Component.m_237113_("§6已获得纯质阳炎控火权限（全技能解锁）。"));
    }

    /**
     * Permission is set before assignSkillToSlot because that method returns early without it,
     * which would leave slot 0 unbound.
     */
    public static void becomeOrientalClan(ServerPlayer player) {
        player.getPersistentData().m_128379_(NBT_PERMISSION, true);
        RelationshipManager.grantDivineBloodPermission(player);
        unlockSkill(player, SKILL_SWIRL_FLAME); // 解锁一技能
        assignSkillToSlot(player, 0, SKILL_SWIRL_FLAME); // 绑定到第一槽
        awardControlFireGenius(player);
        sync(player);
        player.m_213846_(Component.m_237113_("§6§l【东方灵族】你已觉醒东方一族血脉！获得纯阳神火传承，自带纯质阳炎一技能「双手合焰·漩涡火焰」！"));
        player.m_213846_(Component.m_237113_("§e按 O 键即可开启纯质阳炎天赋树进行修炼与技能装配。"));
        player.m_5496_(SoundEvents.f_12496_, 1.0F, 1.0F);
    }

    /**
     * Bit skillId - 1 is set for each unlocked skill.
     */
    public static int getUnlockedMask(ServerPlayer player) {
        return player.getPersistentData().m_128451_(NBT_UNLOCKED);
    }

    /**
     * The upper bound 31 keeps the shift within bits 0..30 of an int. Example: id 5 tests 1 << 4 =
     * 16 against the mask.
     */
    public static boolean hasSkill(ServerPlayer player, int skillId) {
        return skillId >= SKILL_SWIRL_FLAME && skillId <= 31 && (getUnlockedMask(player) & (1 << (skillId - 1))) != 0;
    }

    /**
     * ORs the bit in, so unlocking an already held skill changes nothing; ids outside 1..31 are
     * ignored silently.
     */
    public static void unlockSkill(ServerPlayer player, int skillId) {
        if (skillId < SKILL_SWIRL_FLAME || skillId > 31) {
            return;
        }
        int mask = getUnlockedMask(player) | (1 << (skillId - 1));
        player.getPersistentData().m_128405_(NBT_UNLOCKED, mask);
        sync(player);
    }

    /**
     * Any stored value outside 0..7 reads as slot 0, so a corrupted or out-of-range value never
     * reaches skillInSlot.
     */
    public static int getSelectedSlot(ServerPlayer player) {
        int slot = player.getPersistentData().m_128451_(NBT_SELECTED_SLOT);
        return slot >= 0 && slot < MAX_SLOTS ? slot : 0;
    }

    /**
     * A negative slot means step from the current slot; otherwise the index is wrapped. Examples:
     * slot 9 selects 1; current 7 forward gives floorMod(8, 8) = 0; current 0 reverse gives
     * floorMod(-1, 8) = 7. Any pending form selection is cancelled first, so leaving the body
     * protection slot restores the form that was in use before selecting began.
     */
    public static void switchSlot(ServerPlayer player, int slot, boolean reverse) {
        if (!hasPermission(player)) {
            player.m_213846_(Component.m_237113_("§c需要先通过指令获得纯质阳炎控火权限。"));
            return;
        }

        cancelPureYangFormSelection(player);
        int current = getSelectedSlot(player);
        int next = Math.floorMod(slot, MAX_SLOTS);
        if (slot < 0) {
            next = Math.floorMod(current + (reverse ? -1 : 1), MAX_SLOTS);
        }
        player.getPersistentData().m_128405_(NBT_SELECTED_SLOT, next);
        int skill = skillInSlot(player, next);
        player.m_213846_(Component.m_237113_(skill == 0
                ? "§7纯质阳炎技能槽 " + (next + 1) + " 为空。"
                : "§6纯质阳炎技能槽 " + (next + 1) + "：" + skillName(skill)));
        sync(player);
    }

    /**
     * Falls back to SCHEME_A for any value outside 0..2.
     */
    public static int getSelectedScheme(ServerPlayer player) {
        int scheme = player.getPersistentData().m_128451_(NBT_SELECTED_SCHEME);
        return scheme >= SCHEME_A && scheme < SCHEME_COUNT ? scheme : SCHEME_A;
    }

    /**
     * Only moves the pre-selection while the form selection flag is set. The effect actually worn
     * does not change here, because tick keeps refreshing the original form until
     * confirmPureYangFormSelection runs. Example: form A with reverse wraps to floorMod(-1, 3) =
     * 2, form D.
     */
    public static void cycleScheme(ServerPlayer player, boolean reverse) {
        if (!hasPermission(player)) {
            player.m_213846_(Component.m_237113_("§c需要先通过指令获得纯质阳炎控火权限。"));
            return;
        }
        if (!player.getPersistentData().m_128471_(NBT_BODY_FORM_SELECTING)) {
            player.m_213846_(Component.m_237113_("§c请先切换到纯阳护体，按住 Shift 再按技能键进入形态选择。"));
            return;
        }

        int current = getSelectedScheme(player);
        int next = Math.floorMod(current + (reverse ? -1 : 1), SCHEME_COUNT);
        player.getPersistentData().m_128405_(NBT_SELECTED_SCHEME, next);
        player.m_213846_(Component.m_237113_("§e已预选 " + schemeName(next) + "：" + schemeDescription(next) + "（松开 Shift 确认）"));
        sync(player);
    }

    /**
     * Requires the currently selected slot to hold body protection. Any earlier selection is
     * cancelled first so that the stored original is the restored form, not a stale pre-selection.
     */
    public static void beginPureYangFormSelection(ServerPlayer player) {
        if (!hasPermission(player) || !hasSkill(player, SKILL_PURE_YANG_BODY_PROTECTION)) {
            player.m_213846_(Component.m_237113_("§c尚未解锁纯阳护体。"));
            return;
        }
        if (skillInSlot(player, getSelectedSlot(player)) != SKILL_PURE_YANG_BODY_PROTECTION) {
            player.m_213846_(Component.m_237113_("§c请先把技能切换到纯阳护体。"));
            return;
        }
        cancelPureYangFormSelection(player);
        player.getPersistentData().m_128379_(NBT_BODY_FORM_SELECTING, true);
        player.getPersistentData().m_128405_(NBT_BODY_FORM_ORIGINAL, getSelectedScheme(player));
        player.m_213846_(Component.m_237113_("§6纯阳护体形态选择：按 G 切换，松开 Shift 使用当前形态。"));
        sync(player);
    }

    /**
     * Puts the selected form back to the stored original, clamped to 0..2, and clears both
     * selection keys. It does not sync; its callers sync afterwards.
     */
    public static void cancelPureYangFormSelection(ServerPlayer player) {
        if (!player.getPersistentData().m_128471_(NBT_BODY_FORM_SELECTING)) {
            return;
        }

        int original = player.getPersistentData().m_128451_(NBT_BODY_FORM_ORIGINAL);
        player.getPersistentData().m_128405_(NBT_SELECTED_SCHEME, Math.max(SCHEME_A, Math.min(SCHEME_D, original)));
        player.getPersistentData().m_128379_(NBT_BODY_FORM_SELECTING, false);
        player.getPersistentData().m_128473_(NBT_BODY_FORM_ORIGINAL);
    }

    /**
     * Acts as a toggle. If body protection and a form are both active and the confirmed form
     * equals the one in use before selecting, protection is retracted; in every other case the
     * selected form is switched on. Example: active in form B, reselect B and confirm to retract;
     * active in B, pick D to switch to D; inactive, any choice activates.
     */
    public static void confirmPureYangFormSelection(ServerPlayer player) {
        if (!player.getPersistentData().m_128471_(NBT_BODY_FORM_SELECTING)) {
            return;
        }

        int original = player.getPersistentData().m_128451_(NBT_BODY_FORM_ORIGINAL);
        int selected = getSelectedScheme(player);
        boolean unchangedActiveForm = isPureYangBodyProtectionActive(player) && isSchemeActive(player) && original == selected;
        player.getPersistentData().m_128379_(NBT_BODY_FORM_SELECTING, false);
        player.getPersistentData().m_128473_(NBT_BODY_FORM_ORIGINAL);

        if (unchangedActiveForm) {
            setPureYangBodyProtection(player, false);
            player.getPersistentData().m_128379_(NBT_SCHEME_ACTIVE, false);
            removeSchemeEffects(player);
            player.m_213846_(Component.m_237113_("§7纯阳护体已收回。"));
        } else {
            setPureYangBodyProtection(player, true);
            player.getPersistentData().m_128379_(NBT_SCHEME_ACTIVE, true);
            // force is true so the new form's effect is applied at once instead of waiting for the
            // old one to run low.
            refreshSchemeEffect(player, true);
            player.m_213846_(Component.m_237113_("§6纯阳护体已切换为 " + schemeName(selected) + "：" + schemeDescription(selected)));
        }
        sync(player);
    }

    /**
     * Form effects are renewed by tick only while this is true.
     */
    public static boolean isSchemeActive(ServerPlayer player) {
        return hasPermission(player) && player.getPersistentData().m_128471_(NBT_SCHEME_ACTIVE);
    }

    /**
     * Any value other than B or D, including out-of-range ones, is named as the speed form,
     * matching how schemeEffect and getSelectedScheme fall back to A.
     */
    private static String schemeName(int scheme) {
        return switch (scheme) {
            case SCHEME_B -> "纯质阳炎防御型";
            case SCHEME_D -> "纯质阳炎均衡型";
            default -> "纯质阳炎速度型";
        };
    }

    private static String schemeDescription(int scheme) {
        return switch (scheme) {
            case SCHEME_B -> "紧密护体火焰+强化亮核；攻击+10%，移速-20%，受伤-40%";
            case SCHEME_D -> "均衡双层护体火焰；攻击+30%，移速+30%，受伤-30%";
            default -> "高速外旋护体火焰；攻击+10%，移速+40%";
        };
    }

    /**
     * Strips all three form effects; used when body protection is retracted.
     */
    private static void removeSchemeEffects(ServerPlayer player) {
        player.m_21195_(ModEffects.PURE_FIRE_SCHEME_A.get());
        player.m_21195_(ModEffects.PURE_FIRE_SCHEME_B.get());
        player.m_21195_(ModEffects.PURE_FIRE_SCHEME_D.get());
    }

    private static MobEffect schemeEffect(int scheme) {
        return switch (scheme) {
            case SCHEME_B -> ModEffects.PURE_FIRE_SCHEME_B.get();
            case SCHEME_D -> ModEffects.PURE_FIRE_SCHEME_D.get();
            default -> ModEffects.PURE_FIRE_SCHEME_A.get();
        };
    }

    /**
     * Refreshes whichever form is currently selected, ignoring any pending selection.
     */
    private static void refreshSchemeEffect(ServerPlayer player, boolean force) {
        refreshSchemeEffect(player, getSelectedScheme(player), force);
    }

    /**
     * Removes the two non-chosen form effects, then reapplies the chosen one for 12 ticks when
     * forced, when absent, or when its remaining duration is 6 ticks or less. Renewed this way
     * from tick, the effect stays on while the form is active and lapses within 12 ticks once
     * refreshing stops.
     */
    private static void refreshSchemeEffect(ServerPlayer player, int scheme, boolean force) {
        MobEffect selected = schemeEffect(scheme);
        MobEffect[] all = new MobEffect[]{
                ModEffects.PURE_FIRE_SCHEME_A.get(),
                ModEffects.PURE_FIRE_SCHEME_B.get(),
                ModEffects.PURE_FIRE_SCHEME_D.get()
        };
        for (MobEffect effect : all) {
            if (effect != selected) {
                player.m_21195_(effect);
            }
        }
        MobEffectInstance current = player.m_21124_(selected);
        if (force || current == null || current.m_19557_() <= 6) {
            player.m_7292_(new MobEffectInstance(selected, 12, 0, false, true, true));
        }
    }

    public static boolean isPureYangBodyProtectionActive(ServerPlayer player) {
        return hasPermission(player) && player.getPersistentData().m_128471_(NBT_BODY_PROTECTION);
    }

    /**
     * The flag is what tick checks; the 12-tick effect applied here is what modifyIncomingDamage
     * checks, and tick renews it while the flag stays set.
     */
    private static void setPureYangBodyProtection(ServerPlayer player, boolean active) {
        player.getPersistentData().m_128379_(NBT_BODY_PROTECTION, active);
        if (active) {
            player.m_7292_(new MobEffectInstance(ModEffects.PURE_YANG_BODY_PROTECTION.get(), 12, 0, false, true, true));
        } else {
            player.m_21195_(ModEffects.PURE_YANG_BODY_PROTECTION.get());
        }
    }

    /**
     * Multipliers stack by product and are read from effects, so they apply to any living entity
     * carrying them. Example: body protection plus form B gives 0.70 * 0.60 = 0.42, turning 10
     * damage into 4.2; adding form D as well would give 0.294. Zero or negative amounts pass
     * through unchanged.
     */
    public static float modifyIncomingDamage(LivingEntity entity, float amount) {
        if (amount <= 0.0F) {
            return amount;
        }
        float multiplier = 1.0F;
        if (entity.m_21023_(ModEffects.PURE_YANG_BODY_PROTECTION.get())) {
            multiplier *= 0.70F;
        }
        if (entity.m_21023_(ModEffects.PURE_FIRE_SCHEME_B.get())) {
            multiplier *= 0.60F;
        }
        if (entity.m_21023_(ModEffects.PURE_FIRE_SCHEME_D.get())) {
            multiplier *= 0.70F;
        }
        return amount * multiplier;
    }

    /**
     * Scales damage by 1.5 when the owner is a server player standing inside one of their own
     * domains that has not been removed. Example: 8 becomes 12. Non-player owners and non-positive
     * amounts are returned as given.
     */
    public static float modifyPureFireDamage(LivingEntity owner, float amount) {
        if (!(owner instanceof ServerPlayer player) || amount <= 0.0F) {
            return amount;
        }
        boolean active = !player.m_284548_().m_6443_(
                PureFireDomainEntity.class,
                player.m_20191_().m_82400_(DOMAIN_QUERY_RADIUS),
                domain -> domain.getOwner() == player && domain.contains(player) && !domain.m_213877_()
        ).stream().findAny().isEmpty();
        return active ? amount * 1.50F : amount;
    }

    /**
     * An explicit binding wins over the default: a stored 0 means the slot was cleared, and a
     * bound skill the player no longer holds also reads as 0. Without a binding, slot i shows
     * skill i + 1 if unlocked, for example slot 2 shows skill 3.
     */
    public static int skillInSlot(ServerPlayer player, int slot) {
        if (slot < 0 || slot >= MAX_SLOTS) {
            return 0;
        }
        String key = NBT_SLOT_PREFIX + slot;
        if (player.getPersistentData().m_128441_(key)) {
            int skill = player.getPersistentData().m_128451_(key);
            return skill != 0 && hasSkill(player, skill) ? skill : 0;
        }
        // 如果没有配置过，默认槽位索引与技能ID匹配（如槽位0对应1）
        int defaultSkill = slot + 1;
        return hasSkill(player, defaultSkill) ? defaultSkill : 0;
    }

    /**
     * Snapshot of all eight slots as skillInSlot resolves them, defaults included.
     */
    public static int[] getEquippedSkills(ServerPlayer player) {
        int[] skills = new int[MAX_SLOTS];
        for (int i = 0; i < MAX_SLOTS; i++) {
            skills[i] = skillInSlot(player, i);
        }
        return skills;
    }

    /**
     * Storing 0 clears a slot and overrides its default mapping. The same skill may be bound to
     * several slots, since nothing here checks other slots.
     */
    public static void assignSkillToSlot(ServerPlayer player, int slot, int skillId) {
        if (!hasPermission(player)) {
            return;
        }
        if (slot < 0 || slot >= MAX_SLOTS) {
            return;
        }
        if (skillId != 0 && !hasSkill(player, skillId)) {
            player.m_213846_(Component.m_237113_("§c尚未掌握该纯质阳炎技能！"));
            return;
        }
        player.getPersistentData().m_128405_(NBT_SLOT_PREFIX + slot, skillId);
        player.m_213846_(Component.m_237113_("§6已将技能槽 " + (slot + 1) + " 配置为：" + (skillId == 0 ? "空" : skillName(skillId))));
        sync(player);
    }

    /**
     * Negative stored values read as 0.
     */
    public static int getTalentPoints(ServerPlayer player) {
        return Math.max(0, player.getPersistentData().m_128451_(NBT_TALENT_POINTS));
    }

    public static void setTalentPoints(ServerPlayer player, int points) {
        player.getPersistentData().m_128405_(NBT_TALENT_POINTS, Math.max(0, points));
        sync(player);
    }

    /**
     * Negative amounts subtract; setTalentPoints floors the result at 0, so 3 plus -5 stores 0.
     */
    public static void addTalentPoints(ServerPlayer player, int points) {
        if (points == 0) return;
        setTalentPoints(player, getTalentPoints(player) + points);
    }

    /**
     * Reading can write: the day check may zero the stored layers first. The result is clamped to
     * 0..MAX_MEDITATION_LAYERS.
     */
    public static int getMeditationLayers(ServerPlayer player) {
        checkMeditationDayReset(player);
        return Math.max(0, Math.min(MAX_MEDITATION_LAYERS, player.getPersistentData().m_128451_(NBT_MEDITATION_LAYERS)));
    }

    public static void setMeditationLayers(ServerPlayer player, int layers) {
        player.getPersistentData().m_128405_(NBT_MEDITATION_LAYERS, Math.max(0, Math.min(MAX_MEDITATION_LAYERS, layers)));
        sync(player);
    }

    /**
     * A missing timestamp reads as 0, so the difference is huge and no cooldown remains;
     * resetMeditationCooldown relies on this by removing the key. Example: completed 10 minutes
     * ago gives 1,440,000 - 600,000 = 840,000 ms left.
     */
    public static long getMeditationCooldownRemaining(ServerPlayer player) {
        long last = player.getPersistentData().m_128454_(NBT_MEDITATION_LAST_REAL_TIME);
        long now = System.currentTimeMillis();
        long diff = now - last;
        if (diff < MEDITATION_COOLDOWN_MILLIS) {
            return MEDITATION_COOLDOWN_MILLIS - diff;
        }
        return 0L;
    }

    public static void resetMeditationCooldown(ServerPlayer player) {
        player.getPersistentData().m_128473_(NBT_MEDITATION_LAST_REAL_TIME);
        sync(player);
    }

    /**
     * Day number is the level's day-time counter divided by 24000 ticks per day. Any change in
     * that number, forward or backward, stores the new day and zeroes the layers.
     */
    private static void checkMeditationDayReset(ServerPlayer player) {
        long currentDay = player.m_284548_().m_46468_() / 24000L;
        long lastDay = player.getPersistentData().m_128454_(NBT_MEDITATION_LAST_DAY);
        if (currentDay != lastDay) {
            player.getPersistentData().m_128356_(NBT_MEDITATION_LAST_DAY, currentDay);
            player.getPersistentData().m_128405_(NBT_MEDITATION_LAYERS, 0);
        }
    }

    // 消耗天赋点领悟技能
    public static void buyTalentSkill(ServerPlayer player, int skillId) {
        if (!hasPermission(player)) {
            player.m_213846_(Component.m_237113_("§c尚未领悟纯质阳炎，无法点亮天赋。"));
            return;
        }
        if (skillId < SKILL_SWIRL_FLAME || skillId > SKILL_COUNT) {
            return;
        }
        if (hasSkill(player, skillId)) {
            player.m_213846_(Component.m_237113_("§e该技能已领悟。"));
            return;
        }
        // 校验前置基础一技能
        if (skillId > SKILL_SWIRL_FLAME && !hasSkill(player, SKILL_SWIRL_FLAME)) {
            player.m_213846_(Component.m_237113_("§c必须先领悟纯质阳炎基础（一技能）。"));
            return;
        }
        // 增压为四技能，必须先领悟二技能（双手附焰）才可领悟
        if (skillId == SKILL_METEOR_DIVE && !hasSkill(player, SKILL_HAND_FORM)) {
            player.m_213846_(Component.m_237113_("§c四技能【增压】必须先领悟并开启二技能双手纯质阳炎。"));
            return;
        }

        int cost = 4;
        int currentPoints = getTalentPoints(player);
        if (currentPoints < cost) {
            player.m_213846_(Component.m_237113_("§c天赋点不足！领悟该技能需要 " + cost + " 点天赋点（当前拥有: " + currentPoints + "）"));
            return;
        }

        // 消耗天赋点并领悟
        setTalentPoints(player, currentPoints - cost);
        unlockSkill(player, skillId);
        addProficiency(player, 5);

        player.m_213846_(Component.m_237113_("§6§l领悟成功！成功习得「" + skillName(skillId) + "」！"));
        player.m_5496_(SoundEvents.f_12275_, 1.0F, 1.2F);
        sync(player);
    }

    /**
     * Display names for chat messages; ids outside 1..10 get the unknown-skill text.
     */
    private static String skillName(int skill) {
        return switch (skill) {
            case SKILL_SWIRL_FLAME -> "双手合焰·漩涡火焰";
            case SKILL_HAND_FORM -> "纯质阳炎·双手附焰";
            case SKILL_STRAIGHT_PUNCH -> "纯质阳炎·直冲拳";
            case SKILL_METEOR_DIVE -> "纯质阳炎·增压";
            case SKILL_PURE_YANG_BODY_PROTECTION -> "纯阳护体";
            case SKILL_WIDE_CLEAVE -> "纯质阳炎·横斩";
            case SKILL_THRUST -> "纯质阳炎·穿刺";
            case SKILL_FIRE_WALL -> "纯质阳炎·火墙";
            case SKILL_FIRE_BALL -> "纯质阳炎·烈阳火球";
            case SKILL_DOMAIN -> "纯质阳炎·阳炎领域";
            default -> "未知技能";
        };
    }

    /**
     * Negative stored values read as 0.
     */
    public static int getProficiency(ServerPlayer player) {
        return Math.max(0, player.getPersistentData().m_128451_(NBT_PROFICIENCY));
    }

    /**
     * Non-positive amounts are ignored. The genius flag doubles gains, so 5 becomes 10.
     */
    public static void addProficiency(ServerPlayer player, int amount) {
        if (amount <= 0) {
            return;
        }
        int multiplier = hasControlFireGenius(player) ? 2 : 1;
        player.getPersistentData().m_128405_(NBT_PROFICIENCY, getProficiency(player) + amount * multiplier);
        sync(player);
    }

    /**
     * Uses a literal key outside the NBT_ constants; copyPlayerData copies it separately.
     */
    public static boolean hasControlFireGenius(ServerPlayer player) {
        return player.getPersistentData().m_128471_("brimetec_control_fire_genius");
    }

    /**
     * Runs once per player. The flag is set before the advancement lookup, so if the
     * brimetec:pure_fire/control_fire_genius advancement is not found, no later call tries again.
     */
    private static void awardControlFireGenius(ServerPlayer player) {
        if (!hasControlFireGenius(player)) {
            player.getPersistentData().m_128379_("brimetec_control_fire_genius", true);
            Advancement advancement = player.f_8924_.m_129889_()
                    .m_136041_(new ResourceLocation("brimetec", "pure_fire/control_fire_genius"));
            if (advancement != null) {
                player.m_8960_().m_135988_(advancement, "unlocked");
            }
        }
    }

    public static boolean isMeditating(ServerPlayer player) {
        return hasPermission(player) && player.getPersistentData().m_128471_(NBT_MEDITATING);
    }

    /**
     * Exiting leaves cooldown and layers untouched. Starting checks the daily layer cap before the
     * real-time cooldown and records the start in game ticks, which tick uses to measure progress.
     * Example message: 840,000 ms left gives 840 s, shown as 14 min 00 s.
     */
    public static void toggleMeditation(ServerPlayer player) {
        if (!hasPermission(player)) {
            player.m_213846_(Component.m_237113_("§c需要先通过指令获得纯质阳炎控火权限。"));
            return;
        }

        boolean wasMeditating = isMeditating(player);

        if (wasMeditating) {
            // 手动退出不刷新冷却，不算一层，重置当前两分钟进度
            player.getPersistentData().m_128379_(NBT_MEDITATING, false);
            player.getPersistentData().m_128473_(NBT_MEDITATION_START_TICK);
            player.m_213846_(Component.m_237113_("§7已退出凝神冥想。"));
            sync(player);
            return;
        }

        // 开始冥想前先进行每日限制检查
        int layers = getMeditationLayers(player);
        if (layers >= MAX_MEDITATION_LAYERS) {
            player.m_213846_(Component.m_237113_("§c今日冥想境界已圆满（已叠加满 " + MAX_MEDITATION_LAYERS + " 层），明日再来吧。"));
            return;
        }

        // 检查 24 分钟现实冷却
        long cd = getMeditationCooldownRemaining(player);
        if (cd > 0) {
            long sec = cd / 1000;
            long min = sec / 60;
            long remSec = sec % 60;
            player.m_213846_(Component.m_237113_(String.format("§c心火浮躁，还需等待 %02d分%02d秒 方可再次入定冥想。", min, remSec)));
            return;
        }

        player.getPersistentData().m_128379_(NBT_MEDITATING, true);
        player.getPersistentData().m_128356_(NBT_MEDITATION_START_TICK, player.m_284548_().m_46467_());
        player.m_213846_(Component.m_237113_("§6§l已进入凝神冥想... 需持续入定2分钟以吸收天地火气。"));
        sync(player);
    }

    /**
     * Adds 5 progress per call; once the total reaches 100 it wraps to 0 and grants 1 proficiency,
     * which takes 20 calls. tick also writes NBT_MEDITATION_PROGRESS from elapsed time on each of
     * its runs while meditating.
     */
    public static void meditationPulse(ServerPlayer player) {
        if (!isMeditating(player)) {
            return;
        }
        int progress = player.getPersistentData().m_128451_(NBT_MEDITATION_PROGRESS) + 5;
        if (progress >= MEDITATION_PROGRESS_MAX) {
            progress = 0;
            addProficiency(player, 1);
            player.m_213846_(Component.m_237113_("§6控火熟练度提升！当前：" + getProficiency(player)));
        }
        player.getPersistentData().m_128405_(NBT_MEDITATION_PROGRESS, progress);
        sync(player);
    }

    /**
     * Clamped to 0..100 for display.
     */
    public static int getMeditationProgress(ServerPlayer player) {
        return Math.max(0, Math.min(MEDITATION_PROGRESS_MAX, player.getPersistentData().m_128451_(NBT_MEDITATION_PROGRESS)));
    }

    /**
     * Only works when the selected slot resolves to skill 1. Meditation is ended before the
     * isCasting check, so a press while already casting still ends meditation. A fresh cast clears
     * leftover lock and action timestamps and spawns a single vortex at the cast origin, facing
     * the player's look direction.
     */
    public static boolean startCasting(ServerPlayer player) {
        if (!hasPermission(player) || skillInSlot(player, getSelectedSlot(player)) != SKILL_SWIRL_FLAME) {
            player.m_213846_(Component.m_237113_("§c尚未解锁纯质阳炎一技能，请使用控火权限/技能指令。"));
            return false;
        }
        if (!canStartSwirlFlame(player)) {
            player.m_213846_(Component.m_237113_("§c释放一技能前，主手必须为空，或已开启双手纯质阳炎。"));
            return false;
        }
        if (isMeditating(player)) {
            toggleMeditation(player);
        }
        if (isCasting(player)) {
            return false;
        }

        player.getPersistentData().m_128379_(NBT_CASTING, true);
        player.getPersistentData().m_128379_(NBT_CAST_RELEASED, false);
        player.getPersistentData().m_128379_(NBT_CAST_EFFECT_RELEASED, false);
        player.getPersistentData().m_128405_(NBT_CAST_STAGE, 0);
        player.getPersistentData().m_128473_(NBT_CAST_LOCK_UNTIL);
        player.getPersistentData().m_128473_(NBT_CAST_ACTION_START);
        player.getPersistentData().m_128356_(NBT_CAST_START, player.m_284548_().m_46467_());
        Vec3 view = player.m_20252_(1.0F).m_82541_();
        Vec3 origin = getCastOrigin(player, view);
        PureFireVortexEntity entity = new PureFireVortexEntity(player.m_284548_(), player, origin, view);
        player.m_284548_().m_7967_(entity);
        sync(player);
        return true;
    }

    /**
     * Grades the charge at release. If the main hand rule now fails, or fewer than 20 ticks have
     * been charged, the cast is reset and the vortex's charge is cancelled. Otherwise casting
     * stays on and the stage, action start and lock end are stored for tick to finish. Example:
     * held 45 ticks gives progress 0.75 and stage 2, range 10, locked until now + 116.
     */
    public static void stopCasting(ServerPlayer player) {
        if (!isCasting(player)) {
            return;
        }
        if (!canStartSwirlFlame(player)) {
            player.getPersistentData().m_128379_(NBT_CASTING, false);
            player.getPersistentData().m_128379_(NBT_CAST_RELEASED, false);
            player.getPersistentData().m_128379_(NBT_CAST_EFFECT_RELEASED, false);
            player.getPersistentData().m_128405_(NBT_CAST_STAGE, 0);
            player.getPersistentData().m_128473_(NBT_CAST_START);
            player.getPersistentData().m_128473_(NBT_CAST_ACTION_START);
            findFlames(player).forEach(PureFireVortexEntity::cancelCharge);
            player.m_213846_(Component.m_237113_("§c释放一技能失败：松开时主手必须为空，或已开启双手纯质阳炎。"));
            sync(player);
            return;
        }

        float progress = getChargeProgress(player);
        int chargeStage = getChargeStage(player);
        // 0.33333334F is 1/3 as a float, reached at exactly 20 elapsed ticks, the same point where
        // the stage becomes 1.
        if (chargeStage <= 0 || progress < 0.33333334F) {
            player.getPersistentData().m_128379_(NBT_CASTING, false);
            player.getPersistentData().m_128379_(NBT_CAST_RELEASED, false);
            player.getPersistentData().m_128379_(NBT_CAST_EFFECT_RELEASED, false);
            player.getPersistentData().m_128405_(NBT_CAST_STAGE, 0);
            player.getPersistentData().m_128473_(NBT_CAST_START);
            player.getPersistentData().m_128473_(NBT_CAST_ACTION_START);
            findFlames(player).forEach(PureFireVortexEntity::cancelCharge);
            player.m_213846_(Component.m_237113_("§7纯质阳炎蓄力未完成，技能已取消。"));
        } else {
            player.getPersistentData().m_128379_(NBT_CAST_RELEASED, true);
            player.getPersistentData().m_128379_(NBT_CAST_EFFECT_RELEASED, false);
            player.getPersistentData().m_128405_(NBT_CAST_STAGE, chargeStage);
            player.getPersistentData().m_128356_(NBT_CAST_ACTION_START, player.m_284548_().m_46467_());
            player.getPersistentData().m_128356_(NBT_CAST_LOCK_UNTIL, player.m_284548_().m_46467_() + RELEASE_LOCK_TICKS);
        }
        sync(player);
    }

    /**
     * Silent abort with no chat message; startCasting clears the lock timestamp on the next start.
     */
    public static void cancelCasting(ServerPlayer player) {
        if (!isCasting(player)) {
            return;
        }
        player.getPersistentData().m_128379_(NBT_CASTING, false);
        player.getPersistentData().m_128379_(NBT_CAST_RELEASED, false);
        player.getPersistentData().m_128379_(NBT_CAST_EFFECT_RELEASED, false);
        player.getPersistentData().m_128405_(NBT_CAST_STAGE, 0);
        player.getPersistentData().m_128473_(NBT_CAST_START);
        player.getPersistentData().m_128473_(NBT_CAST_ACTION_START);
        findFlames(player).forEach(PureFireVortexEntity::cancelCharge);
        sync(player);
    }

    public static boolean isCasting(ServerPlayer player) {
        return hasPermission(player) && player.getPersistentData().m_128471_(NBT_CASTING);
    }

    public static boolean isHandFormActive(ServerPlayer player) {
        return hasPermission(player) && player.getPersistentData().m_128471_(NBT_HAND_FORM);
    }

    /**
     * Default entry with withScheme false.
     */
    public static void activateSelectedSkill(ServerPlayer player) {
        activateSelectedSkill(player, false);
    }

    /**
     * Dispatches on the skill in the selected slot. Body protection is not cast from here; it only
     * answers with instructions, because its form is chosen through the Shift selection methods.
     */
    public static void activateSelectedSkill(ServerPlayer player, boolean withScheme) {
        int skill = skillInSlot(player, getSelectedSlot(player));
        boolean activated;
        if (skill == SKILL_SWIRL_FLAME) {
            activated = startCasting(player);
        } else if (skill == SKILL_HAND_FORM) {
            activated = toggleHandForm(player);
        } else if (skill == SKILL_STRAIGHT_PUNCH) {
            activated = performStraightPunch(player);
        } else if (skill == SKILL_METEOR_DIVE) {
            activated = performMeteorDive(player);
        } else if (skill == SKILL_PURE_YANG_BODY_PROTECTION) {
            player.m_213846_(Component.m_237113_("§c请按住 Shift 再按技能键，按 G 选择形态，松开 Shift 使用。"));
            activated = false;
        } else if (skill == SKILL_WIDE_CLEAVE) {
            activated = performWideCleave(player);
        } else if (skill == SKILL_THRUST) {
            activated = performThrust(player);
        } else if (skill == SKILL_FIRE_WALL) {
            activated = performFireWall(player);
        } else if (skill == SKILL_FIRE_BALL) {
            activated = performFireBall(player);
        } else if (skill == SKILL_DOMAIN) {
            activated = performDomain(player);
        } else {
            player.m_213846_(Component.m_237113_("§c当前纯质阳炎技能槽为空或尚未解锁。"));
            activated = false;
        }
    }

    /**
     * Turning the form on needs both hands empty; turning it off has no hand check. The 10-tick
     * effect set here is renewed by tick while the flag stays on.
     */
    private static boolean toggleHandForm(ServerPlayer player) {
        if (!hasPermission(player) || !hasSkill(player, SKILL_HAND_FORM)) {
            player.m_213846_(Component.m_237113_("§c尚未解锁纯质阳炎二技能。"));
            return false;
        }

        boolean active = !isHandFormActive(player);
        if (active && (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_())) {
            player.m_213846_(Component.m_237113_("§c开启双手纯质阳炎前，主手和副手都必须为空。"));
            return false;
        }

        player.getPersistentData().m_128379_(NBT_HAND_FORM, active);
        if (active) {
            player.m_7292_(new MobEffectInstance(ModEffects.PURE_FIRE_HAND_FORM.get(), 10, 0, false, false, false));
        } else {
            player.m_21195_(ModEffects.PURE_FIRE_HAND_FORM.get());
        }
        player.m_213846_(Component.m_237113_(active
                ? "§6纯质阳炎已附着双手，攻击力提升50%。"
                : "§7双手纯质阳炎已收回。"));
        sync(player);
        return true;
    }

    /**
     * Requires hand form and an empty main hand. At most one punch per player is allowed, but only
     * punches found within 3 blocks of the player's box count toward that limit.
     */
    private static boolean performStraightPunch(ServerPlayer player) {
        if (!hasPermission(player) || !hasSkill(player, SKILL_STRAIGHT_PUNCH)) {
            player.m_213846_(Component.m_237113_("§c尚未解锁纯质阳炎三技能。"));
            return false;
        }
        if (!isHandFormActive(player)) {
            player.m_213846_(Component.m_237113_("§c必须先开启二技能双手纯质阳炎，才能使用三技能。"));
            return false;
        }
        if (!canReleaseWithMainHand(player)) {
            player.m_213846_(Component.m_237113_("§c释放纯质阳炎前，主手必须为空。请先收回双手纯质阳炎或卸下主手物品。"));
            return false;
        }
        if (!player.m_284548_().m_6443_(
                PureFirePunchEntity.class,
                player.m_20191_().m_82400_(3.0D),
                entity -> entity.getOwner() == player
        ).isEmpty()) {
            return false;
        }

        player.m_284548_().m_7967_(new PureFirePunchEntity(player.m_284548_(), player));
        sync(player);
        return true;
    }

    /**
     * Same gate as the punch, with a 48-block search that ignores removed dive entities when
     * deciding whether one is still running.
     */
    private static boolean performMeteorDive(ServerPlayer player) {
        if (!hasPermission(player) || !hasSkill(player, SKILL_METEOR_DIVE)) {
            player.m_213846_(Component.m_237113_("§c尚未解锁纯质阳炎四技能。"));
            return false;
        }
        if (!isHandFormActive(player)) {
            player.m_213846_(Component.m_237113_("§c必须先开启二技能双手纯质阳炎，才能使用四技能【增压】。"));
            return false;
        }
        if (!canReleaseWithMainHand(player)) {
            player.m_213846_(Component.m_237113_("§c释放纯质阳炎前，主手必须为空。"));
            return false;
        }

        boolean active = !player.m_284548_().m_6443_(
                PureFireMeteorDiveEntity.class,
                player.m_20191_().m_82400_(48.0D),
                entity -> entity.getOwner() == player && !entity.m_213877_()
        ).isEmpty();
        if (active) {
            return false;
        }

        player.m_284548_().m_7967_(new PureFireMeteorDiveEntity(player.m_284548_(), player));
        sync(player);
        return true;
    }

    /**
     * Gives the caster the blade hold effect for 100 ticks; applyBladeHoldWound checks for it on
     * the attacker.
     */
    public static void holdFireBlade(ServerPlayer player) {
        // 持火之刃：为持有者施加持刃效果
        player.m_7292_(new MobEffectInstance(ModEffects.PURE_FIRE_BLADE_HOLD.get(), BLADE_HOLD_TICKS, 0, false, true, true));
    }

    /**
     * Skips null entities, self hits and targets that fail the m_6084_ check. When the attacker
     * holds the effect, the target gets the severely wounded effect for 100 ticks and m_20254_ is
     * called with 3.
     */
    public static void applyBladeHoldWound(LivingEntity attacker, LivingEntity target) {
        if (attacker == null || target == null || target == attacker || !target.m_6084_()) {
            return;
        }
        if (!attacker.m_21023_(ModEffects.PURE_FIRE_BLADE_HOLD.get())) {
            return;
        }
        target.m_7292_(new MobEffectInstance(ModEffects.SEVERELY_WOUNDED.get(), BLADE_HOLD_TICKS, 0, false, true, true));
        target.m_20254_(3);
    }

    // 横斩、穿刺、火墙、火球与领域技能的释放实现
    private static boolean performWideCleave(ServerPlayer player) {
        if (!hasPermission(player) || !hasSkill(player, SKILL_WIDE_CLEAVE)) {
            player.m_213846_(Component.m_237113_("§c尚未解锁纯质阳炎六技能【横斩】。"));
            return false;
        }
        if (!canReleaseWithMainHand(player)) {
            player.m_213846_(Component.m_237113_("§c施展横斩前，主手必须为空。"));
            return false;
        }

        boolean active = !player.m_284548_().m_6443_(
                PureFireCleaveEntity.class,
                player.m_20191_().m_82400_(16.0D),
                entity -> entity.getOwner() == player && !entity.m_213877_()
        ).isEmpty();
        if (active) {
            return false;
        }

        player.m_284548_().m_7967_(new PureFireCleaveEntity(player.m_284548_(), player));
        sync(player);
        return true;
    }

    /**
     * Same pattern as performWideCleave, using the thrust entity type.
     */
    private static boolean performThrust(ServerPlayer player) {
        if (!hasPermission(player) || !hasSkill(player, SKILL_THRUST)) {
            player.m_213846_(Component.m_237113_("§c尚未解锁纯质阳炎七技能【穿刺】。"));
            return false;
        }
        if (!canReleaseWithMainHand(player)) {
            player.m_213846_(Component.m_237113_("§c施展穿刺前，主手必须为空。"));
            return false;
        }

        boolean active = !player.m_284548_().m_6443_(
                PureFireThrustEntity.class,
                player.m_20191_().m_82400_(16.0D),
                entity -> entity.getOwner() == player && !entity.m_213877_()
        ).isEmpty();
        if (active) {
            return false;
        }

        player.m_284548_().m_7967_(new PureFireThrustEntity(player.m_284548_(), player));
        sync(player);
        return true;
    }

    /**
     * Same pattern as performWideCleave, using the wall cast entity type.
     */
    private static boolean performFireWall(ServerPlayer player) {
        if (!hasPermission(player) || !hasSkill(player, SKILL_FIRE_WALL)) {
            player.m_213846_(Component.m_237113_("§c尚未解锁纯质阳炎八技能【火墙】。"));
            return false;
        }
        if (!canReleaseWithMainHand(player)) {
            player.m_213846_(Component.m_237113_("§c施展火墙前，主手必须为空。"));
            return false;
        }

        boolean active = !player.m_284548_().m_6443_(
                PureFireWallCastEntity.class,
                player.m_20191_().m_82400_(16.0D),
                entity -> entity.getOwner() == player && !entity.m_213877_()
        ).isEmpty();
        if (active) {
            return false;
        }

        player.m_284548_().m_7967_(new PureFireWallCastEntity(player.m_284548_(), player));
        sync(player);
        return true;
    }

    /**
     * Same pattern; the spawned cast is finished later by stopFireBallCasting.
     */
    private static boolean performFireBall(ServerPlayer player) {
        if (!hasPermission(player) || !hasSkill(player, SKILL_FIRE_BALL)) {
            player.m_213846_(Component.m_237113_("§c尚未解锁纯质阳炎【烈阳火球】技能。"));
            return false;
        }
        if (!canReleaseWithMainHand(player)) {
            player.m_213846_(Component.m_237113_("§c施展烈阳火球前，主手必须为空。"));
            return false;
        }

        boolean active = !player.m_284548_().m_6443_(
                PureFireBallCastEntity.class,
                player.m_20191_().m_82400_(16.0D),
                entity -> entity.getOwner() == player && !entity.m_213877_()
        ).isEmpty();
        if (active) {
            return false;
        }

        player.m_284548_().m_7967_(new PureFireBallCastEntity(player.m_284548_(), player));
        sync(player);
        return true;
    }

    /**
     * Adds a game-time cooldown to the usual checks. The cooldown starts only if the level accepts
     * the new entity, so a failed spawn costs nothing. Remaining seconds round up: 21 ticks left
     * shows (21 + 19) / 20 = 2 seconds.
     */
    private static boolean performDomain(ServerPlayer player) {
        if (!hasPermission(player) || !hasSkill(player, SKILL_DOMAIN)) {
            player.m_213846_(Component.m_237113_("§c尚未解锁纯质阳炎十技能【阳炎领域】。"));
            return false;
        }
        if (!canReleaseWithMainHand(player)) {
            player.m_213846_(Component.m_237113_("§c展开阳炎领域前，主手必须为空。"));
            return false;
        }

        long now = player.m_284548_().m_46467_();
        long cooldownUntil = player.getPersistentData().m_128454_(NBT_DOMAIN_COOLDOWN_UNTIL);
        if (cooldownUntil > now) {
            long remaining = cooldownUntil - now;
            player.m_213846_(Component.m_237113_("§c阳炎领域尚在冷却，还需 " + ((remaining + 19L) / 20L) + " 秒。"));
            return false;
        }

        boolean active = !player.m_284548_().m_6443_(
                PureFireDomainEntity.class,
                player.m_20191_().m_82400_(DOMAIN_QUERY_RADIUS),
                entity -> entity.getOwner() == player && !entity.m_213877_()
        ).isEmpty();
        if (active) {
            return false;
        }

        if (!player.m_284548_().m_7967_(new PureFireDomainEntity(player.m_284548_(), player))) {
            player.m_213846_(Component.m_237113_("§c阳炎领域展开失败，请稍后重试。"));
            return false;
        }
        player.getPersistentData().m_128356_(NBT_DOMAIN_COOLDOWN_UNTIL, now + DOMAIN_COOLDOWN_TICKS);
        player.m_213846_(Component.m_237113_("§6§l【阳炎领域】领域展开！持续60秒，冷却已开始。"));
        sync(player);
        return true;
    }

    /**
     * Releases every live fireball cast this player owns within 16 blocks, all aimed along the
     * player's current look direction.
     */
    public static void stopFireBallCasting(ServerPlayer player) {
        List<PureFireBallCastEntity> casts = player.m_284548_().m_6443_(
                PureFireBallCastEntity.class,
                player.m_20191_().m_82400_(16.0D),
                entity -> entity.getOwner() == player && !entity.m_213877_()
        );
        for (PureFireBallCastEntity cast : casts) {
            cast.releaseCast(player.m_20252_(1.0F));
        }
    }

    /**
     * Releasing is a sub-state of casting: both flags must be set.
     */
    public static boolean isReleasing(ServerPlayer player) {
        return isCasting(player) && player.getPersistentData().m_128471_(NBT_CAST_RELEASED);
    }

    /**
     * Elapsed time is floored at 0 in case the start is later than now. Example: 30 ticks gives
     * 0.5; anything at or past 60 gives 1.0.
     */
    public static float getChargeProgress(ServerPlayer player) {
        if (!isCasting(player)) {
            return 0.0F;
        }
        long elapsed = Math.max(0L, player.m_284548_().m_46467_() - player.getPersistentData().m_128454_(NBT_CAST_START));
        return Math.min(1.0F, elapsed / (float) CHARGE_TOTAL_TICKS);
    }

    /**
     * Elapsed 0-19 gives stage 0, 20-39 stage 1, 40-59 stage 2, and 60 or more stage 3. Example:
     * 45 ticks gives (25 / 20) + 1 = 2.
     */
    public static int getChargeStage(ServerPlayer player) {
        if (!isCasting(player)) {
            return 0;
        }
        long elapsed = Math.max(0L, player.m_284548_().m_46467_() - player.getPersistentData().m_128454_(NBT_CAST_START));
        if (elapsed < 20L) {
            return 0;
        }
        // 蓄力每 20 ticks 提升一阶，最高三阶
        return Math.min(3, (int) ((elapsed - 20L) / 20L) + 1);
    }

    /**
     * Stage is clamped to 1..3 first, so stage 0 maps to 5 and anything above 3 maps to 15.
     */
    public static int getRangeForStage(int stage) {
        return switch (Math.max(1, Math.min(3, stage))) {
            case 1 -> 5;
            case 2 -> 10;
            default -> 15;
        };
    }

    /**
     * Vortexes within 32 blocks whose m_19749_() is this player; a vortex that has moved farther
     * away is not found.
     */
    private static List<PureFireVortexEntity> findFlames(ServerPlayer player) {
        return player.m_284548_().m_6443_(
                PureFireVortexEntity.class,
                player.m_20191_().m_82400_(32.0D),
                flame -> flame.m_19749_() == player
        );
    }

    /**
     * Runs the time-based state in a fixed order: form and protection effects, meditation, hand
     * form, charging, then release. Each branch rechecks its own flag, so several can run in the
     * same call.
     */
    public static void tick(ServerPlayer player) {
        if (!hasPermission(player)) {
            return;
        }

        // 维持护体形态效果；形态选择期间沿用原形态
        if (isSchemeActive(player)) {
            // While a selection is pending, the original form stays in force, so browsing forms
            // changes no buffs until the choice is confirmed.
            int committedScheme = player.getPersistentData().m_128471_(NBT_BODY_FORM_SELECTING)
                    ? player.getPersistentData().m_128451_(NBT_BODY_FORM_ORIGINAL)
                    : getSelectedScheme(player);
            refreshSchemeEffect(player, committedScheme, false);
        }
        if (isPureYangBodyProtectionActive(player)) {
            player.m_7292_(new MobEffectInstance(ModEffects.PURE_YANG_BODY_PROTECTION.get(), 12, 0, false, true, true));
        }

        // 凝神冥想核心逻辑接入底层时钟
        if (isMeditating(player)) {
            // Applies f_19597_ at amplifier 255 for 5 ticks, renewed on every run while
            // meditating.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 5, 255, false, false, false));

            long startTick = player.getPersistentData().m_128454_(NBT_MEDITATION_START_TICK);
            long elapsed = player.m_284548_().m_46467_() - startTick;

            // 计算 100% ~ 2分钟 (2400 ticks) 累积
            int progress = (int) Math.min(MEDITATION_PROGRESS_MAX, (elapsed * MEDITATION_PROGRESS_MAX) / MEDITATION_DURATION_TICKS);
            player.getPersistentData().m_128405_(NBT_MEDITATION_PROGRESS, progress);

            // 冥想粒子特效：玩家脚底盘旋火星
            if (player.f_19797_ % 4 == 0) {
                double angle = (player.f_19797_ * 0.15) % (Math.PI * 2.0D);
                double rx = Math.cos(angle) * 0.85D;
                double rz = Math.sin(angle) * 0.85D;
                player.m_284548_().m_8767_(ModParticles.PURE_FIRE.get(), player.m_20185_() + rx, player.m_20186_() + 0.3, player.m_20189_() + rz, 2, 0.05, 0.05, 0.05, 0.01);
            }

            // 冥想圆满结算 (2分钟/100% 进度)
            if (elapsed >= MEDITATION_DURATION_TICKS) {
                player.getPersistentData().m_128379_(NBT_MEDITATING, false);
                player.getPersistentData().m_128473_(NBT_MEDITATION_START_TICK);
                player.getPersistentData().m_128405_(NBT_MEDITATION_PROGRESS, 0);

                // 记录真实时间冷却
                player.getPersistentData().m_128356_(NBT_MEDITATION_LAST_REAL_TIME, System.currentTimeMillis());

                int currentLayers = getMeditationLayers(player) + 1;
                setMeditationLayers(player, currentLayers);

                addProficiency(player, 5);
                player.m_213846_(Component.m_237113_("§6§l【纯质阳炎】心火归元！冥想圆满完成！"));
                // The shown bonus, 5 percent per layer, matches the drop chance formula in
                // tryLearnFromKill.
                player.m_213846_(Component.m_237113_("§e当前冥想加成：§6" + currentLayers + " / " + MAX_MEDITATION_LAYERS + " 层§7（敌怪击杀天赋点掉落率额外 +" + (currentLayers * 5) + "%）"));
                player.m_5496_(SoundEvents.f_12275_, 1.0F, 1.0F);
                sync(player);
            } else if (player.f_19797_ % 20 == 0) {
                sync(player); // 周期同步到客户端
            }
        }

        // 双手纯质阳炎：维持效果，持续光焰粒子
        if (isHandFormActive(player)) {
            player.m_7292_(new MobEffectInstance(ModEffects.PURE_FIRE_HAND_FORM.get(), 10, 0, false, false, false));
            if (player.f_19797_ % 2 == 0) {
                spawnHandFormParticles(player);
            }
        }

        // Stage particles fire only when the stage rises above the stored value, so each stage's
        // burst plays once per cast.
        if (isCasting(player)) {
            int stage = getChargeStage(player);
            if (!isReleasing(player)) {
                applyChargingSlowdown(player, stage);
                int previousStage = player.getPersistentData().m_128451_(NBT_CAST_STAGE);
                if (stage > previousStage) {
                    player.getPersistentData().m_128405_(NBT_CAST_STAGE, stage);
                    spawnChargeStageEffect(player, stage);
                    sync(player);
                }
                if (player.f_19797_ % 6 == 0) {
                    spawnChargingHandFlames(player);
                }
            }
            List<PureFireVortexEntity> flames = findFlames(player);
            // Keeps only the first vortex found and discards the rest, leaving at most one vortex
            // per player within the 32-block search.
            flames.stream().skip(1L).forEach(Entity::m_146870_);
        }
        // Example: action start at tick T releases the vortex at T + 8; the cast is cleared at T +
        // 116. The effect-released flag makes the vortex fire once even though this runs every
        // time.
        if (isReleasing(player)) {
            int stage = player.getPersistentData().m_128451_(NBT_CAST_STAGE);
            applyChargingSlowdown(player, stage);

            long actionStart = player.getPersistentData().m_128454_(NBT_CAST_ACTION_START);
            if (!player.getPersistentData().m_128471_(NBT_CAST_EFFECT_RELEASED)
                    && player.m_284548_().m_46467_() >= actionStart + CAST_ACTION_TICKS) {
                findFlames(player).forEach(flame -> flame.release(stage));
                player.getPersistentData().m_128379_(NBT_CAST_EFFECT_RELEASED, true);
                sync(player);
            }

            // Once the lock time passes, every cast key is reset so a new cast can start.
            if (player.m_284548_().m_46467_() >= player.getPersistentData().m_128454_(NBT_CAST_LOCK_UNTIL)) {
                player.getPersistentData().m_128379_(NBT_CASTING, false);
                player.getPersistentData().m_128379_(NBT_CAST_RELEASED, false);
                player.getPersistentData().m_128379_(NBT_CAST_EFFECT_RELEASED, false);
                player.getPersistentData().m_128405_(NBT_CAST_STAGE, 0);
                player.getPersistentData().m_128473_(NBT_CAST_START);
                player.getPersistentData().m_128473_(NBT_CAST_ACTION_START);
                player.getPersistentData().m_128473_(NBT_CAST_LOCK_UNTIL);
                sync(player);
            }
        }
    }

    /**
     * Forward comes from yaw only, so the points ignore pitch; the hands sit 0.36 to each side
     * along the horizontal perpendicular, 0.78 up and 0.18 forward.
     */
    private static void spawnHandFormParticles(ServerPlayer player) {
        double yaw = Math.toRadians(player.m_146908_());
        Vec3 forward = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        Vec3 right = new Vec3(forward.f_82481_, 0.0D, -forward.f_82479_);
        Vec3 base = player.m_20182_().m_82520_(0.0D, 0.78D, 0.0D).m_82549_(forward.m_82490_(0.18D));
        ServerLevel level = player.m_284548_();
        Vec3 leftHand = base.m_82549_(right.m_82490_(-0.36D));
        Vec3 rightHand = base.m_82549_(right.m_82490_(0.36D));
        level.m_8767_(ModParticles.PURE_FIRE.get(), leftHand.f_82479_, leftHand.f_82480_, leftHand.f_82481_, 1, 0.06, 0.10, 0.06, 0.012);
        level.m_8767_(ModParticles.PURE_FIRE.get(), rightHand.f_82479_, rightHand.f_82480_, rightHand.f_82481_, 1, 0.06, 0.10, 0.06, 0.012);
    }

    /**
     * Same layout as the hand form particles, slightly lower and closer, with two tighter
     * particles per hand.
     */
    private static void spawnChargingHandFlames(ServerPlayer player) {
        double yaw = Math.toRadians(player.m_146908_());
        Vec3 forward = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        Vec3 right = new Vec3(forward.f_82481_, 0.0D, -forward.f_82479_);
        Vec3 base = player.m_20182_().m_82520_(0.0D, 0.72D, 0.0D).m_82549_(forward.m_82490_(0.10D));
        ServerLevel level = player.m_284548_();
        Vec3 leftHand = base.m_82549_(right.m_82490_(-0.34D));
        Vec3 rightHand = base.m_82549_(right.m_82490_(0.34D));
        level.m_8767_(ModParticles.PURE_FIRE.get(), leftHand.f_82479_, leftHand.f_82480_, leftHand.f_82481_, 2, 0.025, 0.05, 0.025, 0.004);
        level.m_8767_(ModParticles.PURE_FIRE.get(), rightHand.f_82479_, rightHand.f_82480_, rightHand.f_82481_, 2, 0.025, 0.05, 0.025, 0.004);
    }

    /**
     * Stage 0 or 1 gives amplifier 0, stage 2 gives 1, stage 3 gives 2. The 6-tick duration is
     * renewed while charging or releasing, so it ends shortly after the cast clears.
     */
    private static void applyChargingSlowdown(ServerPlayer player, int stage) {
        int amplifier = stage <= 1 ? 0 : Math.min(2, stage - 1);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 6, amplifier, false, false, false));
    }

    /**
     * Only an empty main hand qualifies.
     */
    private static boolean canReleaseWithMainHand(ServerPlayer player) {
        return player.m_21205_().m_41619_();
    }

    /**
     * Hand form lets the swirl flame start with an item in the main hand; the check reads the
     * effect, not the NBT flag.
     */
    private static boolean canStartSwirlFlame(ServerPlayer player) {
        return canReleaseWithMainHand(player) || player.m_21023_(ModEffects.PURE_FIRE_HAND_FORM.get());
    }

    /**
     * Draws a ring around the chest, a dotted line out to the stage range, and a small circle at
     * its end. When looking straight up or down the cross product is zero, so a fixed X axis
     * stands in for right. Example: stage 3 gives radius 1.11 with 28 ring points, 30 line points
     * to 15 blocks, and 20 end points.
     */
    private static void spawnChargeStageEffect(ServerPlayer player, int stage) {
        ServerLevel level = player.m_284548_();
        Vec3 forward = getCastingDirection(player);
        Vec3 right = forward.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (right.m_82556_() < 0.00001D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            right = right.m_82541_();
        }

        Vec3 center = player.m_20182_().m_82520_(0.0D, 1.0D, 0.0D);
        double ringRadius = 0.75D + stage * 0.12D;
        int ringCount = 16 + stage * 4;
        for (int i = 0; i < ringCount; i++) {
            double angle = Math.PI * 2.0D * i / ringCount;
            Vec3 point = center
                    .m_82549_(right.m_82490_(Math.cos(angle) * ringRadius))
                    .m_82549_(forward.m_82490_(Math.sin(angle) * ringRadius))
                    .m_82520_(0.0D, Math.sin(angle * 2.0D) * 0.18D, 0.0D);
            level.m_8767_(ModParticles.PURE_FIRE.get(), point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.02, 0.06, 0.02, 0.01);
        }

        int range = getRangeForStage(stage);
        Vec3 origin = getCastOrigin(player, forward);
        for (double distance = 0.5D; distance <= range; distance += 0.5D) {
            Vec3 point = origin.m_82549_(forward.m_82490_(distance));
            level.m_8767_(ModParticles.PURE_FIRE.get(), point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.025, 0.04, 0.025, 0.005);
        }

        Vec3 endpoint = origin.m_82549_(forward.m_82490_(range));
        for (int i = 0; i < 8 + stage * 4; i++) {
            double angle = Math.PI * 2.0D * i / (8 + stage * 4);
            level.m_8767_(ModParticles.PURE_FIRE.get(), endpoint.f_82479_ + Math.cos(angle) * 0.45D, endpoint.f_82480_ + Math.sin(angle) * 0.45D, endpoint.f_82481_ + Math.sin(angle) * 0.45D, 1, 0.01, 0.01, 0.01, 0.005);
        }
    }

    /**
     * Prefers the direction of the player's first found vortex and falls back to the normalized
     * look vector when none is found.
     */
    private static Vec3 getCastingDirection(ServerPlayer player) {
        return findFlames(player).stream()
                .findFirst()
                .map(PureFireVortexEntity::getFireDirection)
                .orElseGet(() -> player.m_20252_(1.0F).m_82541_());
    }

    /**
     * Offsets the cast point to the player's side: 0.82 of height up, 0.31 along the right vector
     * and 0.68 forward. Example: a height of 1.8 puts it 1.476 above the feet. A vertical
     * direction falls back to a right vector built from yaw.
     */
    private static Vec3 getCastOrigin(ServerPlayer player, Vec3 direction) {
        Vec3 right = direction.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (right.m_82556_() < 0.00001D) {
            right = new Vec3(-Math.cos(Math.toRadians(player.m_146908_())), 0.0D, -Math.sin(Math.toRadians(player.m_146908_())));
        } else {
            right = right.m_82541_();
        }
        return player.m_20182_()
                .m_82520_(0.0D, player.m_20206_() * 0.82D, 0.0D)
                .m_82549_(right.m_82490_(0.31D))
                .m_82549_(direction.m_82490_(0.68D));
    }

    /**
     * Only counts targets that are both Mob and Enemy and pass the m_21224_() check. The chance is
     * 10 percent plus 5 percent per meditation layer, so 6 layers give 40 percent, compared
     * against a random float draw.
     */
    public static void tryLearnFromKill(ServerPlayer player, LivingEntity killed) {
        if (!hasPermission(player)) {
            return;
        }
        if (!(killed instanceof Mob) || !(killed instanceof Enemy)) {
            return;
        }
        if (!killed.m_21224_()) {
            return;
        }

        // Meditation dropping rules: base 10% + 5% per layer
        int layers = getMeditationLayers(player);
        float dropChance = 0.10F + (layers * 0.05F);
        if (player.m_217043_().m_188501_() < dropChance) {
            addTalentPoints(player, 1);
            int currentPoints = getTalentPoints(player);
            player.m_213846_(Component.m_237113_("§6§l【纯质阳炎】心火有所领悟，获得 1 点天赋点！§7(当前剩余: §e" + currentPoints + "§7)"));
            player.m_5496_(SoundEvents.f_11871_, 0.8F, 1.2F);
        }
    }

    /**
     * Scans ids 2 through 8 in order and returns the first one not held, or 0 when all are held.
     */
    private static int firstLockedSkill(ServerPlayer player) {
        for (int i = SKILL_HAND_FORM; i <= SKILL_FIRE_WALL; i++) {
            if (!hasSkill(player, i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Every state-changing method ends here so the client status stays in step with the persistent
     * data.
     */
    public static void sync(ServerPlayer player) {
        MJNetwork.sendPureFireStatus(player);
    }

    /**
     * Carries the long-lived keys to a new player object and forces every transient flag off, so
     * the new player starts with no cast, meditation, hand form or form active. Since those flags
     * are off, tick does not renew their effects afterwards.
     */
    public static void copyPlayerData(ServerPlayer oldPlayer, ServerPlayer newPlayer) {
        CompoundTag old = oldPlayer.getPersistentData();
        CompoundTag data = newPlayer.getPersistentData();
        String[] keys = new String[]{
                NBT_PERMISSION,
                NBT_UNLOCKED,
                NBT_SELECTED_SLOT,
                NBT_SELECTED_SCHEME,
                NBT_PROFICIENCY,
                NBT_MEDITATION_PROGRESS,
                NBT_MEDITATION_DAY,
                NBT_TALENT_POINTS,
                NBT_MEDITATION_LAYERS,
                NBT_MEDITATION_LAST_REAL_TIME,
                NBT_MEDITATION_LAST_DAY,
                NBT_DOMAIN_COOLDOWN_UNTIL,
                NBT_SLOT_PREFIX + "0",
                NBT_SLOT_PREFIX + "1",
                NBT_SLOT_PREFIX + "2",
                NBT_SLOT_PREFIX + "3",
                NBT_SLOT_PREFIX + "4",
                NBT_SLOT_PREFIX + "5",
                NBT_SLOT_PREFIX + "6",
                NBT_SLOT_PREFIX + "7"
        };
        // Keys absent on the old player are skipped, so the new player keeps its own value or the
        // default for them.
        for (String key : keys) {
            if (old.m_128441_(key)) {
                data.m_128365_(key, old.m_128423_(key).m_6426_());
            }
        }
        data.m_128379_(NBT_MEDITATING, false);
        data.m_128379_(NBT_CASTING, false);
        data.m_128379_(NBT_CAST_RELEASED, false);
        data.m_128379_(NBT_CAST_EFFECT_RELEASED, false);
        data.m_128405_(NBT_CAST_STAGE, 0);
        data.m_128379_(NBT_HAND_FORM, false);
        data.m_128379_(NBT_SCHEME_ACTIVE, false);
        data.m_128379_(NBT_BODY_PROTECTION, false);
        data.m_128379_(NBT_BODY_FORM_SELECTING, false);
        data.m_128473_(NBT_BODY_FORM_ORIGINAL);
        data.m_128473_(NBT_CAST_START);
        data.m_128473_(NBT_CAST_ACTION_START);
        data.m_128473_(NBT_CAST_LOCK_UNTIL);
        // The genius flag is written even when absent on the old player, where it reads as false.
        data.m_128379_("brimetec_control_fire_genius", old.m_128471_("brimetec_control_fire_genius"));
    }
}
