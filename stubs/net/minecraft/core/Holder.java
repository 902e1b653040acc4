// Stand-in for Minecraft's Holder (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.core;

/** Holds a registered value. */
public interface Holder<T> {
    /** value */
    T m_203334_();
}
