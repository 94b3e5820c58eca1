/*
 * Resolves one attack between two characters. rollAttack compares random accuracy and defense
 * rolls, with guaranteed evasions and hits short-circuiting; attack then builds damage through
 * multipliers, trait and contract factors, brace effects, hooks, the defender's procs and armor,
 * and either deals it or banks it on an active hourglass. The static lastFloatingText carries the
 * floating text id from the roll to the miss status shown afterwards.
 */
package at.solmerel.gate.actors;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.abilities.warrior.Endure;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.npcs.MirrorImage;
import at.solmerel.gate.actors.mobs.npcs.PrismaticImage;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.FloatingText;
import at.solmerel.gate.items.artifacts.StasisHourglass;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.levels.GateContract;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.biomes.worlds.WorldRule;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.HashMap;

final class Combat {
	private Combat() {}

	/**
	 * Accepts either an instance or a Class object, so both can be tested against a type.
	 */
	public static boolean isInstance( Object value, Class<?> type ) {
		Class<?> c = (value instanceof Class<?>) ? (Class<?>)value : value.getClass();
		return type.isAssignableFrom(c);
	}
	
	public static boolean rollAttack(Char attacker, Char defender, float probMod ) {
		float atkAccuracy = attacker.attackSkill(defender);
		float defAccuracy = defender.defenseSkill(attacker);

		Hero hero = Run.instance.hero;
		if( defender == hero && hero.waiting ) {
			hero.cancelErrand();
		}

		// An invisible attacker able to surprise gets a certain hit against any non-mob, or
		// against a mob that is not alert.
		if(attacker.invisible > 0 && attacker.canSurpriseAttack()
				&& (!(defender instanceof Mob) || !((Mob)defender).isAlert()))
		{
			atkAccuracy = 1e6f;
		}

		ArrayList<Hooks.Victim> list = defender.hooks(Hooks.Victim.class);
		for (Hooks.Victim vh : list) {
			if (vh.guaranteesEvasion()) {
				defAccuracy = 1e6f;
				break;
			}
		}

		// Guaranteed evasion is tested first, so it beats a surprise attack.
		if(defAccuracy >= 1e6f)
		{
			lastFloatingText = FloatingText.showMiss(attacker, atkAccuracy, defender, defAccuracy);
			return false;
		}

		if(atkAccuracy >= 1e6f)
		{
			lastFloatingText = FloatingText.showHit(attacker, atkAccuracy, defender, defAccuracy);
			return true;
		}

		// Both sides roll uniformly up to their skill times their roll bonus, and a tie counts as
		// a hit. Example: accuracy 20 against defense 10 with no modifiers hits whenever the 0 to
		// 20 roll reaches the 0 to 10 roll.
		float atkRoll = Random.nextFloat() * atkAccuracy * getRollBonus(attacker);

		// Apply various modifiers and conditions
		float accuracyMod = 1f;
		ArrayList<Hooks.Striker> list1 = attacker.hooks(Hooks.Striker.class);
		for (Hooks.Striker b : list1) {
			accuracyMod *= b.accuracyFactor();
		}

		float atkValue = WorldRule.current().accuracyFactor(attacker, defender) * (atkRoll * accuracyMod * probMod);
		float defValue = Random.nextFloat() * defAccuracy * getRollBonus(defender);

		// Final effective accuracy
		boolean hit = atkValue >= defValue;

		if(hit)
		{
			lastFloatingText = FloatingText.showHit(attacker, atkValue, defender, defValue);
		}
		else
		{
			lastFloatingText = FloatingText.showMiss(attacker, atkValue, defender, defValue);
		}
		return hit;
	}
	
	/**
	 * Product of all roll factors; 1 when the character has none.
	 */
	public static float getRollBonus(Char owner ) {
		float result = 1f;

		ArrayList<Hooks.Roller> list = owner.hooks(Hooks.Roller.class);
		for (Hooks.Roller a : list) {
			result *= a.rollFactor();
		}

		return result;
	}

