/*
 * Configures one dungeon world as a set of fixed overrides that a level builder queries for
 * bosses, monster pools, room, layout and trap weights, audio and tuning constants. Most methods
 * return constants or freshly built objects and keep no state of their own. getSpecialRoomClass
 * draws from Random on each call. registerBosses, addMobSpawns, addHazardSpawns and adjustWeights
 * write into objects the caller passes in, and the two static Roster calls change Roster
 * class-level settings. Depth-dependent choices go through addMobSpawns, where the depth inside
 * the world picks one of five monster pools, and getBanditClass, which cycles four classes by boss
 * depth.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.common.Statue;
import at.solmerel.gate.actors.mobs.gate.SkeletonArcher;
import at.solmerel.gate.actors.mobs.gate.SkeletonWarrior;
import at.solmerel.gate.actors.mobs.gate.creatures.Bandit;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditBruiser;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditDuelist;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditShade;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditTorchbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.BlackKnight;
import at.solmerel.gate.actors.mobs.gate.creatures.BlackKnightCaptain;
import at.solmerel.gate.actors.mobs.gate.creatures.BlackKnightChampion;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassBlade;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassBulwark;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassCaptain;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassLeader;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassScout;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassTinker;
import at.solmerel.gate.actors.mobs.gate.creatures.CursedWeapon;
import at.solmerel.gate.actors.mobs.gate.creatures.Deserter;
import at.solmerel.gate.actors.mobs.gate.creatures.FallenPriest;
import at.solmerel.gate.actors.mobs.gate.creatures.GreatswordSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.InkboundScholar;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightGreatsword;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightMaceman;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightPaladin;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightShade;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightTank;
import at.solmerel.gate.actors.mobs.gate.creatures.LoosePage;
import at.solmerel.gate.actors.mobs.gate.creatures.MercArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.MercKnight;
import at.solmerel.gate.actors.mobs.gate.creatures.MercPriest;
import at.solmerel.gate.actors.mobs.gate.creatures.MercSwordsman;
import at.solmerel.gate.actors.mobs.gate.creatures.MercWizard;
import at.solmerel.gate.actors.mobs.gate.creatures.Minotaur;
import at.solmerel.gate.actors.mobs.gate.creatures.NightBandit;
import at.solmerel.gate.actors.mobs.gate.creatures.NightScholar;
import at.solmerel.gate.actors.mobs.gate.creatures.PinkSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.RenegadeLancer;
import at.solmerel.gate.actors.mobs.gate.creatures.RogueArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.RogueMage;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonAxeman;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonLanternbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonMage;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonShieldbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonTowerguard;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.Templar;
import at.solmerel.gate.actors.mobs.gate.creatures.VileWarlock;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.special.ArmoryRoom;
import at.solmerel.gate.levels.rooms.special.CryptRoom;
import at.solmerel.gate.levels.rooms.special.CrystalVaultRoom;
import at.solmerel.gate.levels.rooms.special.LibraryRoom;
import at.solmerel.gate.levels.rooms.special.StatueRoom;
import at.solmerel.gate.levels.rooms.special.TreasuryRoom;
import at.solmerel.gate.levels.rooms.special.biome.ArmorHallRoom;
import at.solmerel.gate.levels.rooms.special.biome.ThroneRoom;
import at.solmerel.gate.levels.rooms.standard.CrossRoom;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.GateRubbleRoom;
import at.solmerel.gate.levels.rooms.standard.HallwayChamber;
import at.solmerel.gate.levels.rooms.standard.LibraryHallChamber;
import at.solmerel.gate.levels.rooms.standard.LibraryRingChamber;
import at.solmerel.gate.levels.rooms.standard.PillarHallRoom;
import at.solmerel.gate.levels.rooms.standard.PillarsChamber;
import at.solmerel.gate.levels.rooms.standard.RuinsChamber;
import at.solmerel.gate.levels.rooms.standard.SegmentedRoom;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.rooms.standard.StatueLineChamber;
import at.solmerel.gate.levels.rooms.standard.StatuesChamber;
import at.solmerel.gate.levels.rooms.standard.StudyRoom;
import at.solmerel.gate.levels.traps.CursingTrap;
import at.solmerel.gate.levels.traps.DisarmingTrap;
import at.solmerel.gate.levels.traps.FlashingTrap;
import at.solmerel.gate.levels.traps.PoisonDartTrap;
import at.solmerel.gate.levels.traps.TeleportationTrap;
import at.solmerel.gate.levels.traps.WornDartTrap;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Every override is final, so a subclass cannot alter any of these settings.
 */
public class RuinsWorld extends World {

