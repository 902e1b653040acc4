// Stand-in for Fabric's FabricLoader (stubs/): not Fabric's code; written from what brimetec calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path configDir = Path.of("config");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return configDir;
    }

    /** Stand-in only: the runner sets the game's config directory before starting the entrypoints. */
    public void setConfigDir(Path configDir) {
        this.configDir = configDir;
    }
}
