/*
 * Defines a hills-themed world by overriding hooks of World, each of which returns a fixed value
 * or builds a fresh object describing layouts, rooms, traps, feelings, audio, game modes and
 * rewards. Creature pools come through addMobSpawns and addHazardSpawns, which append into a list
 * the caller supplies instead of returning one. registerBosses pushes boss definitions into a
 * roster, then tunes some of them by their string ids. The class declares no fields, so no state
 * carries between calls and the hooks can be called in any order.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.gate.creatures.AlphaBoar;
import at.solmerel.gate.actors.mobs.gate.creatures.Bandit;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditBruiser;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditDuelist;
import at.solmerel.gate.actors.mobs.gate.creatures.Boar;
import at.solmerel.gate.actors.mobs.gate.creatures.BoarRider;
import at.solmerel.gate.actors.mobs.gate.creatures.BrawnyOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.BridgeTroll;
import at.solmerel.gate.actors.mobs.gate.creatures.BrownBear;
import at.solmerel.gate.actors.mobs.gate.creatures.DirtMudling;
import at.solmerel.gate.actors.mobs.gate.creatures.Ferret;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinChieftain;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinClubber;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinDrummer;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinFanatic;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinFighter;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinOccultist;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinRaider;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinRaiderScout;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinSapper;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinScout;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinShaman;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinShieldling;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinTorchbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinTrapper;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinVenomblade;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinWolfRider;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinZealot;
import at.solmerel.gate.actors.mobs.gate.creatures.HillOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.HillOrcBanner;
import at.solmerel.gate.actors.mobs.gate.creatures.HillOrcBrute;
import at.solmerel.gate.actors.mobs.gate.creatures.HillOrcChampion;
import at.solmerel.gate.actors.mobs.gate.creatures.MercArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.MercKnight;
import at.solmerel.gate.actors.mobs.gate.creatures.MercLancer;
import at.solmerel.gate.actors.mobs.gate.creatures.MercSoldier;
import at.solmerel.gate.actors.mobs.gate.creatures.MercSwordsman;
import at.solmerel.gate.actors.mobs.gate.creatures.NightHillOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.NightOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcGreatsword;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcJavelineer;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcMaceman;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcShaman;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcShieldwall;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcSlaver;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcTorchbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcWarchief;
import at.solmerel.gate.actors.mobs.gate.creatures.Porcupine;
import at.solmerel.gate.actors.mobs.gate.creatures.ShieldOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.Skunk;
import at.solmerel.gate.actors.mobs.gate.creatures.Vulture;
import at.solmerel.gate.actors.mobs.gate.creatures.Windcaller;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.special.ArmoryRoom;
import at.solmerel.gate.levels.rooms.special.CryptRoom;
import at.solmerel.gate.levels.rooms.special.GardenRoom;
import at.solmerel.gate.levels.rooms.special.biome.BarrowRoom;
import at.solmerel.gate.levels.rooms.standard.CircleRoom;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.GateClearingRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.GrassyGraveRoom;
import at.solmerel.gate.levels.rooms.standard.PlantsRoom;
import at.solmerel.gate.levels.rooms.standard.RegionDecoPatchChamber;
import at.solmerel.gate.levels.rooms.standard.RuinsChamber;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.rooms.standard.TerraceRoom;
import at.solmerel.gate.levels.traps.GrippingTrap;
import at.solmerel.gate.levels.traps.PitfallTrap;
import at.solmerel.gate.levels.traps.RockfallTrap;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Every override either returns a constant or allocates a new array or object on each call, so
 * callers that modify a returned array do not affect later calls.
 */
public class HillsWorld extends World {

    @Override
    public int getLayoutIndex() {
        return 3;
    }

    @Override
    public int getMinDepth() {
        return 11;
    }

    @Override
    public int getMaxDepthCap() {
        return 31;
    }

    @Override
    public LayoutOdds[] getLayoutOdds() {
        // The two weights total 8, so SPRAWL carries 6 of every 8 units of weight and SPINE the
        // other 2.
        return new LayoutOdds[]{
                new LayoutOdds(LayoutStyle.SPRAWL, 6f),
                new LayoutOdds(LayoutStyle.SPINE,  2f)
        };
    }

    @Override
    public GateFeatureRoom.Feature getFeature() {
        return GateFeatureRoom.Feature.GROVE;
    }

    @Override public float getDifficultyScale() {
        return 1.3f;
    }

    @Override
    public float getSpawnRate() {
        return 0.020f;
    }

    @Override
    public String getBatSprite() {
        return "mobs/bat_root";
    }

