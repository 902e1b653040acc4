// Stand-in for Forge's LogicalSide (stubs/): not Forge's code; written from what brimetec calls.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
