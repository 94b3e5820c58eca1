package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import unnamed.CallbackRelay;

/** Sends a bolt that takes most of what is left of its target's health. */
public class GrimTrap extends AimedTrap {

	{
		color = GREY;
		shape = LARGE_DOT;
		canBeHidden = false;
	}

	@Override
	public void activate() {
		Char target = findTarget();
		if (target == null) return;
		warnHero(target);
		TrapCallback landed = new TrapCallback(this, target);
		if (Run.instance.hero != null && Run.instance.hero.sprite != null && Run.instance.hero.sprite.parent != null
				&& target.sprite != null) {
			new CallbackRelay(0, this, target).onTrapTriggered(landed);
		} else {
			hit(target); // at once, inside trigger(), which ranks it
		}
	}

	@Override
	public void hit(Char target) {
		// a bolt of half the max health plus a tenth of it per ten floors, never below 10, and bosses take a third
		int dmg = Math.max(10, target.maxHp / 2 + target.maxHp * Run.instance.depth / 100);
		if (Char.hasProperty(target, Char.Property.BOSS)) dmg /= 3;
		target.damage(dmg, this);
		if (target == Run.instance.hero && !target.isAlive()) Badges.grantDeathBadge(Badge.DEATH_FROM_GRIM_TRAP);
	}
}

