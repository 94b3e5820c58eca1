package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Light;
import at.solmerel.gate.persistence.Bundle;

/**
 * The lantern mother carries the only light in her hall: a hero near her is lit, and she stays
 * hidden from blows while her lantern burns, until it has been struck out (LIGHT_HITS hits).
 */
final class LanternLight extends BossMechanic {

	public static final int LIGHT_HITS = 3;
	public static final int GLOW = 3;

	/** Hits her lantern still takes before it goes out. */
	public int light = LIGHT_HITS;

	public LanternLight() {}

	@Override
	public void onUpdate(GateBoss boss) {
		Char hero = Run.instance.hero;
		if (light > 0 && hero != null && hero.isAlive()
				&& Run.instance.level.distance(boss.pos, hero.pos) <= GLOW) {
			Buff.attachScaled(hero, Light.class, Light::new, 2f);
		}
	}

	@Override
	public boolean onTurn(GateBoss boss) {
		onUpdate(boss);
		return false;
	}

	/** While the lantern burns, a hit only dims it. */
	@Override
	public int adjustDamage(GateBoss boss, int damage) {
		if (light > 0) {
			light--;
			return 0;
		}
		return damage;
	}

	@Override
	public void store(Bundle bundle) {
		bundle.putAt(light, "lantern_light");
	}

	@Override
	public void restore(Bundle bundle) {
		light = bundle.containsKey("lantern_light") ? bundle.getInt("lantern_light") : LIGHT_HITS;
	}
}
