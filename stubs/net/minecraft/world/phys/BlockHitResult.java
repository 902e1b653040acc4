// Stand-in for Minecraft's BlockHitResult (stubs/): not the game's code; written from what brimetec calls.
package net.minecraft.world.phys;

/** A ray's hit on a block at a point, or a miss that ends at a point. */
public class BlockHitResult extends HitResult {
    /**
     * Unlike Minecraft, no block position or face.
     */
    private final boolean miss;

    public BlockHitResult(Vec3 location) {
        this(location, false);
    }

    private BlockHitResult(Vec3 location, boolean miss) {
        super(location);
        this.miss = miss;
    }

    /** A miss: the ray reached location without hitting a block. */
    public static BlockHitResult miss(Vec3 location) {
        return new BlockHitResult(location, true);
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
