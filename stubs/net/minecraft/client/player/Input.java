// Stand-in for Minecraft's Input (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.client.player;

/** The local player's movement keys and the impulses made from them. */
public class Input {
    /** leftImpulse, forwardImpulse */
    public float f_108566_;
    public float f_108567_;
    /** up, down, left, right, jumping, shiftKeyDown */
    public boolean f_108568_;
    public boolean f_108569_;
    public boolean f_108570_;
    public boolean f_108571_;
    public boolean f_108572_;
    public boolean f_108573_;
}
