// Stand-in for Minecraft's EntityDataAccessor (host, not served): key of one synched field.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) { this.id = id; this.serializer = serializer; }
    public int m_135015_() { return id; }
}
