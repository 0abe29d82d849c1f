/*
 * Builds the mod's common config spec in a static initializer and exposes four boolean options as
 * static handles, which the event listeners and mixins read with get() each time they make a
 * decision. The options are split into a "terrain" section, which controls block protection, and a
 * "damage" section, which holds three flags. SPEC is assigned only after every option has been
 * defined. allowsDamageAgainst turns a victim kind into the player or non-player damage flag.
 */
package com.elnonia;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Opciones de integracion, todas configurables en el fichero comun del mod:
 * <ul>
 *   <li>Proteccion de BLOQUES en claims.</li>
 *   <li>Danyo de DMZ contra JUGADORES dentro de claims protegidos.</li>
 *   <li>Danyo de DMZ contra ENTIDADES no jugador, de forma independiente.</li>
 *   <li>Danyo de AREA de explosiones de tecnica.</li>
 * </ul>
 */
public final class XOpacConfig {

    /**
     * The spec that the mod constructor registers as the COMMON config under the name
     * elnonia-common.toml.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue PROTECT_TERRAIN;
    public static final ForgeConfigSpec.BooleanValue ALLOW_DAMAGE_PLAYERS;
    public static final ForgeConfigSpec.BooleanValue ALLOW_DAMAGE_ENTITIES;
    public static final ForgeConfigSpec.BooleanValue ALLOW_EXPLOSION_DAMAGE;

    static {
        // Each comment() call applies to the push or define that follows it, and every push must
        // be matched by a pop.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment(
                "Dragon Mine Z x Open Parties and Claims",
                "",
                "La proteccion de BLOQUES y el paso del DANYO son ajustes independientes.",
                "Con la configuracion por defecto, un jugador puede pelear con tecnicas de Ki",
                "y strike attacks dentro de un claim ajeno, pero no puede romper ni un bloque."
        ).push("terrain");

        // Only the canKiGrief hook reads this flag, so it affects block griefing and never damage.
        PROTECT_TERRAIN = builder
                .comment(
                        "Los chunks reclamados no pueden ser destruidos por ataques de Ki, explosiones de",
                        "tecnicas ni ningun griefing de DMZ, salvo que el atacante tenga acceso al claim en OPAC.",
                        "Recomendado dejarlo en true: es lo que evita que te vuelen la base."
                )
                .define("protectTerrainInClaims", true);
        // Closes "terrain" so that "damage" becomes a sibling section and is not nested inside it.
        builder.pop();

        builder.comment(
                "Control del DANYO de DMZ dentro de claims protegidos.",
                "",
                "true  = el danyo de DMZ ATRAVIESA la proteccion de OPAC (se puede pelear dentro del claim).",
                "false = el danyo de DMZ se BLOQUEA dentro del claim (comportamiento de la version 1.0.0).",
                "",
                "Solo afecta al danyo de origen DMZ (tecnicas de Ki, strike attacks, explosiones de",
                "tecnicas). El PvP vanilla y el de otros mods lo sigue gobernando OPAC como siempre.",
                "Quien tenga acceso al claim (duenyo, party, aliados, pases) nunca estuvo limitado."
        ).push("damage");

        // This flag and the entities flag both default to true, so DMZ damage passes through
        // claims for both kinds of victim unless they are changed.
        ALLOW_DAMAGE_PLAYERS = builder
                .comment("Danyo de DMZ contra JUGADORES dentro de claims protegidos.")
                .define("allowDmzDamageAgainstPlayers", true);

        ALLOW_DAMAGE_ENTITIES = builder
                .comment(
                        "Danyo de DMZ contra ENTIDADES no jugador (mobs, animales, NPCs) dentro de claims protegidos.",
                        "Ojo: en true, los animales y mobs del claim ajeno tambien son vulnerables a las tecnicas."
                )
                .define("allowDmzDamageAgainstEntities", true);

        // Gates only the explosion area-damage path, where protected victims are put back into the
        // affected list; each victim still has to pass allowsDamageAgainst.
        ALLOW_EXPLOSION_DAMAGE = builder
                .comment(
                        "Danyo de AREA de las explosiones de tecnicas dentro de claims protegidos.",
                        "Aunque este en true, la explosion sigue sin romper bloques si protectTerrainInClaims es true.",
                        "Respeta igualmente allowDmzDamageAgainstPlayers / AgainstEntities por cada victima."
                )
                .define("allowDmzExplosionDamage", true);
        // Closes "damage" so that the builder is back at the root when build() runs.
        builder.pop();

        SPEC = builder.build();
    }

    /** True si la configuracion permite atravesar OPAC con danyo de DMZ contra esa clase de victima. */
    public static boolean allowsDamageAgainst(boolean isPlayer) {
        // A ServerPlayer victim passes true and reads allowDmzDamageAgainstPlayers; a mob passes
        // false and reads allowDmzDamageAgainstEntities.
        return isPlayer ? ALLOW_DAMAGE_PLAYERS.get() : ALLOW_DAMAGE_ENTITIES.get();
    }

    /**
     * Has only static members and is never instantiated.
     */
    private XOpacConfig() {
    }
}
