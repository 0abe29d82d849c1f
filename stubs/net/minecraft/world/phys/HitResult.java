// Stand-in for Minecraft's HitResult: where a hit landed.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record HitResult(BlockPos location) {
}
