/*
 * Checks the mod's config file, its Ki-griefing rule and how it treats DMZ damage inside OPAC
 * claims, all in the world that Example builds: chunk 0, 0 is claimed by owner, and outsider and
 * mob stand in it. JUnit gives each test a new instance, so each test gets its own Example world
 * and the owner's config from that world. The options and MainGameRules.kiGriefing are static and
 * shared, so @BeforeEach turns them all back on. Attacks go through the event bus, where a
 * listener registered here at HIGH priority records whether any HIGHEST listener cancelled the
 * event first. Explosions and direct calls on OPAC's CommonEvents check the rest.
 */
package com.elnonia;

import static launch.Example.OPAC;
import static launch.Example.damage;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static xaero.pac.common.server.player.config.api.v2.PlayerConfigOptions.PROTECT_CLAIMED_CHUNKS;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import com.dragonminez.common.init.MainGameRules;

import launch.Example;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import xaero.pac.common.server.api.OpenPACServerAPI;

// A test a job, in the world that the example starts; then the rules on DMZ damage.
public class ElnoNiaTest {

    private static final Path CONFIG = Path.of("config", "elnonia-common.toml");
    /**
     * Static because only the instance built in the static block is on the bus, while JUnit runs
     * each test on another instance; cancelledFirst resets it before every post.
     */
    private static boolean reached;

    static {
        // Building this instance first initialises Example, which loads the mod and registers
        // OPAC, so this listener is added after them. Sorting by priority still places it behind
        // every HIGHEST listener and ahead of OPAC's NORMAL one.
        MinecraftForge.EVENT_BUS.register(new ElnoNiaTest());
    }

    private final Example world = new Example();
    private final ServerPlayer owner = world.owner, outsider = world.outsider;
    private final LivingEntity mob = world.mob;
    /**
     * The owner's OPAC player config on this world's server; tests change its allowed list and
     * PROTECT_CLAIMED_CHUNKS directly.
     */
    private final OpenPACServerAPI.PlayerConfig config = OpenPACServerAPI.get(world.level.m_7654_()).getPlayerConfig(owner.getUUID());
    /**
     * claimed lies in chunk 0, 0; unclaimed has x = 16, which is chunk 16 >> 4 = 1, outside the
     * owner's claim.
     */
    private final BlockPos claimed = new BlockPos(5, 64, 5), unclaimed = new BlockPos(16, 64, 5);

