/*
 * FrostWorld fills in the World hooks for a frozen biome, mostly as fixed constants and freshly
 * built arrays or builder objects. Tier-keyed hooks (addMobSpawns, addHazardSpawns) append into
 * lists the caller owns rather than returning new ones. registerBosses first registers five bosses
 * on the given roster and then applies static Roster settings looked up by the same string ids.
 * Those ids are the only link between the calls, so they must match exactly.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.AlphaBear;
import at.solmerel.gate.actors.mobs.gate.creatures.CaveBat;
import at.solmerel.gate.actors.mobs.gate.creatures.CaveTroll;
import at.solmerel.gate.actors.mobs.gate.creatures.Deserter;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostGuard;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostJellyfish;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostWarlock;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostWitch;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.FrostboundArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.FrozenIceElf;
import at.solmerel.gate.actors.mobs.gate.creatures.GeonidFrost;
import at.solmerel.gate.actors.mobs.gate.creatures.IceBear;
import at.solmerel.gate.actors.mobs.gate.creatures.IceElfGlaive;
import at.solmerel.gate.actors.mobs.gate.creatures.IceElfShieldmaiden;
import at.solmerel.gate.actors.mobs.gate.creatures.IceElfVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightFrostblade;
import at.solmerel.gate.actors.mobs.gate.creatures.NightWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.Penguin;
import at.solmerel.gate.actors.mobs.gate.creatures.SnowBoar;
import at.solmerel.gate.actors.mobs.gate.creatures.Werebear;
import at.solmerel.gate.actors.mobs.gate.creatures.WindElemental;
import at.solmerel.gate.actors.mobs.gate.objects.FrostCrystal;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.potions.ClimateDraught;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.special.CrystalVaultRoom;
import at.solmerel.gate.levels.rooms.special.PoolRoom;
import at.solmerel.gate.levels.rooms.special.TreasuryRoom;
import at.solmerel.gate.levels.rooms.special.biome.IceLakeRoom;
import at.solmerel.gate.levels.rooms.standard.AquariumRoom;
import at.solmerel.gate.levels.rooms.standard.CircleBasinChamber;
import at.solmerel.gate.levels.rooms.standard.CircleRoom;
import at.solmerel.gate.levels.rooms.standard.CrossRoom;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.GateRubbleRoom;
import at.solmerel.gate.levels.rooms.standard.PillarHallRoom;
import at.solmerel.gate.levels.rooms.standard.PlatformRoom;
import at.solmerel.gate.levels.rooms.standard.RuinsChamber;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.traps.ChillingTrap;
import at.solmerel.gate.levels.traps.FrostTrap;
import at.solmerel.gate.levels.traps.PitfallTrap;
import at.solmerel.gate.levels.traps.ShockingTrap;
import at.solmerel.gate.levels.traps.TeleportationTrap;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.Collections;

public class FrostWorld extends World {

    @Override public final String getMusicTrack()            { return Assets.Music.gateMusic; }
    @Override public final String getAmbienceTrack()         { return Assets.Ambience.frostAmbience; }
    /**
     * A new array is built on each call, so a caller that changes the result does not affect later
     * callers.
     */
    @Override public final Gate.GameMode[] getAllowedModes() { return new Gate.GameMode[]{Gate.GameMode.BRANK, Gate.GameMode.ARANK, Gate.GameMode.SRANK}; }
    @Override public final int   getMinDepth()               { return 13; }
    @Override public final int getLayoutIndex() { return 1; }
    @Override public final int   getMaxDepthCap()            { return 34; }
    @Override public final float getDifficultyScale()        { return 0.4f; }
    @Override public final float getSpawnRate()              { return 0.03f; }
    /**
     * The tier argument is ignored: every r maps to 7.
     */
    @Override public final int   mapDepth(int r)          { return 7; }
    @Override public final float getDropChance()             { return 1f; }
    @Override public final Trophy.Type getTrophyType()       { return Trophy.Type.FROST_HEART; }
    @Override public final boolean allowsRest()              { return false; }

    @Override public final SecretRealms.Realm getSecretRealm() { return SecretRealms.Realm.SERAPH; }

    @Override public final int getRoomLimit()              { return 13; }

    /**
     * Each call constructs a new Warming instance, so repeated calls never hand out the same item
     * object.
     */
    @Override public final Item createBonusItem()          { return new ClimateDraught.Warming(); }

    /**
     * Three special room classes, in a new array per call.
     */
    @Override public final Class[] getSpecialRoomTypes() {
        return new Class[]{ PoolRoom.class, TreasuryRoom.class, CrystalVaultRoom.class };
    }
    @Override public final GateFeatureRoom.Feature getFeature() { return GateFeatureRoom.Feature.FROZEN; }
    @Override public final Class getSpecialRoomClass()          { return IceLakeRoom.class; }

    /**
     * Appends to the caller's list without clearing it, so entries stack on anything already
     * there. A class listed twice goes in as two separate entries. Tiers 0 to 3 have explicit
     * lists, and any other r, including negatives, uses the default list.
     */
    @Override public final void addMobSpawns(int r, ArrayList spawns) {
        switch (r) {
            case 0:
                // Tier 0 adds 8 entries: Slime and FrostHatchling twice each.
                Collections.addAll(spawns,
                    FrostSlime.class, Slime.class, Slime.class,
                    FrostWolf.class, Penguin.class,
                    FrostHatchling.class, FrostHatchling.class,
                    SnowBoar.class);
                // Each break stops a tier from falling through and also appending the next tier's
                // list.
                break;
            case 1:
                // Tier 1 adds 15 entries and brings in the first IceGolem, archer and Geonid.
                Collections.addAll(spawns,
                    FrozenIceElf.class, FrostSlime.class, FrostCrystal.class,
                    CaveBat.class, FrostJellyfish.class,
                    WindElemental.class, FrostWolf.class, Penguin.class,
                    RockGolem.IceGolem.class, RockGolem.IceGolem.class,
                    FrostHatchling.class, FrostHatchling.class,
                    FrostboundArcher.class, SnowBoar.class,
                    GeonidFrost.class);
                break;
            case 2:
                // Tier 2 adds 23 entries, with FrostWitch and IceBear each appearing twice.
                Collections.addAll(spawns,
                    FrozenIceElf.class, FrostSlime.class, FrostWitch.class, FrostCrystal.class,
                    CaveBat.class, FrostJellyfish.class,
                    WindElemental.class, FrostWolf.class, Penguin.class,
                    RockGolem.IceGolem.class, RockGolem.IceGolem.class,
                    FrostHatchling.class, FrostHatchling.class,
                    FrostboundArcher.class, FrostWitch.class,
                    IceBear.class, IceBear.class,
                    FrostGuard.class, KnightFrostblade.class,
                    SnowBoar.class, GeonidFrost.class,
                    IceElfGlaive.class, IceElfShieldmaiden.class);
                break;
            case 3:
                // Tier 3 adds 29 entries and is the first list with neither FrostSlime nor Slime.
                // Golems, hatchlings and archers rise to three, three and two entries.
                Collections.addAll(spawns,
                    FrozenIceElf.class, FrostWitch.class, FrostCrystal.class,
                    WindElemental.class, FrostWolf.class, Penguin.class,
                    RockGolem.IceGolem.class, RockGolem.IceGolem.class, RockGolem.IceGolem.class,
                    FrostHatchling.class, FrostHatchling.class, FrostHatchling.class,
                    FrostboundArcher.class, FrostboundArcher.class,
                    FrostWitch.class, IceBear.class, IceBear.class,
                    FrostGuard.class, FrostGuard.class, FrostWarlock.class, CaveTroll.class,
                    KnightFrostblade.class, AlphaBear.class, FrostOgre.class,
                    GeonidFrost.class, NightWolf.class,
                    IceElfGlaive.class, IceElfShieldmaiden.class, IceElfVeteran.class);
                break;
            default:
                // Used for r above 3 or below 0. It adds 26 entries, drops Penguin, SnowBoar and
                // the bat, and doubles warlocks, knights, ogres and veterans.
                Collections.addAll(spawns,
                    FrozenIceElf.class, FrostCrystal.class, WindElemental.class,
                    RockGolem.IceGolem.class, RockGolem.IceGolem.class,
                    FrostHatchling.class, FrostWolf.class, FrostJellyfish.class,
                    FrostHatchling.class, FrostboundArcher.class,
                    FrostWitch.class, FrostWitch.class,
                    IceBear.class, IceBear.class,
                    FrostGuard.class, FrostWarlock.class, FrostWarlock.class, CaveTroll.class,
                    FrostGuard.class, KnightFrostblade.class, KnightFrostblade.class,
                    FrostOgre.class, FrostOgre.class,
                    IceElfShieldmaiden.class, IceElfVeteran.class, IceElfVeteran.class);
                break;
        }
    }

    /**
     * Returns a sprite path, fixed for every tier.
     */
    @Override public final String getBatSprite()            { return "mobs/bat_albino"; }

    /**
     * Five stair looks, in a new array per call.
     */
    @Override public final StairLook[] getStairLooks() { return new StairLook[]{ StairLook.CIRCLE_BASIN, StairLook.CAVE, StairLook.PILLARS, StairLook.RING, StairLook.TERRACE }; }
    @Override public final void addHazardSpawns(int r, ArrayList h) {
        // Werebear is added only for r of 2 or more. For r of 0, 1 or any negative value the list
        // is left unchanged.
        if (r >= 2) Collections.addAll(h, Werebear.class);
    }

    @Override public final AllianceGarden.Seed getSeed() { return AllianceGarden.Seed.RIMECAP; }

    // ── ROOM POOL ────────────────────────────────────────────────────────────

    @Override public final RoomMix getRoomMix() {
        // A new mix is built per call. The weights sum to 36, and GateFeatureRoom's 9.0 is the
        // largest single weight.
        RoomMix mix = new RoomMix();
        mix.addRoom(4.0f, CircleBasinChamber.class);
        mix.addRoom(3.0f, AquariumRoom.class);
        mix.addRoom(3.0f, PlatformRoom.class);
        mix.addRoom(3.0f, CircleRoom.class);
        mix.addRoom(2.0f, RuinsChamber.class);
        mix.addRoom(4.0f, EmptyRoom.class);
        mix.addRoom(2.0f, PillarHallRoom.class);
        mix.addRoom(2.0f, CrossRoom.class);
        mix.addRoom(9.0f, GateFeatureRoom.class);
        mix.addRoom(2.0f, GatePondRoom.class);
        mix.addRoom(2.0f, GateRubbleRoom.class);
        return mix;
    }

    @Override public final WorldRule getWorldRule() {
        return WorldRule.BITTER_COLD;
    }

    @Override
    public final void adjustWeights(float[] weights) {
        // Adds to the existing values instead of replacing them, so base weights are kept. The
        // array must have at least six slots, or index 5 throws ArrayIndexOutOfBoundsException.
        // For example, weights of 1 at indices 1 and 5 become 4 and 3.
        weights[1] += 3f;
        weights[5] += 2f;
    }

    @Override public final SlimeKind getSlimeKind() { return SlimeKind.BLUE; }

    @Override public final Cache getCacheType() { return Cache.FROZEN_CHEST; }

    @Override public final FeelingOdds getFeelingOdds() {
        // The three feelings are added in this order with the values given. Nothing here sums or
        // scales them.
        FeelingOdds odds = new FeelingOdds();
        odds.addFeeling(20, Level.Feeling.WATER);
        odds.addFeeling(35, Level.Feeling.DARK);
        odds.addFeeling(50, Level.Feeling.LARGE);
        return odds;
    }

    /**
     * The trap weights are 4, 2, 2, 2 and 1, summing to 11, with ChillingTrap the largest. Every
     * entry passes 0 as its third argument.
     */
    @Override public final TrapOdds[] getTrapOdds() { return new TrapOdds[]{ new TrapOdds(ChillingTrap.class, 4f, 0), new TrapOdds(FrostTrap.class, 2f, 0), new TrapOdds(ShockingTrap.class, 2f, 0), new TrapOdds(PitfallTrap.class, 2f, 0), new TrapOdds(TeleportationTrap.class, 1f, 0) }; }
    /**
     * The layout weights are 5, 2 and 1, summing to 8, with SPRAWL having the most weight.
     */
    @Override public final LayoutOdds[] getLayoutOdds() { return new LayoutOdds[]{ new LayoutOdds(LayoutStyle.SPRAWL, 5f), new LayoutOdds(LayoutStyle.RING, 2f), new LayoutOdds(LayoutStyle.SPINE, 1f) }; }
    /**
     * Four groups are returned. BEAST and DRAGON appear in both the first and third groups, and
     * ELF stands alone in the last.
     */
    @Override public final Kin[][] getKinGroups() { return new Kin[][]{ { Kin.BEAST, Kin.SLIME, Kin.DRAGON }, { Kin.ELEMENTAL, Kin.CONSTRUCT }, { Kin.BEAST, Kin.DRAGON, Kin.GIANT, Kin.KNIGHT, Kin.UNDEAD }, { Kin.ELF } }; }

    @Override
    public final void registerBosses(at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs.Roster r) {
        // Indexes 0 to 4 each register one boss. The second argument is the id that the static
        // Roster calls below use as a key, so renaming an id here also requires changing every
        // later call that names it. The final flag is false for all five.
        r.registerBiomeDef(0, "frost_slime",       "mobs/boss_frost_slime",      0.9f, 1.00f, 1.00f, "SUMMON,FROST,SPLIT", false);
        r.registerBiomeDef(1, "frost_wyrm",        "mobs/boss_frost_wyrm",       2.0f, 1.0f,  1.1f,  "FROST,BOLT,SUMMON", false);
        r.registerBiomeDef(2, "elven_commander",   "mobs/boss_ice_elf_commander",1.6f, 1.1f,  1.2f,  "CHARGE,FROST,SHIELD", false);
        r.registerBiomeDef(3, "white_dragon",      "bosses/elder_dragon_white",            2.2f, 1.3f,  1.2f,  "CHARGE,FROST,ENRAGE", false);
        r.registerBiomeDef(4, "ice_elf_queen",     "bosses/ice_elf_queen",                 2.4f, 1.7f,  1.25f, "FROST,BOLT,SUMMON,SHIELD", false);
        // These Roster calls are static, so they act on the Roster class rather than on the
        // instance r passed in. Only frost_wyrm and ice_elf_queen are given summon classes here,
        // and the queen gets four of them.
        GateBossDefs.Roster.setSummonClasses("frost_wyrm", FrostHatchling.class);
        GateBossDefs.Roster.setSummonClasses("ice_elf_queen", FrostboundArcher.class, FrostWitch.class,
                FrostGuard.class, IceElfVeteran.class);
        // Scales are set for three bosses, each by its id from the registrations above.
        GateBossDefs.Roster.setScale("ice_elf_queen", 1.35f);
        GateBossDefs.Roster.setScale("elven_commander", 1.37f);
        GateBossDefs.Roster.setScale("frost_wyrm", 1.2f);

        // Three of the five ids are marked unique. elven_commander and ice_elf_queen are not
        // passed.
        GateBossDefs.Roster.markUnique("frost_slime", "frost_wyrm", "white_dragon");
    }

    /**
     * The tier argument is ignored, so every tier gets Deserter.
     */
    @Override public final Class getBanditClass(int r) { return Deserter.class; }
}
