/*
 * Wires the effect into the Fabric client, initialising the config from the loader's config
 * directory before registering any handler. Outgoing chat is checked against the trigger; a match
 * starts the effect, and when consumption is on, returning false keeps the message from being
 * sent. The HUD callback draws each frame with the partial tick, and the end-of-tick callback
 * advances the counter.
 */
package com.brimetec.fabric;

import com.brimetec.common.MJConfig;
import com.brimetec.common.MJEffectManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;

public class BrimeTecFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        MJConfig.init(FabricLoader.getInstance().getConfigDir());

        ClientSendMessageEvents.ALLOW_CHAT.register(message -> {
            if (MJEffectManager.isMjMessage(message)) {
                MJEffectManager.trigger();
                return !MJEffectManager.shouldConsume();
            }
            return true;
        });

        HudRenderCallback.EVENT.register((graphics, deltaTick) -> {
            MJEffectManager.render(graphics, deltaTick.method_60637(true));
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            MJEffectManager.tick();
        });
    }
}
