package at.solmerel.gate;

import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.debug.DebugTools;
import at.solmerel.gate.guild.Breakthrough;
import at.solmerel.gate.guild.Exam;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.LockedGates;
import at.solmerel.gate.guild.RescueLedger;
import at.solmerel.gate.guild.RogueHunter;
import at.solmerel.gate.guild.SurvivorRite;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.guild.Wardenless;
import at.solmerel.gate.items.FamilyLooks;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.KnowledgeTable;
import at.solmerel.gate.items.LootDeck;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.keys.Key;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.journal.Notes;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.levels.GateContract;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.features.Chasm;
import at.solmerel.gate.levels.rooms.secret.HiddenRoom;
import at.solmerel.gate.levels.rooms.special.FeatureRoom;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.quests.GateQuests;
import at.solmerel.gate.quests.SecretRealms;
import at.solmerel.gate.quests.WardenCount;
import at.solmerel.gate.ui.QuickSlotButton;
import at.solmerel.gate.ui.Toolbar;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.utils.SparseArray;
import at.solmerel.gate.utils.VisualRandom;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Interpolator;
import unnamed.TraitRoller;

public final class Run {

	// --- global game state ---
	public static Run instance = new Run();
	public static GateBiome forcedBiome = null;

	// --- current level ---
	public Level level;

	// --- modes and flags ---
	public Gate.GameMode gameMode;
	public final Gate.DropCounts dropCounts = new Gate.DropCounts();

	// --- quest state (one field per quest) ---
	public final GateQuests.State quests      = new GateQuests.State();
	public final SecretRealms.State realms    = new SecretRealms.State();
	public final Chasm.Fall fall              = new Chasm.Fall();
	public final Wanted.Hunt hunt             = new Wanted.Hunt();
	public final Wardenless.State wardenless  = new Wardenless.State();
	public final RescueLedger.Help help       = new RescueLedger.Help();
	public final SurvivorRite.Escort escort   = new SurvivorRite.Escort();
	public final Exam.Sitting sitting         = new Exam.Sitting();
	public final GateCode.Challenge challenge = new GateCode.Challenge();

	// --- stats and display ---
	public final Statistics statistics  = new Statistics();
	public final QuickSlot quickSlot    = new QuickSlot();
	public final LootDeck lootDeck      = new LootDeck();
	public GateBiome biome              = GateBiome.RUINS;
	public GateBiome secondaryBiome     = null;

	// --- seed and position ---
	public long seed       = 0;
	public String seedText = "";
	public int depth       = 0;
	public int branch      = 0;

	// --- currency ---
	public int gold    = 0;
	public int energy  = 0;

	// --- environment ---
	public Hero hero;
	public int championMobs = 0;

	// --- internal tracking ---
	public final ArrayList generatedLevels    = new ArrayList();
	public final SparseArray<ArrayList<Item>> droppedItems = new SparseArray<>();

	private Run() {}

	// --- constants ---
	public static final Pattern droppedPattern = Pattern.compile("dropped(-?\\d+)");

