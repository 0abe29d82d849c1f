// Stand-in for OPAC's CommonEvents: where OPAC decides what its claims block (true: blocked).
package xaero.pac.common.event;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import xaero.pac.common.claims.player.api.IPlayerChunkClaimAPI;
import xaero.pac.common.server.api.OpenPACServerAPI;
import xaero.pac.common.server.player.config.api.v2.IPlayerConfigAPI;
import xaero.pac.common.server.player.config.api.v2.PlayerConfigOptions;

public class CommonEvents {

    public boolean onLivingHurt(DamageSource source, Entity target) {
        return isProtected(target.m_9236_(), target.m_20183_(), source.m_7639_());
    }

    public boolean onProjectileImpact(HitResult result, Projectile projectile) {
        return isProtected(projectile.m_9236_(), result.location(), projectile.m_19749_());
    }

    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event) {
        event.setCanceled(onLivingHurt(event.getSource(), event.getEntity()));
    }

    @SubscribeEvent
    public void onExplosionDetonate(ExplosionEvent.Detonate event) {
        Entity cause = event.getExplosion().m_253049_();
        Entity actor = cause instanceof Projectile projectile ? projectile.m_19749_() : cause;
        event.getAffectedEntities().removeIf(entity -> isProtected(entity.m_9236_(), entity.m_20183_(), actor));
    }

    // A claimed block whose owner protects his claims, against an actor that is unknown or not let in.
    private static boolean isProtected(Level level, BlockPos pos, Entity actor) {
        OpenPACServerAPI api = OpenPACServerAPI.get(level.m_7654_());
        IPlayerChunkClaimAPI claim = api.getServerClaimsManager().get(level.m_46472_().m_135782_(), pos);
        IPlayerConfigAPI config = claim == null ? null : api.getConfig(claim);
        // Only PROTECT_CLAIMED_CHUNKS and chunk access decide here, while OPAC's own handlers also
        // weigh its further protection options.
        return config != null && config.getEffective(PlayerConfigOptions.PROTECT_CLAIMED_CHUNKS)
                && !api.hasChunkAccess(config, actor);
    }
}
