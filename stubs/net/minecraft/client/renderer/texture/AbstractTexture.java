// Stand-in for Minecraft's AbstractTexture (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractTexture {
    /** load */
    public abstract void m_6704_(ResourceManager manager) throws IOException;

    /** bind: no GPU here */
    public void m_117966_() {
    }
}
