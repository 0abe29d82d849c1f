// Stand-in for Minecraft's DamageSource: its type, direct entity and causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;

public record DamageSource(Holder<DamageType> m_269150_, Entity m_7640_, Entity m_7639_) {
}
