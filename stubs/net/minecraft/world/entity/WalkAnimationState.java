// Stand-in for Minecraft's WalkAnimationState (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.entity;

/** How far and how fast a living entity's limbs swing, from how much it moved. */
public class WalkAnimationState {
    private float speed;
    private float position;

    /** Stand-in only: one tick of walking over the given horizontal distance. */
    public void update(float distance) {
        float target = Math.min(distance * 4.0F, 1.0F);
        speed += (target - speed) * 0.4F;
        position += speed;
    }

    /** position (limb swing) */
    public float m_267756_() {
        return position;
    }

    /** speed (limb swing amount) */
    public float m_267731_() {
        return speed;
    }
}
