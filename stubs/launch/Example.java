// Stands in for a Forge server with OPAC and DragonMineZ: loads the mod, shows its jobs in a claim.
package launch;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.dragonminez.common.init.MainGameRules;
import com.dragonminez.common.init.entities.ki.AbstractKiProjectile;
import com.elnonia.ElnoNiaMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.level.ExplosionEvent;

import xaero.pac.common.event.CommonEvents;
import xaero.pac.common.server.api.OpenPACServerAPI;

public class Example {

    public static final CommonEvents OPAC;

    static {
        // Mixin comes first: a class that a mixin targets keeps the form it was first loaded in.
        MixinHost.start();
        new ElnoNiaMod();
        OPAC = new CommonEvents();
        MinecraftForge.EVENT_BUS.register(OPAC);
    }

    // Chunk 0, 0 is the owner's claim; the outsider and the mob stand in it too.
    public final ServerLevel level = new ServerLevel(new MinecraftServer(),
            new ResourceKey<>(new ResourceLocation("minecraft", "overworld")));
    public final ServerPlayer owner = new ServerPlayer(level, new BlockPos(1, 64, 1));
    public final ServerPlayer outsider = new ServerPlayer(level, new BlockPos(2, 64, 2));
    public final LivingEntity mob = new LivingEntity(level, new BlockPos(3, 64, 3));

    public Example() {
        OpenPACServerAPI.get(level.m_7654_()).getServerClaimsManager()
                .claim(level.m_46472_().m_135782_(), owner.getUUID(), 0, 0);
    }

    public static DamageSource damage(String namespace, Entity direct, Entity causing) {
        return new DamageSource(new Holder<>(Optional.of(new ResourceKey<>(new ResourceLocation(namespace, "attack")))),
                direct, causing);
    }

    public Projectile ki(Entity owner) {
        // Spawns at (4, 64, 4), inside the claim, wherever its owner stands.
        return new AbstractKiProjectile(level, new BlockPos(4, 64, 4), owner) {
        };
    }

    public DamageSource kiHit(Entity attacker) {
        return damage("dragonminez", ki(attacker), attacker);
    }

    // True when the attack is cancelled.
    public boolean attack(DamageSource source, LivingEntity victim) {
        // Posts the event alone; no damage follows it, as it would in the game.
        return MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(victim, source));
    }

    // Those that the explosion still hurts.
    public List<Entity> explode(Entity cause) {
        // Every explosion lists all three entities whatever their distance, where Minecraft picks
        // only those within the blast's reach.
        List<Entity> affected = new ArrayList<>(List.of(owner, outsider, mob));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(new Explosion(cause), affected));
        return affected;
    }

    // What the outsider's attacks do in the owner's claim.
    public static void main(String[] args) {
        Example world = new Example();
        Entity by = world.outsider;
        List<Entity> hurt = world.explode(world.ki(by));
        System.out.println("Ki hit cancelled, on the owner: " + world.attack(world.kiHit(by), world.owner)
                + ", on the mob: " + world.attack(world.kiHit(by), world.mob));
        System.out.println("Plain attack on the owner cancelled: " + world.attack(damage("minecraft", by, by), world.owner));
        System.out.println("Ki projectile blocked by OPAC: " + OPAC.onProjectileImpact(new HitResult(world.owner.m_20183_()), world.ki(by)));
        System.out.println("Ki explosion hurts the owner: " + hurt.contains(world.owner) + ", the outsider: "
                + hurt.contains(by) + ", the mob: " + hurt.contains(world.mob));
        System.out.println("Ki grief allowed in the claim: " + MainGameRules.canKiGrief(world.level, new BlockPos(5, 64, 5), by)
                + ", outside it: " + MainGameRules.canKiGrief(world.level, new BlockPos(40, 64, 40), by));
    }
}
