// Stand-in for Minecraft's BlockHitResult (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** A hit on a block, or a miss that ends at a point. */
public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, BlockPos blockPos) {
        this(location, blockPos, false);
    }

    private BlockHitResult(Vec3 location, BlockPos blockPos, boolean miss) {
        super(location);
        this.blockPos = blockPos;
        this.miss = miss;
    }

    /** A miss: the ray reached location without hitting a block. */
    public static BlockHitResult miss(Vec3 location) {
        return new BlockHitResult(location, BlockPos.m_274446_(location), true);
    }

    /** getBlockPos */
    public BlockPos m_82425_() {
        return blockPos;
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
