/*
 * Supplies the fixed settings of the crypt world by overriding hooks of World: the room and layout
 * mix, spawn lists per color, traps, feelings, depth range, bosses, and the music, ambience and
 * sprite paths. No field is kept, so the methods share no state and can be called in any order.
 * Most build and return a new array or mix on each call. tweakLayout, adjustWeights, addMobSpawns
 * and addHazardSpawns instead change the object passed in. registerBosses writes definitions into
 * the given roster, then sets summons, scale and uniqueness through static Roster calls keyed by
 * boss id.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.common.Necromancer;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.ArmoredSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditShade;
import at.solmerel.gate.actors.mobs.gate.creatures.BlackPudding;
import at.solmerel.gate.actors.mobs.gate.creatures.GiantRat;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinShade;
import at.solmerel.gate.actors.mobs.gate.creatures.GraveSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.Gravedigger;
import at.solmerel.gate.actors.mobs.gate.creatures.GreatswordSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightShade;
import at.solmerel.gate.actors.mobs.gate.creatures.Mourner;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcShade;
import at.solmerel.gate.actors.mobs.gate.creatures.PaleWraith;
import at.solmerel.gate.actors.mobs.gate.creatures.RiftSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.RisenSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.RottingSkeleton;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonAxeman;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonDwarf;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonLanternbearer;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonMage;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonOrc;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonTowerguard;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.TarSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.TombGuard;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutParams;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.special.ArmoryRoom;
import at.solmerel.gate.levels.rooms.special.CryptRoom;
import at.solmerel.gate.levels.rooms.special.CrystalVaultRoom;
import at.solmerel.gate.levels.rooms.special.LibraryRoom;
import at.solmerel.gate.levels.rooms.special.SacrificeRoom;
import at.solmerel.gate.levels.rooms.special.StatueRoom;
import at.solmerel.gate.levels.rooms.special.TreasuryRoom;
import at.solmerel.gate.levels.rooms.special.biome.SarcophagusRoom;
import at.solmerel.gate.levels.rooms.standard.CellBlockChamber;
import at.solmerel.gate.levels.rooms.standard.CrossRoom;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.GateRubbleRoom;
import at.solmerel.gate.levels.rooms.standard.GrassyGraveRoom;
import at.solmerel.gate.levels.rooms.standard.HallwayChamber;
import at.solmerel.gate.levels.rooms.standard.PillarHallRoom;
import at.solmerel.gate.levels.rooms.standard.PillarsChamber;
import at.solmerel.gate.levels.rooms.standard.RitualChamber;
import at.solmerel.gate.levels.rooms.standard.SegmentedRoom;
import at.solmerel.gate.levels.rooms.standard.SkullsRoom;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.rooms.standard.StatueLineChamber;
import at.solmerel.gate.levels.traps.CursingTrap;
import at.solmerel.gate.levels.traps.DisarmingTrap;
import at.solmerel.gate.levels.traps.PoisonDartTrap;
import at.solmerel.gate.levels.traps.TeleportationTrap;
import at.solmerel.gate.levels.traps.WornDartTrap;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Crypt world, depth 30 - 41.
 */
public class CryptWorld extends World {

    @Override
    public final RoomMix getRoomMix() {
        // A new RoomMix is built on every call, so a caller that changes the result does not
        // affect later calls. The values passed below add up to 53. GateFeatureRoom's 12 is the
        // largest single value, three times any of the 4f entries.
        RoomMix m = new RoomMix();
        m.addRoom(4f, PillarsChamber.class);
        m.addRoom(3f, StatueLineChamber.class);
        m.addRoom(4f, SegmentedRoom.class);
        m.addRoom(4f, HallwayChamber.class);
        m.addRoom(4f, CellBlockChamber.class);
        m.addRoom(4f, GrassyGraveRoom.class);
        m.addRoom(3f, SkullsRoom.class);
        m.addRoom(2f, RitualChamber.class);
        m.addRoom(3f, PillarHallRoom.class);
        m.addRoom(2f, EmptyRoom.class);
        m.addRoom(2f, CrossRoom.class);
        m.addRoom(12f, GateFeatureRoom.class);
        m.addRoom(2f, GatePondRoom.class);
        m.addRoom(4f, GateRubbleRoom.class);
        return m;
    }

