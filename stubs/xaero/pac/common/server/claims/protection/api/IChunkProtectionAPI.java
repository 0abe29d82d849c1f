// Stand-in for OPAC's IChunkProtectionAPI.
package xaero.pac.common.server.claims.protection.api;

import net.minecraft.world.entity.Entity;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.player.config.api.v2.IPlayerConfigAPI;

public interface IChunkProtectionAPI {

    IPlayerConfigAPI getConfig(IPlayerChunkClaimAPI claim);

    boolean hasChunkAccess(IPlayerConfigAPI config, Entity entity);
}
