// Stand-in for Fabric API's ClientSendMessageEvents (stubs/): not Fabric's code; written from what brimetec calls.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientSendMessageEvents {
    /** Asked before a chat message is sent; the first listener returning false cancels sending. */
    public static final Event<AllowChat> ALLOW_CHAT = new Event<>(listeners -> message -> {
        for (AllowChat l : listeners) {
            if (!l.allowSendChatMessage(message)) {
                return false;
            }
        }
        return true;
    });

    private ClientSendMessageEvents() {}

    public interface AllowChat {
        boolean allowSendChatMessage(String message);
    }
}
