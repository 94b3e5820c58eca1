/*
 * Supplies the fixed configuration for the corrupted world type by overriding World's getters:
 * depth bounds, zone spawn pools, audio, room and layout weights, kin groups, trap and feeling
 * odds, bosses and elite classes. No field is declared, so every answer depends only on its
 * arguments. Most getters build a fresh array or object on each call, so a caller may change what
 * it gets back without affecting later calls. addMobSpawns and adjustWeights instead write into
 * structures the caller passes in. registerBosses fills the given roster and then sets per-boss
 * summons, scale and uniqueness through static Roster calls keyed by boss id.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.blobs.VoidRift;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.common.Necromancer;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.CorruptedTreant;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfAssassin;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfHexer;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfPaladin;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfPriestess;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfShieldguard;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfSpearman;
import at.solmerel.gate.actors.mobs.gate.creatures.DarkElfStalker;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonLord;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonReaver;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.Demoness;
import at.solmerel.gate.actors.mobs.gate.creatures.DemonessWitch;
import at.solmerel.gate.actors.mobs.gate.creatures.DreadGuard;
import at.solmerel.gate.actors.mobs.gate.creatures.DreadLancer;
import at.solmerel.gate.actors.mobs.gate.creatures.DreadLord;
import at.solmerel.gate.actors.mobs.gate.creatures.FallenPriest;
import at.solmerel.gate.actors.mobs.gate.creatures.Hellhound;
import at.solmerel.gate.actors.mobs.gate.creatures.HornedDemon;
import at.solmerel.gate.actors.mobs.gate.creatures.KnightShade;
import at.solmerel.gate.actors.mobs.gate.creatures.LesserDemon;
import at.solmerel.gate.actors.mobs.gate.creatures.NightmareMudling;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcGreatsword;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcSlaver;
import at.solmerel.gate.actors.mobs.gate.creatures.PaleWraith;
import at.solmerel.gate.actors.mobs.gate.creatures.PitDemon;
import at.solmerel.gate.actors.mobs.gate.creatures.RiftBoar;
import at.solmerel.gate.actors.mobs.gate.creatures.RiftGoblin;
import at.solmerel.gate.actors.mobs.gate.creatures.RiftWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.TridentDemon;
import at.solmerel.gate.actors.mobs.gate.objects.BloodAltar;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.secret.SecretMirrorRoom;
import at.solmerel.gate.levels.rooms.special.CrystalVaultRoom;
import at.solmerel.gate.levels.rooms.special.LibraryRoom;
import at.solmerel.gate.levels.rooms.special.MirrorRoom;
import at.solmerel.gate.levels.rooms.special.SacrificeRoom;
import at.solmerel.gate.levels.rooms.special.ToxicGasRoom;
import at.solmerel.gate.levels.rooms.special.TreasuryRoom;
import at.solmerel.gate.levels.rooms.special.biome.PactRoom;
import at.solmerel.gate.levels.rooms.standard.BurnedRoom;
import at.solmerel.gate.levels.rooms.standard.CircleWallChamber;
import at.solmerel.gate.levels.rooms.standard.CrossRoom;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.GateRubbleRoom;
import at.solmerel.gate.levels.rooms.standard.PillarHallRoom;
import at.solmerel.gate.levels.rooms.standard.RingChamber;
import at.solmerel.gate.levels.rooms.standard.RitualChamber;
import at.solmerel.gate.levels.rooms.standard.SegmentedRoom;
import at.solmerel.gate.levels.rooms.standard.SkullsRoom;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.traps.CursingTrap;
import at.solmerel.gate.levels.traps.GrimTrap;
import at.solmerel.gate.levels.traps.SummoningTrap;
import at.solmerel.gate.levels.traps.WeakeningTrap;
import at.solmerel.gate.levels.traps.WraithTrap;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Corrupted world: demons, dark elves and their allies.
 */
public class CorruptedWorld extends World {

	/**
	 * Together with getMaxDepthCap, bounds this world to depths 13 through 38.
	 */
	@Override
	public final int getMinDepth() { return 13; }

	@Override
	public final int getMaxDepthCap() { return 38; }

	@Override
	public final int getLayoutIndex() { return 2; }

	@Override
	public final String getBatSprite() { return "mobs/bat_vampire"; }

	// -------------------------------------------------------------------------
	// Pools — corruption: demons, elves, undead, beasts.
	// -------------------------------------------------------------------------

