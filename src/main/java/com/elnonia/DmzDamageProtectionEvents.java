package com.elnonia;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Cuando la configuracion no deja pasar el dano de DMZ contra un tipo de victima,
 * cancela a {@code HIGHEST} los ataques de DMZ contra victimas que estan en un claim
 * protegido frente al atacante.
 */
public class DmzDamageProtectionEvents {

    /**
     * HIGHEST so the attack is cancelled before lower-priority listeners see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        // An earlier listener already cancelled it, so there is nothing to add.
        if (event.isCanceled()) {
            return;
        }

        LivingEntity target = event.getEntity();
        // The claim lookup needs a server level, so client-side attacks are ignored.
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // Opcion activada para este tipo de victima: el danyo de DMZ atraviesa la
        // proteccion, no intervenimos.
        if (XOpacConfig.allowsDamageAgainst(target instanceof ServerPlayer)) {
            return;
        }

        DamageSource source = event.getSource();
        if (!DmzDamageSources.isDmzDamage(source)) {
            return;
        }

        ServerPlayer attacker = DmzDamageSources.resolveAttacker(source);
        // Attacks with no identifiable player, and self-damage, are left to other handlers.
        if (attacker == null || attacker == target) {
            return;
        }

        // Si la victima esta en un claim protegido frente al atacante, cancelamos el ataque.
        if (OpacGuard.isBlockProtectedFrom(level, target.m_20183_(), attacker)) {
            event.setCanceled(true);
        }
    }
}
