/*
 * Defines a mushroom-themed world as fixed configuration that the World machinery reads: depth
 * range, allowed modes, layout and room weights, spawn pools per tier, bosses, traps, level
 * feelings, rewards and audio. Most getters only return constants; those returning arrays or odds
 * objects build a new instance on each call. Two methods change state passed in by the caller:
 * adjustWeights edits the given array in place, and addMobSpawns appends to the given list.
 * registerBosses fills the roster it receives and also sets static Roster entries keyed by boss id
 * strings.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.Maneater;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.actors.mobs.gate.SporeBloom;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.CaveBat;
import at.solmerel.gate.actors.mobs.gate.creatures.DreamingGardener;
import at.solmerel.gate.actors.mobs.gate.creatures.Hopcap;
import at.solmerel.gate.actors.mobs.gate.creatures.MandragoraScream;
import at.solmerel.gate.actors.mobs.gate.creatures.MandrakeHopper;
import at.solmerel.gate.actors.mobs.gate.creatures.MendingSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.PinkSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.Puffcap;
import at.solmerel.gate.actors.mobs.gate.creatures.RogueMage;
import at.solmerel.gate.actors.mobs.gate.creatures.ShriekerMushroom;
import at.solmerel.gate.actors.mobs.gate.creatures.SproutSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.Thornshroom;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutParams;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.special.CrystalVaultRoom;
import at.solmerel.gate.levels.rooms.special.GardenRoom;
import at.solmerel.gate.levels.rooms.special.ToxicGasRoom;
import at.solmerel.gate.levels.rooms.special.TreasuryRoom;
import at.solmerel.gate.levels.rooms.special.biome.SporeGardenRoom;
import at.solmerel.gate.levels.rooms.standard.CaveChamber;
import at.solmerel.gate.levels.rooms.standard.CircleBasinChamber;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.GateRubbleRoom;
import at.solmerel.gate.levels.rooms.standard.PlantsRoom;
import at.solmerel.gate.levels.rooms.standard.RegionDecoPatchChamber;
import at.solmerel.gate.levels.rooms.standard.RingChamber;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.rooms.standard.TerraceRoom;
import at.solmerel.gate.levels.traps.ConfusionTrap;
import at.solmerel.gate.levels.traps.GrippingTrap;
import at.solmerel.gate.levels.traps.ToxicTrap;

import java.util.ArrayList;
import java.util.Collections;

public class MushroomWorld extends World {

    @Override public final int        getMinDepth()      { return 11; }
    @Override public final int        getMaxDepthCap()        { return 40; }
    /**
     * A new array is built on every call, so a caller that edits the returned array does not
     * change what later calls return.
     */
    @Override public final Gate.GameMode[] getAllowedModes()  { return new Gate.GameMode[]{Gate.GameMode.CRANK, Gate.GameMode.BRANK}; }

    @Override public final float getDifficultyScale() { return 1.2f; }
    @Override public final int   getLayoutIndex()     { return 4; }
    @Override public final boolean isFlagged()        { return false; }
    /**
     * If the style is picked in proportion to these weights, SPRAWL comes up 5 times in 8 and RING
     * 3 times in 8.
     */
    @Override public final LayoutOdds[] getLayoutOdds() { return new LayoutOdds[] {
            new LayoutOdds(LayoutStyle.SPRAWL, 5f),
            new LayoutOdds(LayoutStyle.RING,        3f),
    };}
    /**
     * The weights add up to 42, so CaveChamber and GateFeatureRoom each hold 10 of 42 of the mix,
     * and the rooms weighted 2 hold 2 of 42 each.
     */
    @Override public final RoomMix  getRoomMix() {
        RoomMix m = new RoomMix();
        m.addRoom(10f, CaveChamber.class);
        m.addRoom(4f, CircleBasinChamber.class);
        m.addRoom(4f, RegionDecoPatchChamber.class);
        m.addRoom(3f, PlantsRoom.class);
        m.addRoom(2f, RingChamber.class);
        m.addRoom(2f, EmptyRoom.class);
        m.addRoom(2f, TerraceRoom.class);
        m.addRoom(10f, GateFeatureRoom.class);
        m.addRoom(2f, GatePondRoom.class);
        m.addRoom(3f, GateRubbleRoom.class);
        return m;
    }
    @Override public final WorldRule getWorldRule() { return WorldRules.ONE_MIND; }

    @Override public final void tweakLayout(LayoutParams p) {
        // Math.max can only raise the spread, never lower it: 0.45 becomes 0.60, while 0.75 is
        // kept.
        p.spread = Math.max(p.spread, 0.60f);
    }
    @Override public final void adjustWeights(float[] weights) {
        // Edits the caller's array in place, so the array needs at least four entries or an
        // ArrayIndexOutOfBoundsException is thrown. Index 1 is left alone, and calling this twice
        // on one array adds the bonuses twice, for example 1 becomes 5 at index 0.
        weights[0] += 2f; weights[2] += 2f; weights[3] += 1f;
    }

    /**
     * A new array is built on each call, holding four special room classes.
     */
    @Override public final Class[] getSpecialRoomTypes() { return new Class[]{ToxicGasRoom.class, GardenRoom.class, TreasuryRoom.class, CrystalVaultRoom.class}; }
    @Override public final StairLook[] getStairLooks() { return new StairLook[]{StairLook.CAVE, StairLook.DECO_PATCH, StairLook.CIRCLE_BASIN, StairLook.RING, StairLook.DECO_LINE}; }
    @Override public final float getSpawnRate() { return 0.05f; }
    @Override public final float getSpawnScale() { return 0.6f; }
    /**
     * The tier is ignored, so every tier gets RogueMage.
     */
    @Override public final Class getBanditClass(int tier) { return RogueMage.class; }
    @Override
    public final void addMobSpawns(int tier, ArrayList p) {
        switch (tier) {
            case 0:
                Collections.addAll(p,
                        ShriekerMushroom.class, SporeBloom.class,
                        Puffcap.class, Puffcap.class,
                        Slime.class, SproutSlime.class);
                break;
            // Tier 1 adds 12 entries, with Hopcap and DreamingGardener listed twice each.
            case 1:
                Collections.addAll(p,
                        ShriekerMushroom.class, SporeBloom.class,
                        Puffcap.class, Hopcap.class, Hopcap.class,
                        SproutSlime.class, DreamingGardener.class, DreamingGardener.class,
                        CaveBat.class, Maneater.class,
                        MandragoraScream.class, MandrakeHopper.class);
                break;
            // Tier 2 adds 13 entries and is the first tier that uses PinkSlime, MendingSlime,
            // Thornshroom and MossGolem.
            case 2:
                Collections.addAll(p,
                        PinkSlime.class, MendingSlime.class,
                        DreamingGardener.class, DreamingGardener.class,
                        ShriekerMushroom.class, SporeBloom.class,
                        Puffcap.class, Hopcap.class,
                        Thornshroom.class, Maneater.class,
                        RockGolem.MossGolem.class,
                        MandragoraScream.class, MandrakeHopper.class);
                break;
            // Tier 3 adds 12 entries, with Thornshroom and DreamingGardener listed twice each.
            case 3:
                Collections.addAll(p,
                        PinkSlime.class, ShriekerMushroom.class, SporeBloom.class,
                        Hopcap.class, Thornshroom.class, Thornshroom.class,
                        Maneater.class, RockGolem.MossGolem.class,
                        DreamingGardener.class, DreamingGardener.class,
                        MandragoraScream.class, MandrakeHopper.class);
                break;
            // Catches every tier not matched above, including tiers above 3 and negative values,
            // and adds 10 entries.
            default:
                Collections.addAll(p,
                        DreamingGardener.class, DreamingGardener.class,
                        Thornshroom.class, Thornshroom.class,
                        Hopcap.class, ShriekerMushroom.class, SporeBloom.class,
                        RockGolem.MossGolem.class, RockGolem.MossGolem.class,
                        Maneater.class);
                break;
        }
    }
    /**
     * Each inner array pairs two Kin values. A new nested array is built on each call.
     */
    @Override public final Kin[][] getKinGroups() { return new Kin[][]{
            {Kin.SLIME, Kin.BEAST},
            {Kin.PLANT, Kin.CONSTRUCT},
    };}
    /**
     * The static setters below refer to bosses by the id strings registered here, so an id that is
     * renamed must be changed in both places.
     */
    @Override public final void registerBosses(GateBossDefs.Roster roster) {
        // The biome defs use indices 0 to 4, one for each boss in this world.
        roster.registerBiomeDef(0, "myconid_elder", "mobs/boss_myconid_elder",
                2.2f, 1.0f, 1.0f, "SUMMON,SHIELD", false);
        roster.registerBiomeDef(1, "shrieker_queen", "mobs/boss_shrieker_queen",
                2.2f, 1.1f, 1.0f, "SUMMON,ENRAGE", false);
        roster.registerBiomeDef(2, "spore_horror", "mobs/boss_spore_horror",
                1.6f, 1.3f, 1.2f, "BLEED,SUMMON,ENRAGE", false);
        roster.registerBiomeDef(3, "elder_treant", "bosses/treant_elder",
                2.4f, 1.5f, 1.2f, "SHIELD,SUMMON,ENRAGE", false);
        roster.registerBiomeDef(4, "dreaming_cap", "bosses/dreaming_cap_eyes",
                2.3f, 1.7f, 1.3f, "SPORES,SUMMON,POISON,SHIELD,ENRAGE", false);
        roster.registerElderDragon("elder_dragon_mushroom", "mushroom",
                "POISON,BOLT,ENRAGE", false);
        // Registered through registerDef rather than registerBiomeDef, although it uses index 3
        // like elder_treant.
        roster.registerDef(3, "rot_heartwood", "bosses/treant_rotwood",
                2.4f, 1.5f, 1.2f, "SUMMON,SHIELD,BLEED,ENRAGE", false);

        // Both myconid_elder and dreaming_cap summon DreamingGardener, the same class that the
        // spawn tables use.
        GateBossDefs.Roster.setSummonClasses("myconid_elder",
                DreamingGardener.class);
        GateBossDefs.Roster.setSummonClasses("dreaming_cap",
                DreamingGardener.class);

        // Both treant bosses get the same scale, so the two must be changed together to keep them
        // the same size.
        GateBossDefs.Roster.setScale("elder_treant", 1.3142f);
        GateBossDefs.Roster.setScale("rot_heartwood", 1.3142f);

        // Both ids passed here are registered above.
        GateBossDefs.Roster.markUnique("shrieker_queen", "dreaming_cap");
    }
    /**
     * Adds GRASS with weight 30 and WATER with weight 40, so if one of the two is picked in
     * proportion, WATER comes up 4 times in 7.
     */
    @Override public final FeelingOdds getFeelingOdds() { FeelingOdds f = new FeelingOdds(); f.addFeeling(30, Level.Feeling.GRASS); f.addFeeling(40, Level.Feeling.WATER); return f; }
    /**
     * The weights add up to 8, so ToxicTrap holds half of the trap weight. The third argument is 0
     * for all three traps.
     */
    @Override public final TrapOdds[] getTrapOdds() { return new TrapOdds[]{
            new TrapOdds(ToxicTrap.class, 4f, 0),
            new TrapOdds(ConfusionTrap.class, 2f, 0),
            new TrapOdds(GrippingTrap.class, 2f, 0),
    };}
    /**
     * Returns the same room class on every call.
     */
    @Override public final Class getSpecialRoomClass() { return SporeGardenRoom.class; }
    @Override public final AllianceGarden.Seed getSeed() { return AllianceGarden.Seed.CLEARSAGE; }
    @Override public final Trophy.Type getTrophyType() { return Trophy.Type.SPORE_HEART; }
    @Override public final float getDropChance() { return 1f; }
    @Override public final GateFeatureRoom.Feature getFeature() { return GateFeatureRoom.Feature.GROVE; }

    /**
     * The music comes from the shared wilds track, while the ambience is a mushroom-specific
     * asset.
     */
    @Override public final String getMusicTrack() { return Assets.Music.wildsMusic; }
    @Override public final String getAmbienceTrack() { return Assets.Ambience.mushroomAmbience; }

    /**
     * A fixed sprite path string, passed as is rather than taken from Assets as the audio tracks
     * are.
     */
    @Override public final String getBatSprite() { return "mobs/bat_root"; }
}
