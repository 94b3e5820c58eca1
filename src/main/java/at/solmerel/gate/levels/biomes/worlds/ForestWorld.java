/*
 * Describes a forest biome by returning fixed settings for each World hook: room pools, stair
 * looks, mob and hazard spawn lists by depth, trap odds, bosses, audio and lighting. Nearly every
 * method ignores its inputs and object state and returns the same constants, so the order of calls
 * does not matter. The exceptions are adjustWeights, which changes the caller's array, and the two
 * spawn methods, which append to a list the caller passes in. registerBosses stores biome boss
 * definitions and then attaches summon classes, scales and uniqueness to those bosses by their
 * string ids.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.Maneater;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.AlphaBear;
import at.solmerel.gate.actors.mobs.gate.creatures.AlphaWerewolf;
import at.solmerel.gate.actors.mobs.gate.creatures.Bandit;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditDuelist;
import at.solmerel.gate.actors.mobs.gate.creatures.Boar;
import at.solmerel.gate.actors.mobs.gate.creatures.BridgeTroll;
import at.solmerel.gate.actors.mobs.gate.creatures.BrownBear;
import at.solmerel.gate.actors.mobs.gate.creatures.CursedWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.ElfBladedancer;
import at.solmerel.gate.actors.mobs.gate.creatures.ElfSentinel;
import at.solmerel.gate.actors.mobs.gate.creatures.ElfThornshield;
import at.solmerel.gate.actors.mobs.gate.creatures.ElfWarden;
import at.solmerel.gate.actors.mobs.gate.creatures.ElvenShade;
import at.solmerel.gate.actors.mobs.gate.creatures.Flytrap;
import at.solmerel.gate.actors.mobs.gate.creatures.ForestSpirit;
import at.solmerel.gate.actors.mobs.gate.creatures.Fox;
import at.solmerel.gate.actors.mobs.gate.creatures.GiantSpider;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinRaider;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinRaiderScout;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinTrapper;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinVenomblade;
import at.solmerel.gate.actors.mobs.gate.creatures.GreenForestSpirit;
import at.solmerel.gate.actors.mobs.gate.creatures.GroveWarlock;
import at.solmerel.gate.actors.mobs.gate.creatures.MandragoraScream;
import at.solmerel.gate.actors.mobs.gate.creatures.MaskedSpirit;
import at.solmerel.gate.actors.mobs.gate.creatures.MaskedSpiritGreen;
import at.solmerel.gate.actors.mobs.gate.creatures.MendingSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.NightBandit;
import at.solmerel.gate.actors.mobs.gate.creatures.NightElfRanger;
import at.solmerel.gate.actors.mobs.gate.creatures.NightOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.NightWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.RootDruid;
import at.solmerel.gate.actors.mobs.gate.creatures.RotboundRanger;
import at.solmerel.gate.actors.mobs.gate.creatures.SproutSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.Werebear;
import at.solmerel.gate.actors.mobs.gate.creatures.Werewolf;
import at.solmerel.gate.actors.mobs.gate.creatures.Wolf;
import at.solmerel.gate.actors.mobs.gate.objects.SnappingLily;
import at.solmerel.gate.actors.mobs.gate.objects.WaspNest;
import at.solmerel.gate.actors.mobs.gate.objects.WhipVine;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.special.CrystalVaultRoom;
import at.solmerel.gate.levels.rooms.special.GardenRoom;
import at.solmerel.gate.levels.rooms.special.PoolRoom;
import at.solmerel.gate.levels.rooms.special.TreasuryRoom;
import at.solmerel.gate.levels.rooms.special.biome.FairyRingRoom;
import at.solmerel.gate.levels.rooms.standard.CircleRoom;
import at.solmerel.gate.levels.rooms.standard.CrossRoom;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.GateClearingRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.GrassyGraveRoom;
import at.solmerel.gate.levels.rooms.standard.PlantsRoom;
import at.solmerel.gate.levels.rooms.standard.RegionDecoPatchChamber;
import at.solmerel.gate.levels.rooms.standard.RingChamber;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.rooms.standard.WaterBridgeChamber;
import at.solmerel.gate.levels.traps.FairyRingTrap;
import at.solmerel.gate.levels.traps.GrippingTrap;
import at.solmerel.gate.levels.traps.ToxicTrap;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The class has no fields and every override is final, so a subclass can add behaviour but cannot
 * change any of these settings.
 */
public class ForestWorld extends World {

    @Override
    public final Class[] getSpecialRoomTypes() {
        // A new array is built on every call, so changing the returned array does not affect later
        // calls.
        return new Class[]{PoolRoom.class, GardenRoom.class, TreasuryRoom.class,
                CrystalVaultRoom.class};
    }

