// Stand-in for Minecraft's FenceGateBlock (host, not served): a Block kind the welbefen mod tests with instanceof.
package net.minecraft.world.level.block;

public class FenceGateBlock extends Block {
    public FenceGateBlock(String id, boolean solid) { super(id, solid); }
}
