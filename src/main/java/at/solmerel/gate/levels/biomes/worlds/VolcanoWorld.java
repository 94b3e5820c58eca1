/*
 * Supplies the fixed generation settings of a fire-themed floor band by overriding World's
 * defaults; no field holds any state, so every getter builds a new array, map or object on each
 * call. Spawn pools grow floor by floor through floor 3, and floor 4 and beyond share one list.
 * The band raises several of World's limits: 28 floors rather than 7, 13 rooms rather than 7, and
 * a depth range of 13 to 36 rather than 7 to 26. Boss definitions are handed to a roster passed in
 * by the caller.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.AshWarlock;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditTorchbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonBrute;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonPiglet;
import at.solmerel.gate.actors.mobs.gate.creatures.DragonHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.EmberBulwark;
import at.solmerel.gate.actors.mobs.gate.creatures.EmberMask;
import at.solmerel.gate.actors.mobs.gate.creatures.EmberOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.EmberWarden;
import at.solmerel.gate.actors.mobs.gate.creatures.EmberWardenCaptain;
import at.solmerel.gate.actors.mobs.gate.creatures.FireHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.FireImp;
import at.solmerel.gate.actors.mobs.gate.creatures.FlameGolem;
import at.solmerel.gate.actors.mobs.gate.creatures.Flameling;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinTorchbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.Hellhound;
import at.solmerel.gate.actors.mobs.gate.creatures.HellhoundAlpha;
import at.solmerel.gate.actors.mobs.gate.creatures.Ifrit;
import at.solmerel.gate.actors.mobs.gate.creatures.Imp;
import at.solmerel.gate.actors.mobs.gate.creatures.LavaMudling;
import at.solmerel.gate.actors.mobs.gate.creatures.LavaSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.MagmaSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcTorchbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.OreGolem;
import at.solmerel.gate.actors.mobs.gate.creatures.Phoenixling;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonEmberblade;
import at.solmerel.gate.actors.mobs.gate.creatures.SlagThrower;
import at.solmerel.gate.actors.mobs.gate.creatures.WindElemental;
import at.solmerel.gate.actors.mobs.gate.creatures.WingedDemon;
import at.solmerel.gate.actors.mobs.gate.objects.MagmaVent;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.potions.ClimateDraught;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.special.ArmoryRoom;
import at.solmerel.gate.levels.rooms.special.CrystalVaultRoom;
import at.solmerel.gate.levels.rooms.special.TreasuryRoom;
import at.solmerel.gate.levels.rooms.special.biome.ForgeRoom;
import at.solmerel.gate.levels.rooms.standard.BurnedRoom;
import at.solmerel.gate.levels.rooms.standard.ChasmBridgeChamber;
import at.solmerel.gate.levels.rooms.standard.CirclePitRoom;
import at.solmerel.gate.levels.rooms.standard.CircleWallChamber;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.FissureRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GateRubbleRoom;
import at.solmerel.gate.levels.rooms.standard.MinefieldRoom;
import at.solmerel.gate.levels.rooms.standard.PillarHallRoom;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.rooms.standard.TerraceRoom;
import at.solmerel.gate.levels.traps.BlazingTrap;
import at.solmerel.gate.levels.traps.BurningTrap;
import at.solmerel.gate.levels.traps.CalamityTrap;
import at.solmerel.gate.levels.traps.ExplosiveTrap;
import at.solmerel.gate.levels.traps.RockfallTrap;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Extends World directly, so the instanceof checks there (forest, abyss, desert, crypt, hills) are
 * all false unless a method below overrides them.
 */
public class VolcanoWorld extends World {

