// Stand-in for Forge's PacketDistributor (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.network;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Who a server-to-client message goes to. This process has one client, so a target is resolved
 * to whether that client's server player is among the receivers.
 */
public class PacketDistributor<T> {
    /** To one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((player, local) -> player == local);
    /** To every connected player. */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>((unused, local) -> true);
    /** To the players that see the entity (those in its level), not the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(
            (entity, local) -> entity != local && entity.m_9236_() == local.m_9236_());
    /** As TRACKING_ENTITY, and to the entity itself when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(
            (entity, local) -> entity == local || entity.m_9236_() == local.m_9236_());

    private final BiPredicate<T, ServerPlayer> reaches;

    private PacketDistributor(BiPredicate<T, ServerPlayer> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        // Tracking targets match a whole level here, while Forge uses the entity's tracking range.
        return new PacketTarget(local -> local != null && reaches.test(input.get(), local));
    }

    public static final class PacketTarget {
        private final java.util.function.Predicate<ServerPlayer> test;

        PacketTarget(java.util.function.Predicate<ServerPlayer> test) {
            this.test = test;
        }

        /** Whether the client whose server player is given receives the message. */
        public boolean reaches(ServerPlayer localClientPlayer) {
            return test.test(localClientPlayer);
        }
    }
}
