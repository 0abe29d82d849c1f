// Stand-in for Minecraft's Level: its server and dimension.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;

public class Level {

    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;

    public Level(MinecraftServer server, ResourceKey<Level> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    /**
     * Returns the given server for any Level, where Minecraft's Level gives null and only
     * ServerLevel gives one.
     */
    public MinecraftServer m_7654_() { return server; }
    public ResourceKey<Level> m_46472_() { return dimension; }
}
