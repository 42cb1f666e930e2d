/*
 * Declares every option of the soldiers mod in one Forge configuration spec, built once in the
 * static block and read at runtime through the public value handles. The block opens named
 * sections with push and closes them with pop, so each key is stored relative to the section open
 * when it is defined. The guns and artillery sections get one subsection per enum constant, and
 * GunStats and ArtilleryStats define their options inside whichever subsection the loop has
 * opened. SPEC is built only after every value is defined, so it contains all of them.
 */
package com.welbefen.config;

import com.welbefen.artillery.ArtilleryShellEntity;
import com.welbefen.artillery.ArtilleryType;
import com.welbefen.item.GunType;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Static holder only: the private constructor stops instances, and all state lives in static
 * fields set once by the static block.
 */
public final class SoldierConfig {

    /**
     * Assigned as the last step of the static block, so it carries every option defined above it,
     * including the per-type subsections.
     */
    public static final ForgeConfigSpec SPEC;

    // ---- Общее ----
    public static final ForgeConfigSpec.IntValue MAX_SOLDIERS_PER_PLAYER;
    /**
     * Bounded to 8..1024 blocks, so an order always reaches at least an 8-block radius around the
     * owner.
     */
    public static final ForgeConfigSpec.IntValue ORDER_RADIUS;
    public static final ForgeConfigSpec.BooleanValue ATTACK_MONSTERS;
    public static final ForgeConfigSpec.BooleanValue PROTECT_ALLIES;
    /**
     * The spec only checks that this is a string, so any text is accepted here, not just the three
     * names in its comment.
     */
    public static final ForgeConfigSpec.ConfigValue<String> DEFAULT_RELATION;
    public static final ForgeConfigSpec.ConfigValue<String> DISPLAY_LANGUAGE;
    public static final ForgeConfigSpec.ConfigValue<String> DEFAULT_LOADOUT;

    // ---- ИИ ----
    public static final ForgeConfigSpec.IntValue TARGET_SCAN_INTERVAL;
    /**
     * The upper bound of 40 matches the follow-range cap named in the comment, so the config
     * cannot ask for detection beyond what that attribute allows.
     */
    public static final ForgeConfigSpec.IntValue TARGET_SCAN_RANGE;
    public static final ForgeConfigSpec.IntValue ADVANCE_DISTANCE;
    public static final ForgeConfigSpec.IntValue FOLLOW_TELEPORT_DISTANCE;
    public static final ForgeConfigSpec.IntValue FORMATION_COLUMNS;
    public static final ForgeConfigSpec.DoubleValue FORMATION_SPACING;
    /**
     * When this is true, RESERVE_MAGAZINES has no effect, as its own comment states.
     */
    public static final ForgeConfigSpec.BooleanValue INFINITE_SOLDIER_AMMO;
    public static final ForgeConfigSpec.IntValue RESERVE_MAGAZINES;
    public static final ForgeConfigSpec.DoubleValue SOLDIER_SPREAD_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue GUN_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue SMART_MOVEMENT;
    public static final ForgeConfigSpec.BooleanValue TACTICS;
    public static final ForgeConfigSpec.BooleanValue SEEK_COVER;
    /**
     * Stored as a probability from 0.0 to 1.0, so the default 0.3 means about three shots in ten
     * leave a tracer.
     */
    public static final ForgeConfigSpec.DoubleValue TRACER_CHANCE;

    // ---- Оружие: параметры по типам ----
    public static final Map<GunType, GunStats> GUNS = new EnumMap<>(GunType.class);

    // ---- Артиллерия ----
    public static final ForgeConfigSpec.BooleanValue ARTILLERY_BLOCK_DAMAGE;
    public static final ForgeConfigSpec.BooleanValue ARTILLERY_FRIENDLY_FIRE;
    public static final ForgeConfigSpec.IntValue ARTILLERY_MAX_RANGE;
    public static final ForgeConfigSpec.DoubleValue ARTILLERY_POWER_MULT;

    /**
     * Kept separate from the per-type scatter values, which each ArtilleryStats holds in its own
     * subsection.
     */
    public static final ForgeConfigSpec.DoubleValue ARTILLERY_SCATTER_MULT;

