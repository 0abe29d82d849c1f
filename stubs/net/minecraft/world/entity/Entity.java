// Stand-in for Minecraft's Entity: its level, block position and UUID.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class Entity {

    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    /**
     * Fixed at construction; Minecraft's entities move and change position.
     */
    private final BlockPos pos;

    public Entity(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level m_9236_() { return level; }
    public BlockPos m_20183_() { return pos; }
    public UUID getUUID() { return uuid; }
}