	@Override
	public final void addMobSpawns(int zone, ArrayList s) {
		// Appends to s without clearing it, so any entries already in the list stay. Zones 0 to 3
		// each have their own pool, and any other value, including a negative zone, falls to the
		// default pool. Repeated classes are deliberate duplicates: in zone 0, Slime is 2 of the 5
		// entries, so a uniform pick from this list alone yields a Slime 40% of the time.
		switch (zone) {
		case 0:
			Collections.addAll(s,
					DemonSlime.class, LesserDemon.class,
					Slime.class, Slime.class,
					DarkElfStalker.class);
			break;
		// Nine entries, no duplicates, so each class in zone 1 has an equal 1 in 9 share of this
		// pool.
		case 1:
			Collections.addAll(s,
					DemonSlime.class, DarkElfHexer.class, Hellhound.class,
					LesserDemon.class, Necromancer.class, DarkElfStalker.class,
					RiftWolf.class, RiftBoar.class,DarkElfSpearman.class
					);
			break;
		// Hellhound and DarkElfStalker each appear twice among the 21 entries, doubling their
		// share relative to single entries.
		case 2:
			Collections.addAll(s,
					DemonSlime.class, DarkElfStalker.class, LesserDemon.class,
					CorruptedTreant.class, HornedDemon.class,
					BloodAltar.class, Hellhound.class, Hellhound.class,
					NightmareMudling.class, DarkElfStalker.class, DarkElfHexer.class,
					DarkElfPaladin.class, PaleWraith.class,
					OrcSlaver.class, DreadGuard.class,DreadLancer.class,
					RiftGoblin.class, RiftWolf.class,DarkElfAssassin.class,
					DarkElfShieldguard.class, DarkElfSpearman.class
					);
			break;
		// Demoness, Hellhound, DarkElfStalker and DarkElfPaladin each appear twice among the 27
		// entries. DarkElfHexer also appears twice, once near the top and once in the middle of
		// the list.
		case 3:
			Collections.addAll(s,
					HornedDemon.class, DarkElfHexer.class, Necromancer.class,
					CorruptedTreant.class, Demoness.class, TridentDemon.class,
					Demoness.class, BloodAltar.class, Hellhound.class,
					Hellhound.class, NightmareMudling.class, DarkElfStalker.class,
					DarkElfStalker.class, DarkElfHexer.class, DarkElfPaladin.class,
					DarkElfPaladin.class, PaleWraith.class, OrcSlaver.class,
					OrcGreatsword.class, DreadGuard.class, DreadLancer.class,
					RiftGoblin.class, KnightShade.class,DarkElfAssassin.class,
					DarkElfPriestess.class, DarkElfShieldguard.class, DarkElfSpearman.class);
			break;
		// Reached for zone 4 and above. BloodAltar, Hellhound, DarkElfHexer and DarkElfPaladin are
		// doubled among the 28 entries.
		default:
			Collections.addAll(s,
					TridentDemon.class, Necromancer.class, DarkElfStalker.class,
					DemonessWitch.class, DemonReaver.class, DemonLord.class,
					BloodAltar.class, Hellhound.class, Hellhound.class,
					BloodAltar.class,
					NightmareMudling.class, PitDemon.class, DarkElfStalker.class,
					DarkElfHexer.class, DarkElfHexer.class, DarkElfPaladin.class,
					DarkElfPaladin.class, PaleWraith.class, OrcSlaver.class,
					OrcGreatsword.class, DreadGuard.class, DreadLancer.class,
					DreadLord.class, RiftBoar.class,DarkElfAssassin.class,
					DarkElfPriestess.class, DarkElfShieldguard.class, DarkElfSpearman.class);
			break;
		}
	}

	// -------------------------------------------------------------------------
	// Music, ambience + allowed modes
	// -------------------------------------------------------------------------

	@Override
	public final String getMusicTrack() {
		// Returns a key from the shared asset table rather than a path, so the track follows
		// whatever Assets maps it to.
		return Assets.Music.barrowsMusic;
	}

	@Override
	public final String getAmbienceTrack() {
		return Assets.Ambience.corruptedAmbience;
	}

	/**
	 * A new two-element array is returned on each call, so callers cannot alter the modes seen by
	 * other callers.
	 */
	@Override
	public final Gate.GameMode[] getAllowedModes() {
		return new Gate.GameMode[]{ Gate.GameMode.ARANK, Gate.GameMode.SRANK };
	}

	// -------------------------------------------------------------------------
	// Room mix
	// -------------------------------------------------------------------------