    // ---- Гранаты ----
    public static final ForgeConfigSpec.DoubleValue GRENADE_POWER;
    public static final ForgeConfigSpec.IntValue GRENADE_FUSE;
    public static final ForgeConfigSpec.IntValue GRENADE_RANGE;
    public static final ForgeConfigSpec.IntValue GRENADE_COOLDOWN;
    public static final ForgeConfigSpec.IntValue STARTING_GRENADES;
    public static final ForgeConfigSpec.BooleanValue GRENADE_DESTROY_BLOCKS;
    public static final ForgeConfigSpec.BooleanValue GRENADE_FRIENDLY_FIRE;

    // ---- Оружие из мода TACZ ----
    public static final ForgeConfigSpec.DoubleValue TACZ_RANGE;
    public static final ForgeConfigSpec.IntValue TACZ_RELOAD_TICKS;
    public static final ForgeConfigSpec.DoubleValue TACZ_SPREAD;
    public static final ForgeConfigSpec.ConfigValue<String> DEFAULT_TACZ_GUN;
    public static final ForgeConfigSpec.BooleanValue TACZ_BY_DEFAULT;
    /**
     * Holds a list, not a single string, and is defined with defineList so each element is checked
     * on its own.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> TACZ_DEFAULT_GUNS;

    public static final ForgeConfigSpec.BooleanValue MONSTERS_ATTACK_SOLDIERS;
    public static final ForgeConfigSpec.IntValue ALERT_RADIUS;
    public static final ForgeConfigSpec.IntValue SUPPRESS_SECONDS;
    public static final ForgeConfigSpec.DoubleValue SUPPRESS_RADIUS;

    public static final ForgeConfigSpec.BooleanValue PLAYERS_CHOOSE_COUNTRY;
    public static final ForgeConfigSpec.BooleanValue PLAYERS_DECLARE_WAR;
    public static final ForgeConfigSpec.IntValue PROPOSAL_MINUTES;
    public static final ForgeConfigSpec.BooleanValue ARTILLERY_VANILLA_FX;
    public static final ForgeConfigSpec.BooleanValue ARTILLERY_SOLDIERS_FRIENDLY_FIRE;

    /**
     * Like GUNS, it must be declared before the static block, which adds exactly one
     * ArtilleryStats per ArtilleryType.
     */
    public static final Map<ArtilleryType, ArtilleryStats> ARTILLERY = new EnumMap<>(ArtilleryType.class);

