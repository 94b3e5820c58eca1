package at.solmerel.gate.windows;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.utils.Random;

/**
 * Reads a hero for the stat points window, by case: 1 fills the stat vector the window shows
 * (0 strength, 1 health, 2 agility, 3 mana, 4 accuracy, 5 evasion, 6 damage, 7 armor).
 */
public final class EnergizeOrStatsAction implements Runnable {

	public final int kind;
	public final Hero hero;
	public final float[] stats;

	public EnergizeOrStatsAction(int kind, Hero hero, float[] stats) {
		this.kind = kind;
		this.hero = hero;
		this.stats = stats;
	}

	@Override
	public void run() {
		switch (kind) {
			case 1:
			default:
				stats[0] = hero.strength;
				stats[1] = hero.maxHp;
				stats[2] = hero.agility;
				stats[3] = hero.maxMana;
				stats[4] = hero.accuracy;
				stats[5] = hero.evasion;
				// the same roll for every preview, so two previews differ only by the stats
				Random.pushSeededStream(0);
				try {
					stats[6] = hero.damageRoll();
				} finally {
					Random.popStream();
				}
				stats[7] = hero.defenseRating();
				break;
		}
	}
}
