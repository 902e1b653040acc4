/*
 * Owns the mod's one SimpleChannel, registers each message type on it, and offers a static send
 * helper per message. Helpers that take a ServerPlayer send to that client. The rest send from the
 * client to the server. sendThunderAccelStatus goes to the player and to every client tracking
 * them. register must run before any send, because the channel can only encode types registered on
 * it. The status helpers read their values from the skill managers at the moment of sending.
 */
package com.brimetec.network;

import com.brimetec.skill.PureFireSkillManager;
import com.brimetec.skill.ThunderAccelSkillManager;
import com.brimetec.skill.VoidTearsSkillManager;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class MJNetwork {
    /**
     * Both acceptance checks compare a peer's version string to this one exactly, so changing it
     * makes peers with another value, or without the channel, refuse the connection.
     */
    private static final String PROTOCOL_VERSION = "2";
    private MJNetwork() {}

    /**
     * The channel id is brimetec:main. The first equals predicate checks the client side's
     * accepted versions and the second the server side's.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("brimetec", "main"), () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals
    );

    /**
     * Discriminators 0 to 16 identify each type on the wire, so client and server must register
     * the same classes under the same numbers. A new message needs an unused number, not a reused
     * one.
     */
    public static void register() {
        CHANNEL.registerMessage(0, OpenScreenPacket.class, OpenScreenPacket::encode, OpenScreenPacket::decode, OpenScreenPacket::handle);
        CHANNEL.registerMessage(1, VoidTearsActivePacket.class, VoidTearsActivePacket::encode, VoidTearsActivePacket::decode, VoidTearsActivePacket::handle);
        CHANNEL.registerMessage(2, VoidTearsSkillPacket.class, VoidTearsSkillPacket::encode, VoidTearsSkillPacket::decode, VoidTearsSkillPacket::handle);
        CHANNEL.registerMessage(3, SkillAnimationPacket.class, SkillAnimationPacket::encode, SkillAnimationPacket::decode, SkillAnimationPacket::handle);
        CHANNEL.registerMessage(4, VoidTearsPointsActionPacket.class, VoidTearsPointsActionPacket::encode, VoidTearsPointsActionPacket::decode, VoidTearsPointsActionPacket::handle);
        CHANNEL.registerMessage(5, VoidTearsPointsDataPacket.class, VoidTearsPointsDataPacket::encode, VoidTearsPointsDataPacket::decode, VoidTearsPointsDataPacket::handle);
        CHANNEL.registerMessage(6, VoidTearsTeleportPacket.class, VoidTearsTeleportPacket::encode, VoidTearsTeleportPacket::decode, VoidTearsTeleportPacket::handle);
        CHANNEL.registerMessage(7, LeechDialoguePacket.class, LeechDialoguePacket::encode, LeechDialoguePacket::decode, LeechDialoguePacket::handle);
        CHANNEL.registerMessage(8, BloodExchangeSkillPacket.class, BloodExchangeSkillPacket::encode, BloodExchangeSkillPacket::decode, BloodExchangeSkillPacket::handle);
        CHANNEL.registerMessage(9, LeechInteractionPacket.class, LeechInteractionPacket::encode, LeechInteractionPacket::decode, LeechInteractionPacket::handle);
        CHANNEL.registerMessage(10, VoidTearsStatusPacket.class, VoidTearsStatusPacket::encode, VoidTearsStatusPacket::decode, VoidTearsStatusPacket::handle);
        CHANNEL.registerMessage(11, RequestVoidTearsStatusPacket.class, RequestVoidTearsStatusPacket::encode, RequestVoidTearsStatusPacket::decode, RequestVoidTearsStatusPacket::handle);
        CHANNEL.registerMessage(12, PureFireSkillPacket.class, PureFireSkillPacket::encode, PureFireSkillPacket::decode, PureFireSkillPacket::handle);
        CHANNEL.registerMessage(13, PureFireStatusPacket.class, PureFireStatusPacket::encode, PureFireStatusPacket::decode, PureFireStatusPacket::handle);
        CHANNEL.registerMessage(14, PureFireSlotAssignPacket.class, PureFireSlotAssignPacket::encode, PureFireSlotAssignPacket::decode, PureFireSlotAssignPacket::handle);
        CHANNEL.registerMessage(15, ThunderAccelTogglePacket.class, ThunderAccelTogglePacket::encode, ThunderAccelTogglePacket::decode, ThunderAccelTogglePacket::handle);
        CHANNEL.registerMessage(16, ThunderAccelStatusPacket.class, ThunderAccelStatusPacket::encode, ThunderAccelStatusPacket::decode, ThunderAccelStatusPacket::handle);
    }

    /**
     * Sends a field-less OpenScreenPacket to this one player only.
     */
    public static void sendOpenScreen(ServerPlayer player) { CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new OpenScreenPacket()); }
    public static void sendVoidTearsActive(ServerPlayer player, boolean active) { CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new VoidTearsActivePacket(active)); }
    /**
     * Callers that leave out shift send false.
     */
    public static void sendVoidTearsSkill(int action, int skill) { sendVoidTearsSkill(action, skill, false); }
    public static void sendVoidTearsSkill(int action, int skill, boolean shift) { CHANNEL.sendToServer(new VoidTearsSkillPacket(action, skill, shift)); }
    public static void sendBloodExchange() { CHANNEL.sendToServer(new BloodExchangeSkillPacket()); }
    public static void sendLeechInteraction(int entityId, String action) { CHANNEL.sendToServer(new LeechInteractionPacket(entityId, action)); }
    /**
     * These five helpers share one packet type: the int is an action code from 0 to 4, in the
     * order request, select, delete, add, clear selection. The string is a point uid, or empty
     * when no point is named.
     */
    public static void requestVoidTearsPoints() { CHANNEL.sendToServer(new VoidTearsPointsActionPacket(0, "")); }
    public static void selectVoidTearsPoint(String uid) { CHANNEL.sendToServer(new VoidTearsPointsActionPacket(1, uid)); }
    public static void deleteVoidTearsPoint(String uid) { CHANNEL.sendToServer(new VoidTearsPointsActionPacket(2, uid)); }
    public static void addVoidTearsPoint() { CHANNEL.sendToServer(new VoidTearsPointsActionPacket(3, "")); }
    public static void clearVoidTearsPointSelection() { CHANNEL.sendToServer(new VoidTearsPointsActionPacket(4, "")); }
    /**
     * Snapshot of the player's stored coordinate points and selected uid, taken when the packet is
     * built.
     */
    public static void sendVoidTearsPoints(ServerPlayer player) { CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new VoidTearsPointsDataPacket(VoidTearsSkillManager.getCoordinatePoints(player), VoidTearsSkillManager.getSelectedPointUid(player))); }
    /**
     * Overloads without shiftCast pass false.
     */
    public static void sendVoidTearsTeleport(String dimension, double x, double y, double z) { sendVoidTearsTeleport(dimension, x, y, z, false); }
    /**
     * The fifth argument is false here. It is true only in sendVoidTearsEmergencyTeleport, which
     * sends an empty dimension and zero coordinates instead of a target.
     */
    public static void sendVoidTearsTeleport(String dimension, double x, double y, double z, boolean shiftCast) { CHANNEL.sendToServer(new VoidTearsTeleportPacket(dimension, x, y, z, false, shiftCast)); }
    public static void sendVoidTearsEmergencyTeleport() { sendVoidTearsEmergencyTeleport(false); }
    public static void sendVoidTearsEmergencyTeleport(boolean shiftCast) { CHANNEL.sendToServer(new VoidTearsTeleportPacket("", 0.0D, 0.0D, 0.0D, true, shiftCast)); }
    public static void sendSkillAnimation(ServerPlayer player, int skillId, int durationTicks) { CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new SkillAnimationPacket(skillId, durationTicks)); }
    public static void sendLeechDialogue(ServerPlayer player, int entityId, String speaker, String line, int affection) { CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new LeechDialoguePacket(entityId, speaker, line, affection)); }
    /**
     * Sends the player's 悲情之心 value with the permission flag from VoidTearsSkillManager.
     */
    public static void sendVoidTearsData(ServerPlayer player) { CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new VoidTearsStatusPacket(VoidTearsSkillManager.get悲情之心(player), VoidTearsSkillManager.hasPermission(player))); }
    public static void requestVoidTearsData() { CHANNEL.sendToServer(new RequestVoidTearsStatusPacket()); }
    public static void sendPureFireSkill(int action, int slot, boolean reverse) { CHANNEL.sendToServer(new PureFireSkillPacket(action, slot, reverse)); }
    public static void sendPureFireSlotAssign(int slotIndex, int skillId) { CHANNEL.sendToServer(new PureFireSlotAssignPacket(slotIndex, skillId)); }
    /**
     * Gathers fifteen values from PureFireSkillManager in the exact order of the
     * PureFireStatusPacket components, which encode then writes in that same order. Reordering the
     * arguments here would shift values into the wrong fields.
     */
    public static void sendPureFireStatus(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PureFireStatusPacket(
            PureFireSkillManager.hasPermission(player),
            PureFireSkillManager.isMeditating(player),
            PureFireSkillManager.isCasting(player),
            PureFireSkillManager.isReleasing(player),
            PureFireSkillManager.isHandFormActive(player),
            PureFireSkillManager.getProficiency(player),
            PureFireSkillManager.getSelectedSlot(player),
            PureFireSkillManager.getSelectedScheme(player),
            PureFireSkillManager.isPureYangBodyProtectionActive(player),
            PureFireSkillManager.getMeditationProgress(player),
            PureFireSkillManager.getTalentPoints(player),
            PureFireSkillManager.getMeditationLayers(player),
            PureFireSkillManager.getMeditationCooldownRemaining(player),
            PureFireSkillManager.getUnlockedMask(player),
            PureFireSkillManager.getEquippedSkills(player)
        ));
    }

    public static void sendThunderAccelToggle() { CHANNEL.sendToServer(new ThunderAccelTogglePacket()); }

    /**
     * The player's UUID is included because TRACKING_ENTITY_AND_SELF also delivers the packet to
     * other clients tracking this player, and those need to know whose state it describes.
     */
    public static void sendThunderAccelStatus(ServerPlayer player) {
        ThunderAccelStatusPacket packet = new ThunderAccelStatusPacket(
                player.m_20148_(),
                ThunderAccelSkillManager.isActive(player),
                ThunderAccelSkillManager.remainingTicks(player),
                ThunderAccelSkillManager.cooldownTicks(player));
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), packet);
    }
}
