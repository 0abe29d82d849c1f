package com.elnonia;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Dragon Mine Z x Open Parties and Claims.
 */
@Mod(ElnoNiaMod.MODID)
public class ElnoNiaMod {

    public static final String MODID = "elnonia";

    public ElnoNiaMod() {
        // COMMON config, stored as "elnonia-common.toml".
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, XOpacConfig.SPEC, MODID + "-common.toml");
        // Both handlers are registered as instances because their methods are non-static, and
        // DmzDamageBypassEvents keeps per-explosion state in fields.
        MinecraftForge.EVENT_BUS.register(new DmzDamageProtectionEvents());
        MinecraftForge.EVENT_BUS.register(new DmzDamageBypassEvents());
    }
}
