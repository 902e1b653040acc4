// Stand-in for Forge's FMLClientSetupEvent (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
