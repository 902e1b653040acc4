/*
 * Keeps a player's leech relationship state as keys in their persistent data: affection held to
 * 0–100, a handsome or ugly appearance with a flag that its advancement was awarded, a dialogue
 * music toggle, and the blood technique and divine blood flags that BloodExchangeManager reads and
 * grants. addAffection is the main path: it settles the appearance, may refuse, scales the gain,
 * grants the technique at 100 or by chance, and sends the dialogue line. copyPlayerData carries
 * these keys from an old player object to its replacement.
 */
package com.brimetec.skill;

import com.brimetec.entity.ShenQingShuiZhiYaoEntity;
import com.brimetec.network.MJNetwork;
import com.brimetec.registry.ModEffects;
import com.brimetec.registry.ModSounds;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/** 永久记录水蛭妖好感度、脸型及换血功授予状态。 */
public final class RelationshipManager {
    private RelationshipManager()
    {
    }

    public static final String NBT_AFFECTION = "brimetec_shuizhiyao_affection";
    public static final String NBT_APPEARANCE = "brimetec_appearance_type";
    public static final String NBT_APPEARANCE_LOCKED = "brimetec_appearance_locked";
    public static final String NBT_DIALOGUE_MUSIC = "brimetec_leech_dialogue_music";
    public static final String NBT_BLOOD_TECHNIQUE = "brimetec_blood_exchange_technique";
    public static final String NBT_DIVINE_BLOOD_PERMISSION = "brimetec_oriental_divine_blood_permission";
    public static final String APPEARANCE_HANDSOME = "handsome";
    public static final String APPEARANCE_UGLY = "ugly";

    private static final ResourceLocation HANDSOME_ADVANCEMENT = new ResourceLocation(
            "brimetec", "appearance/handsome");
    private static final ResourceLocation UGLY_ADVANCEMENT = new ResourceLocation("brimetec",
            "appearance/ugly");

    public static int getAffection(Player player)
    {
        // The stored value is clamped on read as well, and a missing key reads as 0.
        return Math.max(0, Math.min(100, player.getPersistentData().m_128451_(NBT_AFFECTION)));
    }

    public static void setAffection(ServerPlayer player, int value)
    {
        int clamped = Math.max(0, Math.min(100, value));
        player.getPersistentData().m_128405_(NBT_AFFECTION, clamped);
        // Reaching 100 here grants the technique with the command-style message; the sync call
        // runs whether or not anything changed.
        if (clamped >= 100 && !hasBloodTechnique(player)) {
            grantBloodTechnique(player, true);
        }
        MJNetwork.sendVoidTearsData(player);
    }

    public static int addAffection(ServerPlayer player, ShenQingShuiZhiYaoEntity leech, int baseAmount, String action)
    {
        ensureAppearance(player);
        // Ugly players are turned away 40% of the time: the refusal line is sent and affection
        // comes back unchanged, with no gain.
        if (isUgly(player) && player.m_217043_().m_188501_() < 0.4F) {
            sendDialogue(player, leech, "……今天不想和你说话。", getAffection(player));
            return getAffection(player);
        }
        // A negative base counts as 0, and handsome players get double, so a base of 15 adds 30.
        int amount = Math.max(0, baseAmount);
        if (isHandsome(player)) {
            amount *= 2;
        }
        int old = getAffection(player);
        int next = Math.min(100, old + amount);
        player.getPersistentData().m_128405_(NBT_AFFECTION, next);
        // The message shows the full amount rather than the capped gain, so going from 90 with +30
        // reads +30 and 100/100.
        String line = action + "（好感度 +" + amount + "，当前 " + next + "/100）";
        if (next >= 100 && !hasBloodTechnique(player)) {
            grantBloodTechnique(player, false);
            line += "\n水蛭妖将换血功传授给了你！";
        } else if (isHandsome(player) && !hasBloodTechnique(player) && player.m_217043_().m_188501_() < 0.10F) {
            grantBloodTechnique(player, false);
            line += "\n你的气质让她破例传授了换血功！";
        }
        sendDialogue(player, leech, line, next);
        return next;
    }

    public static void sendDialogue(ServerPlayer player, ShenQingShuiZhiYaoEntity leech, String line,
                                    int affection)
    {
        MJNetwork.sendLeechDialogue(player, leech.m_19879_(), "某不知名深情水蛭妖", line, affection);
    }

    public static void startDialogueMusic(ServerPlayer player)
    {
        if (isDialogueMusicEnabled(player)) {
            player.m_6330_(ModSounds.LEECH_DIALOGUE.get(), SoundSource.MUSIC, 0.42F, 1.0F);
        }
    }

    public static boolean isDialogueMusicEnabled(Player player)
    {
        var data = player.getPersistentData();
        // A missing key counts as enabled, so music stays on until it is switched off.
        return !data.m_128441_(NBT_DIALOGUE_MUSIC) || data.m_128471_(NBT_DIALOGUE_MUSIC);
    }

    public static void setDialogueMusic(ServerPlayer player, boolean enabled)
    {
        player.getPersistentData().m_128379_(NBT_DIALOGUE_MUSIC, enabled);
    }

    public static boolean hasBloodTechnique(Player player)
    {
        return player.getPersistentData().m_128471_(NBT_BLOOD_TECHNIQUE);
    }