    @Override
    public final LayoutOdds[] getLayoutOdds() {
        // HALLS gets 6f against RING's 3f, a 2:1 split of a total of 9, and a fresh array is
        // returned each time.
        return new LayoutOdds[]{
                new LayoutOdds(LayoutStyle.HALLS, 6f),
                new LayoutOdds(LayoutStyle.RING, 3f)
        };
    }

    @Override public final int getLayoutIndex() { return 1; }

    /**
     * The limit is raised in place and never lowered: a roomLimit of 5 becomes 7, while 10 stays
     * 10.
     */
    @Override
    public final void tweakLayout(LayoutParams params) {
        // never fewer than 7
        params.roomLimit = Math.max(params.roomLimit, 7);
    }

    /**
     * Appends to the caller's raw list without clearing it, so entries already there are kept. A
     * class listed twice appears twice, as RisenSkeleton does in color 0, where it fills 2 of the
     * 5 entries. Colors 0 to 3 each have their own list. Every other value, including negatives
     * and 4 or more, takes the default list.
     */
    @Override public final void addMobSpawns(int color, ArrayList list) {
        switch (color) {
            case 0:
                Collections.addAll(list,
                         RisenSkeleton.class, RisenSkeleton.class, GiantRat.class, TombGuard.class,
                         SkeletonSpearman.class);
                // Each break stops the case from falling through, which would append the next
                // color's list as well.
                break;
            case 1:
                // Eleven entries, with RisenSkeleton again listed twice.
                Collections.addAll(list,
                        Gravedigger.class, TarSlime.class,
                        RisenSkeleton.class, RisenSkeleton.class,
                        TombGuard.class, Mourner.class,
                        BlackPudding.class, GraveSlime.class,
                        SkeletonAxeman.class, SkeletonSpearman.class,
                        SkeletonOrc.class);
                break;
            case 2:
                // Fifteen entries, with Mourner and SkeletonMage each listed twice; GoblinShade is
                // the first shade to appear.
                Collections.addAll(list,
                        Gravedigger.class, TarSlime.class,
                        SkeletonMage.class, Mourner.class,
                        RisenSkeleton.class, TombGuard.class,
                        Mourner.class, SkeletonMage.class,
                        BlackPudding.class, GraveSlime.class,
                        ArmoredSkeleton.class, SkeletonTowerguard.class,
                        SkeletonLanternbearer.class,
                        SkeletonOrc.class, GoblinShade.class);
                break;
            case 3:
                // Twenty-one entries, with TombGuard, Mourner and ArmoredSkeleton each doubled.
                // BanditShade, OrcShade and KnightShade, absent from the lower colors, join here.
                Collections.addAll(list,
                        Gravedigger.class, TarSlime.class, SkeletonMage.class,
                        TombGuard.class, Necromancer.class, TombGuard.class,
                        Mourner.class, BlackPudding.class, Mourner.class, GraveSlime.class,
                        ArmoredSkeleton.class, ArmoredSkeleton.class,
                        PaleWraith.class,
                        SkeletonVeteran.class, SkeletonTowerguard.class,
                        SkeletonDwarf.class,
                        BanditShade.class, GoblinShade.class,
                        OrcShade.class, KnightShade.class, RiftSkeleton.class);
                break;
            default:
                // Twenty-five entries. Necromancer, BlackPudding, TombGuard, Mourner,
                // ArmoredSkeleton, PaleWraith, SkeletonVeteran and OrcShade are each listed twice,
                // and RottingSkeleton appears only in this list.
                Collections.addAll(list,
                        Gravedigger.class, Necromancer.class, SkeletonMage.class, Necromancer.class,
                        BlackPudding.class, Mourner.class, RottingSkeleton.class, BlackPudding.class,
                        TombGuard.class, TombGuard.class, Mourner.class,
                        ArmoredSkeleton.class, ArmoredSkeleton.class,
                        PaleWraith.class, PaleWraith.class,
                        SkeletonVeteran.class, SkeletonVeteran.class,
                        SkeletonLanternbearer.class, SkeletonDwarf.class,
                        BanditShade.class, GoblinShade.class,
                        OrcShade.class, OrcShade.class, KnightShade.class,
                        RiftSkeleton.class);
                break;
        }
    }