    @Override
    public final void registerBosses(at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs.Roster roster) {
        // Biome boss slots 0 to 4 are filled in order, each with an id, a sprite path, three float
        // tuning values, a comma-separated ability list and a flag that is false for all five.
        roster.registerBiomeDef(0, "skeleton_captain", "mobs/boss_skeleton_captain",
                2.0f, 1.0f, 1.0f, "SUMMON,SHIELD", false);
        roster.registerBiomeDef(1, "cursed_knight", "mobs/boss_cursed_knight",
                2.0f, 1.1f, 1.1f, "CHARGE,SHIELD,BLEED", false);
        roster.registerBiomeDef(2, "labyrinth_minotaur", "mobs/boss_minotaur",
                2.4f, 1.2f, 1.3f, "CHARGE,BLEED,ENRAGE", false);
        roster.registerBiomeDef(3, "ruin_sentinel", "mobs/boss_ruin_sentinel",
                2.2f, 1.5f, 1.1f, "SHIELD,SUMMON,CHARGE", false);
        roster.registerBiomeDef(4, "fallen_king", "mobs/boss_fallen_king",
                2.4f, 1.6f, 1.2f, "BOLT,SHIELD,HEAL", false);
        // The elder dragon is registered through its own call rather than a numbered slot, and is
        // tagged with the world key "ruins".
        roster.registerElderDragon("elder_dragon_ruins", "ruins", "BOLT,CHARGE,SHIELD", false);

        // This and the next call are static on Roster and are keyed by boss id, so they touch
        // class-level settings rather than the roster instance passed in.
        at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs.Roster.setScale("fallen_king", 1.1f);
        // Gives skeleton_captain, whose ability list includes SUMMON, three concrete classes to
        // summon.
        at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs.Roster.setSummonClasses(
                "skeleton_captain", SkeletonWarrior.class, SkeletonArcher.class, SkeletonShieldbearer.class);
    }

    @Override
    public final at.solmerel.gate.guild.AllianceGarden.Seed getSeed() {
        // Returns the same enum constant on every call.
        return at.solmerel.gate.guild.AllianceGarden.Seed.HALOFLOWER;
    }

    /**
     * Appends to the caller's list without clearing it, so entries already present stay in the
     * pool; the list is raw, so any Class can be added.
     */
    @Override
    public final void addMobSpawns(int depthInWorld, ArrayList mobs) {
        // Depths 0 to 3 have explicit pools; any other value, including 4 and above or a negative
        // depth, falls to the default pool.
        switch (depthInWorld) {
            // Five entries, each class once.
            case 0 -> Collections.addAll(mobs,
                    LoosePage.class, InkboundScholar.class, SkeletonArcher.class,
                    CursedWeapon.class, PinkSlime.class);
            // Twelve entries; InkboundScholar and Bandit each appear twice, so each holds two
            // slots in the list.
            case 1 -> Collections.addAll(mobs,
                    LoosePage.class, InkboundScholar.class, InkboundScholar.class, SkeletonArcher.class,
                    SkeletonWarrior.class, SkeletonShieldbearer.class, Statue.class,
                    CursedWeapon.class, Bandit.class, Bandit.class,
                    SkeletonSpearman.class, KnightMaceman.class);
            // Thirty-one entries, with InkboundScholar listed twice; this is the first pool with
            // Minotaur, the Merc and Brass classes and the bandit variants.
            case 2 -> Collections.addAll(mobs,
                    InkboundScholar.class, InkboundScholar.class, LoosePage.class,
                    SkeletonWarrior.class, SkeletonShieldbearer.class, SkeletonMage.class,
                    Statue.class, BlackKnight.class, Bandit.class, Deserter.class,
                    RogueArcher.class, RogueMage.class, Minotaur.class,
                    CursedWeapon.class, NightScholar.class, BanditDuelist.class,
                    BanditBruiser.class, BanditShade.class, SkeletonAxeman.class,
                    SkeletonLanternbearer.class, KnightSpearman.class,
                    MercSwordsman.class, MercArcher.class, KnightGreatsword.class,
                    BrassBlade.class, BrassScout.class, MercWizard.class,
                    NightBandit.class, MercPriest.class,
                    RenegadeLancer.class, BanditTorchbearer.class
            );
            // Thirty-five entries; FallenPriest, VileWarlock, Templar, BlackKnightCaptain and the
            // knight tank and paladin classes first appear at this depth.
            case 3 -> Collections.addAll(mobs,
                    InkboundScholar.class, InkboundScholar.class, LoosePage.class, 
                    GreatswordSkeleton.class, SkeletonShieldbearer.class, BlackKnightCaptain.class,
                    Bandit.class, Deserter.class,
                    RenegadeLancer.class, RogueArcher.class,
                    RogueMage.class, FallenPriest.class, VileWarlock.class,
                    Minotaur.class, NightScholar.class, BanditDuelist.class,
                    BanditBruiser.class, BanditTorchbearer.class, BanditShade.class,
                    SkeletonVeteran.class, SkeletonTowerguard.class,
                    KnightPaladin.class, KnightTank.class, BrassBulwark.class,
                    BrassTinker.class, BrassCaptain.class, KnightShade.class,
                    MercPriest.class, Templar.class, NightBandit.class,
                    MercKnight.class, BrassBlade.class, BrassScout.class,
                    KnightMaceman.class, KnightSpearman.class
            );
            // Twenty-eight entries, with InkboundScholar, RenegadeLancer and NightScholar each
            // listed twice; plain Bandit and the basic skeleton classes are no longer included.
            default -> Collections.addAll(mobs,
                    BlackKnight.class, BlackKnightChampion.class, 
                    InkboundScholar.class, InkboundScholar.class, LoosePage.class, Deserter.class,
                    RenegadeLancer.class, RenegadeLancer.class,
                    RogueArcher.class, RogueMage.class, FallenPriest.class,
                    VileWarlock.class, Minotaur.class, NightScholar.class, NightScholar.class,
                    BanditDuelist.class, BanditTorchbearer.class, BanditShade.class,
                    SkeletonVeteran.class, SkeletonTowerguard.class,
                    BrassLeader.class, BrassCaptain.class,
                    KnightPaladin.class, KnightShade.class, KnightGreatsword.class,
                    BrassBulwark.class, Templar.class, NightBandit.class
            );
        }
    }

