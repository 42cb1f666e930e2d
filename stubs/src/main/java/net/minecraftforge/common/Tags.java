// Stand-in for Forge's Tags (host, not served): the block tags the mod tests.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class Tags {
    public static class Blocks {
        public static final TagKey<Block> GLASS = new TagKey<>(new ResourceLocation("forge", "glass"));
        public static final TagKey<Block> GLASS_PANES = new TagKey<>(new ResourceLocation("forge", "glass_panes"));
    }
}
