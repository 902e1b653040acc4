// Stand-in for Forge's NetworkEvent (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /** What a message handler learns about the message: its sender. */
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player for a client-to-server message, else null. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** The loopback already runs on the game thread, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Runs at once; Forge queues it for the game thread.
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** Nothing waits on it in the loopback. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
