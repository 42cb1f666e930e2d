// Stand-in for Minecraft's Blocks (host, not served): the few blocks the host and tests build with.
package net.minecraft.world.level.block;

import net.minecraftforge.common.Tags;

public class Blocks {
    public static final Block AIR = new Block("minecraft:air", false);
    public static final Block STONE = new Block("minecraft:stone", true);
    public static final Block OAK_PLANKS = new Block("minecraft:oak_planks", true);
    public static final Block GLASS = new Block("minecraft:glass", true, Tags.Blocks.GLASS);
    public static final Block GLASS_PANE = new Block("minecraft:glass_pane", true, Tags.Blocks.GLASS_PANES);
    public static final Block IRON_BARS = new IronBarsBlock("minecraft:iron_bars", true);
    /**
     * Doors and gates here have a single state, with none of Minecraft's open, facing or half
     * properties.
     */
    public static final Block OAK_DOOR = new DoorBlock("minecraft:oak_door", false);
    public static final Block OAK_FENCE_GATE = new FenceGateBlock("minecraft:oak_fence_gate", false);
}
