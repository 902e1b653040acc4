// Stand-in for NeoForge's FMLPaths (stubs/): not NeoForge's code; written from what brimetec calls.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    /**
     * Resolved against the working directory until set() is called, unlike NeoForge, which gives
     * this path under the game directory.
     */
    CONFIGDIR(Path.of("config"));

    private Path path;

    FMLPaths(Path path) {
        this.path = path;
    }

    public Path get() {
        return path;
    }

    /** Stand-in only: the runner sets the game's directories before constructing mods. */
    public void set(Path path) {
        this.path = path;
    }
}