    /**
     * The color is ignored: whatever it is, exactly one GreatswordSkeleton entry is appended after
     * anything the list already holds.
     */
    @Override public final void addHazardSpawns(int color, ArrayList list) {
        Collections.addAll(list, GreatswordSkeleton.class);
    }

    /**
     * Takes no depth or color, so the same 0.5f comes back on every call.
     */
    @Override public final float getDropChance() {
        return 0.5f;
    }

    @Override
    public final String getMusicTrack() {
        return Assets.Music.barrowsMusic;
    }

    @Override public final String getBatSprite() { return "mobs/bat_vampire"; }

    @Override public final SecretRealms.Realm getSecretRealm() { return SecretRealms.Realm.DEMON; }

    @Override
    public final Gate.GameMode[] getAllowedModes() {
        // Three modes, in a new array on each call, so changing the returned array leaves later
        // results untouched.
        return new Gate.GameMode[]{Gate.GameMode.DRANK, Gate.GameMode.CRANK, Gate.GameMode.ARANK};
    }

    @Override
    public final Class[] getSpecialRoomTypes() {
        // Seven special room types in a fresh array. SarcophagusRoom is not among them; it comes
        // separately from getSpecialRoomClass.
        return new Class[]{
                SacrificeRoom.class,
                CryptRoom.class,
                LibraryRoom.class,
                StatueRoom.class,
                ArmoryRoom.class,
                TreasuryRoom.class,
                CrystalVaultRoom.class
        };
    }

    @Override
    public final Kin[][] getKinGroups() {
        // Four groups. UNDEAD sits with BEAST in the first group and alone in the fourth, while
        // the third group gathers six kins.
        return new Kin[][]{
                {Kin.UNDEAD, Kin.BEAST},
                {Kin.SLIME},
                {Kin.GOBLIN, Kin.ORC, Kin.OUTLAW, Kin.KNIGHT, Kin.FOLK, Kin.DRAGON},
                {Kin.UNDEAD}
        };
    }

    @Override
    public final String getAmbienceTrack() {
        return Assets.Ambience.cryptAmbience;
    }

    @Override
    public final StairLook[] getStairLooks() {
        // Five looks, all of them drawn from the chamber styles that also appear in the room mix
        // above.
        return new StairLook[]{
                StairLook.PILLARS, StairLook.CELL_BLOCK,
                StairLook.HALLWAY, StairLook.STATUES, StairLook.RITUAL
        };
    }

    @Override
    public final float getDifficultyScale() { return 0.6f; }

    @Override
    public final WorldRule getWorldRule() { return WorldRules.RESTLESS; }

    /**
     * Changes the caller's array in place and needs at least five entries, since index 4 is
     * written. With fewer than three entries Java throws ArrayIndexOutOfBoundsException at the
     * first statement. With three or four, w[2] has already been raised when the second statement
     * throws. Example: {1,1,1,1,1} becomes {1,1,5,1,2}.
     */
    @Override
    public final void adjustWeights(float[] w) {
        w[2] += 4f;
        w[4] += 1f;
    }

    @Override public final TrapOdds[] getTrapOdds() {
        // The values sum to 10, and WornDartTrap's 3f is the largest. CursingTrap is the only
        // entry whose third argument is 1 rather than 0.
        return new TrapOdds[]{
                new TrapOdds(WornDartTrap.class, 3f, 0),
                new TrapOdds(PoisonDartTrap.class, 2f, 0),
                new TrapOdds(CursingTrap.class, 2f, 1),
                new TrapOdds(DisarmingTrap.class, 1f, 0),
                new TrapOdds(TeleportationTrap.class, 2f, 0),
        };
    }

    @Override
    public final int getMinDepth() {
        return 30;
    }