    public static void grantBloodTechnique(ServerPlayer player, boolean command)
    {
        // Sets the flag and sends a message on every call, with no check for an earlier grant.
        player.getPersistentData().m_128379_(NBT_BLOOD_TECHNIQUE, true);
        player.m_213846_(Component.m_237113_(
                command ? "§d已获得换血功使用权限。"
                        : "§d你学会了换血功！按 X 对低血量东方一族或玩家施展。"));
    }

    public static boolean hasDivineBloodPermission(Player player)
    {
        return player.getPersistentData().m_128471_(NBT_DIVINE_BLOOD_PERMISSION);
    }

    public static void grantDivineBloodPermission(ServerPlayer player)
    {
        player.getPersistentData().m_128379_(NBT_DIVINE_BLOOD_PERMISSION, true);
    }

    public static boolean isHandsome(Player player)
    {
        return APPEARANCE_HANDSOME.equals(player.getPersistentData().m_128461_(NBT_APPEARANCE));
    }

    public static boolean isUgly(Player player)
    {
        return APPEARANCE_UGLY.equals(player.getPersistentData().m_128461_(NBT_APPEARANCE));
    }

    public static void ensureAppearance(ServerPlayer player)
    {
        var data = player.getPersistentData();
        String appearance = data.m_128461_(NBT_APPEARANCE);
        // Any value other than the two known ones, including a missing key, is resolved once and
        // stored, so later calls keep the same face.
        if (!APPEARANCE_HANDSOME.equals(appearance) && !APPEARANCE_UGLY.equals(appearance)) {
            // 有帅脸成就视为永久帅脸，丑脸成就视为永久丑脸；未被选过则按初始概率决定。
            if (hasAdvancement(player, HANDSOME_ADVANCEMENT)) {
                appearance = APPEARANCE_HANDSOME;
            } else if (hasAdvancement(player, UGLY_ADVANCEMENT)) {
                appearance = APPEARANCE_UGLY;
            } else {
                // With neither advancement, 60% of players become handsome.
                appearance = player.m_217043_().m_188501_() < 0.60F ? APPEARANCE_HANDSOME : APPEARANCE_UGLY;
            }
            data.m_128359_(NBT_APPEARANCE, appearance);
        }
        // The advancement is awarded only on the first call that finds the flag unset; the flag is
        // set even when the advancement is not registered.
        if (!data.m_128471_(NBT_APPEARANCE_LOCKED)) {
            awardAppearanceAdvancement(player, appearance);
            data.m_128379_(NBT_APPEARANCE_LOCKED, true);
        }
        // This runs on every call: the matching effect is applied with endless duration and the
        // opposite one is removed, so the two never stay together.
        if (isHandsome(player)) {
            player.m_7292_(new MobEffectInstance(ModEffects.HANDSOME.get(), Integer.MAX_VALUE, 0,
                    false, false, true));
            player.m_21195_(ModEffects.UGLY.get());
        } else {
            player.m_7292_(new MobEffectInstance(ModEffects.UGLY.get(), Integer.MAX_VALUE, 0,
                    false, false, true));
            player.m_21195_(ModEffects.HANDSOME.get());
        }
    }

    private static boolean hasAdvancement(ServerPlayer player, ResourceLocation id)
    {
        var advancement = player.f_8924_.m_129889_().m_136041_(id);
        // An unregistered advancement counts as not earned.
        return advancement != null && player.m_8960_().m_135996_(advancement).m_8193_();
    }

    private static void awardAppearanceAdvancement(ServerPlayer player, String appearance)
    {
        ResourceLocation id = APPEARANCE_HANDSOME.equals(appearance) ? HANDSOME_ADVANCEMENT
                : UGLY_ADVANCEMENT;
        var advancement = player.f_8924_.m_129889_().m_136041_(id);
        if (advancement != null) {
            // Awards the criterion named "locked"; an unregistered advancement is skipped without
            // notice.
            player.m_8960_().m_135988_(advancement, "locked");
        }
    }

    public static void copyPlayerData(ServerPlayer oldPlayer, ServerPlayer newPlayer)
    {
        var oldData = oldPlayer.getPersistentData();
        var newData = newPlayer.getPersistentData();
        // Each key is copied only when the old data has it, so keys missing there leave the new
        // player's values untouched.
        if (oldData.m_128441_(NBT_AFFECTION)) {
            newData.m_128405_(NBT_AFFECTION, oldData.m_128451_(NBT_AFFECTION));
        }
        if (oldData.m_128441_(NBT_APPEARANCE)) {
            newData.m_128359_(NBT_APPEARANCE, oldData.m_128461_(NBT_APPEARANCE));
        }
        if (oldData.m_128441_(NBT_APPEARANCE_LOCKED)) {
            newData.m_128379_(NBT_APPEARANCE_LOCKED, oldData.m_128471_(NBT_APPEARANCE_LOCKED));
        }
        if (oldData.m_128441_(NBT_DIALOGUE_MUSIC)) {
            newData.m_128379_(NBT_DIALOGUE_MUSIC, oldData.m_128471_(NBT_DIALOGUE_MUSIC));
        }
        if (oldData.m_128441_(NBT_BLOOD_TECHNIQUE)) {
            newData.m_128379_(NBT_BLOOD_TECHNIQUE, oldData.m_128471_(NBT_BLOOD_TECHNIQUE));
        }
        if (oldData.m_128441_(NBT_DIVINE_BLOOD_PERMISSION)) {
            newData.m_128379_(NBT_DIVINE_BLOOD_PERMISSION,
                    oldData.m_128471_(NBT_DIVINE_BLOOD_PERMISSION));
        }
    }
}
