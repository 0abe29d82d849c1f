// Stand-in for OPAC's IPlayerChunkClaimAPI: a chunk claim, known by its owner.
package xaero.pac.common.claims.player.api;

import java.util.UUID;

public interface IPlayerChunkClaimAPI {

    UUID getPlayerId();
}
