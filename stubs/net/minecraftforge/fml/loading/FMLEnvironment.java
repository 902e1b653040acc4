// Stand-in for Forge's FMLEnvironment (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The host is a client with its integrated server. */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