	/** Loads the run state from a previously saved bundle (continue game). */
	public static void restore( Bundle bundle ) {

		// Replaced first so that snapshot.apply and every restoreFrom write into the new run.
		instance = new Run();
		RunSnapshot snapshot = RunSnapshot.restore(bundle);
		snapshot.apply();

		// visual RNG is derived from the run seed
		synchronized (VisualRandom.class) {
			// Same derivation as in newGame, so a restored run reproduces the visual random
			// stream.
			VisualRandom.random = new Random(instance.seed ^ 0x7a11e5c0ffeeL);
		}
		Actor.resetAll();
		synchronized (Turns.class) {
			Turns.serialCounter = bundle.getInt("nextid");
		}
		QuickSlotButton.reset();
		Toolbar.selectedSlot = 0;
		Gate.ended = snapshot.relaxed;

		// Sync run.mode with packed mode
		instance.gameMode = snapshot.mode;
		instance.biome = snapshot.gateTheme;
		instance.secondaryBiome = snapshot.spillTheme;

		instance.championMobs = bundle.getInt("mobs_to_champion");

		instance.level = null;
		// The depth is invalid until it is read from the bundle below.
		instance.depth = -1;

		FamilyLooks scrollLooks = Parchment.familyLooks;
		scrollLooks.knowledge = new KnowledgeTable<>(scrollLooks.itemClass, (Class[]) scrollLooks.classes.get(), scrollLooks.looks, bundle);
		FamilyLooks draughtLooks = Draught.familyLooks;
		draughtLooks.knowledge = new KnowledgeTable<>(draughtLooks.itemClass, (Class[]) draughtLooks.classes.get(), draughtLooks.looks, bundle);
		Bracelet.knowledge = new KnowledgeTable<>(Bracelet.class, Generator.Category.BRACELET.classes, Bracelet.looks, bundle);
		instance.quickSlot.restore(bundle);				// restored after the knowledge tables

		// Restore run state from bundle
		for (RunPart part : Arrays.asList(
			instance.dropCounts,
			instance.quests,
			instance.realms,
			instance.fall,
			instance.wardenless,
			instance.hunt,
			instance.help,
			instance.escort,
			instance.sitting,
			instance.challenge
		)) part.restoreFrom(bundle);

		FeatureRoom.restoreQueue(bundle);
		HiddenRoom.restoreQueue(bundle);

		// badge store - restore earned set
		Bundle badgeBundle = bundle.getBundle("badges");
		// Without a saved badge bundle the pending set starts empty and is merged from the global
		// store.
		if (!badgeBundle.empty) {
			BadgeStore.pendingBadges = BadgeStore.loadEarned(badgeBundle);
		} else {
			// no badge bundle saved - start fresh, merge from global
			BadgeStore.pendingBadges.clear();
			BadgeStore.load();
		}

		//Gate key notes - restore collected keys
		synchronized (Notes.class) {
			Notes.records.clear();
			if (bundle.containsKey("key_notes")) {
				ArrayList keys = bundle.getBundlablesOf(Key.class, "key_notes");
				for (Object keyObj : keys) {
					Notes.records.add(new Notes.KeyRecord((Key)keyObj));
				}
			}
		}

		instance.hero = null;
		try {
			instance.hero = (Hero)bundle.getBundlable( "hero" );

		} finally {
			// Runs even if loading the hero throws. hero was nulled first, so a failed load leaves
			// it null.
			instance.quickSlot.loaded = false;
		}

		instance.depth = bundle.getInt( "depth" );
		instance.branch = bundle.getInt( "branch" );
		instance.gold = bundle.getInt( "gold" );
		instance.energy = bundle.getInt( "energy" );

		for (Object row : instance.statistics.runStats.rows) {
			((RunStats.Row) row).load(bundle);
		}

		// Restore lootDeck persistent state
		instance.lootDeck.restore(bundle);

		for (int i : bundle.getInts("generated_levels")) {
			instance.generatedLevels.add( i );
		}

		// Restore dropped items
		ArrayList<Integer> ids = new ArrayList<>();
		// Ids may be negative. Sorting gives ascending insertion, e.g. dropped3 and dropped-1 give
		// [-1, 3].
		for (String key : bundle.keys()) {
			Matcher m = droppedPattern.matcher( key );
			if (m.matches()) ids.add( Integer.parseInt( m.group( 1 ) ));
		}
		Collections.sort( ids );

		for (Integer id : ids) {
			ArrayList<Item> items = new ArrayList<>();
			for (Object b : bundle.getBundlables( Messages.format("dropped%d", id) )) {
				items.add( (Item)b );
			}
			// Empty lists are not stored.
			if (!items.isEmpty()) {
				instance.droppedItems.put( id, items );
			}
		}
	}

