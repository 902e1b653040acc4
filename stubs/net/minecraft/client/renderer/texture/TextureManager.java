// Stand-in for Minecraft's TextureManager (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    private final ResourceManager resourceManager;

    public TextureManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    /** register: loads the texture at once; a texture that fails to load is not kept. */
    public void m_118495_(ResourceLocation id, AbstractTexture texture) {
        try {
            texture.m_6704_(this.resourceManager);
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to load texture " + id, e);
        }
        this.textures.put(id, texture);
    }
}
