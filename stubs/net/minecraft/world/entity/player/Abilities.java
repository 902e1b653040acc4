// Stand-in for Minecraft's Abilities (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity.player;

/** What a player may do: creative building, invulnerability, flight. */
public class Abilities {
    /** instabuild: creative, items are not used up */
    public boolean f_35937_;
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
}