    @Override
    public void addMobSpawns(int depth, ArrayList spawnList) {
        // Depth values 0 to 3 each select their own pool, and every other value, including
        // negatives and anything above 3, lands in default. Each case ends in break; without one,
        // the next case would also append its classes and the tiers would stack.
        switch(depth) {
            case 0:
                // Smallest pool, five classes listed once each.
                Collections.addAll(spawnList,
                        Skunk.class,
                        Porcupine.class,
                        Boar.class,
                        Ferret.class,
                        GoblinScout.class);
                break;
            case 1:
                // A class listed more than once occupies more than one slot in the list. Here
                // HillOrc appears 3 times among 24 entries, so a uniform pick from this list alone
                // would return it 3 times in 24, or 1 in 8.
                Collections.addAll(spawnList,
                        GoblinFighter.class,
                        GoblinFanatic.class,
                        GoblinFanatic.class,
                        GoblinScout.class,

                        HillOrc.class,
                        HillOrc.class,
                        HillOrc.class,
                        HillOrcBrute.class,

                        OrcJavelineer.class,

                        DirtMudling.class,

                        Vulture.class,
                        Skunk.class,
                        Porcupine.class,
                        Boar.class,
                        Ferret.class,

                        Bandit.class,

                        OrcMaceman.class,
                        OrcSpearman.class,

                        GoblinClubber.class,
                        GoblinSpearman.class,

                        MercSoldier.class,
                        GoblinRaider.class,

                        AlphaBoar.class,

                        BrownBear.class);
                break;

            case 2:
                // 38 entries; GoblinFighter, HillOrcBrute and BoarRider are doubled, giving each 2
                // in 38 of the slots.
                Collections.addAll(spawnList,
                        Windcaller.class,

                        GoblinFighter.class,
                        GoblinFighter.class,
                        GoblinFanatic.class,

                        GoblinWolfRider.class,
                        GoblinShaman.class,

                        GoblinZealot.class,

                        GoblinScout.class,

                        HillOrc.class,

                        HillOrcBrute.class,
                        HillOrcBrute.class,

                        HillOrcBanner.class,

                        OrcJavelineer.class,

                        BoarRider.class,
                        BoarRider.class,

                        DirtMudling.class,

                        Vulture.class,

                        Boar.class,
                        Ferret.class,

                        ShieldOrc.class,

                        Bandit.class,
                        BanditDuelist.class,

                        BridgeTroll.class,
                        SkeletonOrc.class,

                        OrcShieldwall.class,

                        OrcGreatsword.class,
                        OrcShaman.class,

                        GoblinTrapper.class,
                        GoblinDrummer.class,

                        GoblinShieldling.class,
                        GoblinTorchbearer.class,

                        MercLancer.class,
                        MercArcher.class,

                        AlphaBoar.class,

                        MercSoldier.class,
                        NightHillOrc.class,

                        GoblinSapper.class,
                        GoblinRaiderScout.class);

                break;
            case 3:
                // 41 entries; HillOrcChampion, OrcJavelineer and ShieldOrc are doubled here.
                Collections.addAll(spawnList,

                        Windcaller.class,
                        GoblinShaman.class,
                        GoblinChieftain.class,
                        GoblinWolfRider.class,
                        GoblinOccultist.class,
                        GoblinZealot.class,
                        BrawnyOgre.class,
                        HillOrcBrute.class,
                        HillOrcChampion.class,
                        HillOrcChampion.class,
                        HillOrcBanner.class,
                        OrcJavelineer.class,
                        OrcJavelineer.class,
                        BoarRider.class,
                        Vulture.class,
                        Boar.class,
                        ShieldOrc.class,
                        ShieldOrc.class,
                        BanditBruiser.class,
                        BanditDuelist.class,
                        BridgeTroll.class,
                        SkeletonOrc.class,
                        OrcVeteran.class,
                        OrcGreatsword.class,
                        OrcTorchbearer.class,
                        OrcSlaver.class,
                        OrcShaman.class,
                        GoblinVeteran.class,
                        GoblinVenomblade.class,
                        GoblinShieldling.class,
                        MercLancer.class,
                        AlphaBoar.class,
                        MercSwordsman.class,
                        NightOrc.class,
                        NightHillOrc.class,
                        OrcWarchief.class,
                        BrownBear.class,
                        MercKnight.class,
                        HillOrc.class,
                        OrcMaceman.class,
                        OrcSpearman.class);
                break;
            default:
                // Used for any depth not matched above; 31 entries with BrawnyOgre,
                // HillOrcChampion, ShieldOrc, BridgeTroll, OrcVeteran and MercLancer each doubled,
                // so doubled classes fill 12 of the 31 slots.
                Collections.addAll(spawnList,

                        Windcaller.class,
                        BrawnyOgre.class,
                        BrawnyOgre.class,
                        GoblinOccultist.class,
                        GoblinShaman.class,
                        GoblinChieftain.class,
                        Vulture.class,
                        HillOrcChampion.class,
                        HillOrcChampion.class,
                        HillOrcBanner.class,
                        BoarRider.class,
                        OrcJavelineer.class,
                        ShieldOrc.class,
                        ShieldOrc.class,
                        BanditBruiser.class,
                        BridgeTroll.class,
                        BridgeTroll.class,
                        SkeletonOrc.class,
                        OrcVeteran.class,
                        OrcVeteran.class,
                        OrcSlaver.class,
                        OrcShieldwall.class,
                        GoblinVeteran.class,
                        GoblinVenomblade.class,
                        GoblinDrummer.class,
                        MercLancer.class,
                        MercLancer.class,
                        AlphaBoar.class,
                        NightOrc.class,
                        OrcWarchief.class,
                        MercKnight.class);
                break;

        }
    }

