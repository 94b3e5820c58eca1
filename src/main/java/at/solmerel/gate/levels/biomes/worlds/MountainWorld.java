/*
 * Describes the mountain biome as a World subclass with no fields of its own. Each override
 * returns a constant, builds a fresh array or odds object per call, or adds to or adjusts the
 * argument it is given. Callers therefore get independent copies and can change returned arrays or
 * mixes without affecting later calls. The only inputs that change results are the level ID passed
 * to addMobSpawns, the depth passed to addHazardSpawns and mapDepth, and the values already in the
 * parameters handed to tweakLayout and adjustWeights.
 */
package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.common.Slime;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.actors.mobs.gate.creatures.CaveBat;
import at.solmerel.gate.actors.mobs.gate.creatures.CaveOgre;
import at.solmerel.gate.actors.mobs.gate.creatures.CaveTroll;
import at.solmerel.gate.actors.mobs.gate.creatures.ClawCritter;
import at.solmerel.gate.actors.mobs.gate.creatures.CloudGuard;
import at.solmerel.gate.actors.mobs.gate.creatures.CloudRaven;
import at.solmerel.gate.actors.mobs.gate.creatures.CrystalSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.DirtMudling;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfAxeman;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfBerserker;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfIronwall;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfRunewarden;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfShade;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfVeteran;
import at.solmerel.gate.actors.mobs.gate.creatures.DwarfWarrior;
import at.solmerel.gate.actors.mobs.gate.creatures.Eagle;
import at.solmerel.gate.actors.mobs.gate.creatures.Geonid;
import at.solmerel.gate.actors.mobs.gate.creatures.GoblinSapper;
import at.solmerel.gate.actors.mobs.gate.creatures.IronGolem;
import at.solmerel.gate.actors.mobs.gate.creatures.LightningElemental;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcMaceman;
import at.solmerel.gate.actors.mobs.gate.creatures.OrcShieldwall;
import at.solmerel.gate.actors.mobs.gate.creatures.OreGolem;
import at.solmerel.gate.actors.mobs.gate.creatures.RenegadeLancer;
import at.solmerel.gate.actors.mobs.gate.creatures.RuneSmithRevenant;
import at.solmerel.gate.actors.mobs.gate.creatures.SkeletonDwarf;
import at.solmerel.gate.actors.mobs.gate.creatures.SkyClimberShade;
import at.solmerel.gate.actors.mobs.gate.creatures.SkySentinel;
import at.solmerel.gate.actors.mobs.gate.creatures.StoneSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.StormSlime;
import at.solmerel.gate.actors.mobs.gate.creatures.WindElemental;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.layout.LayoutParams;
import at.solmerel.gate.levels.layout.LayoutStyle;
import at.solmerel.gate.levels.rooms.special.ArmoryRoom;
import at.solmerel.gate.levels.rooms.special.CrystalVaultRoom;
import at.solmerel.gate.levels.rooms.special.StatueRoom;
import at.solmerel.gate.levels.rooms.special.TreasuryRoom;
import at.solmerel.gate.levels.rooms.special.biome.NestRoom;
import at.solmerel.gate.levels.rooms.standard.CaveChamber;
import at.solmerel.gate.levels.rooms.standard.ChasmChamber;
import at.solmerel.gate.levels.rooms.standard.CirclePitRoom;
import at.solmerel.gate.levels.rooms.standard.EmptyRoom;
import at.solmerel.gate.levels.rooms.standard.FissureRoom;
import at.solmerel.gate.levels.rooms.standard.GateFeatureRoom;
import at.solmerel.gate.levels.rooms.standard.GatePondRoom;
import at.solmerel.gate.levels.rooms.standard.GateRubbleRoom;
import at.solmerel.gate.levels.rooms.standard.RegionDecoPatchChamber;
import at.solmerel.gate.levels.rooms.standard.StairLook;
import at.solmerel.gate.levels.rooms.standard.TerraceRoom;
import at.solmerel.gate.levels.traps.AlarmTrap;
import at.solmerel.gate.levels.traps.GrippingTrap;
import at.solmerel.gate.levels.traps.PebbleTrap;
import at.solmerel.gate.levels.traps.PitfallTrap;
import at.solmerel.gate.levels.traps.RockfallTrap;
import at.solmerel.gate.levels.traps.ShockingTrap;
import at.solmerel.gate.levels.traps.StormTrap;
import at.solmerel.gate.quests.SecretRealms;

