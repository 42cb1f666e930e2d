// Stand-in for Minecraft's IronBarsBlock (host, not served): a Block kind the welbefen mod tests with instanceof.
package net.minecraft.world.level.block;

public class IronBarsBlock extends Block {
    public IronBarsBlock(String id, boolean solid) { super(id, solid); }
}
