// Stand-in for Minecraft's EntityDataSerializers (host, not served): the serializers the mod uses.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<Integer>() {};
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<Float>() {};
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<String>() {};
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<Boolean>() {};
}
