// Stand-in for Forge's FMLCommonSetupEvent (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