    @Override
    public Class getBanditClass(int depth) {
        return BanditBruiser.class;
    }

    @Override
    public Cache getCacheType() {
        return Cache.HOLLOW_TREE;
    }


    @Override public Class getSpecialRoomClass()     {
        return BarrowRoom.class;
    }

    @Override
    public RoomMix getRoomMix() {
        // A new mix is built on each call. The weights add up to 37, so RegionDecoPatchChamber
        // carries 6 of 37 and GrassyGraveRoom and GatePondRoom 2 of 37 each.
        RoomMix mix = new RoomMix();
        mix.addRoom(6f, RegionDecoPatchChamber.class);
        mix.addRoom(5f, TerraceRoom.class);
        mix.addRoom(4f, RuinsChamber.class);
        mix.addRoom(3f, PlantsRoom.class);
        mix.addRoom(4f, CircleRoom.class);
        mix.addRoom(3f, EmptyRoom.class);
        mix.addRoom(2f, GrassyGraveRoom.class);
        mix.addRoom(5f, GateFeatureRoom.class);
        mix.addRoom(2f, GatePondRoom.class);
        mix.addRoom(3f, GateClearingRoom.class);
        return mix;
    }

    @Override public WorldRule getWorldRule() { return WorldRules.WIND; }

    @Override
    public void adjustWeights(float[] w) {
        w[0] += 2;
        w[3] += 1;
    }

    @Override
    public Class[] getSpecialRoomTypes() {
        // A fresh array of three room classes each call, separate from the single class returned
        // by getSpecialRoomClass.
        return new Class[]{CryptRoom.class, GardenRoom.class, ArmoryRoom.class};
    }

    @Override
    public StairLook[] getStairLooks() {
        // Five stair looks, returned in a new array per call.
        return new StairLook[]{StairLook.DECO_PATCH, StairLook.TERRACE, StairLook.DECO_LINE, StairLook.RUINS, StairLook.RING};
    }

    @Override public Kin[][] getKinGroups() {
        // Three rows of differing length (2, 3 and 3 entries); the outer and inner arrays are
        // newly allocated on every call.
        return new Kin[][]{
                { Kin.BEAST, Kin.SLIME },
                { Kin.GOBLIN, Kin.OUTLAW, Kin.KNIGHT },
                { Kin.ORC, Kin.GIANT, Kin.UNDEAD },
        };
    }

    @Override
    public TrapOdds[] getTrapOdds() {
        // Weights 4, 2 and 2 total 8, so GrippingTrap carries half the weight and the other two a
        // quarter each. The third argument is 0 for all three entries.
        return new TrapOdds[]{
                new TrapOdds(GrippingTrap.class, 4f, 0),
                new TrapOdds(PitfallTrap.class, 2f, 0),
                new TrapOdds(RockfallTrap.class, 2f, 0)
        };
    }

    @Override
    public String getMusicTrack() {
        return Assets.Music.highlandsMusic;
    }

    @Override
    public String getAmbienceTrack() {
        return Assets.Ambience.hillsAmbience;
    }

    /**
     * These three tuning values are constants and do not vary with depth.
     */
    @Override public float getSpawnScale()    { return 0.4f; }
    @Override public float getDropChance()    { return 0.8f; }
    @Override public float getExtraChance()   { return 0.1f; }
    @Override public FeelingOdds getFeelingOdds() {
        // The three weights add up to exactly 100, so each can be read as a share out of 100:
        // LARGE 20, GRASS 35, SECRETS 45.
        FeelingOdds f = new FeelingOdds();
        f.addFeeling(20, Level.Feeling.LARGE);
        f.addFeeling(35, Level.Feeling.GRASS);
        f.addFeeling(45, Level.Feeling.SECRETS);
        return f;
    }
    @Override public SecretRealms.Realm getSecretRealm() { return SecretRealms.Realm.SERAPH; }
    @Override public Trophy.Type getTrophyType() { return Trophy.Type.WOLF_FANG; }
    @Override public AllianceGarden.Seed getSeed() { return AllianceGarden.Seed.IRONROOT; }