	/**
	 * Id of the floating text from the last roll, or -1 when none is pending.
	 */
	public static int lastFloatingText = -1;
	public static boolean attack(Char attacker, Char defender, float dmgMulti, float dmgBonus, float accMulti) {

		if (defender == null)
		{
			return false;
		}

		// Visibility only gates sounds and sprite status; damage is applied either way.
		boolean visibleFight = Run.instance.level.visible[attacker.pos] || Run.instance.level.visible[defender.pos];

		if (defender.isImmune( attacker.getClass() )) {
			if (visibleFight) {
				if (defender.sprite != null) {
					defender.sprite.showStatus(0x00FF00, Messages.get(Char.class, "invulnerable"), -1);
				}
				Sample.INSTANCE.playWithRate(1f, Random.range(0.96f, 1.05f), Assets.Sounds.hitParrySound);
			}
			return false;
		}

		if (!rollAttack(attacker, defender, accMulti)) {
			if (visibleFight) {
				CharSprite sprite = defender.sprite;
				if (sprite != null) {
					String verb = defender.defenseVerb();
					// The id is consumed here so the status reuses that floating text once.
					int textId = lastFloatingText;
					lastFloatingText = -1;
					sprite.showStatus(0xFFFF00, verb, textId);
				}
				Sample.INSTANCE.playDefault(Assets.Sounds.missSound);
			}
			lastFloatingText = -1;
			return false;
		}

		int dr = defender.drRoll();

		int dmg = attacker.damageRoll();

		EffectSet attAbsEffects = attacker.effects;

		// Order matters. Example: a roll of 10 with multiplier 1.5 becomes 15; a hostile mob under
		// both the trait and the contract scales it by 1.38 to 20.7, rounded to 21; a bonus of 0.7
		// gives 21.7, which the compound int assignment truncates to 21.
		dmg = Math.round( dmg * dmgMulti );

		//apply ability damage modifiers
		ArrayList<Hooks.Striker> list = attacker.hooks(Hooks.Striker.class);
		for (Hooks.Striker rr : list) {
			dmg = rr.modifyBaseDamage(dmg);
		}

		// The attacker's brace adds its bonus once per attack unless pending, counting down its
		// turns and detaching at zero.
		Endure.Brace brace = attAbsEffects.getFirst( Endure.Brace.class );

		if(attacker instanceof Mob && attacker.alignment == Char.Alignment.HOSTILE) {
			float multi = (GateTrait.isActive(GateTrait.BLOOD_MOON) ? 1.2f : 1f)
					* (GateContract.isActive(GateContract.BARED_FANGS) ? 1.15f : 1f);
			float bossMulti = GateTrait.isActive(GateTrait.STRONGER_BOSSES)
					&& Char.hasProperty(attacker, Char.Property.BOSS) ? 1.2f : 1f;

			dmg = Math.round( multi * dmg * bossMulti );
		}

		dmg += dmgBonus;

		if (brace != null) {
			if (!brace.pending) {
				int dDmg = brace.bonus;
				brace.turns -= 1;
				if( brace.turns <= 0 ) {
					brace.detach();
				}
				dmg += dDmg;
			}
		}
		//the defender's brace absorbs part of the damage
		Endure.Brace braceDef = defender.effects.getFirst( Endure.Brace.class );
		// The defender's brace acts after every attacker bonus, so it absorbs from the total.
		if (braceDef != null) {
			dmg = Math.round( braceDef.absorb(dmg) );
		}

		ArrayList<Hooks.Striker> list2 = attacker.hooks(Hooks.Striker.class);
		for (Hooks.Striker t: list2) {
			dmg = t.modifyDamage( dmg);
		}

		// A negative result from defenseProc skips armor, the defender's hooks and attackProc and
		// is passed on unchanged.
		int effectiveDamage = defender.defenseProc( Math.round(dmg), attacker );

		if(effectiveDamage >=0)
		{
			effectiveDamage = Char.reduceByArmor( effectiveDamage, dr);

			ArrayList<Hooks.Victim> list3 = defender.hooks(Hooks.Victim.class);
			for (Hooks.Victim vh : list3) {
				effectiveDamage = vh.modifyReceivedDamage( effectiveDamage);
			}

			effectiveDamage = attacker.attackProc( effectiveDamage, defender);
		}

		// With zero damage, blockSound is tried first and the hit sound plays only if it returns
		// false.
		if (visibleFight
				&& (effectiveDamage != 0 || !defender.blockSound(Random.range(0.96f, 1.05f)))) {
			attacker.hitSound( Random.range( 0.87f, 1.15f ) );
		}

		// Nothing below runs against a defender that was already dead before this hit.
		if( defender.isAlive()) {

			StasisHourglass.FrozenTime hourglass =
					attAbsEffects.getFirst( StasisHourglass.FrozenTime.class );
			HashMap<Integer, Integer> priorDmg;
			// While the attacker holds a frozen-time hourglass, positive damage to another
			// character is summed per defender serial instead of dealt; hits of 5 then 7 show 12.
			if (hourglass != null && defender != attacker) {
				priorDmg = hourglass.storedDamage;

				//the damage is stored on the hourglass instead of being dealt
				if (effectiveDamage > 0) {
					Integer prevDmgVal = priorDmg.get(defender.ensureSerial());
					priorDmg.put(defender.ensureSerial(), (prevDmgVal == null ? 0 : prevDmgVal) + effectiveDamage);
					if (defender.sprite != null) {
						defender.sprite.showStatus(0xFFFF00, Integer.toString(priorDmg.get(defender.ensureSerial())), -1);
					}
				}
			} else {
				defender.damage( effectiveDamage , attacker);
			}

			// Hooks and the world rule see the damage even when it was only banked.
			ArrayList<Hooks.Striker> list4 = attacker.hooks(Hooks.Striker.class);
			for (Hooks.Striker ttt: list4){
				ttt.onDamageDealt(effectiveDamage, defender);
			}

			WorldRule.current().onDamage(attacker, defender, effectiveDamage);

			//show the hit on the defender's sprite
			if (defender.sprite != null) {
				defender.sprite.bloodBurst((attacker.sprite != null)
								? attacker.sprite.center()
								: defender.sprite.center()
						, effectiveDamage);
				defender.sprite.flash();
			}

			// Death messages and the badge need a visible fight; a hero killed by someone else
			// returns early, while a hero killing itself falls through with no message.
			if (!defender.isAlive() && visibleFight) {
				if (defender == Run.instance.hero) {
					if (attacker != Run.instance.hero) {
						if (attacker instanceof WandOfLivingEarth.Guardian
								|| attacker instanceof MirrorImage
								|| attacker instanceof PrismaticImage) {
							Badges.grantDeathBadge(Badge.DEATH_FROM_FRIENDLY_MAGIC);
						}
						Gate.onGameOver(attacker.getClass());
						GLog.negative(Messages.capitalize(Messages.get(Char.class, "kill",
								attacker.name())));
						return true;
					}
				} else if (attacker == Run.instance.hero) {
						GLog.positive(Messages.capitalize(Messages.get(Char.class, "defeat",  defender.name())));
				}
			}
		}

		return true;
	}
}
