/*
 * Connects the mod to Forge's two event buses. The constructor attaches five registries to the mod
 * bus. ModBusEvents, also on the mod bus, sets up the network channel and gives three entity types
 * their attribute sets. ServerEvents, on the game bus, turns player, level and living-entity
 * events into calls on the skill managers and MJNetwork, and registers the /brimetec command. The
 * managers keep their own state; this class only decides when and in what order they are called,
 * for example that incoming damage passes Pure Fire first and the Void Tears shield second.
 */
package com.brimetec;

import com.brimetec.entity.EHuiShouEntity;
import com.brimetec.entity.OrientalClanEntity;
import com.brimetec.entity.ShenQingShuiZhiYaoEntity;
import com.brimetec.entity.VoidTearShieldEntity;
import com.brimetec.network.MJNetwork;
import com.brimetec.registry.ModEffects;
import com.brimetec.registry.ModEntities;
import com.brimetec.registry.ModItems;
import com.brimetec.registry.ModParticles;
import com.brimetec.registry.ModSounds;
import com.brimetec.skill.BloodExchangeManager;
import com.brimetec.skill.PureFireSkillManager;
import com.brimetec.skill.RelationshipManager;
import com.brimetec.skill.ThunderAccelSkillManager;
import com.brimetec.skill.VoidTearsSkillManager;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: registers the content and joins the skill managers to the server's
 * events.
 */
@Mod("brimetec")
public class BrimeTec {
    public static final Logger LOGGER = LoggerFactory.getLogger("brimetec");

