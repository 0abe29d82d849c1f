// Stand-in for Forge's ExplosionEvent.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {

    // An explosion about to hurt the affected entities, a list that handlers change.
    public static class Detonate extends ExplosionEvent {

        private final Explosion explosion;
        private final List<Entity> affected;

        public Detonate(Explosion explosion, List<Entity> affected) {
            this.explosion = explosion;
            this.affected = affected;
        }

        public Explosion getExplosion() { return explosion; }
        public List<Entity> getAffectedEntities() { return affected; }
    }
}