	@Override
	public final RoomMix getRoomMix() {
		// The weights sum to 32: the three rooms at 3 give 9, the six at 2 give 12, then 8, 1 and
		// the final 2. GateFeatureRoom therefore holds 8 of 32, a quarter of the mix if rooms are
		// drawn in proportion to weight.
		RoomMix mix = new RoomMix();
		mix.addRoom(3f, RitualChamber.class);
		mix.addRoom(3f, SkullsRoom.class);
		mix.addRoom(3f, CircleWallChamber.class);
		mix.addRoom(2f, RingChamber.class);
		mix.addRoom(2f, SegmentedRoom.class);
		mix.addRoom(2f, BurnedRoom.class);
		mix.addRoom(2f, EmptyRoom.class);
		mix.addRoom(2f, CrossRoom.class);
		mix.addRoom(2f, PillarHallRoom.class);
		mix.addRoom(8f, GateFeatureRoom.class);
		mix.addRoom(1f, GatePondRoom.class);
		mix.addRoom(2f, GateRubbleRoom.class);
		return mix;
	}

	/**
	 * Returns one shared constant from WorldRules, not a new object.
	 */
	@Override
	public final WorldRule getWorldRule() { return WorldRules.ROT; }

	/** Raises the weights of a few room buckets. */
	@Override
	public final void adjustWeights(float[] w) {
		// Mutates the caller's array in place and assumes it has at least six slots, since index 5
		// is written; a shorter array throws ArrayIndexOutOfBoundsException. For example, an input
		// of all 1s ends with w[1] at 2, w[4] at 4 and w[5] at 3. What each index stands for is
		// set by the caller.
		w[4] += 3f;
		w[5] += 2f;
		w[1] += 1f;
	}

	@Override
	public final SlimeKind getSlimeKind() { return SlimeKind.SOUL; }

	/**
	 * Seven candidate classes, rebuilt on each call.
	 */
	@Override
	public final Class[] getSpecialRoomTypes() {
		return new Class[]{
				MirrorRoom.class,
				SecretMirrorRoom.class,
				SacrificeRoom.class,
				ToxicGasRoom.class,
				LibraryRoom.class,
				TreasuryRoom.class,
				CrystalVaultRoom.class
		};
	}

	// -------------------------------------------------------------------------
	// Stair visual per floor-in-biome
	// -------------------------------------------------------------------------

	@Override
	public final StairLook[] getStairLooks() { return new StairLook[]{StairLook.RITUAL, StairLook.CIRCLE_WALL, StairLook.CELL_BLOCK, StairLook.PILLARS, StairLook.CHASM, StairLook.RING}; }

	// =====================================================================
	// KIN — Corrupted: demons, elves, undead, beasts and more.
	// =====================================================================
	@Override
	public final Kin[][] getKinGroups() {
		// Four groups are returned. Several kins repeat across groups: ABERRATION sits in the
		// first and third, DEMON in the first and last, and ELF in the second and last.
		return new Kin[][]{
				{Kin.SLIME, Kin.ABERRATION, Kin.BEAST, Kin.DEMON},          // early: slime + aberration + beast + demon
				{Kin.ELF},                                        // the dark elves
				{Kin.GOBLIN, Kin.ORC, Kin.PLANT, Kin.KNIGHT, Kin.FOLK, Kin.UNDEAD, Kin.ABERRATION},
				{Kin.DEMON, Kin.ELF}                              // deep: demons and elves
		};
	}

	/**
	 * Corrupted trap odds: Cursing/Weakening dominate, Summoning and Wraith
	 * secondary, Grim rarest.
	 */
	@Override
	public final TrapOdds[] getTrapOdds() {
		// The weights sum to 11, so GrimTrap's weight of 1 is about 9% of the total and each
		// weight-3 trap about 27%, if traps are drawn by weight. The third constructor argument
		// differs per trap and is passed through unchanged.
		return new TrapOdds[]{
				new TrapOdds(CursingTrap.class,    3f, 1),
				new TrapOdds(WeakeningTrap.class,  3f, 0),
				new TrapOdds(GrimTrap.class,       1f, 3),
				new TrapOdds(SummoningTrap.class,  2f, 0),
				new TrapOdds(WraithTrap.class,  2f, 0)
		};
	}

	/**
	 * Constant enum value, independent of zone or depth.
	 */
	@Override
	public final Trophy.Type getTrophyType() { return Trophy.Type.DEMON_HORN; }

	// -------------------------------------------------------------------------

	@Override
	public final float getDifficultyScale() { return 0.6f; }

	/**
	 * Links this world to the DEMON realm in SecretRealms.
	 */
	@Override
	public final SecretRealms.Realm getSecretRealm() { return SecretRealms.Realm.DEMON; }

	// -------------------------------------------------------------------------
	// Special room + bosses
	// -------------------------------------------------------------------------

	@Override
	public final Class getSpecialRoomClass() { return PactRoom.class; }

