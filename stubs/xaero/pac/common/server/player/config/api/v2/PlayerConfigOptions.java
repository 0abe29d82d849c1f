// Stand-in for OPAC's PlayerConfigOptions, with their defaults.
package xaero.pac.common.server.player.config.api.v2;

public final class PlayerConfigOptions {

    public static final Option<Boolean> PROTECT_CLAIMED_CHUNKS = new Option<>(true);

    public record Option<T>(T defaultValue) {
    }
}
