/*
 * SwampWorld supplies fixed configuration for one world type by overriding the World base class:
 * scalar tuning values, audio tracks, weighted tables of rooms, traps, layouts and level feelings,
 * boss definitions, and per-tier mob spawn lists. Every method is final and keeps no state, so
 * results depend only on arguments and the constants written here. Array- and table-returning
 * methods build a new object on each call. Two methods write into caller-supplied containers
 * instead of returning one: adjustWeights edits a float array in place and addMobSpawns appends to
 * a list.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.common.CausticSlime;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.Maneater;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.actors.mobs.gate.SporeBloom;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditShade;
import at.solmerel.gate.actors.mobs.gate.creatures.BridgeTroll;
import at.solmerel.gate.actors.mobs.gate.creatures.CursedBoar;
import at.solmerel.gate.actors.mobs.gate.creatures.CursedWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.DrownedHarpooner;
import at.solmerel.gate.actors.mobs.gate.creatures.DrownedOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.DrownedVillager;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinRaider;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinRaiderScout;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinVenomblade;
import at.solmerel.gate.actors.mobs.gate.creatures.Mudling;
import at.solmerel.gate.actors.mobs.gate.creatures.Slug;
import at.solmerel.gate.actors.mobs.gate.creatures.SwampOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.Swampling;
import at.solmerel.gate.actors.mobs.gate.objects.PitcherLurker;
import at.solmerel.gate.actors.mobs.gate.objects.SnappingLily;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.connection.LinkRoom;
import at.solmerel.gate.levels.rooms.special.CrystalVaultRoom;
import at.solmerel.gate.levels.rooms.special.GardenRoom;
import at.solmerel.gate.levels.rooms.special.PoolRoom;
import at.solmerel.gate.levels.rooms.special.ToxicGasRoom;
import at.solmerel.gate.levels.rooms.special.TreasuryRoom;
import at.solmerel.gate.levels.rooms.special.biome.WitchHutRoom;
import at.solmerel.gate.levels.rooms.standard.AquariumRoom;
import at.solmerel.gate.levels.rooms.standard.CircleBasinChamber;
import at.solmerel.gate.levels.rooms.standard.CrossRoom;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.GateClearingRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.PlantsRoom;
import at.solmerel.gate.levels.rooms.standard.RegionDecoPatchChamber;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.rooms.standard.TerraceRoom;
import at.solmerel.gate.levels.rooms.standard.WaterBridgeChamber;
import at.solmerel.gate.levels.traps.GeyserTrap;
import at.solmerel.gate.levels.traps.GrippingTrap;
import at.solmerel.gate.levels.traps.OozeTrap;
import at.solmerel.gate.levels.traps.ToxicTrap;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.Collections;

public class SwampWorld extends World {

    /**
     * Each override is declared final, so a subclass of SwampWorld cannot change these values.
     */
    @Override
    public final float getDifficultyScale() { return 1.2f; }
    @Override
    public final World.Cache getCacheType()      { return Cache.BURIED; }
    @Override
    public final AllianceGarden.Seed   getSeed()      { return AllianceGarden.Seed.BLIGHTMOSS; }
    @Override
    public final String  getMusicTrack()  { return Assets.Music.watersMusic; }
    @Override
    public final boolean isForestWorld()  { return true;  }
    @Override
    public final String  getAmbienceTrack() { return Assets.Ambience.swampAmbience; }
    @Override
    public final GateFeatureRoom.Feature   getFeature()   { return GateFeatureRoom.Feature.BOG; }
    @Override
    public final WorldRule                  getWorldRule(){ return WorldRule.FOG; }
    @Override
    public final SecretRealms.Realm getSecretRealm(){ return SecretRealms.Realm.DEMON; }
    @Override public final Trophy.Type    getTrophyType()      { return Trophy.Type.BOG_PEARL; }
    @Override public final boolean                        isAbyssWorld()        { return true; }
    @Override public final float                           getBaseLight()        { return 0.10f; }
    @Override public final float                           getSpawnRate()        { return 0.030f; }
    @Override public final float                           getDropChance()       { return 1.6f; }
    @Override public final float                           getSpawnScale()       { return 0.60f; }
    @Override public final boolean                        allowsRest()          { return false; }
    /**
     * A new array is built on each call, so a caller that edits the returned modes cannot affect
     * what later callers receive.
     */
    @Override public final Gate.GameMode[]         getAllowedModes()     { return new Gate.GameMode[]{Gate.GameMode.CRANK, Gate.GameMode.BRANK}; }
    /**
     * Weights add up to 41. GateFeatureRoom carries 10 of them, twice any other entry, and
     * CrossRoom carries the least at 1. A new RoomMix is returned on every call.
     */
    @Override public final World.RoomMix               getRoomMix()          { RoomMix m = new RoomMix(); m.addRoom(5f,AquariumRoom.class); m.addRoom(5f,WaterBridgeChamber.class); m.addRoom(4f,PlantsRoom.class); m.addRoom(4f,RegionDecoPatchChamber.class); m.addRoom(3f,CircleBasinChamber.class); m.addRoom(2f,EmptyRoom.class); m.addRoom(2f,TerraceRoom.class); m.addRoom(1f,CrossRoom.class); m.addRoom(10f,GateFeatureRoom.class); m.addRoom(2f,GatePondRoom.class); m.addRoom(3f,GateClearingRoom.class); return m; }
    /**
     * Modifies the caller's array in place rather than returning a copy, so w needs at least six
     * entries or indexing w[5] throws ArrayIndexOutOfBoundsException. For example, a w[1] of 2
     * becomes 6 and a w[5] of 1 becomes 4. The link weight is then added through LinkRoom with
     * arguments 3f and 0.
     */
    @Override public final void adjustWeights(float[] w)              { w[1] += 4f; w[5] += 3f; LinkRoom.addLinkWeight(w,3f,0); }
    /**
     * Lists five special room classes. WitchHutRoom is reported separately by getSpecialRoomClass
     * and is not part of this array.
     */
    @Override public final Class[]                     getSpecialRoomTypes() { return new Class[]{PoolRoom.class, ToxicGasRoom.class, GardenRoom.class, TreasuryRoom.class, CrystalVaultRoom.class}; }
    @Override public final Class                      getSpecialRoomClass() { return WitchHutRoom.class; }
    /**
     * Five stair looks are offered, built fresh on each call.
     */
    @Override public final StairLook[]                     getStairLooks()       { return new StairLook[]{StairLook.WATER_BRIDGE, StairLook.CIRCLE_BASIN, StairLook.DECO_PATCH, StairLook.DECO_BRIDGE, StairLook.RING}; }
    @Override public final int                           getLayoutIndex()      { return 0; }
    /**
     * Two layout styles are weighted 5 to 2, giving SPRAWL five of the seven weight units and RING
     * the other two.
     */
    @Override public final World.LayoutOdds[]               getLayoutOdds()       { return new World.LayoutOdds[]{new World.LayoutOdds(LayoutStyle.SPRAWL,5f),new World.LayoutOdds(LayoutStyle.RING,2f)}; }
    /**
     * Kin are grouped into three inner arrays of three, three and two members. The grouping is
     * expressed only by which inner array a kin sits in.
     */
    @Override public final Kin[][]                getKinGroups()        { return new Kin[][]{{Kin.SLIME, Kin.BEAST, Kin.PLANT},{Kin.GOBLIN, Kin.GIANT, Kin.OUTLAW},{Kin.UNDEAD, Kin.CONSTRUCT}}; }
    @Override public final int                           getRoomLimit()        { return 13; }
    /**
     * The four trap weights add up to 10: OozeTrap and ToxicTrap carry 3 each, GeyserTrap and
     * GrippingTrap 2 each. The third argument is 0 for all four.
     */
    @Override public final World.TrapOdds[]                 getTrapOdds()         { return new World.TrapOdds[]{new World.TrapOdds(OozeTrap.class,3f,0),new World.TrapOdds(ToxicTrap.class,3f,0),new World.TrapOdds(GeyserTrap.class,2f,0),new World.TrapOdds(GrippingTrap.class,2f,0)}; }
    @Override public final int                           getMinDepth()         { return 13; }
    @Override public final int                           getMaxDepthCap()      { return 37; }
    /**
     * Three feelings are added in the order WATER, DARK, SECRETS, each with its own integer
     * argument. A new FeelingOdds is returned per call.
     */
    @Override public final World.FeelingOdds                getFeelingOdds()      { World.FeelingOdds f=new World.FeelingOdds(); f.addFeeling(35,Level.Feeling.WATER); f.addFeeling(45,Level.Feeling.DARK); f.addFeeling(50,Level.Feeling.SECRETS); return f; }
    @Override public final String                      getBatSprite()        { return "mobs/bat_zombie"; }
    /**
     * Biome definitions are registered at indices 0 through 4. A second definition,
     * rotcap_colossus, goes through registerDef at index 4, the same index as drowned_elder. The
     * static Roster calls at the end refer to bosses by their id strings, so renaming an id above
     * requires changing the matching string here too. Ability sets are passed as single
     * comma-separated strings.
     */
    @Override public final void                        registerBosses(GateBossDefs.Roster r) { r.registerBiomeDef(0,"net_caster","mobs/boss_net_caster",2.4f,1.1f,1.0f,"CHARGE,POISON",false); r.registerBiomeDef(1,"bog_witch","mobs/boss_bog_witch",1.6f,0.9f,1.1f,"POISON,BOLT,HEAL",false); r.registerBiomeDef(2,"swamp_ogre","mobs/boss_ogre_swamp",2.2f,1.2f,1.1f,"POISON,CHARGE,SUMMON",false); r.registerBiomeDef(3,"bloated_giant","mobs/boss_ogre_drowned",2.4f,1.4f,1.3f,"CHARGE,POISON,HEAL",false); r.registerBiomeDef(4,"drowned_elder","mobs/boss_drowned_elder_lantern",2.0f,1.6f,1.2f,"SUMMON,POISON,HEAL,ROOTS",false); r.registerDef(4,"rotcap_colossus","mobs/boss_rotcap_colossus",2.4f,1.5f,1.2f,"POISON,SUMMON,ROOTS,SHIELD",false); r.registerElderDragon("elder_dragon_swamp","swamp","POISON,SHIELD,ENRAGE",false); GateBossDefs.Roster.setSummonClasses("drowned_elder", DrownedVillager.class, DrownedHarpooner.class); GateBossDefs.Roster.setScale("drowned_elder",1.15f); GateBossDefs.Roster.markUnique("rotcap_colossus"); }
    /**
     * Appends to the caller's raw list without clearing it, so calling twice for the same tier
     * doubles every entry. Classes listed more than once count as repeated entries. Any tier other
     * than 0 to 3, including a negative one, falls through to the default list.
     */
    @Override public final void addMobSpawns(int tier, ArrayList list) {
        switch (tier) {
            // Eight entries; Slime and DrownedVillager appear twice each, making four of the
            // eight.
            case 0:
                Collections.addAll(list,
                    Slime.class, Slime.class, DrownedVillager.class, DrownedVillager.class,
                    SporeBloom.class, Mudling.class, Swampling.class,
                    Slug.class);
                break;
            // Sixteen entries; DrownedHarpooner appears three times, and goblins and CursedWolf
            // first appear at this tier.
            case 1:
                Collections.addAll(list,
                    CausticSlime.class, DrownedVillager.class, SnappingLily.class, PitcherLurker.class,
                    DrownedVillager.class, DrownedHarpooner.class,Maneater.class,
                    DrownedHarpooner.class, Swampling.class, DrownedHarpooner.class,
                    Mudling.class, Swampling.class,
                    Slug.class, GoblinRaider.class, GoblinRaiderScout.class, CursedWolf.class);
                break;
            // Nineteen entries; BogGolem and CursedBoar first appear here, with BogGolem listed
            // twice. CursedWolf is not in this tier although tiers 1 and 3 list it.
            case 2:
                Collections.addAll(list,
                    CausticSlime.class, DrownedVillager.class, SnappingLily.class, PitcherLurker.class, DrownedVillager.class,
                    DrownedHarpooner.class, Maneater.class, SporeBloom.class,
                    DrownedHarpooner.class, DrownedVillager.class, RockGolem.BogGolem.class,
                    DrownedHarpooner.class, Mudling.class, Swampling.class,
                    RockGolem.BogGolem.class, Slug.class, GoblinRaider.class,
                    GoblinRaiderScout.class, CursedBoar.class);
                break;
            // Twenty-one entries; BridgeTroll, GoblinVenomblade, SwampOgre and BanditShade first
            // appear here. DrownedVillager is listed three times.
            case 3:
                Collections.addAll(list,
                    CausticSlime.class, SnappingLily.class, PitcherLurker.class,
                    Maneater.class, DrownedHarpooner.class, DrownedVillager.class,
                    Swampling.class, RockGolem.BogGolem.class, RockGolem.BogGolem.class,
                    DrownedVillager.class, DrownedVillager.class, DrownedHarpooner.class,
                    Slug.class, BridgeTroll.class,
                    GoblinRaider.class, GoblinRaiderScout.class,
                    GoblinVenomblade.class, CursedBoar.class,
                    CursedWolf.class, SwampOgre.class,
                    BanditShade.class); break;
            // Twenty-one entries. DrownedOgre appears only in this branch, so it is reached only
            // for tiers outside 0 to 3.
            default:
                Collections.addAll(list,
                    CausticSlime.class, SnappingLily.class, PitcherLurker.class,
                    DrownedVillager.class, DrownedHarpooner.class, Maneater.class, SporeBloom.class,
                    DrownedVillager.class, DrownedHarpooner.class, DrownedVillager.class,
                    RockGolem.BogGolem.class, RockGolem.BogGolem.class, BridgeTroll.class,
                    BanditShade.class, GoblinRaider.class, GoblinRaiderScout.class, GoblinVenomblade.class,
                    CursedBoar.class, CursedWolf.class, SwampOgre.class, DrownedOgre.class);
                break;
        }
    }
    /**
     * The depth argument d is ignored, so the same class comes back for every depth.
     */
    @Override public final Class                       getBanditClass(int d) { return BanditShade.class; }
}