import java.util.ArrayList;
import java.util.Collections;

public class MountainWorld extends World
{
	@Override
	public final Class[] getSpecialRoomTypes()  {
		// A new array is built on each call, so a caller that shuffles or edits it does not change
		// what the next caller sees.
		return new Class[]
		{ StatueRoom.class, ArmoryRoom.class, TreasuryRoom.class, CrystalVaultRoom.class };
	}

	@Override
	public final Gate.GameMode[] getAllowedModes() {
		// Only these two modes are returned; any other mode is absent from the array.
		return new Gate.GameMode[] { Gate.GameMode.BRANK, Gate.GameMode.ARANK }; }

	@Override
	public final String getMusicTrack() { return Assets.Music.highlandsMusic; }

	@Override
	public final SecretRealms.Realm getSecretRealm() { return SecretRealms.Realm.DRAGON; }

	@Override
	public final RoomMix getRoomMix() {
		// The weights below sum to 34, so CaveChamber holds 9 of 34 units and GatePondRoom only 1.
		RoomMix m = new RoomMix();
		m.addRoom(9f, CaveChamber.class);
		m.addRoom(4f, FissureRoom.class);
		m.addRoom(2f, ChasmChamber.class);
		m.addRoom(3f, CirclePitRoom.class);
		m.addRoom(3f, RegionDecoPatchChamber.class);
		m.addRoom(2f, EmptyRoom.class);
		m.addRoom(2f, TerraceRoom.class);
		m.addRoom(5f, GateFeatureRoom.class);
		m.addRoom(1f, GatePondRoom.class);
		m.addRoom(3f, GateRubbleRoom.class);
		return m;
	}

	@Override
	public final boolean isHillsLayout()              { return true; }
	@Override
	public final WorldRule getWorldRule()             { return WorldRules.PEAKS; }
	/**
	 * Raises spread to a floor of 0.35 without lowering a larger value: 0.2 becomes 0.35, while
	 * 0.5 stays 0.5.
	 */
	@Override
	public final void tweakLayout(LayoutParams p)     { p.spread = Math.max(p.spread, 0.35f); }
	/**
	 * Adds to slots 2 and 3 of the caller's array in place, so the array must have at least four
	 * entries or an ArrayIndexOutOfBoundsException is thrown; repeated calls keep adding.
	 */
	@Override
	public final void adjustWeights(float[] w)        { w[2] += 3.0f; w[3] += 2.0f; }

	@Override
	public final StairLook[] getStairLooks()
	{
		// Five looks are offered, including both a bridged and a plain chasm variant.
		return new StairLook[]
				{ StairLook.CAVE, StairLook.FISSURE, StairLook.CHASM_BRIDGE, StairLook.TERRACE, StairLook.CHASM };
	}



	@Override
	public final Kin[][] getKinGroups()
	{
		// Four groups are returned; BEAST appears in groups 0 and 1, and CONSTRUCT in groups 0 and
		// 3, so those kins belong to more than one group.
		return new Kin[][] {
				{ Kin.SLIME, Kin.BEAST, Kin.CONSTRUCT },
				{ Kin.ELEMENTAL, Kin.BEAST, Kin.GOBLIN, Kin.ORC, Kin.SPIRIT },
				{ Kin.DWARF, Kin.UNDEAD },
				{ Kin.CONSTRUCT, Kin.GIANT },
		};
	}

	@Override
	public final Class getBanditClass( int kind )
	{
		// The kind argument is ignored, so every kind yields the same class.
		return RenegadeLancer.class;
	}

	@Override
	public final FeelingOdds getFeelingOdds()
	{
		// The three weights 20, 35 and 45 add up to 100, so each reads directly as a share of the
		// total.
		final FeelingOdds o = new FeelingOdds();
		o.addFeeling( 20, Level.Feeling.LARGE );
		o.addFeeling( 35, Level.Feeling.CHASM );
		o.addFeeling( 45, Level.Feeling.SECRETS );
		return o;
	}