    @Override
    public final void addHazardSpawns(int depthInWorld, ArrayList mobs) {
        // Ignores depthInWorld and appends a single GreatswordSkeleton to whatever the list
        // already holds.
        Collections.addAll(mobs, GreatswordSkeleton.class);
    }

    @Override
    public final Class getSpecialRoomClass() {
        // Two-way pick: a draw of 0 gives ThroneRoom and any other result gives ArmorHallRoom, so
        // the result can differ between calls.
        return Random.nextInt(2) == 0 ? ThroneRoom.class : ArmorHallRoom.class;
    }

    @Override
    public final Class[] getSpecialRoomTypes() {
        // Builds a new six-element array on each call, so a caller may reorder or overwrite it
        // without affecting later calls.
        return new Class[]{CryptRoom.class, LibraryRoom.class, StatueRoom.class, ArmoryRoom.class,
                TreasuryRoom.class, CrystalVaultRoom.class};
    }

    @Override
    public final String getMusicTrack() {
        return at.solmerel.gate.Assets.Music.sandsMusic;
    }

    @Override
    public final Gate.GameMode[] getAllowedModes() {
        // Only these two modes are listed, and a new array is returned each time.
        return new Gate.GameMode[]{Gate.GameMode.DRANK, Gate.GameMode.CRANK};
    }

    @Override
    public final RoomMix getRoomMix() {
        // A new RoomMix is built on each call, so callers never share or accumulate weights
        // between levels.
        RoomMix mix = new RoomMix();
        // The twelve standard rooms added here carry a combined weight of 37.
        mix.addRoom(5f, PillarsChamber.class);
        mix.addRoom(4f, StatuesChamber.class);
        mix.addRoom(3f, StatueLineChamber.class);
        mix.addRoom(4f, LibraryHallChamber.class);
        mix.addRoom(3f, LibraryRingChamber.class);
        mix.addRoom(3f, StudyRoom.class);
        mix.addRoom(4f, RuinsChamber.class);
        mix.addRoom(2f, SegmentedRoom.class);
        mix.addRoom(2f, HallwayChamber.class);
        mix.addRoom(3f, PillarHallRoom.class);
        mix.addRoom(2f, EmptyRoom.class);
        mix.addRoom(2f, CrossRoom.class);

        // The three Gate rooms add 18, for a total of 55; if picks are proportional to weight,
        // GateFeatureRoom comes up about 12/55, roughly 22% of the time.
        mix.addRoom(12f, GateFeatureRoom.class);
        mix.addRoom(2f, GatePondRoom.class);
        mix.addRoom(4f, GateRubbleRoom.class);

        return mix;
    }

