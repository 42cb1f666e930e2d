// Stand-in for Minecraft's BlockHitResult (host, not served): only what the welbefen mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction face;
    private final BlockPos pos;
    private final boolean miss;

    /**
     * The inside flag is dropped here, while Minecraft's BlockHitResult keeps it.
     */
    public BlockHitResult(Vec3 at, Direction face, BlockPos pos, boolean inside) { this(at, face, pos, inside, false); }
    private BlockHitResult(Vec3 at, Direction face, BlockPos pos, boolean inside, boolean miss) {
        super(at); this.face = face; this.pos = pos; this.miss = miss;
    }
    public static BlockHitResult m_82426_(Vec3 at, Direction face, BlockPos pos) { return new BlockHitResult(at, face, pos, false, true); }

    public BlockPos m_82425_() { return pos; }
    public Direction m_82434_() { return face; }
    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
