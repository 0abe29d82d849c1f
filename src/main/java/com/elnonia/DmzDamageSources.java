package com.elnonia;

import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

/**
 * Reconoce las fuentes de dano originadas por DragonMinez y obtiene al comandante
 * real (el jugador que realizo el hit o lanzo la tecnica).
 */
public final class DmzDamageSources {

    private static final String DMZ_NAMESPACE = "dragonminez";

    private DmzDamageSources() {
    }

    /** True si la fuente de dano proviene de DragonMinez (cualquier tipo). */
    public static boolean isDmzDamage(DamageSource source) {
        if (source == null) {
            return false;
        }
        // Proyectil de Ki: es una entidad DMZ.
        if (source.m_7640_() instanceof AbstractKiProjectile) {
            return true;
        }
        // Cualquier otra fuente se identifica por el namespace de su tipo de dano registrado.
        ResourceLocation key = source.m_269150_()
                .m_203543_()
                .map(ResourceKey::m_135782_)
                .orElse(null);
        // A damage type without a registry key gives null and is treated as non-DMZ. Only the
        // namespace is compared, so any "dragonminez:..." id matches.
        return key != null && DMZ_NAMESPACE.equals(key.m_135827_());
    }

    /**
     * Resuelve al jugador comandante a partir del dano DMZ: atacante jugador o
     * dueno del proyectil de Ki. Devuelve null si no hay un jugador identificable.
     */
    public static ServerPlayer resolveAttacker(DamageSource source) {
        if (source == null) {
            return null;
        }
        // A player attacker takes precedence over the projectile owner.
        if (source.m_7639_() instanceof ServerPlayer player) {
            return player;
        }
        // Only a player owner counts. A projectile owned by a mob or by no one yields null.
        if (source.m_7640_() instanceof AbstractKiProjectile projectile
                && projectile.m_19749_() instanceof ServerPlayer owner) {
            return owner;
        }
        return null;
    }

    /** Dueno jugador de un proyectil de Ki (p. ej. el comandante de una explosion de tecnica). */
    public static ServerPlayer resolveProjectileOwner(Entity entity) {
        // Any other entity, including null, returns null.
        return entity instanceof AbstractKiProjectile projectile
                && projectile.m_19749_() instanceof ServerPlayer owner ? owner : null;
    }
}
