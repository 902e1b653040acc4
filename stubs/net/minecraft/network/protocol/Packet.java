// Stand-in for Minecraft's Packet (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.network.protocol;

/** A message to a listener of type T (only a type here: the loopback channel carries packets in-process). */
public interface Packet<T> {
}
