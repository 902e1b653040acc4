// Stand-in for Minecraft's TextureAtlasSprite (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer.texture;

/** A sprite, known by name. */
public record TextureAtlasSprite(String name) {
}
