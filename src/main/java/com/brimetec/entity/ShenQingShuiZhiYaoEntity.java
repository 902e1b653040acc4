/*
 * A river-spirit NPC mob that players court through talk and gifts. Right-clicks and named
 * dialogue choices raise a per-player affection score through RelationshipManager, and each reply
 * is a random line whose tier depends on that score. Every server-side right-click also records a
 * timed dialogue entry for the player. Each tick, entries that have expired or whose player is
 * gone are pruned, and the mob is held still while any entry remains or while a saved "stay"
 * anchor is set. Only the anchor is written to NBT, so open dialogues end when the mob is
 * reloaded.
 */
package com.brimetec.entity;

import com.brimetec.skill.RelationshipManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ShenQingShuiZhiYaoEntity extends PathfinderMob {

    /**
     * Maps each talking player's UUID to the game time at which their dialogue lapses; while any
     * entry remains, the tick loop halts the mob.
     */
    private final Map<UUID, Long> dialoguePlayers = new HashMap<>();
    /**
     * Set only by the "stay" choice and cleared by nothing in this class, so once set the mob
     * stays pinned to the anchor below, even across reloads.
     */
    private boolean stayingHere;
    private double stayX;
    private double stayY;
    private double stayZ;

    public ShenQingShuiZhiYaoEntity(EntityType<? extends ShenQingShuiZhiYaoEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22279_, 0.5D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    /**
     * Lower numbers win when goals compete, so wandering at 6 beats both look goals.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The client only reports success; every change to dialogue, affection and items happens
        // on the server.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }

        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }

        // Dialogue and music start before the branches below, so even a gift or a sneak
        // interaction opens a dialogue.
        beginDialogue(serverPlayer);
        RelationshipManager.startDialogueMusic(serverPlayer);
        ItemStack held = player.m_21120_(hand);
        // A crouching, empty-handed interaction is checked first, so it earns +5 instead of the
        // plain +1 chat.
        if (serverPlayer.m_6144_() && held.m_41619_()) {
            RelationshipManager.addAffection(serverPlayer, this, 5,
                    pick("夜色这么安静……再靠近一点，也不是不可以。",
                            "别乱动，我只是觉得你的气息很让人安心。",
                            "今晚的河水很凉。你身边，倒是刚刚好。"));
            return InteractionResult.CONSUME;
        }

        if (!held.m_41619_()) {
            giveGift(serverPlayer, held);
            return InteractionResult.CONSUME;
        }

        // Affection is read before the +1 is applied, so the line's tier reflects the old score;
        // at 39 the player gets a low-tier line and then reaches 40.
        RelationshipManager.addAffection(serverPlayer, this, 1, conversation(RelationshipManager.getAffection(serverPlayer)));
        return InteractionResult.CONSUME;
    }

    /**
     * Returns true for the four known actions and false for any other string. It does not call
     * beginDialogue, so the dialogue timer is not refreshed here.
     */
    public boolean performDialogueChoice(ServerPlayer player, String action) {
        switch (action) {
            case "gift" -> {
                // The main hand is tried first and the off hand only when the main hand is empty.
                ItemStack gift = player.m_21205_();
                if (gift.m_41619_()) {
                    gift = player.m_21206_();
                }
                if (gift.m_41619_()) {
                    RelationshipManager.sendDialogue(player, this,
                            "你摸了摸口袋，却没找到准备送出的礼物。\n水蛭妖：空着手也来送礼吗？下次可别忘了。",
                            RelationshipManager.getAffection(player));
                } else {
                    giveGift(player, gift);
                }
                return true;
            }
            case "joke" -> {
                RelationshipManager.addAffection(player, this, 2, pick(
                        player.m_6302_() + "：水蛭会讲笑话吗？\n水蛭妖：不会，但我会看着讲笑话的人脸红。",
                        player.m_6302_() + "：河里的水为什么不会迷路？因为一直顺流而行。\n水蛭妖：笑话有点冷……不过你认真讲的样子很有趣。",
                        player.m_6302_() + "：听完这个笑话，你可不许不笑。\n水蛭妖：那要看你愿不愿意再靠近一点讲。"));
                return true;
            }
            case "kiss" -> {
                int affection = RelationshipManager.getAffection(player);
                // Below 40 the kiss is refused with no change. From 40 to 79 it adds 3, and from
                // 80 up it adds 5, so a score of 79 gains 3.
                if (affection < 40) {
                    RelationshipManager.sendDialogue(player, this,
                            player.m_6302_() + "试着靠近亲吻她。\n水蛭妖轻轻抵住你的额头：还没熟到这种程度呢。",
                            affection);
                    return true;
                }
                int amount = affection >= 80 ? 5 : 3;
                RelationshipManager.addAffection(player, this, amount, affection >= 80
                        ? player.m_6302_() + "轻轻吻了她。\n水蛭妖没有躲开，第三只眼却害羞地闭上了。"
                        : player.m_6302_() + "试探着吻了她的脸颊。\n水蛭妖：只准这一次……至少今天只准一次。");
                return true;
            }
            case "stay" -> {
                stayHere();
                RelationshipManager.sendDialogue(player, this,
                        player.m_6302_() + "：你可以留在这里等我吗？\n水蛭妖：好。我会留在这里，等你回来。",
                        RelationshipManager.getAffection(player));
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    public void beginDialogue(ServerPlayer player) {
        // Replacing the entry pushes the deadline 1200 ticks (a minute at 20 ticks per second)
        // past the latest interaction.
        this.dialoguePlayers.put(player.m_20148_(), this.m_9236_().m_46467_() + 1200L);
        // Stops any current path at once instead of waiting for the next tick.
        this.m_21573_().m_26573_();
    }

    public void endDialogue(UUID playerId) {
        this.dialoguePlayers.remove(playerId);
    }

    private void stayHere() {
        this.stayingHere = true;
        this.stayX = this.m_20185_();
        this.stayY = this.m_20186_();
        this.stayZ = this.m_20189_();
        this.m_21573_().m_26573_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            long now = this.m_9236_().m_46467_();
            Iterator<Map.Entry<UUID, Long>> iterator = this.dialoguePlayers.entrySet().iterator();
            // Drop dialogues that timed out or whose player left, changed level or walked away
            while (iterator.hasNext()) {
                Map.Entry<UUID, Long> entry = iterator.next();
                // Looks the player up by UUID in the server's player list; null means they are
                // offline.
                ServerPlayer player = ((ServerLevel) this.m_9236_()).m_7654_().m_6846_().m_11259_(entry.getKey());
                // Squared distance over 100 means the player is more than 10 blocks away.
                if (entry.getValue() < now || player == null || player.m_9236_() != this.m_9236_() || player.m_20280_(this) > 100.0D) {
                    iterator.remove();
                }
            }
        }

        if (this.stayingHere || !this.dialoguePlayers.isEmpty()) {
            this.m_21573_().m_26573_();
            // Only horizontal velocity is cleared, so the mob can still fall while held still.
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            // 0.04 is 0.2 squared, so a drift of more than 0.2 blocks snaps the mob back to the
            // anchor.
            if (this.stayingHere && this.m_20275_(this.stayX, this.stayY, this.stayZ) > 0.04D) {
                this.m_6021_(this.stayX, this.stayY, this.stayZ);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("StayHere", this.stayingHere);
        // Coordinates are written only when anchored, and reading does the same, so the flag key
        // must stay in step with both.
        if (this.stayingHere) {
            tag.m_128347_("StayX", this.stayX);
            tag.m_128347_("StayY", this.stayY);
            tag.m_128347_("StayZ", this.stayZ);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.stayingHere = tag.m_128471_("StayHere");
        // The previous anchor coordinates are kept if the flag is false.
        if (this.stayingHere) {
            this.stayX = tag.m_128459_("StayX");
            this.stayY = tag.m_128459_("StayY");
            this.stayZ = tag.m_128459_("StayZ");
        }
    }

    private void giveGift(ServerPlayer player, ItemStack held) {
        // Emeralds are checked before food, giving 20, then 12 for anything edible, and 6 for
        // everything else.
        boolean emerald = held.m_150930_(Items.f_42616_);
        boolean edible = held.m_41614_();
        int amount = emerald ? 20 : edible ? 12 : 6;
        // Unless that player ability flag is set, one item is removed from the live held stack,
        // which shrinks the player's inventory.
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        RelationshipManager.addAffection(player, this, amount,
                player.m_6302_() + "：这个送给你。\n水蛭妖：" + (emerald
                        ? pick("这么闪亮的礼物……是想让我多看你几眼吗？", "我收下了。下次见面，也要记得先看我。")
                        : edible
                        ? pick("味道不错。你挑礼物的眼光，比我想象中好。", "分我一半？那我也分你一点秘密吧。")
                        : pick("只要是你认真挑的，我都会好好收着。", "礼物普通了一点，不过送礼物的人还算有趣。")));
    }

    /**
     * Three tiers: 80 and above, 40 to 79, and below 40, each with four possible lines.
     */
    private String conversation(int affection) {
        if (affection >= 80) {
            return pick(
                    "你终于来了。我刚才一直在数河面的波纹，数到第几道时会见到你。",
                    "第三只眼能看见血脉的流向，却总是先在人群里看见你。",
                    "再靠近些吧。我不会咬你……至少今天不会。",
                    "换血功不是残忍的法术，它只是让真心无法继续伪装。你想学吗？");
        }
        if (affection >= 40) {
            return pick(
                    "别一直盯着我的眼睛看。第三只也会害羞的。",
                    "河水记得每一个来过的人，我也一样。",
                    "你身上的血脉很特别。放心，我只是有一点好奇。",
                    "今天愿意陪我沿着河岸走一会儿吗？");
        }
        return pick(
                "陌生人，你是被河水带到这里的吗？",
                "我有三只眼，所以能比别人多看见一点真心。",
                "先说好，我不吃人。至于会不会捉弄人……那要看心情。",
                "想和我说话？那就别站得那么远。");
    }

    private String pick(String... lines) {
        // Picks a uniform random index over the given lines; every caller passes at least two.
        return lines[this.m_217043_().m_188503_(lines.length)];
    }

    @Override
    public boolean m_21532_() {
        return true;
    }
}