	/**
	 * Slots 0 to 4 get one biome boss each, and the elder dragon is registered through its own
	 * call. The later static Roster calls refer to bosses only by string id, so each must repeat
	 * an id used here exactly to affect that boss.
	 */
	@Override
	public final void registerBosses(GateBossDefs.Roster r) {
		// The ability list is a single comma-separated string, for example SUMMON and POISON for
		// this boss.
		r.registerBiomeDef(0, "void_slime_c",    "mobs/boss_void_slime",  0.9f, 1.0f, 1.0f, "SUMMON,POISON", false);
		r.registerBiomeDef(1, "dark_elf_matriarch",          "bosses/dark_elf_matriarch",          2.4f, 1.0f, 1.1f, "BOLT,SUMMON,BLEED,HEAL", false);
		r.registerBiomeDef(2, "fallen_paladin",      "mobs/boss_dark_elf_paladin", 1.6f, 1.2f, 1.2f, "CHARGE,SHIELD,BOLT", false);
		r.registerBiomeDef(3, "greater_demon",       "mobs/boss_greater_demon",      2.2f, 1.3f, 1.3f, "CHARGE,BLEED,ENRAGE", false);
		r.registerBiomeDef(4, "demon_lord",          "mobs/boss_demon_lord",       2.4f, 1.6f, 1.2f, "BOLT,SUMMON,SHIELD,HEAL", false);
		// Takes a boss id, a "corrupted" key and abilities, with no sprite path or numeric
		// factors, unlike registerBiomeDef.
		r.registerElderDragon("elder_dragon_corrupted", "corrupted", "BOLT,ENRAGE,BLEED", false);
		// Dark Elf Matriarch summons dark elf soldiers
		GateBossDefs.Roster.setSummonClasses("dark_elf_matriarch", DarkElfStalker.class, DarkElfHexer.class);
		// larger sprite scale for these bosses
		GateBossDefs.Roster.setScale("dark_elf_matriarch", 1.45f);
		// Gets the same 1.45 scale as the matriarch, set one call earlier.
		GateBossDefs.Roster.setScale("fallen_paladin", 1.45f);
		// This boss summons only DemonSlime. markUnique on the next line uses the same id string.
		GateBossDefs.Roster.setSummonClasses("void_slime_c", DemonSlime.class);
		GateBossDefs.Roster.markUnique("void_slime_c");
	}

	// -------------------------------------------------------------------------
	// ELITE SYSTEM
	// -------------------------------------------------------------------------

	@Override
	public final Class getBanditClass(int zone) {
		return  FallenPriest.class;
	}

	/**
	 * Returns the blob class VoidRift, not a mob class.
	 */
	@Override
	public final Class getExtraClass() { return VoidRift.class; }

	/**
	 * A constant 0.02 with no dependence on zone or depth.
	 */
	@Override
	public final float getSpawnRate() { return 0.02f; }

	/**
	 * Picks the RIFT variant of GateFeatureRoom, the room that has the heaviest weight in
	 * getRoomMix.
	 */
	@Override
	public final GateFeatureRoom.Feature getFeature() { return GateFeatureRoom.Feature.RIFT; }

	// -------------------------------------------------------------------------
	// ODDS
	// -------------------------------------------------------------------------

	@Override
	public final FeelingOdds getFeelingOdds() {
		// A new FeelingOdds is built on each call, with the three feelings added in ascending
		// order of their values: 20, 35 and 50.
		FeelingOdds o = new FeelingOdds();
		o.addFeeling(20, Level.Feeling.DARK);
		o.addFeeling(35, Level.Feeling.TRAPS);
		o.addFeeling(50, Level.Feeling.LARGE);
		return o;
	}

	/**
	 * Constant seed value for AllianceGarden.
	 */
	@Override
	public final AllianceGarden.Seed getSeed() {
		return AllianceGarden.Seed.BLIGHTMOSS;
	}

	@Override
	public final LayoutOdds[] getLayoutOdds() {
		// The weights sum to 9, so HALLS holds 4 of 9, RING 3 and SPRAWL 2, if styles are drawn in
		// proportion to weight.
		return new LayoutOdds[]{
				new LayoutOdds(LayoutStyle.HALLS, 4f),
				new LayoutOdds(LayoutStyle.RING, 3f),
				new LayoutOdds(LayoutStyle.SPRAWL, 2f)
		};
	}

	// -------------------------------------------------------------------------
	// Depth cap + scaling
	// -------------------------------------------------------------------------
	@Override
	public final int mapDepth(int mode) { return 7; }

	/**
	 * Constant 0.5, returned regardless of depth or mode.
	 */
	@Override
	public final float getPostCapScale() {
		return 0.5f;
	}
}
