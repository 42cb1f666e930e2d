// Stand-in for Forge's ExplosionEvent (host, not served): Detonate carries the entities the blast will hit; listeners may remove some.
package net.minecraftforge.event.level;

import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Level level;
    private final Explosion explosion;

    public ExplosionEvent(Level level, Explosion explosion) { this.level = level; this.explosion = explosion; }

    public Level getLevel() { return level; }


    public static class Detonate extends ExplosionEvent {
        private final List<Entity> entities;

        /** entities: a mutable list the host damages after posting. */
        public Detonate(Level level, Explosion explosion, List<Entity> entities) { super(level, explosion); this.entities = entities; }

        public List<Entity> getAffectedEntities() { return entities; }
    }
}
