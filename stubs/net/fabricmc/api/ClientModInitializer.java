// Stand-in for Fabric's ClientModInitializer (stubs/): not Fabric's code; written from what brimetec calls.
package net.fabricmc.api;

/** A "client" entrypoint named in fabric.mod.json; the loader constructs it and calls this once. */
public interface ClientModInitializer {
    void onInitializeClient();
}
