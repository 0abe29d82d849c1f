// Stand-in for Minecraft's Projectile: its owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Projectile extends Entity {

    /**
     * Fixed owner; Minecraft's Projectile also has setOwner.
     */
    private final Entity owner;

    public Projectile(Level level, BlockPos pos, Entity owner) {
        super(level, pos);
        this.owner = owner;
    }

    public Entity m_19749_() { return owner; }
}
