// Stand-in for Forge's ServerChatEvent (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/** Posted when the server gets a chat line; cancelling keeps it from being broadcast. */
public class ServerChatEvent extends Event {
    private final ServerPlayer player;
    private final String rawText;
    private Component message;

    public ServerChatEvent(ServerPlayer player, String rawText, Component message) {
        this.player = player;
        this.rawText = rawText;
        this.message = message;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public String getRawText() {
        return rawText;
    }

    /**
     * Unlike Forge, this stub has no setMessage to change it.
     */
    public Component getMessage() {
        return message;
    }
}