    @Override
    public final void addMobSpawns(int floor, ArrayList mobs) {
        // Floors 0 to 3 each get their own list, and any other value, negative ones included,
        // takes the last list. Classes are appended to the caller's list without clearing it, so
        // entries already there stay.
        if (floor == 0) {
            // Six entries with Flameling twice, so it holds two of the six slots.
            Collections.addAll(mobs,
                    new Class[]{LavaSlime.class, Slime.class, LavaMudling.class, FireHatchling.class, Flameling.class,
                            Flameling.class});
        } else if (floor == 1) {
            // Twelve entries, with Imp listed twice.
            Collections.addAll(mobs,
                    new Class[]{MagmaSlime.class, Hellhound.class, LavaSlime.class, MagmaVent.class, LavaMudling.class,
                            Phoenixling.class, FireHatchling.class, DemonPiglet.class, Flameling.class, Imp.class,
                            Imp.class, SkeletonEmberblade.class});
        } else if (floor == 2) {
            // Eighteen entries and no repeats.
            Collections.addAll(mobs,
                    new Class[]{MagmaSlime.class, Hellhound.class, MagmaVent.class, SlagThrower.class,
                            LavaMudling.class, WindElemental.class, RockGolem.MagmaGolem.class,
                            RockGolem.ObsidianGolem.class, FireHatchling.class, Imp.class, FireImp.class,
                            DemonArcher.class, AshWarlock.class, EmberWarden.class, SkeletonEmberblade.class,
                            BanditTorchbearer.class, GoblinTorchbearer.class, EmberMask.class});
        } else if (floor == 3) {
            // Twenty-four entries, with SlagThrower listed twice.
            Collections.addAll(mobs,
                    new Class[]{MagmaSlime.class, FlameGolem.class, MagmaVent.class, Ifrit.class,
                            WindElemental.class, RockGolem.ObsidianGolem.class, RockGolem.MagmaGolem.class,
                            SlagThrower.class, SlagThrower.class, FireImp.class, DemonArcher.class, WingedDemon.class,
                            DemonBrute.class, AshWarlock.class, EmberWarden.class, EmberBulwark.class,
                            SkeletonEmberblade.class, BanditTorchbearer.class, GoblinTorchbearer.class,
                            OrcTorchbearer.class, OreGolem.class, EmberMask.class, EmberOgre.class,
                            HellhoundAlpha.class});
        } else {
            // Thirty entries naming 23 distinct classes. Seven of them appear twice:
            // ObsidianGolem, WingedDemon, DemonBrute, EmberWardenCaptain, SkeletonEmberblade,
            // OrcTorchbearer and OreGolem.
            Collections.addAll(mobs,
                    new Class[]{Hellhound.class, FlameGolem.class, MagmaVent.class, Ifrit.class,
                            RockGolem.MagmaGolem.class, RockGolem.ObsidianGolem.class,
                            RockGolem.ObsidianGolem.class, SlagThrower.class, FireImp.class, DemonArcher.class,
                            WingedDemon.class, WingedDemon.class, DemonBrute.class, DemonBrute.class,
                            AshWarlock.class, EmberBulwark.class, EmberWardenCaptain.class,
                            EmberWardenCaptain.class, SkeletonEmberblade.class, SkeletonEmberblade.class,
                            BanditTorchbearer.class, GoblinTorchbearer.class, OrcTorchbearer.class,
                            OrcTorchbearer.class, OreGolem.class, OreGolem.class, EmberMask.class, EmberOgre.class,
                            HellhoundAlpha.class, DragonHatchling.class});
        }
    }

    @Override
    public final GateFeatureRoom.Feature getFeature() {
        // Replaces World's default feature, COLONNADE.
        return GateFeatureRoom.Feature.LAVA_RIVER;
    }

    @Override
    public final float getDropChance() {
        // 0.4 against World's default of 1.
        return 0.4f;
    }

    @Override
    public final float getDifficultyScale() {
        return 0.4f;
    }

    @Override
    public final Class[] getSpecialRoomTypes() {
        // Three special-room classes, in a new array on each call.
        return new Class[]{
                ArmoryRoom.class, TreasuryRoom.class, CrystalVaultRoom.class
        };
    }

    @Override
    public final StairLook[] getStairLooks() {
        return new StairLook[]{
                StairLook.FISSURE, StairLook.CHASM_BRIDGE, StairLook.CAVE,
                StairLook.CIRCLE_WALL, StairLook.TERRACE};
    }

    @Override
    public final int getMaxFloors() {
        return 28;
    }

    @Override
    public final int getRoomLimit() {
        // Raises World's default room limit of 7.
        return 13;
    }

    @Override
    public final String getMusicTrack() {
        return Assets.Music.volcanoMusic;
    }