    @Override
    public final StairLook[] getStairLooks() {
        // Five stair looks are offered; like the room types, the array is rebuilt on each call.
        return new StairLook[]{StairLook.WATER_BRIDGE, StairLook.DECO_PATCH, StairLook.RING, StairLook.DECO_LINE, StairLook.CIRCLE_BASIN};
    }

    @Override
    public final void adjustWeights(float[] weights) {
        // Changes the caller's array in place instead of returning a new one. The array needs at
        // least three slots or the write to index 2 throws ArrayIndexOutOfBoundsException. For
        // example, {1, 1, 1} becomes {3, 1, 3} and index 1 is left unchanged.
        weights[0] += 2;
        weights[2] += 2;
    }

    @Override
    public final RoomMix getRoomMix() {
        // Builds a fresh RoomMix on each call from eleven standard rooms whose weights sum to 37.
        // PlantsRoom has the largest share at 6, and RegionDecoPatchChamber and GateFeatureRoom
        // follow with 5 each.
        RoomMix std = new RoomMix();
        std.addRoom(6.0f, PlantsRoom.class);
        std.addRoom(5.0f, RegionDecoPatchChamber.class);
        std.addRoom(4.0f, GrassyGraveRoom.class);
        std.addRoom(3.0f, RingChamber.class);
        std.addRoom(3.0f, CircleRoom.class);
        std.addRoom(2.0f, WaterBridgeChamber.class);
        std.addRoom(2.0f, EmptyRoom.class);
        std.addRoom(2.0f, CrossRoom.class);
        std.addRoom(5.0f, GateFeatureRoom.class);
        std.addRoom(2.0f, GatePondRoom.class);
        std.addRoom(3.0f, GateClearingRoom.class);
        return std;
    }

    @Override
    public final Kin[][] getKinGroups() {
        // Returns four kin groups, and BEAST is in both the first and the last group. The third
        // group is the widest, pairing goblins and orcs with giants, outlaws and folk.
        return new Kin[][]{
                new Kin[]{Kin.BEAST, Kin.SLIME},
                new Kin[]{Kin.SPIRIT, Kin.PLANT},
                new Kin[]{Kin.GOBLIN, Kin.ORC, Kin.GIANT, Kin.OUTLAW, Kin.FOLK},
                new Kin[]{Kin.ELF, Kin.CONSTRUCT, Kin.BEAST},
        };
    }

    @Override
    public final int getMinDepth() {
        // Together with getMaxDepthCap, this bounds the depths the biome reports: from 11 up to a
        // cap of 30.
        return 11;
    }

    @Override
    public final int getMaxDepthCap() {
        return 30;
    }

    @Override
    public final String getBatSprite() {
        return "mobs/bat_root";
    }

    @Override
    public final Gate.GameMode[] getAllowedModes() {
        // Only the ERANK and DRANK modes are listed; any other Gate.GameMode is absent from the
        // array.
        return new Gate.GameMode[]{Gate.GameMode.ERANK, Gate.GameMode.DRANK};
    }

    @Override
    public final SecretRealms.Realm getSecretRealm() {
        return SecretRealms.Realm.SERAPH;
    }

    @Override
    public final String getMusicTrack() {
        return Assets.Music.wildsMusic;
    }

    @Override
    public final WorldRule getWorldRule() {
        return WorldRules.STILLNESS;
    }

    @Override
    public final float getSpawnScale() {
        // The three tuning values below are plain constants and are not derived from depth or
        // mode.
        return 0.5f;
    }

    @Override
    public final float getDifficultyScale() {
        return 1.3f;
    }

    @Override
    public final float getSpawnRate() {
        return 0.06f;
    }

