// Stand-in for Minecraft's Tag (host, not served): a value that can sit in a CompoundTag or ListTag.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();   // type id: 9 list, 10 compound
    Tag m_6426_();    // deep copy
}