    @Override
    public final int getMinDepth() {
        // World's default is 7.
        return 13;
    }

    @Override
    public final boolean allowsRest() {
        // Overrides World's default, which allows rest everywhere except DesertWorld.
        return false;
    }

    @Override
    public final boolean isHillsLayout() {
        // Forces the hills layout on, but isHillsVariant is not overridden, so that check stays
        // false for this class.
        return true;
    }

    @Override
    public final LayoutOdds[] getLayoutOdds() {
        // SPINE and SPRAWL are weighted 6 to 2; under a proportional draw SPINE is picked 6/8, or
        // 75%, of the time. HALLS, which World's default offers, is left out.
        return new LayoutOdds[]{
                new LayoutOdds(LayoutStyle.SPINE, 6f),
                new LayoutOdds(LayoutStyle.SPRAWL, 2f)};
    }

    @Override
    public final int getMaxDepthCap() {
        // World's default cap is 26.
        return 36;
    }

    @Override
    public final AllianceGarden.Seed getSeed() {
        return AllianceGarden.Seed.EMBERLILY;
    }

    @Override
    public final int modeOffset(Gate.GameMode mode) {
        // SRANK lowers the result by one and every other mode gives 0.
        if (mode == Gate.GameMode.SRANK) {
            return -1;
        }
        return 0;
    }

    @Override
    public final Gate.GameMode[] getAllowedModes() {
        // Only these two modes are admitted, where World's default admits none.
        return new Gate.GameMode[]{Gate.GameMode.ARANK, Gate.GameMode.SRANK};
    }

    @Override
    public final SecretRealms.Realm getSecretRealm() {
        return SecretRealms.Realm.PHOENIX;
    }

    @Override
    public final RoomMix getRoomMix() {
        // RoomMix is a HashMap keyed by class, so it keeps no order and adding a class twice
        // overwrites its weight. The int literals widen to float. The weights sum to 37, so
        // GateFeatureRoom gets 9/37, about 24%.
        RoomMix mix = new RoomMix();
        mix.addRoom(6f, BurnedRoom.class);
        mix.addRoom(4, FissureRoom.class);
        mix.addRoom(1, ChasmBridgeChamber.class);
        mix.addRoom(3, CirclePitRoom.class);
        mix.addRoom(2, PillarHallRoom.class);
        mix.addRoom(2, MinefieldRoom.class);
        mix.addRoom(2, CircleWallChamber.class);
        mix.addRoom(3, EmptyRoom.class);
        mix.addRoom(2, TerraceRoom.class);
        mix.addRoom(9, GateFeatureRoom.class);
        mix.addRoom(3, GateRubbleRoom.class);
        return mix;
    }

    @Override
    public final WorldRule getWorldRule() {
        return WorldRule.PHOENIX_HEAT;
    }

    @Override
    public final void adjustFeatureWeights(float[] weights) {
        // Adds to the caller's array in place. The array needs at least six entries, or indexing 5
        // throws ArrayIndexOutOfBoundsException.
        weights[4] += 2.0f;
        weights[5] += 2.0f;
    }

    @Override
    public final SlimeKind getSlimeKind() {
        return SlimeKind.LAVA;
    }

    @Override
    public final TrapOdds[] getTrapOdds() {
        // Each entry holds a trap class, its odds and a cooldown, the third value being stored in
        // TrapOdds.cooldown. The odds sum to 11, so BurningTrap's 4 is about 36%. BurningTrap and
        // RockfallTrap have a cooldown of 0.
        return new TrapOdds[]{new TrapOdds(BurningTrap.class, 4f, 0),
                new TrapOdds(BlazingTrap.class, 2f, 2), new TrapOdds(ExplosiveTrap.class, 2f, 2),
                new TrapOdds(RockfallTrap.class, 2f, 0), new TrapOdds(CalamityTrap.class, 1f, 3)};
    }

    @Override
    public final Class getSpecialRoomClass() {
        return ForgeRoom.class;
    }

    @Override
    public final String getBatSprite() {
        // Replaces World's default sprite, "mobs/bat".
        return "mobs/bat_fire";
    }

    @Override
    public final Trophy.Type getTrophyType() {
        return Trophy.Type.DRAGON_SCALE;
    }

