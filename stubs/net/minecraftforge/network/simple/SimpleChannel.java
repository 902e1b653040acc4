// Stand-in for Forge's SimpleChannel (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * An in-process loopback between the one client and the integrated server: a message is encoded
 * into bytes, decoded, and handed to its handler as the other side would receive it.
 */
public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    /** The server player of this process's client; set by the host once the client joins. */
    private static Supplier<ServerPlayer> localServerPlayer = () -> null;

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public static void setLocalServerPlayer(Supplier<ServerPlayer> player) {
        localServerPlayer = player;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (byIndex.containsKey(index) || byType.containsKey(messageType)) {
            throw new IllegalArgumentException("Message index " + index + " or type " + messageType.getName() + " already registered on " + name);
        }
        Message<M> m = new Message<>(index, messageType, encoder, decoder, messageConsumer);
        byIndex.put(index, m);
        byType.put(messageType, m);
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = localServerPlayer.get();
        if (sender == null) {
            throw new IllegalStateException("sendToServer on " + name + " with no client connected");
        }
        deliver(message, sender);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Only this process's one client can be reached, whatever players the target names.
        if (target.reaches(localServerPlayer.get())) {
            deliver(message, null);
        }
    }

    /**
     * Both kinds of send end here: the message is encoded into one buffer, decoded back out of it,
     * and its handler runs at once on the calling thread. Forge instead writes the packet to the
     * player's connection and handles it later on the receiving side's network thread.
     */
    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " not registered on " + name);
        }
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        out.writeInt(m.index());
        m.encoder().accept(message, out);

        int index = out.readInt();
        Message<M> in = (Message<M>) byIndex.get(index);
        M decoded = in.decoder().apply(out);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        in.handler().accept(decoded, () -> context);
    }
}
