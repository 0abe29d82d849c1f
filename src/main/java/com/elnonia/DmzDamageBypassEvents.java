package com.elnonia;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Restaura, por comandante, a las victimas protegidas que se quitaron de la lista de
 * entidades afectadas de una explosion de Ki de DMZ.
 * <p>
 * Estrategia de dos fases: el snapshot se toma a {@code HIGHEST} y se restaura a
 * {@code LOWEST}, despues del resto de listeners.
 */
public class DmzDamageBypassEvents {

    /**
     * Estado por-explosion que sobrevive el bus de eventos. Solo se rellena cuando la
     * explosion es de Ki de DMZ con danyo de area habilitado y un comandante resuelto:
     * nunca acumula la avalancha de explosiones vanilla / de otros mods.
     */
    private final List<Entity> explosionSnapshot = new ArrayList<>();
    /**
     * The snapshot and flag live on this one instance, so each explosion's HIGHEST and LOWEST
     * handlers must run as a pair with no other Detonate event between them.
     */
    private boolean explosionIsDmz;

    /** Antes de que otros listeners filtren la lista: fotografia las entidades afectadas. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onExplosionDetonateEarly(ExplosionEvent.Detonate event) {
        // Cleared first so that entities left over from an earlier Detonate whose late handler
        // never ran cannot leak into this one.
        explosionSnapshot.clear();
        explosionIsDmz = XOpacConfig.ALLOW_EXPLOSION_DAMAGE.get()
                && DmzDamageSources.resolveProjectileOwner(event.getExplosion().m_253049_()) != null;

        if (explosionIsDmz) {
            // Solo acumulamos el snapshot para las explosiones que nos interesan.
            explosionSnapshot.addAll(event.getAffectedEntities());
        }
    }

    /** Despues del filtrado: devuelve a la lista final las protegidas. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onExplosionDetonateLate(ExplosionEvent.Detonate event) {
        // There is nothing to restore. The state is still reset on this path so the next explosion
        // starts empty.
        if (!explosionIsDmz || explosionSnapshot.isEmpty()) {
            // Limpieza: el snapshot no debe arrastrarse a la siguiente explosion.
            explosionSnapshot.clear();
            explosionIsDmz = false;
            return;
        }

        // The owner is resolved again rather than stored. If it is now null, shouldRestore rejects
        // every entity.
        ServerPlayer owner = DmzDamageSources.resolveProjectileOwner(event.getExplosion().m_253049_());
        List<Entity> finalList = event.getAffectedEntities();

        for (Entity entity : explosionSnapshot) {
            // contains() keeps an entity out of the list twice when no later listener removed it.
            if (entity instanceof LivingEntity living && !finalList.contains(entity)
                    && shouldRestore(living, owner)) {
                finalList.add(entity);
            }
        }

        explosionSnapshot.clear();
        explosionIsDmz = false;
    }

    private static boolean shouldRestore(LivingEntity entity, ServerPlayer owner) {
        // The commander never puts itself back into the list through this path.
        if (entity == null || owner == null || owner == entity) {
            return false;
        }

        // Decision configurable POR TIPO DE VICTIMA: si para este tipo el danyo DMZ no
        // debe atravesar, se deja la proteccion tal cual (no se restaura nada).
        if (!XOpacConfig.allowsDamageAgainst(entity instanceof ServerPlayer)) {
            return false;
        }

        // Solo restauramos si la victima esta de verdad dentro de un claim protegido
        // frente al comandante.
        return entity.m_9236_() instanceof ServerLevel level
                && OpacGuard.isBlockProtectedFrom(level, entity.m_20183_(), owner);
    }
}
