// Stand-in for Minecraft's ResourceManager (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** getResource */
    Optional<Resource> m_213713_(ResourceLocation location);

    /** Resources on the classpath under root/namespace/path, with root "assets" (client) or "data" (server). */
    final class Classpath implements ResourceManager {
        private final String root;

        public Classpath(String root) {
            this.root = root;
        }

        @Override
        public Optional<Resource> m_213713_(ResourceLocation location) {
            // Reads the classpath only; the game resolves resources through its loaded packs.
            String name = root + "/" + location.m_135827_() + "/" + location.m_135815_();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            ClassLoader cl = loader != null ? loader : Classpath.class.getClassLoader();
            if (cl.getResource(name) == null) {
                return Optional.empty();
            }
            return Optional.of(new Resource(() -> {
                java.io.InputStream in = cl.getResourceAsStream(name);
                if (in == null) {
                    throw new java.io.FileNotFoundException(name);
                }
                return in;
            }));
        }
    }
}
