// Stand-in for Minecraft's Block (host, not served): a named block, solid or not, with its tags and one state.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final String id;
    public final boolean solid;
    public final Set<TagKey<Block>> tags;
    private final BlockState state = new BlockState(this);

    @SafeVarargs
    public Block(String id, boolean solid, TagKey<Block>... tags) { this.id = id; this.solid = solid; this.tags = Set.of(tags); }

    public BlockState defaultBlockState() { return state; }

    @Override
    public String toString() { return id; }
}
