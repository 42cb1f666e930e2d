// Stand-in for Minecraft's TooltipFlag (host, not served): the flag passed to appendHoverText.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean m_7050_();
}
