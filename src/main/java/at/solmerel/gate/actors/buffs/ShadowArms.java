/*
 * Helpers that decide which weapons a raised shadow may carry and how much a carried weapon helps
 * it. A mob's style comes from its skill ordinal, its ARCHER property or ranged words in its class
 * name. An item's style comes from its weapon class, and its power comes from its tier.
 * isSuitableForShadow compares the two styles and checks the power against computeWeaponCap.
 * getShadowWeapon finds a fighter's weapon through the hero's ShadowArmy by serial,
 * getWeaponMultiplier and describeWeapon turn that weapon into a bonus, and dropWeapon takes it
 * back.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.quest.Pickaxe;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.melee.AssassinsBlade;
import at.solmerel.gate.items.weapon.melee.BattleAxe;
import at.solmerel.gate.items.weapon.melee.Crossbow;
import at.solmerel.gate.items.weapon.melee.Dagger;
import at.solmerel.gate.items.weapon.melee.Dirk;
import at.solmerel.gate.items.weapon.melee.ExecutionersAxe;
import at.solmerel.gate.items.weapon.melee.Flail;
import at.solmerel.gate.items.weapon.melee.Gauntlet;
import at.solmerel.gate.items.weapon.melee.Gloves;
import at.solmerel.gate.items.weapon.melee.Greataxe;
import at.solmerel.gate.items.weapon.melee.Greatshield;
import at.solmerel.gate.items.weapon.melee.HandAxe;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.items.weapon.melee.Hatchet;
import at.solmerel.gate.items.weapon.melee.HuntingKnife;
import at.solmerel.gate.items.weapon.melee.Mace;
import at.solmerel.gate.items.weapon.melee.MagesSpellbook;
import at.solmerel.gate.items.weapon.melee.Morningstar;
import at.solmerel.gate.items.weapon.melee.Quarterstaff;
import at.solmerel.gate.items.weapon.melee.RoundShield;
import at.solmerel.gate.items.weapon.melee.Sai;
import at.solmerel.gate.items.weapon.melee.Sickle;
import at.solmerel.gate.items.weapon.melee.SpikedClub;
import at.solmerel.gate.items.weapon.melee.WarHammer;
import at.solmerel.gate.items.weapon.melee.staffs.Staff;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import unnamed.Interpolator;

public final class ShadowArms {
	public enum Style {
		BLADE("blade"), HEAVY("heavy"), CLAW("claw"), BOW("bow"), STAFF("staff");

		public final String key;

		Style(String key) {
			this.key = key;
		}

		public final String label() {
			return Messages.get(ShadowArms.class, "style_" + key);
		}
	}

	/* Highest weapon power a shadow may hold, indexed by its rank (capped at 5). */
	public static final int[] targetCapsByTier = { 0, 0, 3, 4, 5, 5 };

	private ShadowArms() {}

	/* Multiplier a held weapon gives a shadow, scaled from the weapon's
	 * level, its power and its delay. */
	public static float getWeaponMultiplier(Weapon weapon) {
		// No weapon means a neutral multiplier of 1, so callers can pass getShadowWeapon's null
		// result straight in. The ceiling grows 0.05 per power step, e.g. power 3 gives 1.15, and
		// a negative level is treated as 0.
		if (weapon == null) return 1f;
		float delay = weapon.delay;
		float ceiling = 1f + 0.05f * getWeaponPower(weapon);
		return Interpolator.scale(Math.max(0, weapon.level()), 0.03f, ceiling, delay);
	}

	/* No weapons below rank 2; above that, one more power step every five
	 * levels up to the rank's cap, and always at least 1. */
	public static int computeWeaponCap(int rankGate, int level) {
		// Ranks above 5 share the rank 5 cap. Example: rank 3 at level 12 gives min(4, 12/5+1 = 3)
		// = 3. Rank 8 at level 30 gives min(5, 7) = 5. The outer max keeps a negative level from
		// giving a cap below 1.
		if (rankGate < 2) return 0;
		int tier = Math.min(5, rankGate);
		return Math.max(1, Math.min(targetCapsByTier[tier], level / 5 + 1));
	}

	/* The weapon style a mob's shadow can wield, or null if it takes none. */
	public static Style getMobStyle(Mob mob) {
		if (mob == null) return null;
		if (Char.hasProperty(mob, Char.Property.WEAPONLESS)) return null; // such mobs take no weapon

		/* The class name split into lower-case words, e.g. GoblinArcher -> goblin, archer. */
		String[] words = mob.getClass().getSimpleName()
				.replaceAll("([a-z0-9])([A-Z])", "$1 $2").toLowerCase(Locale.ROOT).split(" ");
		// Skill ordinal 1 is the only case that looks at the class-name words. A mob with the
		// ARCHER property is a BOW user. Without it, a name word such as sniper still gives BOW,
		// and otherwise the mob gets STAFF.
		return switch (ShadowSkills.skillOf(mob).ordinal()) {
			case 0 -> Style.STAFF;
			case 1 -> {
				if (!Char.hasProperty(mob, Char.Property.ARCHER)) {
					for (String w : words) {
						if (rangedMobKeywords.contains(w)) {
							yield Style.BOW;
						}
					}
					yield Style.STAFF;
				}
				yield Style.BOW;
			}
			case 2 -> Style.HEAVY;
			case 3 -> Style.CLAW;
			default -> Style.BLADE;
		};
	}

	/**
	 * Entries are lower-case whole words, matched against the split class name, so a word only
	 * counts when it appears as its own capitalised part of that name.
	 */
	public static final HashSet rangedMobKeywords = new HashSet<>(Arrays.asList(
			"archer", "archers", "sniper", "snipers",
			"javelin", "javelineer", "javelineers",
			"slinger", "slingers", "ranger", "rangers",
			"gunner"));

	/* Power of a weapon, compared against a shadow's weapon cap. */
	public static int getWeaponPower(Weapon weapon) {
		// A null or unlisted weapon fails every instanceof test and counts as power 1, the lowest
		// cap any armed rank allows.
		if (weapon instanceof HandWeapon) {
			return ((HandWeapon) weapon).tier;
		}
		if (weapon instanceof ThrownWeapon) {
			return ((ThrownWeapon) weapon).tier;
		}
		if (weapon instanceof Staff) {
			return ((Staff) weapon).tier;
		}
		return 1;
	}

	public static Weapon getShadowWeapon(Char target) {
		// Returns null when there is no hero, no army, no target, or no shadow whose mobId equals
		// the target's serial. The first matching shadow wins.
		ShadowArmy army = Run.instance.hero == null ? null
				: Run.instance.hero.buff(ShadowArmy.class);
		if (army == null) {
			return null;
		}
		if (target != null) {
			int id = target.ensureSerial();
			for (ShadowArmy.Shadow shadow : army.shadows) {
				if (shadow.mobId == id) {
					return shadow.weapon;
				}
			}
		}
		return null;
	}

	public static boolean isSuitableForShadow(ShadowArmy.Shadow shadow, Item item) {
		Mob body = shadow.getMob();
		int rank = shadow.rank;
		int level = shadow.level;
		Style wants = ShadowArms.getMobStyle(body);
		if (wants == null) {
			return false;
		}

		Style has = null;
		// The checks run in order, so an item is judged by the first matching group. Any other
		// HandWeapon falls through to BLADE, and an item that is not a Weapon leaves has as null.
		if (item instanceof MagesSpellbook || item instanceof Pickaxe) {
			// spellbooks and pickaxes never suit a shadow
		} else if (item instanceof Weapon) {
			if (item instanceof Staff || item instanceof Quarterstaff) {
				has = Style.STAFF;
			} else if (item instanceof Crossbow || item instanceof ThrownWeapon) {
				has = Style.BOW;
			} else if (item instanceof Hatchet || item instanceof HandAxe || item instanceof BattleAxe
					|| item instanceof Greataxe || item instanceof ExecutionersAxe || item instanceof Mace
					|| item instanceof Morningstar || item instanceof SpikedClub || item instanceof WarHammer
					|| item instanceof Flail || item instanceof RoundShield || item instanceof Greatshield) {
				has = Style.HEAVY;
			} else if (item instanceof Gloves || item instanceof Gauntlet || item instanceof Sai
					|| item instanceof Dagger || item instanceof Dirk || item instanceof AssassinsBlade
					|| item instanceof HuntingKnife || item instanceof Sickle) {
				has = Style.CLAW;
			} else if (item instanceof HandWeapon) {
				has = Style.BLADE;
			}
		}
		// Because wants is never null here, a null has fails the equality and && skips the
		// (Weapon) cast. Example: a CLAW shadow of rank 3 and level 4 has cap min(4, 1) = 1, so a
		// claw weapon of power 2 is refused.
		return wants == has
				&& ShadowArms.getWeaponPower((Weapon) item) <= ShadowArms.computeWeaponCap(rank, level);
	}

	public static String describeWeapon(Weapon weapon) {
		// The weapon must be non-null. A multiplier of 1.15 becomes "+15", while a negative
		// percent keeps its own minus sign. The damage range is halved to match the half roll that
		// ShadowBound adds.
		int pct = Math.round((ShadowArms.getWeaponMultiplier(weapon) - 1f) * 100f);
		return Messages.get(ShadowArms.class, "weapon_line", Messages.titleCase(weapon.name()),
				Math.round(0.5f * weapon.min()), Math.round(0.5f * weapon.max()),
				(pct >= 0 ? "+" : "") + pct);
	}

	/* Takes the weapon from the shadow: it goes back into the hero's pack,
	 * or is dropped on the hero's cell if it can't be collected. */
	public static boolean dropWeapon(ShadowArmy army, ShadowArmy.Shadow shadow) {
		Weapon weapon = shadow.weapon;
		if (weapon == null) {
			return false;
		}
		// The shadow's reference is cleared before the weapon is handed back. The method returns
		// true whenever the shadow had a weapon, even with no hero or level, in which case the
		// weapon is neither collected nor dropped.
		shadow.weapon = null;

		Char hero = army.getHero();
		String itemName = Messages.titleCase(weapon.name());
		if (hero != null && weapon.collect()) {
			GLog.info(Messages.get(ShadowArmy.class, "weapon_back", itemName, shadow.displayName()));
		} else if (hero != null && Run.instance.level != null) {
			Run.instance.level.drop(hero.pos, weapon).drop();
			GLog.info(Messages.get(ShadowArmy.class, "weapon_dropped", itemName, shadow.displayName()));
		}
		return true;
	}

}
