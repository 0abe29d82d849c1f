// Stand-in for OPAC's server API: one per server, with its chunk claims and each owner's config.
package xaero.pac.common.server.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.claims.protection.api.IChunkProtectionAPI;
import xaero.pac.common.server.player.config.api.v2.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.v2.PlayerConfigOptions;

public final class OpenPACServerAPI implements IChunkProtectionAPI {

    private static final Map<MinecraftServer, OpenPACServerAPI> BY_SERVER = new HashMap<>();

    private final ClaimsManager claims = new ClaimsManager();
    private final Map<UUID, PlayerConfig> configs = new HashMap<>();

    public static OpenPACServerAPI get(MinecraftServer server) {
        return BY_SERVER.computeIfAbsent(server, s -> new OpenPACServerAPI());
    }

    public ClaimsManager getServerClaimsManager() { return claims; }
    public IChunkProtectionAPI getChunkProtection() { return this; }
    public PlayerConfig getPlayerConfig(UUID player) { return configs.computeIfAbsent(player, PlayerConfig::new); }

    @Override
    public IPlayerConfigAPI getConfig(IPlayerChunkClaimAPI claim) {
        return getPlayerConfig(claim.getPlayerId());
    }

    @Override
    public boolean hasChunkAccess(IPlayerConfigAPI config, Entity entity) {
        PlayerConfig owner = (PlayerConfig) config;
        // In this stub only the owner and the UUIDs in allowed get access, and a null entity never
        // does, while real OPAC also grants access by party and ally options.
        return entity != null && (entity.getUUID().equals(owner.player) || owner.allowed.contains(entity.getUUID()));
    }

    // The claims, by dimension and chunk.
    public static final class ClaimsManager extends HashMap<List<Object>, IPlayerChunkClaimAPI> {

        public IPlayerChunkClaimAPI get(ResourceLocation dimension, BlockPos pos) {
            return get(List.of(dimension, pos.x() >> 4, pos.z() >> 4));
        }

        public void claim(ResourceLocation dimension, UUID owner, int chunkX, int chunkZ) {
            put(List.of(dimension, chunkX, chunkZ), () -> owner);
        }
    }

    public static final class PlayerConfig extends HashMap<PlayerConfigOptions.Option<?>, Object> implements IPlayerConfigAPI {

        private final UUID player;
        // Those whom this player lets into his claims.
        public final Set<UUID> allowed = new HashSet<>();

        private PlayerConfig(UUID player) {
            this.player = player;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getEffective(PlayerConfigOptions.Option<T> option) {
            return (T) getOrDefault(option, option.defaultValue());
        }
    }
}
