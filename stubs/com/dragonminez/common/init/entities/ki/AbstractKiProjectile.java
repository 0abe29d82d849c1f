// Stand-in for DragonMineZ's AbstractKiProjectile.
package com.dragonminez.common.init.entities.ki;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class AbstractKiProjectile extends Projectile {

    protected AbstractKiProjectile(Level level, BlockPos pos, Entity owner) {
        super(level, pos, owner);
    }
}
