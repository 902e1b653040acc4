// Stand-in for Forge's Dist (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
