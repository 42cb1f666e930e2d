// Stand-in for Minecraft's SoundSource (host, not served): only what the welbefen mod calls.
package net.minecraft.sounds;

public enum SoundSource { AMBIENT, NEUTRAL, PLAYERS }
