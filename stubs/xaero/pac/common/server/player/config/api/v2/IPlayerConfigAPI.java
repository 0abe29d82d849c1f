// Stand-in for OPAC's IPlayerConfigAPI: one player's config.
package xaero.pac.common.server.player.config.api.v2;

public interface IPlayerConfigAPI {

    <T> T getEffective(PlayerConfigOptions.Option<T> option);
}
