// Stand-in for Minecraft's AbstractTexture (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractTexture {
    private static int nextId = 1;
    private final int id = nextId++;

    /** getId */
    public int m_117963_() {
        // A counter from 1, not a GL texture id.
        return id;
    }

    /** load */
    public abstract void m_6704_(ResourceManager manager) throws IOException;

    /** bind: no GPU here */
    public void m_117966_() {
    }
}