    // Reached by an attack that no HIGHEST listener cancelled.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLivingAttack(LivingAttackEvent event) {
        reached = true;
    }

    @BeforeEach
    void defaults() {
        // The tests switch these off, and the file test loads values from disk, so every test
        // starts with all of them on.
        XOpacConfig.PROTECT_TERRAIN.set(true);
        XOpacConfig.ALLOW_DAMAGE_PLAYERS.set(true);
        XOpacConfig.ALLOW_DAMAGE_ENTITIES.set(true);
        XOpacConfig.ALLOW_EXPLOSION_DAMAGE.set(true);
        MainGameRules.kiGriefing = true;
    }

    /**
     * True only when the attack was cancelled before HIGH. A later cancellation by OPAC's NORMAL
     * handler still returns false, because reached is already true by then.
     */
    private boolean cancelledFirst(DamageSource source, LivingEntity victim) {
        reached = false;
        world.attack(source, victim);
        return !reached;
    }

    private boolean grief(BlockPos pos, Entity attacker) {
        return MainGameRules.canKiGrief(world.level, pos, attacker);
    }

    @Test
    void loadPutsBothHandlersOnTheBus() {
        // The first assertion shows the explosion handler at work, the second the attack handler.
        assertEquals(List.of(owner, mob), world.explode(world.ki(outsider)));
        XOpacConfig.ALLOW_DAMAGE_PLAYERS.set(false);
        assertTrue(cancelledFirst(world.kiHit(outsider), owner));
    }

    @Test
    void optionsFileIsWrittenWithDefaultsAndReadBack() throws Exception {
        Runnable load = () -> ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, XOpacConfig.SPEC, "elnonia-common.toml");
        Files.delete(CONFIG); // The start wrote it.
        load.run();
        String written = Files.readString(CONFIG);
        assertTrue(written.contains("#Recomendado dejarlo en true"));
        // Counts the options written as true: n matches split the text into n + 1 pieces, so four
        // options give five pieces.
        assertEquals(4, written.split(" = true").length - 1);
        Files.writeString(CONFIG, written.replace("allowDmzExplosionDamage = true", "allowDmzExplosionDamage = false"));
        // Reloading reads the edited value into the shared option and leaves the other options as
        // written.
        load.run();
        assertFalse(XOpacConfig.ALLOW_EXPLOSION_DAMAGE.get());
        assertTrue(XOpacConfig.ALLOW_DAMAGE_PLAYERS.get());
    }

    @Test
    void kiGriefIsRefusedOnBlocksProtectedAgainstTheAttacker() {
        // Inside the claim the attacker decides: the outsider and a null attacker are refused and
        // the owner is allowed. Outside the claim the outsider is allowed.
        assertFalse(grief(claimed, outsider));
        assertFalse(grief(claimed, null));
        assertTrue(grief(claimed, owner));
        assertTrue(grief(unclaimed, outsider));
        // Each of these lifts the refusal for the outsider: his UUID in the owner's allowed list,
        // the owner's PROTECT_CLAIMED_CHUNKS turned off, or the mod's PROTECT_TERRAIN turned off.
        config.allowed.add(outsider.getUUID());
        assertTrue(grief(claimed, outsider));
        config.allowed.clear();
        config.put(PROTECT_CLAIMED_CHUNKS, false);
        assertTrue(grief(claimed, outsider));
        config.put(PROTECT_CLAIMED_CHUNKS, true);
        XOpacConfig.PROTECT_TERRAIN.set(false);
        assertTrue(grief(claimed, outsider));
        // With the game rule off, Ki griefing is refused even to the owner.
        MainGameRules.kiGriefing = false;
        assertFalse(grief(claimed, owner));
    }

    @Test
    void opacLetsDmzDamageOfPlayersThroughForVictimKindsWhoseOptionIsOn() {
        DamageSource ki = world.kiHit(outsider);
        // onLivingHurt returns true when OPAC blocks the damage; with the player option on, a
        // player's Ki hit on the owner is let through.
        assertFalse(OPAC.onLivingHurt(ki, owner));
        // Blocked: plain minecraft damage, and dragonminez damage whose causing entity is a mob.
        assertTrue(OPAC.onLivingHurt(damage("minecraft", outsider, outsider), owner));
        assertTrue(OPAC.onLivingHurt(damage("dragonminez", mob, mob), owner));
        // With the player option off, the Ki hit on the owner is blocked, while the mob victim
        // follows the entity option, which is still on.
        XOpacConfig.ALLOW_DAMAGE_PLAYERS.set(false);
        assertTrue(OPAC.onLivingHurt(ki, owner));
        assertFalse(OPAC.onLivingHurt(ki, mob));
    }

    @Test
    void opacLetsKiProjectilesOfPlayersThroughWhileEitherDamageOptionIsOn() {
        HitResult hit = new HitResult(claimed);
        // The hit lands in the claim. While the entity option is on, the outsider's Ki still
        // passes.
        XOpacConfig.ALLOW_DAMAGE_PLAYERS.set(false);
        assertFalse(OPAC.onProjectileImpact(hit, world.ki(outsider)));
        // A mob's Ki and a plain projectile of the outsider are blocked whatever the options say.
        assertTrue(OPAC.onProjectileImpact(hit, world.ki(mob)));
        assertTrue(OPAC.onProjectileImpact(hit, new Projectile(world.level, claimed, outsider)));
        XOpacConfig.ALLOW_DAMAGE_ENTITIES.set(false);
        assertTrue(OPAC.onProjectileImpact(hit, world.ki(outsider)));
    }

    @Test
    void dmzAttacksOnProtectedVictimsAreCancelledFirstWhenTheirOptionIsOff() {
        XOpacConfig.ALLOW_DAMAGE_PLAYERS.set(false);
        // With the player option off, a player's Ki hit on the protected owner is cancelled before
        // HIGH. None of the later cases is cancelled there: a mob victim, the attacker hitting
        // himself, plain damage, Ki from a mob, a player outside the claim, or an outsider the
        // owner lets in.
        assertTrue(cancelledFirst(world.kiHit(outsider), owner));
        assertFalse(cancelledFirst(world.kiHit(outsider), mob));
        assertFalse(cancelledFirst(world.kiHit(outsider), outsider));
        assertFalse(cancelledFirst(damage("minecraft", outsider, outsider), owner));
        assertFalse(cancelledFirst(world.kiHit(mob), owner));
        assertFalse(cancelledFirst(world.kiHit(outsider), new ServerPlayer(world.level, unclaimed)));
        config.allowed.add(outsider.getUUID());
        assertFalse(cancelledFirst(world.kiHit(outsider), owner));
    }

    @Test
    void kiExplosionsPutBackProtectedVictimsWhoseOptionIsOn() {
        // OPAC took all three out; the outsider, whose Ki it is, stays out.
        assertEquals(List.of(owner, mob), world.explode(world.ki(outsider)));
        // OPAC does not block the owner's own Ki, so nobody was taken out.
        assertEquals(List.of(owner, outsider, mob), world.explode(world.ki(owner)));
        // A cause that is not Ki gets nobody put back.
        assertEquals(List.of(), world.explode(outsider));
        // With the entity option off, the mob stays out and only the owner comes back; with the
        // explosion option off, nobody does.
        XOpacConfig.ALLOW_DAMAGE_ENTITIES.set(false);
        assertEquals(List.of(owner), world.explode(world.ki(outsider)));
        XOpacConfig.ALLOW_EXPLOSION_DAMAGE.set(false);
        assertEquals(List.of(), world.explode(world.ki(outsider)));
    }

    @Test
    void dmzDamageIsKnownByKiProjectileOrNamespaceAndItsCommanderIsAPlayer() {
        // A Ki projectile as the direct entity makes even minecraft damage count, and the
        // dragonminez namespace counts without one. A type with no key and no Ki counts as
        // neither.
        assertTrue(DmzDamageSources.isDmzDamage(damage("minecraft", world.ki(mob), mob)));
        assertTrue(DmzDamageSources.isDmzDamage(damage("dragonminez", owner, owner)));
        assertFalse(DmzDamageSources.isDmzDamage(new DamageSource(new Holder<>(Optional.empty()), owner, owner)));
        // With no causing entity, the attacker is taken from the Ki projectile's owner.
        assertSame(outsider, DmzDamageSources.resolveAttacker(damage("minecraft", world.ki(outsider), null)));
    }
}
