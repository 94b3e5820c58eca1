/*
 * Describes the abyss biome for the level builder, covering layout spread, room weights and mix,
 * special rooms, stair looks, level feelings, rewards, boss roster, audio, depth range, trap odds,
 * kin groups and per-tier mob lists. Each getter builds a fresh object or array on every call.
 * GateBiome.trapOdds and GateBiome.spawnList pass in a tier clamped to 0–4, which filters
 * getTrapOdds and selects the addMobSpawns list.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.BlackPudding;
import at.solmerel.gate.actors.mobs.gate.creatures.DeathSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.DreadGuard;
import at.solmerel.gate.actors.mobs.gate.creatures.DreadLancer;
import at.solmerel.gate.actors.mobs.gate.creatures.EyeballMonster;
import at.solmerel.gate.actors.mobs.gate.creatures.FallenPriest;
import at.solmerel.gate.actors.mobs.gate.creatures.Jellyfish;
import at.solmerel.gate.actors.mobs.gate.creatures.LanternDrifter;
import at.solmerel.gate.actors.mobs.gate.creatures.NightmareMudling;
import at.solmerel.gate.actors.mobs.gate.creatures.RiftSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.ShadowEntity;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonLanternbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.TideCrab;
import at.solmerel.gate.actors.mobs.gate.creatures.Undertow;
import at.solmerel.gate.actors.mobs.gate.creatures.VoidHatchling;
import at.solmerel.gate.actors.mobs.gate.creatures.VoidShade;
import at.solmerel.gate.actors.mobs.gate.creatures.VoidWarlock;
import at.solmerel.gate.actors.mobs.gate.objects.VoidEye;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutParams;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.connection.LinkRoom;
import at.solmerel.gate.levels.rooms.secret.SecretMirrorRoom;
import at.solmerel.gate.levels.rooms.special.CrystalVaultRoom;
import at.solmerel.gate.levels.rooms.special.MirrorRoom;
import at.solmerel.gate.levels.rooms.special.TreasuryRoom;
import at.solmerel.gate.levels.rooms.special.biome.VoidAltarRoom;
import at.solmerel.gate.levels.rooms.standard.CaveChamber;
import at.solmerel.gate.levels.rooms.standard.ChasmChamber;
import at.solmerel.gate.levels.rooms.standard.CirclePitRoom;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.FissureRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.GateRubbleRoom;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.rooms.standard.TerraceRoom;
import at.solmerel.gate.levels.traps.AbyssFlameTrap;
import at.solmerel.gate.levels.traps.CorrosionTrap;
import at.solmerel.gate.levels.traps.DisintegrationTrap;
import at.solmerel.gate.levels.traps.GrimTrap;
import at.solmerel.gate.levels.traps.WraithTrap;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.Collections;

public class AbyssWorld extends World {

    @Override
    public final WorldRule getWorldRule() { return WorldRules.STILL_FALLING; }
    @Override
    public final void tweakLayout(LayoutParams params) {
        // Raises spread to at least 0.5 and leaves larger values alone: 0.3 becomes 0.5, while 0.7
        // stays 0.7.
        params.spread = Math.max(params.spread, 0.5f);
    }
    @Override
    public final void adjustWeights(float[] weights) {
        // The adds build on whatever earlier code put in the array, and the array must hold at
        // least six entries or these writes throw.
        weights[1] += 2f;
        weights[4] += 2f;
        weights[5] += 4f;
        LinkRoom.addLinkWeight(weights, 4f, 0);
    }

    /**
     * A new array on each call, so a caller can change it without affecting later calls.
     */
    @Override
    public final Class[] getSpecialRoomTypes() { return new Class[]{
                    MirrorRoom.class,
                    SecretMirrorRoom.class,
                    TreasuryRoom.class,
                    CrystalVaultRoom.class
            }; }

    @Override
    public final StairLook[] getStairLooks() { return new StairLook[]{
                    StairLook.CHASM,
                    StairLook.CHASM_BRIDGE,
                    StairLook.FISSURE,
                    StairLook.CAVE,
                    StairLook.RITUAL,
                    StairLook.CIRCLE_WALL
            }; }

    @Override
    public final FeelingOdds getFeelingOdds() {
        // The three feelings are added in this order with the values 25, 40 and 50, which are
        // passed to FeelingOdds as written.
        FeelingOdds odds = new FeelingOdds();
        odds.addFeeling(25, Level.Feeling.CHASM);
        odds.addFeeling(40, Level.Feeling.DARK);
        odds.addFeeling(50, Level.Feeling.TRAPS);
        return odds;
    }

    @Override
    public final SecretRealms.Realm getSecretRealm() { return SecretRealms.Realm.DEMON; }

    @Override
    public final Trophy.Type getTrophyType() { return Trophy.Type.VOID_EYE; }
    @Override
    public final float getDropChance() { return 0.70f; }

    @Override
    public final AllianceGarden.Seed getSeed() { return AllianceGarden.Seed.RIFTTHISTLE; }

    /**
     * Ignores flanks and returns FallenPriest for any value.
     */
    @Override
    public final Class getBanditClass(int flanks) { return FallenPriest.class; }

    @Override
    public final String getBatSprite() { return "mobs/bat_vampire"; }
    @Override
    public final void registerBosses(GateBossDefs.Roster roster) {
        // Five biome defs go into slots 0 to 4, and two extra defs are registered through
        // registerDef at 2 and 3. The last string holds comma-separated ability tags, and sprite
        // paths come from both the mobs/ and bosses/ folders.
        roster.registerBiomeDef(0, "lantern_mother", "mobs/boss_lantern_mother", 2.0f, 1.0f, 1.0f, "SUMMON,BOLT", false);
        roster.registerBiomeDef(1, "abyss_kraken", "mobs/boss_abyss_kraken", 2.4f, 0.9f, 1.2f, "BLEED,BOLT", false);
        roster.registerBiomeDef(2, "lighthouse_keeper", "bosses/boss_lighthouse_keeper", 2.2f, 1.4f, 1.2f, "CHARGE,SHIELD", false);
        roster.registerBiomeDef(3, "hundred_eyed_seer", "bosses/boss_hundred_eyed_seer", 2.2f, 1.3f, 1.2f, "BOLT,FROST", false);
        roster.registerBiomeDef(4, "abyssal_nightmare", "bosses/abyss_dragon_deep", 2.4f, 1.7f, 1.3f, "BOLT,SUMMON,ENRAGE,SHIELD", false);
        roster.registerDef(2, "void_knight", "mobs/boss_void_knight", 2.4f, 1.4f, 1.2f, "CHARGE,SHIELD,FROST", false);
        roster.registerDef(3, "abyss_sorcerer", "mobs/boss_abyss_sorcerer", 2.2f, 1.3f, 1.2f, "BOLT,FROST,SUMMON", false);
        // LanternDrifter is also a regular spawn from tier 1 on, so this summon uses a creature
        // the player already meets.
        GateBossDefs.Roster.setSummonClasses("lantern_mother", LanternDrifter.class);
        // Four of the five biome defs are marked; lighthouse_keeper and the two registerDef
        // entries are not.
        GateBossDefs.Roster.markUnique("lantern_mother", "abyss_kraken", "hundred_eyed_seer", "abyssal_nightmare");
    }

    @Override
    public final String getAmbienceTrack() { return Assets.Ambience.abyssAmbience; }
    @Override
    public final float getDifficultyScale() { return 0.4f; }
    @Override
    public final String getMusicTrack() { return Assets.Music.watersMusic; }
    @Override
    public final int getLayoutIndex() { return 0; }
    /**
     * Together with getMaxDepthCap, this bounds the biome to depths 14 through 39.
     */
    @Override
    public final int getMinDepth() { return 14; }
    @Override
    public final int getMaxDepthCap() { return 39; }
    @Override
    public final LayoutOdds[] getLayoutOdds() {
        // The weights sum to 8, so if drawn in proportion RING gets 4 of 8, SPRAWL 3 and HALLS 1.
        return new LayoutOdds[]{
                new LayoutOdds(LayoutStyle.RING, 4f),
                new LayoutOdds(LayoutStyle.SPRAWL, 3f),
                new LayoutOdds(LayoutStyle.HALLS, 1f)
        };
    }
    @Override
    public final RoomMix getRoomMix() {
        // The weights sum to 32: CaveChamber and GateFeatureRoom carry 8 each, a quarter apiece if
        // drawn in proportion, and GatePondRoom 1.
        RoomMix mix = new RoomMix();
        mix.addRoom(8f, CaveChamber.class);
        mix.addRoom(4f, FissureRoom.class);
        mix.addRoom(2f, ChasmChamber.class);
        mix.addRoom(3f, CirclePitRoom.class);
        mix.addRoom(2f, EmptyRoom.class);
        mix.addRoom(2f, TerraceRoom.class);
        mix.addRoom(8f, GateFeatureRoom.class);
        mix.addRoom(1f, GatePondRoom.class);
        mix.addRoom(2f, GateRubbleRoom.class);
        return mix;
    }

    @Override
    public final int mapDepth(int instance) {
        // Ignores instance and gives 7 for every call.
        return 7;
    }

    @Override
    public final Class getSpecialRoomClass() {
        return VoidAltarRoom.class;
    }

    @Override
    public final float getSpawnRate() {
        return 0.02f;
    }

    @Override
    public final World.TrapOdds[] getTrapOdds() {
        // GateBiome.trapOdds keeps an entry once the tier reaches its cooldown. Tier 0 and 1 keep
        // Wraith and Corrosion (weight 4 in total), tier 2 adds AbyssFlame (6), and tier 3 and 4
        // add Grim and Disintegration (9).
        return new World.TrapOdds[]{
            new World.TrapOdds(WraithTrap.class,  2f, 0),
            new World.TrapOdds(CorrosionTrap.class, 2f, 0),
            new World.TrapOdds(GrimTrap.class,    1f, 3),
            new World.TrapOdds(DisintegrationTrap.class,  2f, 3),
            new World.TrapOdds(AbyssFlameTrap.class,     2f, 2),
        };
    }

    @Override
    public final Kin[][] getKinGroups() {
        // KNIGHT and DRAGON each appear in two groups, so the rows overlap and are not a
        // partition.
        return new Kin[][]{
                {Kin.BEAST, Kin.SLIME, Kin.SPIRIT},
                {Kin.UNDEAD, Kin.CONSTRUCT, Kin.DRAGON, Kin.KNIGHT},
                {Kin.ABERRATION, Kin.KNIGHT, Kin.DRAGON},
        };
    }

    @Override
    public final void addMobSpawns(int tier, ArrayList list) {

        // Lists grow with the tier: 6, 12, 17, 20 and 22 entries. The default branch serves tier
        // 4, the highest GateBiome.spawnList passes. Repeated classes stay in the list as separate
        // entries.
        switch (tier) {
            case 0:
                // Only tiers 0 and 1 include TideCrab; DeathSlime and Jellyfish drop out in the
                // default branch.
                Collections.addAll(list,
                        DeathSlime.class,
                        DeathSlime.class,
                        Jellyfish.class,
                        VoidShade.class,
                        TideCrab.class,
                        TideCrab.class);
                break;
            case 1:
                Collections.addAll(list,
                        Undertow.class,
                        DeathSlime.class,
                        EyeballMonster.class,
                        VoidEye.class,
                        Jellyfish.class,
                        Jellyfish.class,
                        BlackPudding.class,
                        LanternDrifter.class,
                        LanternDrifter.class,
                        VoidShade.class,
                        VoidShade.class,
                        TideCrab.class);
                break;
            case 2:
                Collections.addAll(list,
                        Undertow.class,
                        DeathSlime.class,
                        EyeballMonster.class,
                        EyeballMonster.class,
                        VoidEye.class,
                        Jellyfish.class,
                        NightmareMudling.class,
                        ShadowEntity.class,
                        Jellyfish.class,
                        RockGolem.VoidGolem.class,
                        BlackPudding.class,
                        VoidShade.class,
                        LanternDrifter.class,
                        LanternDrifter.class,
                        VoidWarlock.class,
                        SkeletonLanternbearer.class,
                        RiftSkeleton.class);
                break;
            case 3:
                Collections.addAll(list,
                        Undertow.class,
                        DeathSlime.class,
                        EyeballMonster.class,
                        VoidEye.class,
                        NightmareMudling.class,
                        ShadowEntity.class,
                        Jellyfish.class,
                        RockGolem.VoidGolem.class,
                        RockGolem.VoidGolem.class,
                        BlackPudding.class,
                        LanternDrifter.class,
                        LanternDrifter.class,
                        VoidShade.class,
                        VoidShade.class,
                        VoidHatchling.class,
                        VoidWarlock.class,
                        SkeletonLanternbearer.class,
                        DreadGuard.class,
                        DreadLancer.class,
                        RiftSkeleton.class);
                break;
            default:
                // The largest list, which doubles VoidEye, VoidGolem, VoidShade, VoidHatchling,
                // VoidWarlock and SkeletonLanternbearer.
                Collections.addAll(list,
                        Undertow.class,
                        EyeballMonster.class,
                        VoidEye.class,
                        NightmareMudling.class,
                        ShadowEntity.class,
                        VoidEye.class,
                        RockGolem.VoidGolem.class,
                        RockGolem.VoidGolem.class,
                        BlackPudding.class,
                        LanternDrifter.class,
                        LanternDrifter.class,
                        VoidShade.class,
                        VoidShade.class,
                        VoidHatchling.class,
                        VoidHatchling.class,
                        VoidWarlock.class,
                        VoidWarlock.class,
                        SkeletonLanternbearer.class,
                        SkeletonLanternbearer.class,
                        DreadGuard.class,
                        DreadLancer.class,
                        RiftSkeleton.class);
                break;
        }
    }

    @Override
    public final Gate.GameMode[] getAllowedModes() {
        // SRANK is the only mode listed, so this world is offered in no other mode.
        return new Gate.GameMode[]{Gate.GameMode.SRANK};
    }

    @Override
    public final GateFeatureRoom.Feature getFeature() {
        return GateFeatureRoom.Feature.RIFT;
    }

}
