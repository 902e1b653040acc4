// Stand-in for NeoForge's ClientChatEvent (stubs/): not NeoForge's code; written from what brimetec calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted when the player sends a chat message; cancelling it keeps the message from being sent. */
public class ClientChatEvent extends Event {
    private final String message;
    private boolean canceled;

    public ClientChatEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
