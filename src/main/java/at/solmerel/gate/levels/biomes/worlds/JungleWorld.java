/*
 * Configures the jungle world by overriding World's hooks with fixed answers: flags, depth bounds,
 * light and audio, layout and room weights, monster lists by depth, trap and feeling odds, kin
 * pairings and bosses. Every method is final and keeps no fields, so results never depend on
 * earlier calls. Methods that return arrays or mixes build new objects on each call, so a caller
 * that changes one does not affect the next. The two methods that change their argument,
 * tweakLayout and adjustWeights, add to the existing values rather than overwriting them.
 * registerBosses ties boss tuning to the defs it registers through shared name strings.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.BlisterPod;
import at.solmerel.gate.actors.mobs.gate.Maneater;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.actors.mobs.gate.SpeckledMaw;
import at.solmerel.gate.actors.mobs.gate.SporeBloom;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.BloomPriest;
import at.solmerel.gate.actors.mobs.gate.creatures.Cobra;
import at.solmerel.gate.actors.mobs.gate.creatures.CursedBoar;
import at.solmerel.gate.actors.mobs.gate.creatures.CursedWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.ForestSpirit;
import at.solmerel.gate.actors.mobs.gate.creatures.GreenForestSpirit;
import at.solmerel.gate.actors.mobs.gate.creatures.MaskedSpirit;
import at.solmerel.gate.actors.mobs.gate.creatures.MaskedSpiritGreen;
import at.solmerel.gate.actors.mobs.gate.creatures.PaintedSleeper;
import at.solmerel.gate.actors.mobs.gate.creatures.Parrot;
import at.solmerel.gate.actors.mobs.gate.creatures.RedPanda;
import at.solmerel.gate.actors.mobs.gate.creatures.RogueArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.SeedTrumpet;
import at.solmerel.gate.actors.mobs.gate.creatures.ShriekerMushroom;
import at.solmerel.gate.actors.mobs.gate.creatures.SnapjawBloom;
import at.solmerel.gate.actors.mobs.gate.objects.SnappingLily;
import at.solmerel.gate.actors.mobs.gate.objects.WaspNest;
import at.solmerel.gate.actors.mobs.gate.objects.WhipVine;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutParams;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.special.CrystalVaultRoom;
import at.solmerel.gate.levels.rooms.special.GardenRoom;
import at.solmerel.gate.levels.rooms.special.PoolRoom;
import at.solmerel.gate.levels.rooms.special.ToxicGasRoom;
import at.solmerel.gate.levels.rooms.special.TreasuryRoom;
import at.solmerel.gate.levels.rooms.special.biome.TempleRoom;
import at.solmerel.gate.levels.rooms.standard.AquariumRoom;
import at.solmerel.gate.levels.rooms.standard.CircleBasinChamber;
import at.solmerel.gate.levels.rooms.standard.CrossRoom;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.GateClearingRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.PlantsRoom;
import at.solmerel.gate.levels.rooms.standard.RegionDecoBridgeChamber;
import at.solmerel.gate.levels.rooms.standard.RegionDecoPatchChamber;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.rooms.standard.WaterBridgeChamber;
import at.solmerel.gate.levels.traps.GrippingTrap;
import at.solmerel.gate.levels.traps.PoisonDartTrap;
import at.solmerel.gate.levels.traps.ToxicTrap;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.Collections;

public class JungleWorld extends World {

    @Override
    public final boolean isForestWorld()            { return true; }
    @Override
    public final Trophy.Type getTrophyType()        { return Trophy.Type.VENOM_GLAND; }
    @Override
    public final float getDifficultyScale()         { return 1.5f; }
    @Override
    public final boolean allowsRest() { return false; }

    @Override
    public final Gate.GameMode[] getAllowedModes()  {
        // A fresh array is built on each call, so a caller that sorts or edits it cannot change
        // what later calls return.
        return new Gate.GameMode[]{ Gate.GameMode.CRANK, Gate.GameMode.BRANK };
    }

    @Override
    public final SecretRealms.Realm getSecretRealm()             { return SecretRealms.Realm.SERAPH; }

    @Override
    public final int getMinDepth() { return 11; }
    @Override
    public final int getMaxDepthCap() { return 33; }

    @Override
    public final float getBaseLight()               { return 0.35f; }

    @Override
    public final String getAmbienceTrack() { return Assets.Ambience.jungleAmbience; }

    @Override
    public final String getBatSprite()    { return "mobs/bat_root"; }

    @Override
    public final int getLayoutIndex()               { return 2; }
    @Override
    public final LayoutOdds[] getLayoutOdds() {
        // SPRAWL carries weight 7 and RING weight 1; no other layout style is listed for this
        // world.
        return new LayoutOdds[]{ new LayoutOdds(LayoutStyle.SPRAWL, 7), new LayoutOdds(LayoutStyle.RING, 1) };
    }

    @Override
    public final Cache getCacheType()               { return Cache.HOLLOW_TREE; }

    @Override
    public final void tweakLayout(LayoutParams lp) {
        // Adds to whatever bias the params already hold instead of assigning, so earlier
        // adjustments survive; a bias of 0.5 arriving here leaves as 1.5.
        lp.bias += 1.0f;
    }

    @Override
    public final float getSpawnScale()  { return 0.5f; }

    @Override
    public final void adjustWeights(float[] types) {
        // Changes the caller's array in place, and the array must have at least four slots or
        // indexing slot 3 throws ArrayIndexOutOfBoundsException. Slot 1 and any slot past 3 are
        // untouched; for example {1, 1, 1, 1} becomes {3, 1, 3, 2}.
        types[0] += 2f;
        types[2] += 2f;
        types[3] += 1f;
    }

    @Override
    public final GateFeatureRoom.Feature getFeature() { return GateFeatureRoom.Feature.GROVE; }

    @Override
    public final AllianceGarden.Seed getSeed() { return AllianceGarden.Seed.BLIGHTMOSS; }

    @Override
    public final boolean isHillsVariant()   { return true; }
    @Override
    public final StairLook[] getStairLooks() {
        return new StairLook[]{ StairLook.WATER_BRIDGE, StairLook.DECO_BRIDGE,
                StairLook.DECO_PATCH, StairLook.CIRCLE_BASIN, StairLook.RUINS };
    }

    @Override
    public final Class[] getSpecialRoomTypes() {
        // Five special room classes are returned as a raw Class array; TempleRoom is kept apart
        // and returned by getSpecialRoomClass instead.
        return new Class[]{ PoolRoom.class, ToxicGasRoom.class, GardenRoom.class, TreasuryRoom.class, CrystalVaultRoom.class };
    }

    @Override
    public final Class getSpecialRoomClass() { return TempleRoom.class; }

    @Override
    public final void addMobSpawns(int depth, ArrayList spawns) {
        // Only depths 0 to 3 have their own lists; any other value, including negatives and
        // anything above 3, falls through to default. Entries are appended without clearing the
        // list, so anything the caller already put in spawns stays. A class listed twice takes two
        // entries in the list.
        switch (depth) {
            case 0:
                // Seven entries, with Slime appearing twice; this is the only list that includes
                // Slime.
                Collections.addAll(spawns, new Class[]{
                        Slime.class, Slime.class, SporeBloom.class, BlisterPod.class, Cobra.class, Parrot.class,
                        RedPanda.class });
                break;
            case 1:
                // Seventeen entries, none repeated; the list widens from depth 0 with plant,
                // spirit and beast types, and SporeBloom and BlisterPod remain.
                Collections.addAll(spawns, new Class[]{
                        ShriekerMushroom.class, PaintedSleeper.class, SnappingLily.class, WaspNest.class,
                        Maneater.class, SpeckledMaw.class, SporeBloom.class, BlisterPod.class, ForestSpirit.class,
                        Cobra.class, Parrot.class, RedPanda.class, SnapjawBloom.class, SeedTrumpet.class,
                        CursedBoar.class, MaskedSpiritGreen.class, CursedWolf.class });
                break;
            case 2:
                // Twenty entries, none repeated. SporeBloom and BlisterPod drop out here, while
                // BloomPriest, WhipVine, GreenForestSpirit, MossGolem and MaskedSpirit first
                // appear.
                Collections.addAll(spawns, new Class[]{
                        ShriekerMushroom.class, PaintedSleeper.class, BloomPriest.class, WhipVine.class,
                        SnappingLily.class, WaspNest.class, Maneater.class, SpeckledMaw.class, ForestSpirit.class,
                        Cobra.class, GreenForestSpirit.class, Parrot.class, RockGolem.MossGolem.class, RedPanda.class,
                        SnapjawBloom.class, SeedTrumpet.class, CursedBoar.class, CursedWolf.class, MaskedSpirit.class,
                        MaskedSpiritGreen.class });
                break;
            case 3:
                // Twenty entries, with PaintedSleeper and MossGolem each listed twice; CursedBoar
                // and MaskedSpirit from depth 2 are not included.
                Collections.addAll(spawns, new Class[]{
                        PaintedSleeper.class, PaintedSleeper.class, BloomPriest.class, WhipVine.class,
                        SnappingLily.class, WaspNest.class, Maneater.class, SpeckledMaw.class, ForestSpirit.class,
                        Cobra.class, GreenForestSpirit.class, Parrot.class, RockGolem.MossGolem.class,
                        RockGolem.MossGolem.class, RedPanda.class, SnapjawBloom.class, SeedTrumpet.class,
                        CursedWolf.class, MaskedSpiritGreen.class, ShriekerMushroom.class });
                break;
            default:
                // Eighteen entries for every depth outside 0 to 3. Cobra, Parrot, RedPanda,
                // ForestSpirit and both masked spirits are absent, SporeBloom and BlisterPod
                // return, and PaintedSleeper and MossGolem are doubled.
                Collections.addAll(spawns, new Class[]{
                        PaintedSleeper.class, PaintedSleeper.class, BloomPriest.class, WhipVine.class,
                        SnappingLily.class, WaspNest.class, Maneater.class, SpeckledMaw.class, SporeBloom.class,
                        BlisterPod.class, GreenForestSpirit.class, RockGolem.MossGolem.class,
                        RockGolem.MossGolem.class, SnapjawBloom.class, SeedTrumpet.class, CursedWolf.class,
                        CursedBoar.class, ShriekerMushroom.class });
                break;
        }
    }

    @Override
    public final String getMusicTrack()             { return Assets.Music.wildsMusic; }

    @Override
    public final RoomMix getRoomMix() {
        // The standard room weights add up to 27 and the three Gate rooms add 10, for 37 in all;
        // PlantsRoom has the largest share at 7 and CrossRoom the smallest at 1.
        RoomMix m = new RoomMix();
        m.addRoom(7, PlantsRoom.class);
        m.addRoom(4, AquariumRoom.class);
        m.addRoom(4, WaterBridgeChamber.class);
        m.addRoom(3, RegionDecoBridgeChamber.class);
        m.addRoom(3, CircleBasinChamber.class);
        m.addRoom(3, RegionDecoPatchChamber.class);
        m.addRoom(2, EmptyRoom.class);
        m.addRoom(1, CrossRoom.class);

        m.addRoom(5, GateFeatureRoom.class);
        m.addRoom(2, GatePondRoom.class);
        m.addRoom(3, GateClearingRoom.class);
        return m;
    }

    @Override
    public final WorldRule getWorldRule()           { return WorldRules.BLOOM_SLEEP; }

    @Override
    public final float getScaleFactor()             { return 1.2f; }

    @Override
    public final float getExtraChance() { return 0.25f; }
    @Override
    public final float getSpawnRate()        { return 0.05f; }
    @Override
    public final TrapOdds[] getTrapOdds() {
        // GrippingTrap and PoisonDartTrap carry 3 each and ToxicTrap 2, and all three pass 0 as
        // the last argument.
        return new TrapOdds[]{
                new TrapOdds(GrippingTrap.class,    3, 0),
                new TrapOdds(PoisonDartTrap.class,  3, 0),
                new TrapOdds(ToxicTrap.class, 2, 0)
        };
    }

    @Override
    public final FeelingOdds getFeelingOdds() {
        // A new FeelingOdds is built on each call with three feelings at 30, 45 and 50, added in
        // that order.
        FeelingOdds f = new FeelingOdds();
        f.addFeeling(30, Level.Feeling.GRASS);
        f.addFeeling(45, Level.Feeling.WATER);
        f.addFeeling(50, Level.Feeling.TRAPS);
        return f;
    }

    @Override
    public final Kin[][] getKinGroups() {
        // Groups kin in three pairs: beast with slime, spirit with construct, plant with folk.
        return new Kin[][]{ { Kin.BEAST, Kin.SLIME },
                { Kin.SPIRIT, Kin.CONSTRUCT }, { Kin.PLANT, Kin.FOLK } };
    }

    @Override
    public final void registerBosses(GateBossDefs.Roster r) {
        // Biome defs are registered at indices 0 to 4, one name each, and each entry ends with
        // false.
        r.registerBiomeDef(0, "maneater_mother",   "mobs/maneater_mother",        1.8f, 1.0f, 1.0f, "ROOTS,POISON,SUMMON", false);
        r.registerBiomeDef(1, "green_dragon",      "bosses/elder_dragon_jade",    2.2f, 0.9f, 1.1f, "POISON,CHARGE,HEAL", false);
        r.registerBiomeDef(2, "sleeper_chief",     "mobs/boss_sleeper_chief",     2.0f, 1.0f, 1.1f, "BOLT,ROOTS,SUMMON", false);
        r.registerBiomeDef(3, "great_leshy",       "bosses/flytrap_leshy_great",  2.4f, 1.3f, 1.1f, "POISON,SUMMON,HEAL", false);
        r.registerBiomeDef(4, "sleeping_bloom",    "bosses/sleeping_bloom_bud",   2.25f, 1.5f, 1.2f, "ROOTS,POISON,SHIELD", false);
        // registerDef is given indices 0, 2, 3 and 4 only. Several entries reuse a biome def's
        // values from above; maw_mother copies maneater_mother's numbers and ability string.
        r.registerDef(0, "maw_mother",    "bosses/maw_mother",             1.8f, 1.0f, 1.0f, "ROOTS,POISON,SUMMON", false);
        r.registerDef(2, "gilded_lotus",  "bosses/gilded_lotus",           2.25f, 1.0f, 1.1f, "ROOTS,POISON,SHIELD", false);
        r.registerDef(3, "rootwalker",    "bosses/rootwalker",             2.4f, 1.3f, 1.1f, "POISON,SUMMON,HEAL", false);
        r.registerDef(4, "jungle_behemoth","bosses/elder_dragon_behemoth", 2.4f, 1.5f, 1.2f, "ROOTS,POISON,SUMMON,SHIELD", false);

        // These static setters look defs up by name string, so each name must match one registered
        // above exactly: sleeper_chief is biome index 2 and maw_mother is registerDef index 0.
        // Renaming a def without updating these calls breaks the link.
        GateBossDefs.Roster.setSummonClasses("sleeper_chief", PaintedSleeper.class);
        GateBossDefs.Roster.setSummonClasses("maw_mother",    SpeckledMaw.class);
        GateBossDefs.Roster.setScale("sleeper_chief", 1.07f);
        GateBossDefs.Roster.setScale("rootwalker",    1.1f);

        // Lists eight of the nine names registered above; sleeper_chief is the one left out.
        GateBossDefs.Roster.markUnique("maneater_mother","great_leshy","sleeping_bloom","green_dragon","jungle_behemoth",
                "maw_mother","gilded_lotus","rootwalker");
    }

    /**
     * The depth argument is ignored, so RogueArcher is returned for every depth.
     */
    @Override
    public final Class getBanditClass(int depth)        { return RogueArcher.class; }

}
