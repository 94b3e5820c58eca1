package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

/**
 * The net caster throws a weighted net at a hero it can see within reach every few turns; the
 * net holds the hero in place.
 */
final class NetThrow extends BossMechanic {

	public static final int REACH = 5;
	public static final int COOLDOWN = 6;

	/** Turns until the next throw. */
	public int cooldown = 2;

	public NetThrow() {}

	@Override
	public boolean onTurn(GateBoss boss) {
		if (cooldown > 0) {
			cooldown--;
			return false;
		}
		Char hero = Run.instance.hero;
		if (hero == null || !hero.isAlive() || hero.rooted || boss.paralysed > 0
				|| !boss.canSee(hero.pos) || Run.instance.level.distance(boss.pos, hero.pos) > REACH) {
			return false;
		}
		if (boss.sprite != null) {
			boss.sprite.zap(hero.pos);
		}
		Buff.attachScaled(hero, Roots.class, Roots::new, 3f);
		GLog.warning(Messages.get(GateBoss.class, "net_thrown", boss.name()));
		cooldown = COOLDOWN;
		boss.endTurn();
		return true;
	}

	@Override
	public void store(Bundle bundle) {
		bundle.putAt(cooldown, "net_cooldown");
	}

	@Override
	public void restore(Bundle bundle) {
		cooldown = bundle.containsKey("net_cooldown") ? bundle.getInt("net_cooldown") : 2;
	}
}
