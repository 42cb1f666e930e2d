// Stand-in for Minecraft's Rarity (host, not served): only what the welbefen mod calls.
package net.minecraft.world.item;

public enum Rarity { COMMON, UNCOMMON, RARE, EPIC }
