// Stand-in for Minecraft's BlockState (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The state of a block; the flat stand-in world holds only air. */
public class BlockState {
    public static final BlockState AIR = new BlockState(true, VoxelShape.EMPTY);

    private final boolean air;
    private final VoxelShape collisionShape;

    public BlockState(boolean air, VoxelShape collisionShape) {
        this.air = air;
        this.collisionShape = collisionShape;
    }

    /** isAir */
    public boolean m_60795_() {
        return air;
    }

    /** getDestroySpeed: air, the only state here, breaks at once. */
    public float m_60800_(Level level, BlockPos pos) {
        return 0.0F;
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return collisionShape;
    }
}
