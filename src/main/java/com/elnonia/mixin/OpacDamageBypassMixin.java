package com.elnonia.mixin;

import com.elnonia.DmzDamageSources;
import com.elnonia.XOpacConfig;
import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.pac.common.event.CommonEvents;

/**
 * Permite el dano de DMZ dentro de claims protegidos relajando la decision interna de
 * OPAC en dos puntos, gobernados por {@code allowDmzDamageAgainstPlayers / AgainstEntities}:
 * <ul>
 *   <li>{@code onLivingHurt}: dano de DMZ con un jugador comandante.</li>
 *   <li>{@code onProjectileImpact}: impacto de proyectiles de Ki con dueno jugador.</li>
 * </ul>
 */
@Mixin(value = CommonEvents.class, remap = false)
public abstract class OpacDamageBypassMixin {

    /** Dano por entidad (tecnicas de Ki, strike attacks, explosiones). */
    @Inject(method = "onLivingHurt", at = @At("HEAD"), cancellable = true, remap = false)
    private void elnonia$allowDmzDamage(DamageSource source, Entity target,
                                         CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value at HEAD ends the method there, so OPAC's own hurt check is
        // skipped entirely for this damage.
        if (DmzDamageSources.isDmzDamage(source)
                && DmzDamageSources.resolveAttacker(source) != null
                && XOpacConfig.allowsDamageAgainst(target instanceof Player)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Proyectiles de Ki: aqui no se conoce el tipo de victima, asi que se aprueba el
     * impacto si cualquiera de las dos flags esta activa.
     */
    @Inject(method = "onProjectileImpact", at = @At("HEAD"), cancellable = true, remap = false)
    private void elnonia$allowKiProjectileImpact(HitResult result, Projectile projectile,
                                                  CallbackInfoReturnable<Boolean> cir) {
        // Either flag is enough. With only the players flag on, a Ki projectile still gets past
        // OPAC when it hits a mob. Filtering per victim is then left to onLivingHurt above and to
        // the HIGHEST cancel handler.
        if (projectile instanceof AbstractKiProjectile
                && DmzDamageSources.resolveProjectileOwner(projectile) != null
                && (XOpacConfig.ALLOW_DAMAGE_PLAYERS.get() || XOpacConfig.ALLOW_DAMAGE_ENTITIES.get())) {
            // Ends OPAC's impact check here, the same way as the hurt case.
            cir.setReturnValue(false);
        }
    }
}
