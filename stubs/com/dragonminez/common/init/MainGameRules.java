// Stand-in for DragonMineZ's MainGameRules: its own rule on Ki griefing, on by default.
package com.dragonminez.common.init;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class MainGameRules {

    public static boolean kiGriefing = true;

    public static boolean canKiGrief(Level level, BlockPos pos, Entity owner) {
        return kiGriefing;
    }
}