    static {
        // One builder serves the whole static block, so the push and pop calls below must stay
        // balanced or later keys would land in the wrong section.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("general");
        MAX_SOLDIERS_PER_PLAYER = b.comment("Max loaded soldiers per owner (0 = unlimited)")
                .defineInRange("maxSoldiersPerPlayer", 100, 0, 10000);
        ORDER_RADIUS = b.comment("Orders affect the owner's soldiers within this radius (blocks)")
                .defineInRange("orderRadius", 128, 8, 1024);
        ATTACK_MONSTERS = b.comment("Soldiers attack hostile mobs")
                .define("attackMonsters", true);
        PROTECT_ALLIES = b.comment("Allied soldiers/players cannot damage each other's soldiers")
                .define("protectAllies", true);
        DEFAULT_RELATION = b.comment("Relation between countries with no explicit entry: ALLY, NEUTRAL or ENEMY")
                .define("defaultRelation", "NEUTRAL");
        DISPLAY_LANGUAGE = b.comment("Country name language: 'en' or 'ru'")
                .define("displayLanguage", "ru");
        DEFAULT_LOADOUT = b.comment("Loadout for new soldiers: RIFLEMAN, PISTOLEER, GUNNER, KNIFEMAN, MACHETE, UNARMED")
                .define("defaultLoadout", "RIFLEMAN");
        // Closes "general", so the next push opens "ai" as a sibling section rather than a child.
        b.pop();

        b.push("ai");
        // At the usual 20 ticks per second, the default of 20 scans each soldier once a second,
        // and the minimum of 5 scans it four times a second.
        TARGET_SCAN_INTERVAL = b.comment("Ticks between enemy scans per soldier. Raise for huge armies (performance).")
                .defineInRange("targetScanInterval", 20, 5, 200);
        TARGET_SCAN_RANGE = b.comment("Enemy detection range in blocks (capped by the follow range attribute = 40)")
                .defineInRange("targetScanRange", 32, 4, 40);
        ADVANCE_DISTANCE = b.comment("Distance of the 'advance' order in blocks")
                .defineInRange("advanceDistance", 16, 2, 128);
        // A value of 0 turns teleporting off; any other value is a distance in blocks, with 48 as
        // the default.
        FOLLOW_TELEPORT_DISTANCE = b.comment("Followers teleport to the owner beyond this distance (0 = off)")
                .defineInRange("followTeleportDistance", 48, 0, 256);
        // This and FORMATION_SPACING have no comment call, so the generated config file shows no
        // description for them.
        FORMATION_COLUMNS = b.defineInRange("formationColumns", 12, 1, 40);
        FORMATION_SPACING = b.defineInRange("formationSpacing", 2.0, 1.0, 8.0);
        INFINITE_SOLDIER_AMMO = b.comment("Soldiers never run out of reserve ammo")
                .define("infiniteSoldierAmmo", true);
        RESERVE_MAGAZINES = b.comment("Reserve magazines per soldier when infiniteSoldierAmmo=false")
                .defineInRange("reserveMagazines", 4, 0, 100);
        SOLDIER_SPREAD_MULTIPLIER = b.comment("Soldier inaccuracy multiplier on top of the gun spread")
                .defineInRange("soldierSpreadMultiplier", 1.5, 0.0, 10.0);
        TRACER_CHANCE = b.comment("Chance that a shot leaves a visible tracer streak (0 = never)")
                .defineInRange("tracerChance", 0.3, 0.0, 1.0);
        SEEK_COVER = b.comment("Soldiers try to duck behind cover while reloading under fire")
                .define("seekCoverWhileReloading", true);
        SMART_MOVEMENT = b.comment("Stuck soldiers climb out of pits / over ledges up to 5 blocks and take detours")
                .define("smartMovement", true);
        TACTICS = b.comment("Soldiers strafe while shooting, back away from close enemies, focus fire and take cover when badly hurt")
                .define("tactics", true);
        GUN_EFFECTS = b.comment("Muzzle/impact particles (disable to save bandwidth)")
                .define("gunEffects", true);
        b.pop();

        b.push("guns");
        // Each GunType gets its own subsection named by its id, giving keys such as
        // guns.<id>.damage; the pop after each put returns to "guns" before the next type.
        for (GunType t : GunType.values()) {
            b.push(t.id);
            GUNS.put(t, new GunStats(b, t));
            b.pop();
        }
        b.pop();

        // The scalar options are defined first, and then the per-type subsections are nested under
        // "artillery" by the loop further down.
        b.push("artillery");

        // Its path, artillery.destroyBlocks, is separate from grenade.destroyBlocks because the
        // two keys sit in different sections.
        ARTILLERY_BLOCK_DAMAGE = b.comment("Shells destroy blocks and leave craters (vanilla explosion rules). Off = effects and damage only")
                .define("destroyBlocks", true);
        ARTILLERY_FRIENDLY_FIRE = b.comment("Blasts hurt the caller, his soldiers and allied countries ")
                .define("friendlyFire", false);
        ARTILLERY_MAX_RANGE = b.comment("Max distance of the targeted block (blocks)")
                .defineInRange("maxRange", 160, 16, 512);
        // The default of 1.8 scales every type's own power, so a type whose power is 4 ends up at
        // 7.2.
        ARTILLERY_POWER_MULT = b.comment("Global multiplier for all artillery blast power (visuals, radius and damage)")
                .defineInRange("powerMultiplier", 1.8, 0.1, 5.0);

        ARTILLERY_SCATTER_MULT = b.comment("Global multiplier for the scatter radius of all artillery")
                .defineInRange("scatterMultiplier", 2.0, 0.1, 10.0);
        ARTILLERY_SOLDIERS_FRIENDLY_FIRE = b.comment(
                        "Allied artillery kills soldiers too (players and the caller stay safe unless friendlyFire is on)")
                .define("soldiersFriendlyFire", true);
        ARTILLERY_VANILLA_FX = b.comment(
                        "Impacts are real vanilla explosions (no blocks, damage handled by the mod) so explosion-effect mods restyle them. Off = built-in particles + artillery.impact sound")
                .define("vanillaExplosionEffects", true);
        // Like the gun loop, each push of t.id is matched by a pop before the next type, so every
        // ArtilleryStats defines its six keys under artillery.<id>.
        for (ArtilleryType t : ArtilleryType.values()) {
            b.push(t.id);
            ARTILLERY.put(t, new ArtilleryStats(b, t));
            b.pop();
        }
        b.pop();

        b.push("grenade");
        // By the radius rule in this option's comment, the default 2.2 gives about 5.5 blocks and
        // the maximum of 10.0 gives 25 blocks.
        GRENADE_POWER = b.comment("Blast power of a hand grenade (TNT = 4; radius is power x 2.5 blocks)")
                .defineInRange("power", 2.2, 0.5, 10.0);
        GRENADE_FUSE = b.comment("Fuse of grenades thrown by players (ticks)")
                .defineInRange("fuseTicks", 50, 10, 200);
        GRENADE_RANGE = b.comment("Max distance at which soldiers throw grenades (blocks)")
                .defineInRange("soldierThrowRange", 24, 8, 48);
        // The range runs from 20 to 6000 ticks, about 1 second to 5 minutes; the default of 200 is
        // 10 seconds.
        GRENADE_COOLDOWN = b.comment("Ticks between two grenade throws of the same soldier")
                .defineInRange("soldierCooldownTicks", 200, 20, 6000);
        STARTING_GRENADES = b.comment("Grenades in the backpack of newly recruited soldiers "
                        + "(0 = none; give them by hand otherwise)")
                .defineInRange("startingGrenades", 0, 0, 9);
        // These two keys share their names with the artillery ones but live in the "grenade"
        // section, so their values are independent.
        GRENADE_DESTROY_BLOCKS = b.comment("Grenades destroy blocks").define("destroyBlocks", false);
        GRENADE_FRIENDLY_FIRE = b.comment("Grenade blasts hurt the thrower's side").define("friendlyFire", false);
        b.pop();

        b.push("combat");
        MONSTERS_ATTACK_SOLDIERS = b.comment(
                        "Hostile mobs (zombies, skeletons, ...) attack soldiers they see, like they attack players")
                .define("monstersAttackSoldiers", true);
        ALERT_RADIUS = b.comment("A soldier that spots an enemy alerts allied soldiers within this radius "
                        + "so the whole group opens fire (0 = off)")
                .defineInRange("alertRadius", 20, 0, 64);
        // Kept in whole seconds from 3 to 300, so the default of 25 is 500 ticks at 20 ticks per
        // second.
        SUPPRESS_SECONDS = b.comment("How long the Suppress order lasts")
                .defineInRange("suppressSeconds", 25, 3, 300);
        SUPPRESS_RADIUS = b.comment("Radius of the zone soldiers spray when suppressing (blocks)")
                .defineInRange("suppressRadius", 5.0, 1.0, 20.0);
        b.pop();

        b.push("countriesMenu");
        PLAYERS_CHOOSE_COUNTRY = b.comment(
                        "Players without a country may pick one themselves in the countries menu "
                                + "(operators can always change it)")
                .define("playersChooseCountry", false);
        PLAYERS_DECLARE_WAR = b.comment(
                        "Players with a country may set alliances / war / neutrality between THEIR country and others "
                                + "(operators can do it for any pair)")
                .define("playersDeclareWar", false);
        // Measured in minutes, from 1 to 120; the default of 10 is 600 seconds.
        PROPOSAL_MINUTES = b.comment("An alliance proposal must be accepted by the other country within this time")
                .defineInRange("proposalMinutes", 10, 1, 120);
        b.pop();

        b.push("tacz");
        TACZ_RANGE = b.comment("Engagement range of soldiers holding a TACZ gun (blocks)")
                .defineInRange("range", 60.0, 10.0, 256.0);
        // Ranges from 5 to 1200 ticks; the default of 50 is 2.5 seconds.
        TACZ_RELOAD_TICKS = b.comment("Soldier reload time for TACZ guns (ticks). Soldiers reload by themselves, "
                        + "TACZ ammo items are not needed")
                .defineInRange("reloadTicks", 50, 5, 1200);
        TACZ_SPREAD = b.comment("Extra aiming error of soldiers with TACZ guns in degrees "
                        + "(multiplied by soldierSpreadMultiplier)")
                .defineInRange("spreadDegrees", 1.0, 0.0, 20.0);
        TACZ_BY_DEFAULT = b.comment("When TACZ is installed, new soldiers get a TACZ gun instead of the built-in loadout")
                .define("giveByDefault", true);
        // The element check only asks whether an entry is a String, so ids are not compared here
        // against the installed gun packs.
        TACZ_DEFAULT_GUNS = b.comment("Pool of TACZ gun ids; each new soldier gets a random one "
                        + "that exists in the installed gun packs")
                .defineList("defaultGuns", List.of(
                        "tacz:ak47", "tacz:m4a1", "tacz:hk416d", "tacz:m16a4",
                        "tacz:fn_fal", "tacz:hk_g3", "tacz:qbz_95", "tacz:g36k"),
                        v -> v instanceof String);
        // Defined after the pool in the same "tacz" section, so both keys appear together in the
        // file.
        DEFAULT_TACZ_GUN = b.comment("Optional: force one specific TACZ gun for every new soldier "
                        + "(e.g. tacz:ak47) instead of the random pool. Empty = use the pool")
                .define("defaultGun", "");
        b.pop();

        // Building ends all defining; every handle assigned above belongs to this spec.
        SPEC = b.build();
    }

