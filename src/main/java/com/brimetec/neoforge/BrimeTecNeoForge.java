/*
 * Client-only NeoForge entry point that loads the config and then ties a shared effect manager
 * into the game. A GUI layer renders the effect each frame with the partial tick, and each client
 * tick advances it. Outgoing chat messages that the manager recognizes trigger the effect and may
 * be cancelled before they are sent.
 */
package com.brimetec.neoforge;

import com.brimetec.common.MJConfig;
import com.brimetec.common.MJEffectManager;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientChatEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "brimetec", dist = Dist.CLIENT)
public class BrimeTecNeoForge {

    public BrimeTecNeoForge(IEventBus modEventBus) {
        // 读取配置文件
        MJConfig.init(FMLPaths.CONFIGDIR.get());
        // 注册模组事件
        modEventBus.addListener(this::registerGuiLayers);
        // 注册游戏事件
        NeoForge.EVENT_BUS.register(this);
    }

    private void registerGuiLayers(RegisterGuiLayersEvent event) {
        // Registering above all places this layer after every other registered layer, so the
        // effect draws over the whole HUD.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("brimetec", "mj_effect"),
                (guiGraphics, deltaTracker) -> {
                    MJEffectManager.render(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(true));
                }
        );
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        // The Post phase runs after the tick's game logic.
        MJEffectManager.tick();
    }

    @SubscribeEvent
    public void onClientChat(ClientChatEvent event) {
        if (MJEffectManager.isMjMessage(event.getMessage())) {
            MJEffectManager.trigger();
            // Cancelling keeps the message from being sent. The trigger has already fired by this
            // point, so the effect plays whether or not the message is consumed.
            if (MJEffectManager.shouldConsume()) {
                event.setCanceled(true);
            }
        }
    }
}
