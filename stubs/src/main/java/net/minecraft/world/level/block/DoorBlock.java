// Stand-in for Minecraft's DoorBlock (host, not served): a Block kind the welbefen mod tests with instanceof.
package net.minecraft.world.level.block;

public class DoorBlock extends Block {
    public DoorBlock(String id, boolean solid) { super(id, solid); }
}