	@Override
	public final GateFeatureRoom.Feature getFeature()
	{
		return GateFeatureRoom.Feature.CRAG;
	}

	@Override
	public final Class getSpecialRoomClass() { return NestRoom.class; }

	@Override
	public final String getAmbienceTrack() { return Assets.Ambience.mountainAmbience;	}

	@Override
	public final void addMobSpawns( int levelID, ArrayList list ) {
		if (levelID == 0) {
			// Six entries, with DwarfShade listed twice, so it fills 2 of the 6 slots.
			Collections.addAll(list, Slime.class,StoneSlime.class,DirtMudling.class,DwarfShade.class, DwarfShade.class ,ClawCritter.class);
		} else if (levelID == 1) {
			// Fourteen entries; DwarfShade is again doubled here.
			Collections.addAll(list, StoneSlime.class,StormSlime.class, Geonid.class, DirtMudling.class, WindElemental.class,
					SkyClimberShade.class, DwarfShade.class, DwarfShade.class, ClawCritter.class, RockGolem.StoneGolem.class,
					CloudRaven.class, DwarfBerserker.class, GoblinSapper.class, CrystalSlime.class);
		} else if (levelID == 2) {
			// Twenty-seven entries; CaveBat, DwarfWarrior, StoneGolem and SkyClimberShade each
			// appear twice, which gives them 2 of 27 slots apiece.
			Collections.addAll(list, CrystalSlime.class,StoneSlime.class,StormSlime.class, Geonid.class,CaveBat.class,
					CaveBat.class,DwarfWarrior.class,DwarfWarrior.class,DirtMudling.class,WindElemental.class,
					LightningElemental.class,RockGolem.StoneGolem.class,RockGolem.StoneGolem.class,
					RuneSmithRevenant.class,SkyClimberShade.class,SkyClimberShade.class,ClawCritter.class,
					CloudRaven.class,Eagle.class,DwarfAxeman.class,DwarfBerserker.class,DwarfIronwall.class,
					SkeletonDwarf.class,OrcMaceman.class,GoblinSapper.class,CloudGuard.class,OrcShieldwall.class);
		} else if (levelID == 3) {
			// Twenty-eight entries; IronGolem, DwarfVeteran, CaveTroll, OreGolem and CaveOgre
			// first appear at this level, several of them along with a doubled entry.
			Collections.addAll(list, CrystalSlime.class,StormSlime.class, IronGolem.class,Geonid.class,
					DwarfWarrior.class,DwarfWarrior.class,WindElemental.class,LightningElemental.class ,
					RockGolem.StoneGolem.class, RockGolem.StoneGolem.class,RuneSmithRevenant.class,
					RuneSmithRevenant.class,SkyClimberShade.class,SkyClimberShade.class,DwarfShade.class,
					Eagle.class,Eagle.class,SkySentinel.class,CloudGuard.class,CloudGuard.class,
					DwarfVeteran.class,DwarfIronwall.class,DwarfRunewarden.class,CaveTroll.class,
					SkeletonDwarf.class,OrcShieldwall.class,OreGolem.class,CaveOgre.class);
		} else {
			// Thirty-two entries, the largest list; StoneGolem appears three times, and IronGolem,
			// OreGolem, CaveOgre, CaveTroll and SkySentinel twice each.
			Collections.addAll(list, CrystalSlime.class,IronGolem.class,IronGolem.class,Geonid.class,
					DwarfWarrior.class,DwarfWarrior.class,WindElemental.class,LightningElemental.class,
					RockGolem.StoneGolem.class,RockGolem.StoneGolem.class,RockGolem.StoneGolem.class,
					RuneSmithRevenant.class,RuneSmithRevenant.class,SkyClimberShade.class,SkyClimberShade.class,
					Eagle.class,SkySentinel.class,SkySentinel.class,CloudGuard.class,CloudGuard.class,
					DwarfVeteran.class,DwarfVeteran.class,DwarfRunewarden.class,DwarfIronwall.class,
					CaveTroll.class,CaveTroll.class,SkeletonDwarf.class,OrcShieldwall.class,
					OreGolem.class,OreGolem.class,CaveOgre.class,CaveOgre.class);
		}
	}

