package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.windows.WndOptions;

/**
 * The mountain king yields when brought low: the first blow that would take him under a quarter
 * of his health leaves him standing and asks the hero to spare or kill him (YieldPrompt).
 */
final class MountainYield extends BossMechanic {

	/** The choice was offered; it is offered once. */
	public boolean asked = false;
	/** The hero spared him: he fights no more. */
	public boolean spared = false;

	public MountainYield() {}

	@Override
	public int adjustDamage(GateBoss boss, int damage) {
		if (!asked && boss.hp - damage < boss.maxHp / 4) {
			asked = true;
			Game.runOnGameThread(new YieldPrompt(this, boss));
			return Math.max(0, boss.hp - boss.maxHp / 4);
		}
		return damage;
	}

	@Override
	public boolean isPassive() {
		return spared;
	}

	@Override
	public boolean canTarget(GateBoss boss, Char c) {
		return spared;
	}

	/** The hero's answer: sparing ends the fight peacefully, killing goes on with it. */
	public void choose(GateBoss boss, boolean spare) {
		if (spare) {
			spared = true;
			boss.alignment = Char.Alignment.BYSTANDER;
			boss.foe = null;
			boss.mind = boss.idleMind;
		}
	}

	@Override
	public void store(Bundle bundle) {
		bundle.data.putBoolean("yield_asked", asked);
		bundle.data.putBoolean("yield_spared", spared);
	}

	@Override
	public void restore(Bundle bundle) {
		asked = bundle.has("yield_asked");
		spared = bundle.has("yield_spared");
	}

	/**
	 * The spare/kill window of a yielding mountain king: option 0 spares him, option 1 kills him.
	 */
	static class YieldWindow extends WndOptions {

		public final MountainYield mountainYield;
		public final GateBoss boss;

		public YieldWindow(MountainYield mountainYield, CharSprite sprite, String title, String body,
				String[] options, GateBoss boss) {
			super(sprite, title, body, options);
			this.mountainYield = mountainYield;
			this.boss = boss;
		}

		@Override
		public void onSelect(int index) {
			mountainYield.choose(boss, index == 0);
		}
	}
}