    @Override
    public final void addMobSpawns(int depth, ArrayList list) {
        // The list is appended to and never cleared, so entries the caller already added stay in
        // it. Depths 0 to 3 each have their own case, and every other value, including negatives
        // and anything from 4 up, falls into default. A class listed twice takes two slots in the
        // list; for example, RotboundRanger appears twice from depth 1 onward.
        switch (depth) {
            case 0:
                Collections.addAll(list, Slime.class, SproutSlime.class, MendingSlime.class,
                        ForestSpirit.class, Boar.class, Fox.class, RotboundRanger.class);
                break;
            case 1:
                Collections.addAll(list, SproutSlime.class, WhipVine.class,
                        WaspNest.class, ForestSpirit.class, Boar.class, Wolf.class,
                        Fox.class, RotboundRanger.class, RotboundRanger.class,
                        RootDruid.class, Flytrap.class,
                        GoblinRaider.class, GoblinRaiderScout.class,
                        MaskedSpiritGreen.class, MandragoraScream.class);
                break;
            case 2:
                // Depth 2 brings in the first Werewolf, elves and night creatures, along with
                // MossGolem, which is a nested class of RockGolem.
                Collections.addAll(list, WhipVine.class, SnappingLily.class,
                        WaspNest.class, Werewolf.class, Maneater.class,
                        GiantSpider.class, GreenForestSpirit.class,
                        Wolf.class, RockGolem.MossGolem.class, RotboundRanger.class,
                        RotboundRanger.class, RootDruid.class, ElvenShade.class,
                        Flytrap.class, Bandit.class,
                        GoblinTrapper.class,
                        GoblinRaider.class, NightWolf.class, NightBandit.class,
                        MaskedSpirit.class, MaskedSpiritGreen.class,
                        MandragoraScream.class, ElfWarden.class, ElfBladedancer.class);
                break;
            case 3:
                // Depth 3 is the widest pool, with RootDruid and ElvenShade each added twice and
                // bears and goblin specialists added as well.
                Collections.addAll(list, WhipVine.class, SnappingLily.class,
                        Werebear.class, Maneater.class, GiantSpider.class,
                        GreenForestSpirit.class, Wolf.class, RockGolem.MossGolem.class,
                        RotboundRanger.class, RotboundRanger.class, RootDruid.class,
                        RootDruid.class, ElvenShade.class, ElvenShade.class,
                        AlphaWerewolf.class, Flytrap.class, GroveWarlock.class,
                        Bandit.class, BridgeTroll.class, GoblinVenomblade.class,
                        GoblinSpearman.class, AlphaBear.class, BrownBear.class,
                        CursedWolf.class, NightOrc.class, GoblinRaiderScout.class,
                        NightWolf.class, MaskedSpirit.class,
                        ElfWarden.class, ElfSentinel.class, ElfThornshield.class, NightElfRanger.class,
                        ElfBladedancer.class);
                break;
            default:
                // The default pool drops Wolf, Maneater and GiantSpider and uses BanditDuelist in
                // place of Bandit. It also doubles MossGolem, so any depth outside 0 to 3 gets
                // this same list.
                Collections.addAll(list, WhipVine.class, SnappingLily.class,
                        Werebear.class, GreenForestSpirit.class,
                        RockGolem.MossGolem.class, RockGolem.MossGolem.class,
                        RotboundRanger.class, RotboundRanger.class,
                        RootDruid.class, RootDruid.class,
                        ElvenShade.class, ElvenShade.class,
                        AlphaWerewolf.class, Flytrap.class, GroveWarlock.class,
                        BanditDuelist.class, BridgeTroll.class, GoblinVenomblade.class,
                        GoblinTrapper.class, AlphaBear.class, CursedWolf.class,
                        NightOrc.class, NightWolf.class, NightBandit.class,
                        ElfWarden.class, ElfSentinel.class, ElfThornshield.class, NightElfRanger.class);
                break;
        }
    }

    @Override
    public final void addHazardSpawns(int depth, ArrayList list) {
        // Werewolf is added for every depth. For example, depth 2 adds one entry and depth 5 adds
        // two, since Werebear joins from depth 3.
        Collections.addAll(list, Werewolf.class);
        if (depth >= 3) Collections.addAll(list, Werebear.class);
    }

    @Override
    public final TrapOdds[] getTrapOdds() {
        // Three trap kinds with weights 4, 3 and 2, which sum to 9, and the same final argument of
        // 0 for each.
        return new TrapOdds[]{
                new TrapOdds(GrippingTrap.class, 4f, 0),
                new TrapOdds(FairyRingTrap.class, 3f, 0),
                new TrapOdds(ToxicTrap.class, 2f, 0),
        };
    }

    @Override
    public final float getExtraChance() { return 0.3f; }

    @Override
    public final Trophy.Type getTrophyType() {
        return Trophy.Type.ANCIENT_BARK;
    }