	@Override
	public final void addHazardSpawns( int depth, ArrayList list ){
		// These two are always appended. RuneSmithRevenant is added as well from depth 2 upward,
		// so depth 1 yields 2 entries and depth 2 yields 3.
		Collections.addAll(list, DwarfWarrior.class,SkyClimberShade.class );
		if (depth >= 2)
			Collections.addAll(list, RuneSmithRevenant.class);
	}

	@Override
	public final Cache getCacheType()				{ return Cache.BURIED; }

	@Override
	public final Trophy.Type getTrophyType() {
		return Trophy.Type.IRON_CORE;
	}

	@Override
	public final SlimeKind getSlimeKind() { return SlimeKind.BLUE; }

	@Override
	public final LayoutOdds[] getLayoutOdds( )
	{
		// The two styles carry equal weights of 4, so neither is favoured over the other.
		return new LayoutOdds[] {
				new LayoutOdds( LayoutStyle.SPINE, 4f ),
				new LayoutOdds( LayoutStyle.SPRAWL, 4f ), };
	}

	@Override
	public final TrapOdds[] getTrapOdds() {
		// The weights sum to 15, with RockfallTrap the heaviest at 4 and StormTrap the lightest at
		// 1; only PebbleTrap and StormTrap pass a nonzero third argument.
		return new TrapOdds[] {
				new TrapOdds( RockfallTrap.class,4f,0 ),
				new TrapOdds( PitfallTrap.class,2f,0 ),
				new TrapOdds( ShockingTrap.class,2f,0 ),
				new TrapOdds( AlarmTrap.class,2f,0 ),
				new TrapOdds( GrippingTrap.class,2f,0 ),
				new TrapOdds( PebbleTrap.class,2f,1 ),
				new TrapOdds( StormTrap.class,1f,2 ),
		};
	}

	/**
	 * A fixed rate that does not vary with depth or level.
	 */
	@Override
	public final float getSpawnRate() { return 0.03f; }
	@Override
	public final float getScaleFactor() { return 0.6f; }
	@Override
	public final float getDifficultyScale() { return 0.8f; }
	@Override
	public final AllianceGarden.Seed getSeed() { return AllianceGarden.Seed.IRONROOT; }
	@Override
	public final void registerBosses( GateBossDefs.Roster r )
	{
		// Registers five biome bosses under indices 0 to 4, each with an ID, a sprite path, three
		// float factors, its ability tags as one comma-joined string and a false flag.
		r.registerBiomeDef(0, "mason_foreman",  "mobs/boss_mason_foreman",  2.2f, 1.1f, 1.0f, "CHARGE,SHIELD", false);
		r.registerBiomeDef(1, "dwarf_axelord",  "mobs/boss_dwarf_axelord",  1.6f, 1.1f, 1.2f, "CHARGE,BLEED,SHIELD", false);
		r.registerBiomeDef(2, "reinforced_golem","bosses/golem_armored",       2.2f, 1.4f, 1.3f, "CHARGE,ENRAGE,HEAL", false);
		r.registerBiomeDef(3, "mountain_king",  "mobs/mountain_king",       2.6f, 1.3f, 1.2f, "SHIELD,CHARGE", false);
		r.registerBiomeDef(4, "living_mountain","mobs/boss_living_mountain",2.4f, 1.7f, 1.3f, "CHARGE,SHIELD,ENRAGE,SUMMON,HEAL", false);
		// The elder dragon is registered separately from the indexed biome bosses, using the same
		// tag format.
		r.registerElderDragon("elder_dragon_mountain",    "mountain", "FROST,CHARGE,SHIELD", false);
	}

	/**
	 * Always false, so no rest is permitted in this biome.
	 */
	@Override
	public final boolean allowsRest()	{ return false; }

	@Override
	public final int getMinDepth() {
		return 14; }

	@Override
	public final int getMaxDepthCap() {
		return 35; }

	@Override
	public final int mapDepth( int depth ) {
		// Only depth 10 maps to 7; every other input, for example 9 or 11, maps to 10.
		return ( depth == 10 ) ? 7 : 10;
	}

	@Override
	public final int getLayoutIndex() {
		return 1;
	}

	@Override
	public final boolean usesAbyssRules() {
		// Always true, so abyss rules are in effect for every level of this biome.
		return true;
	}
}
