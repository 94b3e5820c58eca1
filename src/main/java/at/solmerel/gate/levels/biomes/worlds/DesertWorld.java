/*
 * Supplies the desert biome's fixed settings to the World framework: mob spawn pools by depth
 * tier, room, trap, feeling and layout odds, boss registrations, and assorted asset paths and
 * constants. Each method that returns an array or a RoomMix, FeelingOdds or TrapOdds value builds
 * a new one per call, so a caller can change the result without affecting later calls.
 * addHazardSpawns reads Run.instance and depends on the current run. registerBosses writes both
 * into the roster passed in and into static Roster settings. Every override is final, so
 * subclasses cannot change these values.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Quicksand;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.common.Statue;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditBruiser;
import at.solmerel.gate.actors.mobs.gate.creatures.BanditDuelist;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassBlade;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassCaptain;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassScout;
import at.solmerel.gate.actors.mobs.gate.creatures.BrassTinker;
import at.solmerel.gate.actors.mobs.gate.creatures.Cobra;
import at.solmerel.gate.actors.mobs.gate.creatures.DuneBoar;
import at.solmerel.gate.actors.mobs.gate.creatures.DuneWolf;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinRaider;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinRaiderScout;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.HermitCrab;
import at.solmerel.gate.actors.mobs.gate.creatures.MercArcher;
import at.solmerel.gate.actors.mobs.gate.creatures.MercLancer;
import at.solmerel.gate.actors.mobs.gate.creatures.MercSoldier;
import at.solmerel.gate.actors.mobs.gate.creatures.Mummy;
import at.solmerel.gate.actors.mobs.gate.creatures.SandMudling;
import at.solmerel.gate.actors.mobs.gate.creatures.Scarab;
import at.solmerel.gate.actors.mobs.gate.creatures.SunCaptain;
import at.solmerel.gate.actors.mobs.gate.creatures.SunGuard;
import at.solmerel.gate.actors.mobs.gate.creatures.SunPriest;
import at.solmerel.gate.actors.mobs.gate.creatures.Vulture;
import at.solmerel.gate.actors.mobs.gate.creatures.WindElemental;
import at.solmerel.gate.actors.mobs.gate.objects.Antlion;
import at.solmerel.gate.actors.mobs.gate.objects.Sandworm;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.special.LibraryRoom;
import at.solmerel.gate.levels.rooms.special.StatueRoom;
import at.solmerel.gate.levels.rooms.special.biome.OasisRoom;
import at.solmerel.gate.levels.rooms.standard.BurnedRoom;
import at.solmerel.gate.levels.rooms.standard.CircleRoom;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.GateRubbleRoom;
import at.solmerel.gate.levels.rooms.standard.MinefieldRoom;
import at.solmerel.gate.levels.rooms.standard.PillarHallRoom;
import at.solmerel.gate.levels.rooms.standard.PlatformRoom;
import at.solmerel.gate.levels.rooms.standard.RuinsChamber;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.rooms.standard.StatueLineChamber;
import at.solmerel.gate.levels.rooms.standard.TerraceRoom;
import at.solmerel.gate.levels.traps.BurningTrap;
import at.solmerel.gate.levels.traps.PitfallTrap;
import at.solmerel.gate.levels.traps.PoisonDartTrap;
import at.solmerel.gate.levels.traps.QuicksandTrap;
import at.solmerel.gate.levels.traps.RockfallTrap;
import at.solmerel.gate.levels.traps.TeleportationTrap;
import at.solmerel.gate.levels.traps.WornDartTrap;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.Collections;

public class DesertWorld extends World {
	/*
	 * The spawn pool by depth tier; tiers past 3 all share the last pool.
	 */
	@Override
	public final void addMobSpawns( int d, ArrayList mobs ) {
		// Classes are appended to mobs, so entries already in the list stay. A negative d falls
		// through to the default pool as well. Repeated classes simply occur more than once in the
		// list.
		switch ( d ) {
		case 0:
			// 8 entries, with Slime and Scarab listed twice each.
			Collections.addAll( mobs,
					Slime.class, Slime.class, SandMudling.class, HermitCrab.class,
					Cobra.class, Scarab.class, Scarab.class, DuneWolf.class );
			break;
		case 1:
			// 16 entries; Scarab and Mummy appear twice.
			Collections.addAll( mobs,
					Scarab.class, Scarab.class, Mummy.class, Mummy.class,
					SunPriest.class, Statue.class, Sandworm.class, SandMudling.class,
					WindElemental.class, Vulture.class, HermitCrab.class, Cobra.class,
					GoblinRaider.class, GoblinRaiderScout.class,
					DuneBoar.class, DuneWolf.class );
			break;
		case 2:
			// 22 entries. SunGuard, Antlion, the sandstone golem and the Brass and Merc mobs first
			// appear here.
			Collections.addAll( mobs,
					Scarab.class, Scarab.class, SunGuard.class, Mummy.class,
					Mummy.class, SunPriest.class, Statue.class, Antlion.class,
					Sandworm.class, SandMudling.class, WindElemental.class,
					Vulture.class, Cobra.class, RockGolem.SandstoneGolem.class,
					BanditDuelist.class, GoblinRaider.class, GoblinRaiderScout.class,
					BrassBlade.class, BrassScout.class, MercArcher.class,
					DuneBoar.class, DuneWolf.class );
			break;
		case 3:
			// 25 entries; Scarab, SunGuard, Mummy and SunPriest each appear twice, with the two
			// Scarabs apart in the list.
			Collections.addAll( mobs,
					Scarab.class, SunGuard.class, SunGuard.class, Mummy.class,
					Mummy.class, SunPriest.class, SunPriest.class, Scarab.class,
					RockGolem.SandstoneGolem.class, Statue.class, Antlion.class,
					Sandworm.class, WindElemental.class, Vulture.class, Cobra.class,
					BanditDuelist.class, BanditBruiser.class, GoblinRaider.class,
					GoblinRaiderScout.class, GoblinVeteran.class, BrassBlade.class,
					BrassScout.class, MercSoldier.class, DuneWolf.class,
					SunCaptain.class );
			break;
		default:
			// Also 25 entries, but weighted toward Scarab and SunPriest (three each) and doubled
			// SunGuard, Mummy and golem entries.
			Collections.addAll( mobs,
					Scarab.class, Scarab.class, SunGuard.class, SunGuard.class,
					Mummy.class, Mummy.class, SunPriest.class, SunPriest.class,
					Scarab.class, SunPriest.class, RockGolem.SandstoneGolem.class,
					RockGolem.SandstoneGolem.class, Statue.class, Antlion.class,
					Sandworm.class, Vulture.class, BanditDuelist.class,
					BanditBruiser.class, GoblinRaider.class, GoblinRaiderScout.class,
					GoblinVeteran.class, BrassCaptain.class, BrassTinker.class,
					MercLancer.class, SunCaptain.class );
			break;
		}
	}
	@Override
	public final String getMusicTrack() { return Assets.Music.sandsMusic; }

	@Override
	public final Gate.GameMode[] getAllowedModes() {
		// Only these two modes are listed; a new array is returned on each call.
		return new Gate.GameMode[]{ Gate.GameMode.DRANK, Gate.GameMode.CRANK };
	}

	@Override
	public final SecretRealms.Realm getSecretRealm() { return SecretRealms.Realm.DRAGON; }

	@Override
	public final RoomMix getRoomMix() {
		// The integer arguments total 42: 5+4+4+4+3+3+2+2+1+10+1+3. GateFeatureRoom's 10 is the
		// largest.
		RoomMix m = new RoomMix();
		m.addRoom(5, RuinsChamber.class);
		m.addRoom(4, PillarHallRoom.class);
		m.addRoom(4, TerraceRoom.class);
		m.addRoom(4, EmptyRoom.class);
		m.addRoom(3, BurnedRoom.class);
		m.addRoom(3, CircleRoom.class);
		m.addRoom(2, StatueLineChamber.class);
		m.addRoom(2, PlatformRoom.class);
		m.addRoom(1, MinefieldRoom.class);
		m.addRoom(10, GateFeatureRoom.class);
		m.addRoom(1, GatePondRoom.class);
		m.addRoom(3, GateRubbleRoom.class);
		return m;
	}

	@Override
	public final WorldRule getWorldRule() { return WorldRule.SANDSTORMS; }
	@Override
	public final void adjustWeights(float[] w) { w[3] += 2f; w[4] += 1f; }
	@Override
	public final SlimeKind getSlimeKind() { return SlimeKind.SAND; }

	@Override
	public final Class[] getSpecialRoomTypes() { return new Class[]{ LibraryRoom.class, StatueRoom.class }; }

	@Override
	public final StairLook[] getStairLooks() { return new StairLook[]{
			StairLook.RUINS, StairLook.TERRACE, StairLook.STATUES, StairLook.PILLARS, StairLook.DECO_PATCH }; }

	@Override
	public final Kin[][] getKinGroups() { return new Kin[][]{
			{ Kin.BEAST, Kin.SLIME },
			{ Kin.GOBLIN, Kin.ELEMENTAL },
			{ Kin.OUTLAW, Kin.KNIGHT, Kin.GOBLIN },
			{ Kin.UNDEAD, Kin.CONSTRUCT } }; }

	/**
	 * The float values total 14: 3+3+2+2+1+2+1. QuicksandTrap is the only entry whose third
	 * argument is 1 instead of 0.
	 */
	@Override
	public final TrapOdds[] getTrapOdds() { return new TrapOdds[]{
			new TrapOdds(PitfallTrap.class, 3f, 0),
			new TrapOdds(PoisonDartTrap.class, 3f, 0),
			new TrapOdds(BurningTrap.class, 2f, 0),
			new TrapOdds(RockfallTrap.class, 2f, 0),
			new TrapOdds(TeleportationTrap.class, 1f, 0),
			new TrapOdds(WornDartTrap.class, 2f, 0),
			new TrapOdds(QuicksandTrap.class, 1f, 1) }; }

	@Override
	public final Trophy.Type getTrophyType() { return Trophy.Type.SUN_SCARAB; }

	@Override public final float getDropChance() { return 0.25f; }
	@Override
	public final String getAmbienceTrack() { return Assets.Ambience.desertAmbience; }
	@Override
	public final String getBatSprite() { return "mobs/bat_sand"; }

	@Override
	public final void registerBosses(GateBossDefs.Roster d) {
		// One biome definition for each index 0 through 4. The names given here are the keys that
		// the static Roster calls below refer to.
		d.registerBiomeDef(0, "sandstone_guardian", "mobs/boss_sandstone_guardian", 2.2f, 1.0f, 0.9f, "", false);
		d.registerBiomeDef(1, "tomb_archer", "mobs/boss_tomb_archer", 1.6f, 0.9f, 1.1f, "BOLT,SUMMON", false);
		d.registerBiomeDef(2, "desert_executioner", "mobs/boss_desert_executioner", 2.0f, 1.2f, 1.3f, "CHARGE,BLEED,ENRAGE", false);
		d.registerBiomeDef(3, "sun_guard_captain", "mobs/boss_sun_guard_captain", 2.2f, 1.4f, 1.1f, "SHIELD,SUMMON,CHARGE", false);
		d.registerBiomeDef(4, "pharaoh_lich", "mobs/boss_pharaoh_lich", 2.4f, 1.5f, 1.2f, "BOLT,SUMMON,POISON,SHIELD", false);
		// Goes through registerDef rather than registerBiomeDef, shares index 1 with tomb_archer,
		// and is the only call so far with a final argument of true.
		d.registerDef(1, "bronze_dragon", "bosses/elder_dragon_yellow", 2.2f, 1.0f, 1.1f, "FIRE,CHARGE", true);
		d.registerElderDragon("elder_dragon_desert", "desert", "FIRE,BOLT,ENRAGE", true);
		// These setters are static and keyed by name string, so they act on Roster as a whole
		// rather than on d. Each name must match one registered above; "sun_guard_captain",
		// "pharaoh_lich" and "bronze_dragon" all do.
		GateBossDefs.Roster.setSummonClasses("sun_guard_captain", Mummy.class, SunPriest.class);
		GateBossDefs.Roster.setScale("sun_guard_captain", 1.2f);
		GateBossDefs.Roster.setScale("pharaoh_lich", 1.3f);
		GateBossDefs.Roster.markUnique("bronze_dragon");
	}

	@Override
	public final Class getBanditClass(int bossDepth) { return BanditDuelist.class; }

	@Override
	public final World.Cache getCacheType() { return Cache.BURIED; }

	@Override
	public final Class getExtraClass() { return Quicksand.class; }
	/**
	 * Returns the same 0.02 in every state of the run.
	 */
	@Override public final float getSpawnRate() { return 0.02f; }

	/* Extra scarabs while the desert is listed in the run's wardenless state. */
	@Override
	public final void addHazardSpawns(int depth, ArrayList out) {
		// Run.instance and its wardenless field must be set when this is called, or the chained
		// access throws NullPointerException. When the desert is absent, out is left unchanged;
		// when present, exactly two Scarab entries are appended.
		if (Run.instance.wardenless.worlds.contains(GateBiome.DESERT))
			java.util.Collections.addAll(out, Scarab.class, Scarab.class);
	}

	@Override
	public final GateFeatureRoom.Feature getFeature() { return GateFeatureRoom.Feature.DUNES; }

	@Override
	public final Class getSpecialRoomClass() { return OasisRoom.class; }

	@Override
	public final FeelingOdds getFeelingOdds() {
		FeelingOdds f = new FeelingOdds();
		// The three weights add to 100 (20+35+45), so each number reads directly as a percentage
		// share of the total.
		f.addFeeling(20, Level.Feeling.TRAPS);
		f.addFeeling(35, Level.Feeling.SECRETS);
		f.addFeeling(45, Level.Feeling.LARGE);
		return f;
	}

	@Override
	public final AllianceGarden.Seed getSeed() { return AllianceGarden.Seed.RIFTTHISTLE; }

	@Override
	public final int mapDepth( int index ) { return 7; }
	@Override public final float getDifficultyScale() { return 0.3f; }
	@Override public final int getLayoutIndex() { return 1; }
	/**
	 * Together with getMaxDepthCap this gives the range 30 to 32.
	 */
	@Override public final int getMinDepth() { return 30; }
	@Override public final int getMaxDepthCap() { return 32; }

	@Override
	public final LayoutOdds[] getLayoutOdds() {
		// Weights 5 and 3 out of a total of 8. If they are drawn by weight, SPRAWL takes 5/8 and
		// SPINE 3/8.
		return new LayoutOdds[]{ new LayoutOdds(LayoutStyle.SPRAWL, 5f), new LayoutOdds(LayoutStyle.SPINE, 3f) };
	}

}