    /**
     * Bundles the six value handles of one gun type; the defaults come from that GunType, while
     * the bounds are the same for every type.
     */
    public static final class GunStats {
        public final ForgeConfigSpec.DoubleValue damage;
        public final ForgeConfigSpec.IntValue magazine;
        public final ForgeConfigSpec.IntValue reloadTicks;
        public final ForgeConfigSpec.IntValue fireDelay;
        public final ForgeConfigSpec.DoubleValue range;
        public final ForgeConfigSpec.DoubleValue spread;

        /**
         * Defines its keys relative to the section the caller has pushed, so calling it without
         * that push would mix one type's keys with another's.
         */
        GunStats(ForgeConfigSpec.Builder b, GunType t) {
            damage = b.comment("Damage per bullet (2 = one heart)")
                    .defineInRange("damage", t.defDamage, 0.5, 200.0);
            magazine = b.comment("Magazine size")
                    .defineInRange("magazine", t.defMagazine, 1, 500);
            reloadTicks = b.comment("Reload time in ticks (20 = 1s)")
                    .defineInRange("reloadTicks", t.defReload, 1, 1200);
            fireDelay = b.comment("Ticks between shots")
                    .defineInRange("fireDelay", t.defFireDelay, 1, 200);
            range = b.comment("Max bullet range in blocks")
                    .defineInRange("range", t.defRange, 5.0, 256.0);
            spread = b.comment("Inaccuracy in degrees")
                    .defineInRange("spread", t.defSpread, 0.0, 45.0);
        }
    }

