package at.solmerel.gate.levels.biomes.worlds;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.WorldPulse;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.guild.Wardenless;
import at.solmerel.gate.levels.GateWeather;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

/**
 * A rule that a world imposes on its floors. The base rule does nothing;
 * each rule overrides only the hooks it needs.
 */
public class WorldRule {

	/**
	 * NONE has no name, so briefDescription and getDisplayName return null for it.
	 */
	public static final WorldRule NONE = new WorldRule(null, false);

	/* Weather rules: each brings a weather, and the intense ones can pass it on in melee. */
	public static final WorldRule SANDSTORMS = Elements.create("sandstorms", GateWeather.Weather.SANDSTORM, 0);
	public static final WorldRule BITTER_COLD = Elements.create("bitter_cold", GateWeather.Weather.SNOWSTORM, 2);
	public static final WorldRule FOG = Elements.create("fog", GateWeather.Weather.FOG, 0);
	public static final WorldRule PHOENIX_HEAT = Elements.create("phoenix_heat", GateWeather.Weather.ASHFALL, 1);

	public static WorldRule current() {
		// Rules without an eased form return themselves from getVariant, so Wardenless runs leave
		// them unchanged.
		WorldRule rule = GateBiome.current().world.getWorldRule();
		/* Wardenless runs get the eased variant of the rule. */
		return Wardenless.isActiveHere() ? rule.getVariant() : rule;
	}

	/* ==== identity & derived copy: the current defaults ==== */

	public final String name;
	public final boolean eased;

	public WorldRule(String name, boolean eased) {
		this.name = name;
		this.eased = eased;
	}

	public final String briefDescription() {
		// The key is the name plus "_brief" or "_eased_brief", e.g. "fog_eased_brief".
		return name != null ? Messages.get(WorldRule.class, name + (eased ? "_eased_brief" : "_brief")) : null;
	}

	public final String getDisplayName() {
		return name != null ? Messages.get(WorldRule.class, eased ? name + "_eased" : name) : null;
	}

	public GateWeather.Weather getWeather() {
		return GateWeather.Weather.NONE;
	}

	public void announce() {
	}

	public int getPulseRange(WorldPulse charge) {
		return 127;
	}

	/** Dispatcher hook: called with the hero's world pulse. */
	public void onPulse(Hero hero, WorldPulse charge) {
	}

	/** Movement-cost multiplier for a pathfinding character: 1 leaves the cost
	 *  as it is. */
	public float getPassFactor(Char chasing) {
		return 1f;
	}

	public float getCostFactor(Char attacker, Char target) {
		return 1f;
	}

	public float getMobFactor(Mob mob, Char source) {
		return 0f;
	}

	public void onMobAct(Mob mob) {
	}

	/** Dispatcher hook: a mob was removed, with the cause passed along. */
	public void onMobPulse(Mob mob, Object cause) {
	}

	public void onLevelLoad(Level level) {
	}

	/** Dispatcher hook: attacker dealt damage to target. */
	/** Scales an attacker's accuracy against a defender under this rule. */
	public float accuracyFactor(Char attacker, Char defender) {
		return 1f;
	}

	/** What this rule adds to how hard a foe is for a mob to notice. */
	public float stealthBonus(Mob mob, Char foe) {
		return 0f;
	}

	/** A mob has just noticed its foe. */
	public void onNotice(Mob mob) {
	}

	public void onDamage(Char attacker, Char target, int damage) {
	}

	public int getIntensity() {
		return 0;
	}

	public int getRange() {
		return 10;
	}

	public int getChance() {
		return 100;
	}

	/* ==== current type ==== */

	public boolean hasPulse() {
		// By default only BloomSleep reports a pulse. Other pulsing rules override this.
		return this instanceof WorldRules.BloomSleep;
	}

	public boolean isStillFalling() {
		return this instanceof WorldRules.StillFalling;
	}

	/* ==== structural queries ==== */

	public String getName() {
		return name;
	}

	public boolean isEased() {
		// Returns false whatever eased holds. A rule must override this to report it.
		return false;
	}

	public WorldRule getVariant() {
		return this;
	}

	/* ==== Elements: the weathers, presented as this game's world elements ==== */

	public static final class Elements extends WorldRule {

		public Elements easedRule;
		public final GateWeather.Weather weather;
		public final int intensity;

		public Elements(String name, GateWeather.Weather weather, int intensity, boolean eased) {
			super(name, eased);
			this.weather = weather;
			this.intensity = intensity;
		}

		public static Elements create(String name, GateWeather.Weather weather, int intensity) {
			Elements regular = new Elements(name, weather, intensity, false);
			// The eased twin shares name, weather and intensity. Its own easedRule stays null.
			regular.easedRule = new Elements(name, weather, intensity, true);
			return regular;
		}

		@Override
		public final GateWeather.Weather getWeather() {
			return weather;
		}

		@Override
		public final int getIntensity() {
			return intensity;
		}

		@Override
		public final WorldRule getVariant() {
			// The eased copy returns itself, so its null easedRule is never handed out.
			return eased ? this : easedRule;
		}

		@Override
		public final void onDamage(Char attacker, Char target, int damage) {
			// Only the eased variant passes an element on, and intensity 0 (sandstorms, fog) never
			// does.
			if (!eased || intensity == 0) return;
			if (!(target instanceof Hero) || !target.isAlive() || damage <= 0
					|| !(attacker instanceof Mob) || attacker.alignment != Char.Alignment.HOSTILE) return;
			/* Only an adjacent hostile mob can pass the element on, one hit in six. */
			if (!Run.instance.level.adjacent(attacker.pos, target.pos)
					|| Random.nextInt(6) != 0) return;
			// Intensity 2 chills for 5; any other nonzero intensity sets burning to exactly 8,
			// replacing a longer burn rather than adding to it.
			if (intensity == 2) {
				Buff.attachWithAmount(target, Chill.class, 5f);
			} else {
				Buff.getOrAttach(target, Burning.class, Burning::new).left = 8f;
			}
			GLog.negative(Messages.get(WorldRule.class, name + "_loose"));
		}

		@Override
		public final int getRange() {
			// The eased variant reaches 16 instead of 10.
			return eased ? 16 : 10;
		}

		@Override
		public final int getChance() {
			// The eased variant has 50 instead of 100.
			return eased ? 50 : 100;
		}
	}

}
