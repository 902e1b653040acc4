// Stand-in for Minecraft's VoxelShape (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

/** A block's shape as a list of boxes. */
public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(List.of());

    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** isEmpty */
    public boolean m_83281_() {
        return boxes.isEmpty();
    }
}
