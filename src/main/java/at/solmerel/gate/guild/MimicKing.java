/*
 * A fleeing, harmless mob scaled by depth that starts a countdown when first seen, drops small
 * gold piles while running and digs away when the countdown ends. Killing it first drops a large
 * gold pile and one uncursed bracelet, wand or artifact. Timer and spotted flag are bundled so the
 * countdown resumes after loading.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.MimicSpriteSupplier;

// --------------------------------------------------------------------------------------------------------------------
public class MimicKing extends Mob {

	public int      burrowTimer = 30;
	public boolean  spotted     = false;

	public MimicKing() {
		super();
		spriteSupplier = new MimicSpriteSupplier(13);

		// Depth is floored at 1; e.g. depth 4 gives 44 HP and 14 retaliation.
		int d = Math.max(1, Run.instance.depth);
		hp = maxHp = 20 + 6 * d;
		retaliation = 6 + 2 * d;
		baseSpeed     = 1.5f;
		rewardScale = 5;

		mind   = fleeMind;
		burrowTimer = 30;
		spotted     = false;
	}

	@Override public int damageRoll() { return 0; }
	@Override public int attackSkill(Char enemy) { return 0; }

	@Override
	public void die(Object cause) {
		// Captured before super.die, and loot drops only when it held.
		boolean wasAlive = isNaturalEnemy();
		super.die(cause);
		if (!wasAlive) return;

		// E.g. depth 3 drops 80 + 90 = 170 gold.
		Run.instance.level.drop(pos, new Gold(80 + 30 * Run.instance.depth)).drop();

		Generator.Category[] pool = {
				Generator.Category.BRACELET, Generator.Category.WAND,
				Generator.Category.ARTIFACT
		};
		Item loot = Generator.random(pool[Random.nextInt(pool.length)]);
		if (loot != null) {
			loot.cursed = false;
			Run.instance.level.drop(pos, loot).drop();
		}
		GLog.positive(Messages.get(MimicKing.class, "caught"));
	}

	@Override
	public boolean act() {
		// The warning fires once, on the first act in which its cell is visible.
		if (!spotted && Run.instance.level.visible[pos]) {
			spotted = true;
			GLog.warning(Messages.get(MimicKing.class, "spotted"));
		}
		if (spotted) {
			// The spotting act already counts, so with 30 it burrows on the 30th act; each of
			// these acts has a 1 in 3 chance to drop 2 + depth gold.
			burrowTimer--;
			if (Random.nextInt(3) == 0) {
				Run.instance.level.drop(pos, new Gold(2 + Run.instance.depth)).drop();
			}

			if (burrowTimer <= 0) {
				CellEmitter.emitCell(pos).burst(Speck.factory(64, false), 8);
				GLog.negative(Messages.get(MimicKing.class, "burrowed"));
				// Removed with destroy, not die, so no kill loot drops, and super.act is skipped.
				destroy();
				if (sprite != null) sprite.destroy();
				return true;
			}
		}
		// Reset every act so the mob keeps fleeing.
		mind = fleeMind;
		return super.act();
	}

	private static final String TIMER   = "timer";
	private static final String SPOTTED = "spotted";

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt    (burrowTimer, TIMER);
		bundle.data.putBoolean(SPOTTED, spotted);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		burrowTimer = bundle.getInt(TIMER);
		spotted     = bundle.has(SPOTTED);
	}
}
