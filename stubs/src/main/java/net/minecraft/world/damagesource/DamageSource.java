// Stand-in for Minecraft's DamageSource (host, not served): kind of damage and who caused it.
package net.minecraft.world.damagesource;

import java.util.Set;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    private final Entity direct, causing;
    private final Set<Object> tags;

    public DamageSource(String msgId, Entity direct, Entity causing, Set<Object> tags) {
        this.msgId = msgId; this.direct = direct; this.causing = causing; this.tags = tags;
    }
    public Entity m_7639_() { return causing; }
    /** Whether this source carries the given damage-type tag. */
    public boolean m_269533_(Object tag) { return tags.contains(tag); }
    @Override public String toString() { return "DamageSource (" + msgId + ")"; }
}
