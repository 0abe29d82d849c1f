/*
 * Hooks DragonMinez's canKiGrief as it returns, and replaces a true result with false when terrain
 * protection is on and the position is in an OPAC claim protected against the owner. It can only
 * deny griefing and never grants it.
 */
package com.elnonia.mixin;

import com.elnonia.OpacGuard;
import com.elnonia.XOpacConfig;
import com.dragonminez.common.init.MainGameRules;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hace que el griefing de Ki de DMZ respete los claims protegidos de OPAC.
 */
@Mixin(value = MainGameRules.class, remap = false)
public abstract class MainGameRulesXOpacMixin {

    /**
     * The RETURN point lets the hook see the value the original method computed, and cancellable
     * is needed to replace that value.
     */
    @Inject(method = "canKiGrief", at = @At("RETURN"), cancellable = true, remap = false)
    private static void elnonia$protectClaims(Level level, BlockPos pos, Entity owner,
                                               CallbackInfoReturnable<Boolean> cir) {
        // Returns early when griefing is already denied, when protectTerrainInClaims is false, or
        // when the level is not a server level.
        if (!cir.getReturnValueZ() || !XOpacConfig.PROTECT_TERRAIN.get()
                || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // A null owner counts as protected inside a protected claim.
        if (OpacGuard.isBlockProtectedFrom(serverLevel, pos, owner)) {
            // Chunk protegido frente al actor: se deniega el griefing.
            cir.setReturnValue(false);
        }
    }
}
