// Stand-in for Forge's NetworkDirection (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER, PLAY_TO_CLIENT
}