    @Override public final LayoutOdds[] getLayoutOdds() {
        // Weights total 9, so under proportional picking HALLS wins 5/9, about 56%, and SPINE and
        // RING each 2/9.
        return new LayoutOdds[]{
            new LayoutOdds(LayoutStyle.HALLS, 5f),
            new LayoutOdds(LayoutStyle.SPINE, 2f),
            new LayoutOdds(LayoutStyle.RING, 2f)};
    }
    /**
     * Fixed threshold value for this world; it does not depend on any other setting here.
     */
    @Override public final int getMinDepth()             { return 30; }


    @Override
    public final void adjustWeights(float[] weights) {
        // Mutates the caller's array in place and adds to the existing values instead of replacing
        // them, so calling twice doubles the boost; the array must hold at least five elements or
        // indexing throws ArrayIndexOutOfBoundsException.
        weights[2] += 4f;
        weights[4] += 1f;
    }


    @Override public final String getAmbienceTrack() { return at.solmerel.gate.Assets.Ambience.ruinsAmbience; }

    @Override public final Trophy.Type getTrophyType() { return Trophy.Type.KINGS_SEAL; }

    /**
     * Returns the shared ROUNDS rule object rather than a new instance.
     */
    @Override public final WorldRule getWorldRule() { return WorldRules.ROUNDS; }

    @Override
    public final FeelingOdds getFeelingOdds() {
        // The three weights sum to 100, so under proportional picking TRAPS comes up 45%, DARK 35%
        // and SECRETS 20%.
        FeelingOdds odds = new FeelingOdds();
        odds.addFeeling(20, Level.Feeling.SECRETS);
        odds.addFeeling(35, Level.Feeling.DARK);
        odds.addFeeling(45, Level.Feeling.TRAPS);
        return odds;
    }

    @Override
    public final StairLook[] getStairLooks() {
        // Six looks, and every entry is a distinct constant.
        return new StairLook[]{StairLook.LIBRARY_HALL, StairLook.STATUES, StairLook.PILLARS,
                StairLook.LIBRARY_RING, StairLook.RUINS, StairLook.HALLWAY};
    }

    @Override public final Kin[][] getKinGroups() {
        // Four groups; UNDEAD and CONSTRUCT recur in the first and third, and GIANT pairs with
        // OUTLAW in the second and with KNIGHT in the fourth.
        return new Kin[][]{
            new Kin[]{Kin.UNDEAD, Kin.SLIME, Kin.CONSTRUCT},
            new Kin[]{Kin.OUTLAW, Kin.GIANT},
            new Kin[]{Kin.UNDEAD, Kin.FOLK, Kin.CONSTRUCT},
            new Kin[]{Kin.KNIGHT, Kin.GIANT},
        };
    }

    @Override
    public final TrapOdds[] getTrapOdds() {
        // Trap weights total 11, giving WornDartTrap 3/11 under proportional picking; the last
        // argument is 1 only for CursingTrap and FlashingTrap.
        return new TrapOdds[]{
                new TrapOdds(WornDartTrap.class,       3f, 0),
                new TrapOdds(PoisonDartTrap.class,     2f, 0),
                new TrapOdds(CursingTrap.class,        2f, 1),
                new TrapOdds(DisarmingTrap.class,      1f, 0),
                new TrapOdds(FlashingTrap.class,       1f, 1),
                new TrapOdds(TeleportationTrap.class,  2f, 0)
        };
    }

    @Override
    public final boolean offersTemper() { return true; }

    @Override
    public final boolean isAbyssWorld() { return true; }


    @Override
    public final float getSpawnRate() {
        // This rate and the two scale values below are fixed constants with no dependence on
        // depth.
        return 0.02f;
    }

    @Override
    public final float getDifficultyScale() {
        return 0.8f;
    }

    @Override
    public final float getScaleFactor() {
        return 0.7f;
    }

    @Override
    public final Class getBanditClass(int bossZ) {
        // floorMod keeps the index in 0 to 3 even for negative input: bossZ 5 gives 1 and
        // RenegadeLancer, and bossZ -1 gives 3 and falls to the default branch, RogueMage.
        return switch (Math.floorMod(bossZ, 4)) {
            // All four possible results also appear in the depth 3 and default mob pools.
            case 0 -> at.solmerel.gate.actors.mobs.gate.creatures.Deserter.class;
            case 1 -> RenegadeLancer.class;
            case 2 -> at.solmerel.gate.actors.mobs.gate.creatures.RogueArcher.class;
            default -> at.solmerel.gate.actors.mobs.gate.creatures.RogueMage.class;
        };
    }

    @Override
    public final World.Cache getCacheType() {
        // Fixed cache type for this world.
        return World.Cache.BURIED;
    }


    @Override
    public final int getLayoutIndex() {
        // Fixed index 0, returned regardless of the layout odds above.
        return 0;
    }

}
