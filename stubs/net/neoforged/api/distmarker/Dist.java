// Stand-in for NeoForge's Dist (stubs/): not NeoForge's code; written from what brimetec calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