    @Override
    public final String getAmbienceTrack() {
        return Assets.Ambience.volcanoAmbience;
    }

    @Override
    public final float getSpawnRate() {
        // World's default spawn rate is 0.
        return 0.025f;
    }

    @Override
    public final Kin[][] getKinGroups() {
        // Four groups that overlap: DEMON is in the second and fourth, and ELEMENTAL and DRAGON
        // are in the first and fourth.
        return new Kin[][]{
                new Kin[]{Kin.SLIME, Kin.ELEMENTAL, Kin.DRAGON},
                new Kin[]{Kin.DEMON},
                new Kin[]{Kin.KNIGHT, Kin.DWARF, Kin.UNDEAD, Kin.GOBLIN, Kin.ORC, Kin.GIANT, Kin.OUTLAW, Kin.FOLK},
                new Kin[]{Kin.DEMON, Kin.ELEMENTAL, Kin.SPIRIT, Kin.CONSTRUCT, Kin.DRAGON}};
    }

    @Override
    public final Item createBonusItem() {
        // Each call returns a new Cooling draught, so no two callers share one instance.
        return new ClimateDraught.Cooling();
    }

    @Override
    public final void registerBosses(GateBossDefs.Roster roster) {
        // Five biome definitions at indexes 0 to 4. Each takes an id, a sprite path, three float
        // multipliers, a comma-separated list of traits and a flag.
        roster.registerBiomeDef(0, "magma_slime", "mobs/boss_magma_slime", 0.9f, 1.0f, 1.0f, "SUMMON,FIRE", true);
        roster.registerBiomeDef(1, "hellhound_leader", "mobs/boss_hellhound_leader", 2.0f, 0.9f, 1.2f, "CHARGE,FIRE,SUMMON", true);
        roster.registerBiomeDef(2, "forge_golem", "mobs/forge_golem", 2.0f, 1.3f, 1.2f, "CHARGE,FIRE,SHIELD", true);
        roster.registerBiomeDef(3, "forge_imp", "mobs/boss_forge_imp", 2.0f, 1.4f, 1.3f, "FIRE,SHIELD,CHARGE", true);
        roster.registerBiomeDef(4, "forge_master", "mobs/forge_master", 2.2f, 1.7f, 1.3f, "CHAIN,CHARGE,FIRE,ENRAGE", true);
        // Uses the separate registerDef and the same index 4 as forge_master, so two definitions
        // share that index.
        roster.registerDef(4, "dragon", "bosses/elder_dragon_red", 2.4f, 1.7f, 1.3f, "FIRE,BOLT,SUMMON,ENRAGE", true);
        // These static calls find definitions by the id strings passed above, so renaming an id
        // means renaming it here too. Hellhound is summoned by the hellhound leader and LavaSlime
        // by the magma slime.
        GateBossDefs.Roster.setSummonClasses("hellhound_leader", Hellhound.class);
        GateBossDefs.Roster.setScale("hellhound_leader", 1.1f);
        GateBossDefs.Roster.setSummonClasses("magma_slime", LavaSlime.class);
        // Three ids are marked unique: magma_slime, hellhound_leader and dragon.
        GateBossDefs.Roster.markUnique("magma_slime", "hellhound_leader", "dragon");
    }

    @Override
    public final Class getBanditClass(int tier) {
        // The tier is ignored, so every tier gets BanditTorchbearer.
        return BanditTorchbearer.class;
    }

    @Override
    public final FeelingOdds getFeelingOdds() {
        // FeelingOdds keeps weights and feelings in two lists, in call order. The weights sum to
        // 115, so DARK's 40 is about 35%.
        FeelingOdds odds = new FeelingOdds();
        odds.addFeeling(25, Level.Feeling.TRAPS);
        odds.addFeeling(40, Level.Feeling.DARK);
        odds.addFeeling(50, Level.Feeling.LARGE);
        return odds;
    }

    @Override
    public final int mapDepth(int depth) {
        // Ignores depth and always returns 28, unlike World's default, which returns the depth
        // unchanged.
        return 28;
    }

    @Override
    public final int getLayoutIndex() {
        // World's default is -1.
        return 1;
    }
}