    @Override
    public Gate.GameMode[] getAllowedModes() {
        // Only these two modes are listed, in a new array per call.
        return new Gate.GameMode[]{Gate.GameMode.ERANK, Gate.GameMode.DRANK};
    }

    @Override
    public void addHazardSpawns(int depth, ArrayList list) {
        // Ignores depth and appends the same two classes every time, again without clearing the
        // list first.
        Collections.addAll(list, OrcJavelineer.class, BoarRider.class);
    }

    /**
     * A constant false, independent of depth or mode.
     */
    @Override public boolean allowsRest() { return false; }


        @Override
        public void registerBosses(at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs.Roster r) {

            // The ability list is one comma-separated string. orc_raider, goblin_king and
            // bandit_chief are the three whose lists contain SUMMON, and each of them gets a
            // summon class list further down.
            r.registerBiomeDef(0, "orc_raider",   "mobs/boss_hill_raider",  1.9f, 1.0f, 1.0f, "SUMMON,BOLT", false);
            r.registerBiomeDef(1, "ogre_king",    "mobs/boss_ogre_king",    2.4f, 1.15f, 1.15f, "CHARGE,ENRAGE", false);

            r.registerBiomeDef(2, "goblin_king",  "mobs/boss_goblin_king",  1.7f, 1.1f, 1.1f, "SUMMON,HEAL,BOLT", false);
            r.registerBiomeDef(3, "orc_warlord",  "mobs/boss_hill_warlord", 2.0f, 1.3f, 1.3f, "CHARGE,ENRAGE,SHIELD", false);
            r.registerBiomeDef(4, "barrow_king",  "mobs/boss_barrow_king",  2.4f, 1.5f, 1.2f, "CHARGE,ENRAGE,SHIELD", false);
            // registerDef is used here instead of registerBiomeDef, and its index 1 is also the
            // index of ogre_king above.
            r.registerDef(1, "bandit_chief", "mobs/boss_bandit_chief", 1.5f, 1.0f, 1.1f, "SUMMON,CHARGE,BLEED", false);
            // Unlike the other registrations, this one passes no numeric values and ends with true
            // where all the others pass false.
            r.registerElderDragon("elder_dragon_hills",    "hills",    "FIRE,CHARGE,ENRAGE", true);
            // setScale and setSummonClasses are static on Roster rather than called through r, so
            // they go through the class instead of the roster instance passed in.
            at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs.Roster.setScale("goblin_king", 1.1f);
            // bandit_chief summons only Bandit, the same class that appears in the depth 1 and 2
            // spawn pools.
            at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs.Roster.setSummonClasses(
                    "bandit_chief", at.solmerel.gate.actors.mobs.gate.creatures.Bandit.class);
            // orc_raider summons BoarRider, which is also one of the two classes addHazardSpawns
            // always appends.
            at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs.Roster.setSummonClasses(
                    "orc_raider", at.solmerel.gate.actors.mobs.gate.creatures.BoarRider.class);
            // barrow_king is the only definition registered with three different numeric values,
            // and it is also given its own scale here.
            at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs.Roster.setScale("barrow_king", 1.25f);
            // goblin_king gets four summon classes, each also present in the depth 1 or 2 spawn
            // pools, and a scale of 1.1 set earlier.
            at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs.Roster.setSummonClasses(
                    "goblin_king",
                    at.solmerel.gate.actors.mobs.gate.creatures.GoblinFighter.class,
                    at.solmerel.gate.actors.mobs.gate.creatures.GoblinFanatic.class,
                    at.solmerel.gate.actors.mobs.gate.creatures.GoblinScout.class,
                    at.solmerel.gate.actors.mobs.gate.creatures.GoblinShaman.class);
            // orc_warlord gets three hill orc summon classes even though its ability string above
            // lists CHARGE, ENRAGE and SHIELD.
            at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs.Roster.setSummonClasses(
                    "orc_warlord",
                    at.solmerel.gate.actors.mobs.gate.creatures.HillOrc.class,
                    at.solmerel.gate.actors.mobs.gate.creatures.HillOrcBrute.class,
                    at.solmerel.gate.actors.mobs.gate.creatures.HillOrcBanner.class);
        }
}