    @Override
    public final void registerBosses(GateBossDefs.Roster roster) {
        // Biome boss slots 0 to 4 are registered in order, each with a string id, a sprite path,
        // three float values and a comma-separated ability list. Slots 2 and 4 load their sprites
        // from bosses/, and the others load from mobs/.
        roster.registerBiomeDef(0, "rot_huntress", "mobs/boss_rot_huntress", 1.8f, 1.0f, 1.1f, "CHARGE,POISON", false);
        roster.registerBiomeDef(1, "alpha_wolf", "mobs/boss_alpha_wolf", 1.5f, 1.0f, 1.1f, "SUMMON,CHARGE,BLEED,ENRAGE", false);
        roster.registerBiomeDef(2, "elf_high_priestess", "bosses/elf_high_priestess", 2.4f, 1.0f, 1.1f, "ROOTS,HEAL,SUMMON,POISON", false);
        roster.registerBiomeDef(3, "elder_bear", "mobs/boss_elder_bear", 2.0f, 1.3f, 1.2f, "CHARGE,ENRAGE,ROOTS", false);
        roster.registerBiomeDef(4, "ancient_ent", "bosses/treant_ancient", 2.4f, 1.5f, 1.2f, "ROOTS,SUMMON,HEAL,POISON,SHIELD", false);
        // The elder dragon is registered through its own call, with a colour and an ability list
        // but no slot index or floats.
        roster.registerElderDragon("elder_dragon_forest", "green", "ROOTS,POISON,SHIELD", false);

        // autumn_elder uses registerDef instead of registerBiomeDef, even though it takes the same
        // slot number 3 as elder_bear.
        roster.registerDef(3, "autumn_elder", "bosses/treant_autumn", 2.4f, 1.3f, 1.2f, "ROOTS,SUMMON,SHIELD", false);

        // Set summon classes for bosses that summon
        GateBossDefs.Roster.setSummonClasses("elf_high_priestess",
                RotboundRanger.class, ElvenShade.class, RootDruid.class);
        // Only elf_high_priestess, ancient_ent and autumn_elder get an explicit scale, and the two
        // treant bosses share the value 1.2822.
        GateBossDefs.Roster.setScale("elf_high_priestess", 1.2f);
        // alpha_wolf summons only Wolf, which matches the SUMMON entry in its ability list above.
        GateBossDefs.Roster.setSummonClasses("alpha_wolf", Wolf.class);
        GateBossDefs.Roster.setScale("ancient_ent", 1.2822f);
        GateBossDefs.Roster.setSummonClasses("ancient_ent", RockGolem.MossGolem.class);

        GateBossDefs.Roster.setScale("autumn_elder", 1.2822f);
        // autumn_elder copies ancient_ent's scale and summon class, so the two treant bosses
        // summon the same MossGolem.
        GateBossDefs.Roster.setSummonClasses("autumn_elder", RockGolem.MossGolem.class);

        // Only two of the registered ids are passed to markUnique.
        GateBossDefs.Roster.markUnique("alpha_wolf", "elder_bear");
    }

    @Override
    public final Class getSpecialRoomClass() {
        // The biome's special room is FairyRingRoom, returned separately from the four rooms in
        // getSpecialRoomTypes.
        return FairyRingRoom.class;
    }

    @Override
    public final Cache getCacheType() {
        return Cache.HOLLOW_TREE;
    }

    @Override
    public final GateFeatureRoom.Feature getFeature() {
        return GateFeatureRoom.Feature.GROVE;
    }

    @Override
    public final String getAmbienceTrack() {
        return Assets.Ambience.forestAmbience;
    }

    @Override
    public final int getLayoutIndex() {
        // Returns layout index 0 as a fixed value that does not depend on depth.
        return 0;
    }

    @Override
    public final AllianceGarden.Seed getSeed() {
        return AllianceGarden.Seed.MANA_MOSS;
    }

    @Override
    public final FeelingOdds getFeelingOdds() {
        // Adds three feelings with weights 30, 40 and 50, which sum to 120, and builds a fresh
        // FeelingOdds on every call.
        FeelingOdds feelingOdds = new FeelingOdds();
        feelingOdds.addFeeling(30, Level.Feeling.GRASS);
        feelingOdds.addFeeling(40, Level.Feeling.SECRETS);
        feelingOdds.addFeeling(50, Level.Feeling.WATER);
        return feelingOdds;
    }

    @Override
    public final float getBaseLight() {
        // Base light is the constant 0.4.
        return 0.4f;
    }

    @Override
    public final LayoutOdds[] getLayoutOdds() {
        // SPRAWL has weight 6 and RING has weight 2, a total of 8, so SPRAWL makes up three
        // quarters of the total weight.
        return new LayoutOdds[]{
                new LayoutOdds(LayoutStyle.SPRAWL, 6),
                new LayoutOdds(LayoutStyle.RING, 2)
        };
    }

    @Override
    public final boolean allowsRest() { return false; }

    @Override
    public final float getDropChance() {
        // The drop chance is the constant 1.0.
        return 1.0f;
    }

}
