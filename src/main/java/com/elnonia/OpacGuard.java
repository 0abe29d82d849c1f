package com.elnonia;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.claims.protection.api.IChunkProtectionAPI;
import xaero.pac.common.server.player.config.api.v2.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.v2.PlayerConfigOptions;

/**
 * Consultas de proteccion de claims a Open Parties and Claims mediante su API.
 */
public final class OpacGuard {

    private OpacGuard() {
    }

    /**
     * Indica si un chunk reclamado esta protegido frente al actor especificado. Si el
     * actor tiene acceso al chunk segun OPAC, devuelve false.
     */
    public static boolean isBlockProtectedFrom(ServerLevel level, BlockPos pos, Entity actor) {
        // Without a server there is no claim data, so the position is treated as unprotected.
        MinecraftServer server = level.m_7654_();
        if (server == null) {
            return false;
        }

        OpenPACServerAPI opac = OpenPACServerAPI.get(server);
        // Claims are looked up by dimension id and block position.
        IPlayerChunkClaimAPI claim = opac.getServerClaimsManager()
                .get(level.m_46472_().m_135782_(), pos);
        // An unclaimed position is never protected.
        if (claim == null) {
            return false;
        }

        IChunkProtectionAPI protection = opac.getChunkProtection();
        IPlayerConfigAPI config = protection.getConfig(claim);
        // getConfig puede devolver null.
        if (config == null || !Boolean.TRUE.equals(config.getEffective(PlayerConfigOptions.PROTECT_CLAIMED_CHUNKS))) {
            // A PROTECT_CLAIMED_CHUNKS value other than TRUE, including null, leaves the chunk
            // open.
            return false;
        }

        // Sin actor conocido el chunk queda protegido. Con actor, solo pasa quien
        // tenga acceso al chunk segun OPAC.
        return actor == null || !protection.hasChunkAccess(config, actor);
    }
}
