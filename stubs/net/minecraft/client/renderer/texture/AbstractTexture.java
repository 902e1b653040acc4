// Stand-in for Minecraft's AbstractTexture (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractTexture {
    /** How many times the texture was bound. */
    public int bindCount;

    /** load */
    public abstract void m_6704_(ResourceManager manager) throws IOException;

    /** bind */
    public void m_117966_() {
        ++this.bindCount;
    }
}