	/** Creates a new run: seeds RNG, picks biomes, initializes all run state. */
	public static void newGame() {

		// The chosen mode is carried across the fresh Run instance.
		Gate.GameMode Grank = instance.gameMode;
		Run run = instance = new Run();
		run.gameMode = Grank;

		RunPersistence.gameID = 0L;

		// Relaxed only without modifiers and outside quick mode.
		Gate.ended = !Gate.hasModifiers() && !Gate.quickMode && GateSettings.relaxed.get();
		Gate.spawnDepth = Gate.freeze ? 3 : 0;
		run.championMobs = -1;

		if (Gate.blockCount > 0) {
			// world mode: seed from cleared-world count
			run.seed = (long) Gate.blockCount * 1000003L + 16288511036928L;
			run.seedText = GateBreak.formatWeekLabel(Gate.blockCount);

		} else if (Gate.holdCount > 0) {
			// seed derived from the hold count
			run.seed = (long) Gate.holdCount * 1000003L + 10859007357952L;
			run.seedText = GateBreak.formatWeekLabel(Gate.holdCount);

		} else if (Gate.suppressCount > 0) {
			// fixed first-gate seed
			run.seed = FirstGate.seed;
			run.seedText = GateSeed.toText(run.seed);

		} else if (Gate.quickMode) {
			// claim the locked gate key: its seed and mode define the run
			LockedGates.Key pair = LockedGates.currentKey;
			// Cleared before validation so a missing or stale key is never retried.
			LockedGates.currentKey = null;
			ArrayList keys;
			long keySeed;
			// remove() succeeds only if the key is still stored. The list is saved without it
			// before use, so a key starts at most one run.
			if (pair != null && (keys = LockedGates.loadKeys()).remove(pair)) {
				LockedGates.saveKeys(keys);
				keySeed = pair.seed;
			} else {
				keySeed = -1;
			}
			if (keySeed >= 0 && pair != null) {
				run.seed = keySeed;
				run.seedText = GateSeed.toText(run.seed);
				run.gameMode = pair.getMode();
				forcedBiome = pair.biome;
			} else {
				// no valid key - fall back to a normal run
				Gate.quickMode = false;
				run.seed = GateSeed.randomSeed();
				run.seedText = "";
			}

		} else if (Gate.freeze) {
			// daily gate: seed from the stored daily stamp, labelled with its UTC date
			GateSettings.Stamp daily = GateSettings.lastDaily;
			// The offset added here is subtracted again for the SWARMING check.
			run.seed = daily.get() + GateSeed.TOTAL_SEEDS;
			DateFormat utcDate = new SimpleDateFormat( "yyyy-MM-dd", Locale.ROOT );
			utcDate.setTimeZone( TimeZone.getTimeZone( "UTC" ));
			run.seedText = utcDate.format( new Date( daily.get() ));

		} else if (GateCode.pendingCode != null && !Gate.hasModifiers() && !Gate.quickMode) {
			// imported gate code: keep it on the run and take its seed
			run.challenge.code = GateCode.pendingCode;
			run.challenge.even = GateCode.pendingEven;
			GateCode.pendingCode = null;
			GateCode.pendingEven = false;
			GateCode.Code dec = GateCode.parse( run.challenge.code );
			// An undecodable code still stays on the run, but the seed becomes random.
			run.seed = dec != null ? dec.serial : GateSeed.randomSeed();
			run.seedText = GateSeed.toText( run.seed );

		} else if (!GateSettings.customSeed.get().isEmpty()) {
			// custom seed: player-entered text, hashed into a long seed.
			run.seedText = GateSettings.customSeed.get();
			run.seed = GateSeed.fromText( run.seedText );
			// The custom text is replaced by the shifted seed's text so it names the seed actually
			// used.
			if (run.seed == FirstGate.seed) {
				run.seed += 1; // avoid collision with the first-gate seed
				run.seedText = GateSeed.toText( run.seed );
			}

		} else {
			run.seedText = ""; // clear - fresh random run
			// a pending breakthrough for this mode supplies the seed
			Gate.GameMode bmode = run.gameMode;
			Breakthrough.Open beat = Breakthrough.current;
			Breakthrough.current = null;
			// A breakthrough is consumed even when its mode differs from the run's mode, and then
			// supplies no seed.
			long beseed = beat != null && beat.getGameMode() == bmode ? beat.time : -1;

			// otherwise an offered seed for the active mode
			Gate.GameMode rank = beseed >= 0 ? null : run.gameMode;
			// The offer is consulted only when no breakthrough seed applies, and the offer state
			// is wiped either way.
			long rseed = rank != null && rank == GateOffer.offerMode
					? GateOffer.offerSeed
					: -1;
			GateOffer.pending = rseed >= 0 && GateOffer.offerFixed;
			ArrayList<GateContract> offered = rseed >= 0
					? GateOffer.contracts
					: new ArrayList<>();
			// Without an offered seed the registry starts empty.
			GateContract.registry = new ArrayList<>( offered ); // offered contracts only
			GateOffer.contracts = new ArrayList<>();
			GateOffer.offerSeed = -1;
			GateOffer.offerMode = null;
			GateOffer.offerFixed = false;
			GameSettings.putLong( "gate_offer_board", -1 );
			if (beseed < 0) beseed = rseed;
			if (beseed >= 0) {
				// a used seed leaves the foretold entry
				Gate.GameMode fmode = run.gameMode;
				if (fmode != null) {
					// The foretold entry is cleared only when it equals the seed being used.
					if (beseed >= 0 && GameSettings.getLong( "survivor_foretold_".concat( fmode.key ), -1 ) == beseed) {
						GameSettings.putLong( "survivor_foretold_".concat( fmode.key ), -1 );
					}
				}
				run.seed = beseed;

			} else {
				// a foretold seed is consumed either way, and used if the apprentice is available
				Gate.GameMode fmode = run.gameMode;
				long fseed;
				if (fmode != null) {
					// Read and cleared together, so a foretold seed is lost even when the
					// apprentice is unavailable.
					fseed = GameSettings.getLong( "survivor_foretold_".concat( fmode.key ), -1 );
					GameSettings.putLong( "survivor_foretold_".concat( fmode.key ), -1 );
					if (!Survivors.Kind.APPRENTICE.isAvailable()) {
						fseed = -1;
					}
				} else {
					fseed = -1;
				}
				run.seed = fseed < 0 ? GateSeed.randomSeed() : fseed;
			}
			if (GateOffer.pending && HunterProfile.isGuildRun()) {
				run.sitting.rank = HunterProfile.modeLevel( run.gameMode );
			}
		}

		// visual RNG is derived from the run seed
		synchronized (VisualRandom.class) {
			VisualRandom.random = new Random(run.seed ^ 0x7a11e5c0ffeeL);
		}

		ArrayList<GateBiome> wardenless = run.wardenless.worlds;
		wardenless.clear();
		if (!Gate.hasModifiers()) {
			for (GateBiome b : GateBiome.copyValues()) {
				if (Wardenless.hasActiveSovereign( b )) wardenless.add( b );
			}
		}
		// Biome overrides run in this order and the last one wins: debug, world mode, locked gate,
		// developer room, then challenge code.
		Gate.assignBiomes();
		// debug override for the starting biome
		if (DeviceCompat.fallbackActive && DebugTools.biome != null) {
			run.biome = DebugTools.biome;
		}

		if (Gate.blockCount > 0) {
			// world mode: the biome follows from blockCount, or from the echoed rank's biomes
			GateBiome vacated = WorldbreakerEcho.sovereignFor( Gate.blockCount ).biome;
			if (vacated == null) {
				Gate.GameMode tierMode = null;
				int tier = WorldbreakerEcho.echoRank( Gate.blockCount );
				for (Gate.GameMode m : Gate.GameMode.values()) {
					if (HunterProfile.modeLevel( m ) == tier) {
						tierMode = m;
						break;
					}
				}
				// SRANK is used when no mode has the echoed rank's level.
				if (tierMode == null) tierMode = Gate.GameMode.SRANK;
				GateBiome[] advertised = GateProfile.biomesFor( tierMode );
				// Must match the world-mode seed formula used when the run seed was chosen.
				long tierSeed = (long) Gate.blockCount * 1000003L + 16288511036928L;
				vacated = advertised[GateProfile.hashIndex( advertised.length, tierSeed, tierMode )];
			}
			run.biome = vacated;
			run.secondaryBiome = null;
		}
		if (Gate.quickMode && forcedBiome != null) {
			run.biome = forcedBiome;
			run.secondaryBiome = null;
		}
		forcedBiome = null; // one run only - clear regardless of quickMode
		// developer room runs always start in the ruins
		boolean visionGate = DeveloperRoom.isActive();
		if (visionGate) {
			run.biome = GateBiome.RUINS;
			run.secondaryBiome = null;
		}

		// challenge code: its biome, if any, pins the run
		GateCode.pendingCode = null;
		GateCode.pendingEven = false;
		GateCode.Code challengeCode = GateCode.parse( run.challenge.code );
		if (challengeCode != null && challengeCode.biome != null) {
			run.biome = challengeCode.biome;
			run.secondaryBiome = null; // gate code always pins single-biome
		}

		// Reset actor and level state
		Actor.resetAll();
		synchronized (Turns.class) {
			Turns.serialCounter = 0;
		}

		// The queue shuffles and the loot deck reset below draw from this seed + 1 generator, so
		// they repeat for the same seed. Keep them between this push and the stack replacement.
		at.solmerel.gate.utils.Random.pushGenerator(instance.seed + 1L);

		// fresh item knowledge tables
		FamilyLooks scrollLooks = Parchment.familyLooks;
		scrollLooks.knowledge = new KnowledgeTable<>(scrollLooks.itemClass, (Class[]) scrollLooks.classes.get(), scrollLooks.looks);
		FamilyLooks draughtLooks = Draught.familyLooks;
		draughtLooks.knowledge = new KnowledgeTable<>(draughtLooks.itemClass, (Class[]) draughtLooks.classes.get(), draughtLooks.looks);
		Bracelet.knowledge = new KnowledgeTable<>(Bracelet.class, Generator.Category.BRACELET.classes, Bracelet.looks);

		FeatureRoom.shuffleQueue();
		HiddenRoom.shuffleQueue();

		instance.lootDeck.reset();

		// reset the generator stack to a single unseeded generator
		synchronized (at.solmerel.gate.utils.Random.lock) {
			ArrayDeque generators = new ArrayDeque<>();
			generators.push(new Random());
			at.solmerel.gate.utils.Random.generators = generators;
		}

		for (Object stat : instance.statistics.runStats.rows) {
			((RunStats.Row) stat).reset();
		}
		RunSummary.instance = null;
		Titles.Title title = Titles.current();
		instance.statistics.title = title != null && !Gate.isSpecialMode() ? title.name() : "";

		if (!visionGate && Gate.blockCount <= 0) {
			final int grank = HunterProfile.modeLevel(instance.gameMode);

			// Event rolls use a separate RNG stream
			at.solmerel.gate.utils.Random.pushGenerator(instance.seed + 3L);
			GateTrait[] fixed;
			instance.statistics.gateTraits.clear();
			if (instance.gameMode != null) {
				if (Gate.quickMode) {
					// locked gate: its own trait only
					instance.statistics.gateTraits.add( LockedGates.traitFor(
							instance.biome).name() );
				} else {
					ArrayList<GateTrait> rolled = GateTrait.rollTraits(
							new TraitRoller(), GateCreature.gameModeTier() );
					// player-chosen events, at most 3
					if (!Gate.isSpecialMode()) {
						// Names are trimmed, unknown names and duplicates are skipped, and no more
						// than 3 are taken. An empty setting matches nothing.
						for (String name : GateSettings.customEvents.get().split(",")) {
							for (GateTrait t : GateTrait.values()) {
								if (t.name().equals(name.trim())
										&& !instance.statistics.gateTraits.contains(t.name())
										&& instance.statistics.gateTraits.size() < 3) {
									instance.statistics.gateTraits.add(t.name());
								}
							}
						}
					}
					// Rolled traits follow the chosen ones. They skip duplicates and are not
					// capped.
					for (GateTrait t : rolled) {
						if (!instance.statistics.gateTraits.contains(t.name()))
							instance.statistics.gateTraits.add(t.name());
					}
					// Warden's Debt: force in the recorded trait, or the other one
					// of the pair if the recorded one is already active
					fixed = WardenCount.traits;
					String debt = GameSettings.getString( "warden_debt", "" );
					if (!debt.isEmpty() && HunterProfile.isGuildRun()) {
						GateTrait ned = null;
						for (int i = 0; i < 2; i++) {
							GateTrait net = fixed[i];
							if (net.name().equals( debt )) ned = net;
						}
						// If the recorded trait is already active, the other trait of the pair is
						// forced instead. Neither is added if both are active.
						if (ned != null && GateTrait.isActive( ned )) {
							ned = ned == fixed[0] ? fixed[1] : fixed[0];
						}
						if (ned != null && !GateTrait.isActive( ned )) {
							instance.statistics.gateTraits.add( ned.name() );
							instance.quests.countDebt = ned.name();
						}
						// Cleared only inside this guild-run branch, so a debt survives non-guild
						// runs.
						GameSettings.putString("warden_debt", ""); // the debt is consumed
					}
					// daily runs: add SWARMING after a lost previous week on this biome
					if (Gate.freeze
							&& !instance.statistics.gateTraits.contains( "SWARMING" )) {
						// Undoes the daily offset to recover the stamp. wk is the week before the
						// stamp's week.
						long wseed = instance.seed - GateSeed.TOTAL_SEEDS;
						GateBiome hold = Gate.currentBiome();
						int wk = GateBreak.weekIndexAt( wseed ) - 1;
						Boolean outcome = GateBreak.getOutcome( wk );
						// A null outcome means no record for that week, and no SWARMING is added.
						// Only a recorded loss on the same biome adds it.
						if (outcome != null && !outcome
								&& GateBreak.getBiomeForWeek( wk ) == hold) {
							instance.statistics.gateTraits.add( "SWARMING" );
						}
					}
					// Guild Examination: the exam's trait replaces RED_GATE
					if (Exam.getExamCount() > 0) {
						instance.statistics.gateTraits.remove( "RED_GATE" );
						GateTrait et = Exam.getTrait( Exam.getExamCount() );
						if (et != null && !instance.statistics.gateTraits.contains( et.name() )) {
							instance.statistics.gateTraits.add( et.name() );
						}
					}
					// Red Gate: a challenge code decides it; otherwise the active trait
					// lifts the run one rank, if that rank is unlocked.
					final GateTrait rlt = GateTrait.RED_GATE;
					GateCode.Challenge cc = instance.challenge;
					GateCode.Code replay = !cc.code.isEmpty()
							? GateCode.parse( cc.code ) : null;
					// A derived replay recorded for this mode forces RED_GATE to the front and
					// takes the replay's mode. Any other replay removes RED_GATE.
					if (replay != null) {
						if (replay.derived
								&& replay.storedMode == instance.gameMode) {
							if (!GateTrait.isActive( rlt )) {
								instance.statistics.gateTraits.add( 0, "RED_GATE" );
							}
							instance.gameMode = replay.mode;
						} else {
							instance.statistics.gateTraits.remove( "RED_GATE" );
						}
					} else if (GateTrait.isActive( rlt )) {
						// The loop stops at index 4, so SRANK is never lifted. Example: CRANK at
						// index 2 becomes BRANK at 3, unless 3 exceeds the unlocked rank without
						// modifiers. In that case RED_GATE is dropped and the mode stays.
						String[] stack = {"ERANK", "DRANK", "CRANK",
								"BRANK", "ARANK", "SRANK"};
						for (int i = 0; i < 5; i++) {
							if (instance.gameMode.name().equals( stack[i] )) {
								i++;
								if (!Gate.hasModifiers()
										&& i > RankUnlocks.getMaxRank()) {
									instance.statistics.gateTraits.remove( "RED_GATE" );
								} else {
									instance.gameMode = Gate.GameMode.valueOf( stack[i] );
								}
								break;
							}
						}
					}
				}
			}
			at.solmerel.gate.utils.Random.popGenerator();
			// grank was taken before any Red Gate lift, so this records the rank the run started
			// at.
			instance.quests.redShown = !GateTrait.isActive(GateTrait.RED_GATE) ? -1 : grank;
		}

		instance.statistics.gateContract.clear();
		if (HunterProfile.isGuildRun() && Exam.getExamCount() <= 0 && !Gate.hasModifiers()) {
			for (GateContract c : GateContract.registry) instance.statistics.gateContract.add( c.name() );
		}
		GateContract.registry = new ArrayList<>(); // reset for this run

		instance.statistics.selectedSlot = -1;
		instance.statistics.hasMarker = false;

		// trail marker - roll a floor for trail hunters
		if (!Gate.hasModifiers() && !Gate.ended && RogueHunter.getTrail() >= 0
				&& HunterProfile.modeLevel( instance.gameMode ) == RogueHunter.getTrail()
				&& (instance.seedText.isEmpty()
					? (at.solmerel.gate.utils.Random.nextInt( 100 ) < 50)
					: (instance.seed == GameSettings.getLong( "rogue_hunter_trail_seed", -1 )) )) {
			ArrayList<Integer> pool = new ArrayList<>();
			// Floors 4 through maxFloor inclusive, except checkpoint floors.
			for (int n = 4; n < Gate.maxFloor() + 1; n++) {
				if (!Gate.isCheckpointFloor( n )) pool.add( n );
			}
			if (!pool.isEmpty()) instance.statistics.selectedSlot = at.solmerel.gate.utils.Random.pickRandom( pool );
		}

		//Survivor system - always reset between runs
		instance.statistics.survivor = "";
		instance.statistics.survivorFloor = -1;
		instance.statistics.survivorState = 0;

		GateBiome kindBiome = Gate.currentBiome();
		// fall back to the secondary biome if the current one has no survivor
		GateBiome secret = instance.secondaryBiome;
		// The secondary biome is used only when the current biome has no available survivor.
		if (secret != null && Survivors.Kind.firstAvailableForBiome( kindBiome ) == null) {
			kindBiome = secret;
		}
		if (Survivors.Kind.firstAvailableForBiome( kindBiome ) != null && HunterProfile.isGuildRun()) {
			Survivors.Kind survivor = Survivors.rollSurvivor( instance.seed, kindBiome );

			// Pity: count runs without a survivor on this biome
			int missCount = GameSettings.getInt( 0, "survivor_pity_" + kindBiome.key );
			// The pity counter rises on each miss and resets to 0 on a hit, even if no floor is
			// found for the survivor below. Note that value comes before key in putInt.
			GameSettings.putInt( survivor == null ? missCount + 1 : 0, Interpolator.concat( "survivor_pity_", kindBiome.key ));

			if (survivor != null) {
				// pre-roll the survivor's floor
				ArrayList<Integer> spawns = new ArrayList<>();
				// with a biome pair, keep to the survivor's own biome
				boolean bound = Gate.hasBiomePair();
				boolean salvage = bound && (survivor.biome == instance.biome
						|| survivor.biome == instance.secondaryBiome);
				// The floor range stops before maxFloor and excludes checkpoints. With a biome
				// pair that includes the survivor's biome, only that biome's floors count.
				for (int n = Gate.biomeLength() + 1; n < Gate.maxFloor(); n++) {
					if (!Gate.isCheckpointFloor( n ) && (!salvage || Gate.biomeFor( n ) == survivor.biome)) spawns.add( n );
				}
				if (!spawns.isEmpty()) {
					instance.statistics.survivor = survivor.name();
					instance.statistics.survivorFloor = at.solmerel.gate.utils.Random.pickRandom( spawns );
				}
			}
		}

		// SurvivorRite escort and the remembered RescueLedger companion
		if (!visionGate) {
			// the rite walks only in its own biome without a biome pair
			Survivors.Kind rite = SurvivorRite.getActiveRite();
			if (rite != null && !Gate.hasModifiers() && !Gate.quickMode
					&& instance.gameMode != null
					&& HunterProfile.modeLevel( instance.gameMode ) >= 0
					&& !Gate.hasBiomePair()
					&& Gate.currentBiome() == rite.biome) {
				SurvivorRite.Escort walker = instance.escort;
				walker.kind = rite.name();
				walker.state = 0;
				walker.spawned = false;
				int edge = Gate.biomeLength();
				// Math.max keeps the bound at least 1 when the biome length is 1 or less. Example:
				// edge 5 gives floor 6 plus a roll with bound 4.
				walker.floor = edge + 1 + at.solmerel.gate.utils.Random.nextInt( Math.max( 1, edge - 1 ));
				GameSettings.putString( "rite_along", "" );
				String key = Interpolator.concat( "rite_wait_", rite.toKey() );
				GameSettings.putInt( HunterProfile.totalRuns() + 4,
						key );
			}
			RescueLedger.Help help = instance.help;
			RescueLedger.Entry ally = RescueLedger.getCompanion();
			if (ally != null && !Gate.isSpecialMode()) {
				help.companionId = ally.id;
				help.spawned = false;
				help.hasArrived = true;
				// The remembered companion is consumed so it joins only this run.
				GameSettings.putInt( -1, "ledger_companion" );
			}
		}

		synchronized (Notes.class) {
			Notes.records.clear();//Gate key notes - always reset between runs
		}
		instance.quickSlot.clear();
		QuickSlotButton.reset();
		Toolbar.selectedSlot = 0;

		instance.depth = 1;
		instance.branch = 0;

		// breakthrough: take it into this run unless another game in progress holds its tag
		Breakthrough.Open sw = Breakthrough.load();
		if ( sw != null && sw.isExpired() && HunterProfile.isGuildRun() && !DeveloperRoom.isActive() && Exam.getExamCount() <= 0) {
			boolean scan = !sw.tag.isEmpty() && !sw.tag.equals( instance.statistics.runId != null
					? instance.statistics.runId.replaceAll( "[:;]", "" ) : "" );
			// break to skips taking the breakthrough when another game in progress holds the same
			// tag, compared with ':' and ';' removed. No scan is done when the tag is empty or
			// equals this run's last message.
			to: {
				if (scan) {
					for (Object gip : GamesInProgress.loadAll()) {
						String note = ((RunSnapshot) gip).statsNote;
						if (note != null && sw.tag.equals( note.replaceAll( "[:;]", "" ))) break to;
					}
				}
				Breakthrough.save(new Breakthrough.Open( sw.biome, sw.level, sw.time, sw.remaining, instance.statistics.runId ));
				instance.quests.squareWorld = sw.biome.name();
				instance.quests.squareRank = sw.level;
				instance.branch = 8;
			}
		}

		instance.gold = 0;
		instance.energy = 0;

		instance.hero = new Hero();
		instance.hero.resetBuffs();

		// badge store - reset transient set, load persistent earned globally
		BadgeStore.pendingBadges.clear();
		BadgeStore.load();
		GamesInProgress.selectedClass.set(instance.hero);
	}
}
