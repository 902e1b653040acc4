// Stand-in for Minecraft's TextureManager (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final ResourceManager resourceManager;

    public TextureManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** register: loads the texture at once. */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        try {
            texture.m_6704_(this.resourceManager);
        } catch (IOException e) {
            // The game would use the missing texture instead.
            throw new UncheckedIOException("Failed to load texture " + id, e);
        }
    }
}