    /**
     * Bundles the six value handles of one artillery type, taking defaults from that
     * ArtilleryType, as GunStats does for guns.
     */
    public static final class ArtilleryStats {
        public final ForgeConfigSpec.IntValue shells;
        public final ForgeConfigSpec.DoubleValue scatter;
        public final ForgeConfigSpec.DoubleValue power;
        public final ForgeConfigSpec.IntValue delay;
        public final ForgeConfigSpec.IntValue interval;
        public final ForgeConfigSpec.IntValue cooldown;

        /**
         * Like GunStats, this relies on the caller having pushed the type's subsection first.
         */
        ArtilleryStats(ForgeConfigSpec.Builder b, ArtilleryType t) {
            shells = b.comment("Shells per salvo").defineInRange("shells", t.defShells, 1, 100);
            scatter = b.comment("Random scatter radius around the target (blocks)")
                    .defineInRange("scatter", t.defScatter, 0.0, 64.0);
            power = b.comment("Blast power (damage and visuals scale with it; TNT = 4)")
                    .defineInRange("power", t.defPower, 0.5, 16.0);
            // The lower bound is ArtilleryShellEntity.FLIGHT_TICKS, so the configured delay can
            // never be shorter than the flight of the visible shell.
            delay = b.comment("Ticks from the call to the first impact (min 54 = the flight of the visible shell)")
                    .defineInRange("delayTicks", t.defDelay, ArtilleryShellEntity.FLIGHT_TICKS, 1200);
            interval = b.comment("Ticks between consecutive shells")
                    .defineInRange("intervalTicks", t.defInterval, 1, 200);
            // The cap of 36000 seconds is 10 hours; 0 means no cooldown.
            cooldown = b.comment("Cooldown per player in seconds")
                    .defineInRange("cooldownSeconds", t.defCooldown, 0, 36000);
        }
    }

    /**
     * Blocks instantiation; every member is reached statically.
     */
    private SoldierConfig() {
    }
}