    /**
     * Registries must be attached to the mod bus while the mod is being constructed, before Forge
     * fires its registry events. BrimeTecTest counts what these five produce: 5 items, 13 effects,
     * 18 entity types, 3 particle types and 1 sound.
     */
    public BrimeTec() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModParticles.PARTICLES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
    }

    /**
     * Lifecycle and registration events such as common setup and attribute creation are posted on
     * the mod bus, which is why the bus is named explicitly here.
     */
    @Mod.EventBusSubscriber(modid = "brimetec", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModBusEvents {
        private ModBusEvents() {
        }

        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // Common setup handlers can run in parallel across mods, so the channel is registered
            // through enqueueWork, which runs it later on the main thread.
            event.enqueueWork(MJNetwork::register);
        }

        @SubscribeEvent
        public static void onAttributes(EntityAttributeCreationEvent event) {
            // Only these three entity types get attribute sets here, and BrimeTecTest expects
            // exactly 3. Each createAttributes builder is finished with m_22265_ before it is put.
            event.put(ModEntities.EHUI_SHOU.get(), EHuiShouEntity.createAttributes().m_22265_());
            event.put(ModEntities.ORIENTAL_CLAN.get(), OrientalClanEntity.createAttributes().m_22265_());
            event.put(ModEntities.SHEN_QING_SHUI_ZHI_YAO.get(), ShenQingShuiZhiYaoEntity.createAttributes().m_22265_());
        }
    }

    /**
     * No bus is named, so these handlers sit on the game bus, where gameplay, chat and command
     * events are posted.
     */
    @Mod.EventBusSubscriber(modid = "brimetec")
    public static final class ServerEvents {
        private ServerEvents() {
        }

        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // The player tick fires at both START and END and on both logical sides. This check
            // keeps one call per player per tick, on the server, after the player's own update.
            if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER
                    || !(event.player instanceof ServerPlayer player)) return;
            // Activation is ticked before the tear drop automation in the same tick, followed by
            // Pure Fire, Blood Exchange and Thunder Accel, each called once with the same player.
            VoidTearsSkillManager.tickActivation(player);
            VoidTearsSkillManager.tickTearDropAutomation(player);
            PureFireSkillManager.tick(player);
            BloodExchangeManager.tick(player);
            ThunderAccelSkillManager.tick(player);
        }

        @SubscribeEvent
        public static void onLevelTick(TickEvent.LevelTickEvent event) {
            if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
                // Thunder Accel projectiles are ticked once per server level at END, separately
                // from the per-player tick above.
                ThunderAccelSkillManager.tickProjectiles(level);
            }
        }

        @SubscribeEvent
        public static void onLivingTick(LivingEvent.LivingTickEvent event) {
            // Cancelling the living tick makes Forge skip that entity's update for this tick,
            // which is how a frozen entity is held still.
            if (ThunderAccelSkillManager.shouldFreezeTick(event.getEntity())) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onLivingAttack(LivingAttackEvent event) {
            // A cancelled attack event stops the hit before any damage is applied, so no
            // LivingHurtEvent follows for it.
            if (ThunderAccelSkillManager.shouldCancelIncomingHit(event.getEntity(), event.getSource().m_7639_())) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent
        public static void onLivingHurt(LivingHurtEvent event) {
            LivingEntity victim = event.getEntity();
            // Every victim's damage passes through Pure Fire's modifier first. The shield below
            // sees that result, not the raw amount.
            float amount = PureFireSkillManager.modifyIncomingDamage(victim, event.getAmount());
            if (victim instanceof ServerPlayer player) {
                // Only server players can have damage absorbed by the Void Tear shield or trigger
                // the tear drop defense. The defense is given the source's m_7639_ result, the
                // same value the attacker check below uses.
                amount = VoidTearShieldEntity.absorbProjectileDamage(player, event.getSource(), amount);
                VoidTearsSkillManager.triggerTearDropDefense(player, event.getSource().m_7639_());
            }
            // The amount is written back once, after both modifiers, so the damage itself uses the
            // changed value.
            event.setAmount(amount);
            // The blade hold wound is applied after the amount is set, and only when the source's
            // m_7639_ result is a living entity.
            if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
                PureFireSkillManager.applyBladeHoldWound(attacker, victim);
            }
        }

        @SubscribeEvent
        public static void onLivingDeath(LivingDeathEvent event) {
            // Only kills whose source's m_7639_ result is a server player can teach Pure Fire;
            // every other kill is ignored here.
            if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
                PureFireSkillManager.tryLearnFromKill(killer, event.getEntity());
            }
        }

        @SubscribeEvent
        public static void onPlayerClone(PlayerEvent.Clone event) {
            // Clone passes from the old player object to a new one, for example on respawn. Only
            // Void Tears, Pure Fire and relationship data are copied, which BrimeTecTest checks
            // after a respawn.
            if (event.getOriginal() instanceof ServerPlayer oldPlayer && event.getEntity() instanceof ServerPlayer newPlayer) {
                VoidTearsSkillManager.copyPlayerData(oldPlayer, newPlayer);
                PureFireSkillManager.copyPlayerData(oldPlayer, newPlayer);
                RelationshipManager.copyPlayerData(oldPlayer, newPlayer);
            }
        }

        @SubscribeEvent
        public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
            // On login the legacy equipped item is migrated first. The client is then sent Pure
            // Fire state, Void Tears data, the active flag and Thunder Accel status, so its
            // displays start from the server's values.
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            VoidTearsSkillManager.migrateLegacyEquippedItem(player);
            PureFireSkillManager.sync(player);
            MJNetwork.sendVoidTearsData(player);
            MJNetwork.sendVoidTearsActive(player, VoidTearsSkillManager.isActive(player));
            MJNetwork.sendThunderAccelStatus(player);
        }

        @SubscribeEvent
        public static void onServerChat(ServerChatEvent event) {
            // The raw text is trimmed and compared case-sensitively with "mj". The event is not
            // cancelled, so the message still appears in chat.
            if ("mj".equals(event.getRawText().trim())) {
                MJNetwork.sendOpenScreen(event.getPlayer());
            }
        }

        /**
         * The admin command the skills' messages refer to: operators only, acting on the player who
         * runs it.
         */
        @SubscribeEvent
        public static void onRegisterCommands(RegisterCommandsEvent event) {
            // The requires check sits on the root literal, so every subcommand inherits it. A
            // source that fails it gets the parser's unknown-command reply, as
            // adminCommandRefusesNonOperators shows.
            event.getDispatcher().register(Commands.m_82127_("brimetec")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82127_("purefire").executes(context -> {
                        PureFireSkillManager.grantPermission(context.getSource().m_81375_());
                        return 1;
                    }))
                    .then(Commands.m_82127_("oriental").executes(context -> {
                        PureFireSkillManager.becomeOrientalClan(context.getSource().m_81375_());
                        return 1;
                    }))
                    .then(Commands.m_82127_("tragicheart")
                            .then(Commands.m_82129_("value", IntegerArgumentType.integer(0)).executes(context -> {
                                // The integer argument only sets a lower bound of 0, so any
                                // non-negative int reaches set悲情之心.
                                VoidTearsSkillManager.set悲情之心(context.getSource().m_81375_(), value(context));
                                return confirm(context, "悲情之心");
                            })))
                    .then(Commands.m_82127_("affection")
                            .then(Commands.m_82129_("value", IntegerArgumentType.integer(0, 100)).executes(context -> {
                                // Brigadier checks the 0..100 range while parsing, so 101 is
                                // rejected with a range error before this executor runs.
                                RelationshipManager.setAffection(context.getSource().m_81375_(), value(context));
                                return confirm(context, "好感度");
                            }))));
        }

        /**
         * Both argument subcommands name their argument "value", so this one reader serves both.
         * It can only be called from a subcommand that declares that argument.
         */
        private static int value(CommandContext<CommandSourceStack> context) {
            return IntegerArgumentType.getInteger(context, "value");
        }

        private static int confirm(CommandContext<CommandSourceStack> context, String name) {
            // The message is passed as a supplier, together with the flag true. The §a prefix is
            // Minecraft's green formatting code, and the text joins the given name with the parsed
            // value. The return of 1 is the success count Brigadier expects.
            context.getSource().m_288197_(() -> Component.m_237113_("§a" + name + "已设为 " + value(context) + "。"), true);
            return 1;
        }
    }
}
