// Stand-in for Minecraft's UseOnContext (host, not served): only what the welbefen mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class UseOnContext {
    private final Level level;
    @Nullable private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockPos pos;
    private final Direction face;

    /**
     * Vanilla builds this from a BlockHitResult that also holds the exact click point; this stub
     * keeps only the position and face.
     */
    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockPos pos, Direction face) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.pos = pos;
        this.face = face;
    }

    public Level m_43725_() { return level; }
    @Nullable public Player m_43723_() { return player; }
    public ItemStack m_43722_() { return stack; }
    public BlockPos m_8083_() { return pos; }
    public Direction m_43719_() { return face; }
}