    @Override public final int getMaxDepthCap() { return 41; }

    @Override
    public final Trophy.Type getTrophyType() {
        return Trophy.Type.BONE_SKULL;
    }

    @Override
    public final GateFeatureRoom.Feature getFeature() {
        return GateFeatureRoom.Feature.BURIAL_HALL;
    }

    @Override public final Class getSpecialRoomClass() {
        return SarcophagusRoom.class;
    }

    @Override
    public final FeelingOdds getFeelingOdds() {
        // Only two feelings are added: 25 for DARK and 40 for SECRETS, which together come to 65.
        FeelingOdds o = new FeelingOdds();
        o.addFeeling(25, Level.Feeling.DARK);
        o.addFeeling(40, Level.Feeling.SECRETS);
        return o;
    }

    @Override
    public final AllianceGarden.Seed getSeed() {
        return AllianceGarden.Seed.VEILLEAF;
    }

    @Override
    public final Class getBanditClass(int color) {
        // The color argument is unused, so every color gets BanditShade, the same class that
        // appears in the color 3 and default spawn lists.
        return BanditShade.class;
    }

    @Override
    public final void registerBosses(GateBossDefs.Roster r) {
        // Biome definitions fill slots 0 to 4 once each, ending with dracolich at 4, while the
        // plain definitions below use slots 1, 0 and 3. The three floats, the comma-separated
        // ability string and the flag are passed as literals, and every flag here is false.
        r.registerBiomeDef(0,"grave_warden", "mobs/boss_grave_warden", 2.0f, 1.0f, 1.0f, "SHIELD,SUMMON", false);
        r.registerBiomeDef(1,"bone_chieftain", "mobs/boss_bone_chieftain", 2.0f, 1.1f, 1.1f, "SUMMON,ENRAGE,BLEED", false);
        r.registerBiomeDef(2,"crypt_necromancer", "mobs/boss_crypt_necromancer", 2.6f, 1.3f, 1.2f, "SUMMON,SHIELD", false);
        r.registerBiomeDef(3,"burial_priest", "mobs/burial_priest", 2.4f, 1.5f, 1.3f, "SUMMON,SEAL,BOLT,SHIELD", false);
        r.registerBiomeDef(4,"dracolich", "bosses/elder_dragon_black",
                2.8f, 1.6f, 1.3f, "FROST,SHIELD,ENRAGE", false);
        r.registerDef(1,"blood_fiend", "mobs/boss_blood_fiend", 2.0f, 1.0f, 1.1f, "BOLT,HEAL,SUMMON", false);
        r.registerDef(0,"tomb_captain", "mobs/boss_tomb_captain", 1.8f, 1.0f, 1.0f, "SHIELD,SUMMON,CHARGE", false);
        r.registerDef(3,"bone_dragon", "bosses/elder_dragon_bone",
                2.4f, 1.5f, 1.3f, "FROST,ENRAGE,BLEED", false);
        // The settings from here on go through static Roster methods rather than through r, and
        // find bosses by their id string. Each name must therefore match exactly an id passed to a
        // register call above, and every name used here does.
        GateBossDefs.Roster.setSummonClasses("burial_priest", TombGuard.class, Mourner.class);
        GateBossDefs.Roster.setScale("burial_priest", 1.20f);

        // grave_warden gets 1.2f, the same value burial_priest received as 1.20f just above.
        GateBossDefs.Roster.setScale("grave_warden", 1.2f);
        GateBossDefs.Roster.setSummonClasses("grave_warden", RisenSkeleton.class, TombGuard.class);
        GateBossDefs.Roster.setSummonClasses("crypt_necromancer", RisenSkeleton.class, TombGuard.class);
        GateBossDefs.Roster.setSummonClasses("bone_chieftain", RisenSkeleton.class);
        GateBossDefs.Roster.setSummonClasses("tomb_captain", TombGuard.class, Mourner.class);
        // Both dragon bosses are marked in one call: dracolich from the biome slots and
        // bone_dragon from the plain definitions.
        GateBossDefs.Roster.markUnique("dracolich", "bone_dragon");
    }
}
