package at.solmerel.gate.items.wands;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;

import unnamed.SpawnSupplier;

/**
 * Earth gathers on the user as a crust that soaks up hits; once the crust is thick enough it
 * rises as a guardian that fights beside its user.
 */
public class WandOfLivingEarth extends Wand {

	{
		image = 212;
	}

	@Override
	public void onZap(Sightline bolt) {
		Char ch = Turns.occupancy.getAt(bolt.visibleTarget);
		if (ch != null && ch != curUser) {
			ch.damage(Random.nextIntInRange(4 + level(), 6 + 2 * level()), this);
		}

		int armor = Math.round(Random.nextIntInRange(4 + level(), 6 + 2 * level()) * 0.5f);
		Crust crust = Buff.getOrAttach(curUser, Crust.class, Crust::new);
		crust.shield += armor;

		// a crust worth the guardian's health rises as the guardian
		int needed = 16 + 8 * level();
		if (crust.shield >= needed) {
			for (int n : Nav.neighbourOffsets) {
				int c = curUser.pos + n;
				if (Run.instance.level.passable[c] && Turns.occupancy.getAt(c) == null) {
					Guardian g = new Guardian();
					g.setLevel(level());
					g.pos = c;
					GameScene.addMob(g);
					crust.detach();
					break;
				}
			}
		}
	}

	/** Earth on the user that soaks up part of each hit. */
	public static class Crust extends Buff {
		private static final String SHIELD = "shield";

		public int shield = 0;

		@Override
		public void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putAt(shield, SHIELD);
		}

		@Override
		public void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			shield = bundle.getInt(SHIELD);
		}
	}

	/** The guardian of earth, an ally of the wand's user. */
	public static class Guardian extends Minion {
		{
			spriteSupplier = new SpawnSupplier(12);
			properties.add(Char.Property.INORGANIC);
		}

		public final void setLevel(int wandLevel) {
			level = wandLevel;
			maxHp = hp = 16 + 8 * wandLevel;
			minDamage = 2;
			maxDamage = 4 + 2 * wandLevel;
			baseDefense = wandLevel + 2;
		}
	}
}
