// Stand-in for Minecraft's InteractionHand (host, not served): only what the welbefen mod calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
