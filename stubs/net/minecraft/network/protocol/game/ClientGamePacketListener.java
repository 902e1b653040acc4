// Stand-in for Minecraft's ClientGamePacketListener (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.network.protocol.game;

/** The client side of the game connection (only a type here). */
public interface ClientGamePacketListener {
}
