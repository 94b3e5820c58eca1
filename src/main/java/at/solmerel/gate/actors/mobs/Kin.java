/*
 * Classifies each mob class into a kin. of returns a cached verdict and computes it once through
 * resolve. resolve tries the explicit name table first, then substring matches against the parts
 * table in table order, and last the properties of a freshly built instance. The two lookup tables
 * and the cache are shared static state: the tables are filled at class load, and the cache is
 * filled on the first request for each class.
 */
package at.solmerel.gate.actors.mobs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.utils.Random;

import java.util.HashMap;

/**
 * The kin classification of mob types; each mob class resolves to exactly one of these eighteen kins.
 */
public enum Kin {
	BEAST, SLIME, PLANT, SPIRIT, ELEMENTAL, DRAGON, GOBLIN, ORC, GIANT,
	ELF, DWARF, KNIGHT, OUTLAW, FOLK, UNDEAD, DEMON, CONSTRUCT, ABERRATION;

	/**
	 * Explicit kins by simple class name; these take precedence over {@link #kinNameParts}.
	 */
	public static final HashMap<String, Kin> nameToKin = new HashMap<>();

	static {
		// Entries here win over part matches: RuneSmithRevenant would match Revenant and become
		// UNDEAD, but resolves to DWARF, and NightmareMudling would be SLIME by Mudling but is
		// ABERRATION.
		nameToKin.put("RuneSmithRevenant", Kin.DWARF);
		nameToKin.put("SlagThrower", Kin.DWARF);
		nameToKin.put("NightmareMudling", Kin.ABERRATION);
		nameToKin.put("LanternDrifter", Kin.ABERRATION);
		nameToKin.put("FrostWitch", Kin.ELF);
		nameToKin.put("FrostGuard", Kin.ELF);
		nameToKin.put("FrostboundArcher", Kin.ELF);
		nameToKin.put("FrostWarlock", Kin.ELF);
		nameToKin.put("CloudGuard", Kin.SPIRIT);
		nameToKin.put("RotboundRanger", Kin.ELF);
		nameToKin.put("RootDruid", Kin.ELF);
		nameToKin.put("Swampling", Kin.SLIME);
		nameToKin.put("DreamingGardener", Kin.PLANT);
		nameToKin.put("BloodAltar", Kin.DEMON);
		nameToKin.put("WaspNest", Kin.BEAST);
		nameToKin.put("MagmaVent", Kin.ELEMENTAL);
		nameToKin.put("FrostCrystal", Kin.ELEMENTAL);
		nameToKin.put("Necromancer", Kin.FOLK);
		nameToKin.put("SkySentinel", Kin.CONSTRUCT);
	nameToKin.put("Sandworm", Kin.BEAST);
	nameToKin.put("Antlion", Kin.BEAST);
	nameToKin.put("BloomPriest", Kin.FOLK);
	nameToKin.put("BoarRider", Kin.ORC);
	nameToKin.put("Undertow", Kin.SPIRIT);
	nameToKin.put("LoosePage", Kin.CONSTRUCT);
	nameToKin.put("Windcaller", Kin.ORC);
	nameToKin.put("Gravedigger", Kin.UNDEAD);
	nameToKin.put("SpeckledMaw", Kin.PLANT);
	nameToKin.put("SeedTrumpet", Kin.PLANT);
	nameToKin.put("PitcherLurker", Kin.PLANT);
	nameToKin.put("MandrakeHopper", Kin.PLANT);
	nameToKin.put("BlisterPod", Kin.PLANT);
	}

	/** Each entry: a kin's name, then the class-name parts that select it */
	public static final String[][] kinNameParts = {
			new String[]{"UNDEAD",    "Skeleton","Mummy","Wraith","Revenant","Drowned","Rotting","Risen","Mourner","Tomb","Inkbound","Scholar","SunGuard","SunPriest","SunCaptain"},
			new String[]{"GOBLIN",    "Goblin"},
			new String[]{"ORC",       "Orc"},
			new String[]{"ELF",       "Elf","Elven"},
			new String[]{"DWARF",     "Dwarf","SkyClimber"},
			new String[]{"GIANT",     "Ogre","Troll","Minotaur"},
			new String[]{"DEMON",     "Demon","Imp","Hellhound"},
			new String[]{"DRAGON",    "Hatchling","Drake","Phoenix","Wyrm"},
			new String[]{"SLIME",     "Slime","Pudding","Mudling"},
			new String[]{"ELEMENTAL", "Elemental","Flameling","Ifrit","Geonid"},
			new String[]{"CONSTRUCT", "Golem","LivingPebble","Statue","Sentinel","CursedWeapon"},
			new String[]{"SPIRIT",    "Spirit","Wisp","Mask"},
			new String[]{"ABERRATION","Eye","Shadow","Void"},
			new String[]{"PLANT",     "Treant","Vine","Lily","Maneater","Flytrap","Mandragora","Spore","shroom","Mushroom","cap","Bloom"},
			new String[]{"KNIGHT",    "Knight","Templar","Paladin","Brass","Ember","Dread"},
			new String[]{"OUTLAW",    "Bandit","Merc","Rogue","Deserter","Renegade"},
			new String[]{"FOLK",      "Priest","Warlock","Witch","Painted","Gardener"},
	};

	/** Resolved kins per mob class */
	public static final HashMap<Class<?>, Kin> classKinCache = new HashMap<>();

	/**
	 * Synchronized, so concurrent calls through of can't fill the cache at the same time. resolve
	 * never returns null, so a class misses the cache only before its first store.
	 */
	public static synchronized Kin of(Class<? extends Mob> c) {
		Kin k = classKinCache.get(c);
		if (k == null) {
			k = resolve(c);
			classKinCache.put(c, k);
		}
		return k;
	}

	public static Kin resolve(Class<? extends Mob> c) {
		// BEAST is the fallback whenever nothing else decides, including when the probe cannot be
		// built.
		Kin verdict = BEAST;
		String name = c.getSimpleName();
		Kin override = nameToKin.get(name);
		if (override != null) return override;
		for (String[] entry : kinNameParts) {
			// Matching is a case-sensitive substring search, and the first entry in table order
			// wins, so a name containing both Skeleton and Knight resolves to UNDEAD. Lowercase
			// parts such as cap also match inside names like Redcap.
			for (int i = 1; i < entry.length; i++) if (name.contains( entry[i])) return Kin.valueOf( entry[0]);
		}
		// no name match: judge by the properties of a fresh instance
		Mob probe = null;
		Random.pushStream();
		// Any exception from finding or calling the no-argument constructor is swallowed and
		// leaves probe null.
		try { probe = c.getDeclaredConstructor().newInstance(); } catch (Throwable ignored) {}
		Random.popStream();
		if (probe == null) return verdict;
		// Property checks run in priority order, RISEN before INFERNAL before CONSTRUCT, so a mob
		// with several of them gets the first.
		if (Char.hasProperty(probe, Char.Property.RISEN)) return UNDEAD;
		if (Char.hasProperty(probe, Char.Property.INFERNAL)) return DEMON;
		if (Char.hasProperty(probe, Char.Property.CONSTRUCT)) return CONSTRUCT;
		// Animals and monstrous mobs stay BEAST; a probe with none of the checked properties
		// counts as FOLK.
		if (  Char.hasProperty(probe, Char.Property.ANIMAL) || Char.hasProperty(probe, Char.Property.MONSTROUS)) return verdict;
		return FOLK;
	}
}
