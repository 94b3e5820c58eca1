package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

/**
 * Scarab — its bonus hit makes the target bleed for 30% of the damage dealt.
 *
 * <p>The first time it hunts the hero in view, a Scarab calls up to 2 brood
 * scarabs into free neighbouring cells, as long as the floor holds fewer
 * than 8 scarabs. Brood scarabs never call in turn and drop no loot.
 */
public class Scarab extends GateCreature {

	{
		properties.add(Property.SMALL);
		properties.add(Property.INSECT);

		hpScale = 0.45f;
		damageScale = 0.6f;
		attackScale = 1.3f;
		baseSpeed = 1.3f;
	}

	/** True once this scarab has called for reinforcements. */
	public boolean called = false;

	/** True for scarabs spawned as reinforcements by another scarab. These
	 *  never call for reinforcements themselves and drop no loot. */
	public boolean brood = false;

	@Override
	public final String getSpriteName() { return "scarab"; }

	@Override
	public final float getDropChance() {
		// Brood spawns never drop loot.
		return brood ? 0f : dropChance;
	}

	@Override
	public final float getScale() { return 0.7f; }

	{
		flying = true;
		// This block runs after the one above, so initStats is called only once the scales and
		// properties there are set.
		resetStats();
	}

	private static final String CALLED = "called";
	private static final String BROOD = "brood";

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.data.putBoolean(CALLED, called);
		bundle.data.putBoolean(BROOD, brood);
	}

	@Override
	public final boolean act() {
		// First-aggro reinforcement call. Only original (non-brood) scarabs
		// summon, and no more than 8 scarabs share a floor.
		if (!called && mind == huntMind && foe == Run.instance.hero
				&& Run.instance.level.visible[pos]) {
			// Set before looking for cells, so a scarab with no free neighbour still never tries
			// to call again.
			called = true;

			// The count includes this scarab and any brood. With 7 on the floor only 1 is called,
			// and with 8 or more none.
			int scarabs = 0;
			for (Mob mob : Run.instance.level.mobs) {
				if (mob instanceof Scarab) scarabs++;
			}
			int cap = 8;
			int spawned = 0;
			for (int kk = 0; kk < Math.min(2, cap - scarabs); kk++) {
				int[] cells = new int[8];
				int i = 0;
				for (int offset : Nav.neighbourOffsets) {
					int cell = pos + offset;
					if (Run.instance.level.passable[cell]
							&& !Run.instance.level.avoid[cell]
							&& Turns.occupancy.getAt(cell) == null) {
						cells[i++] = cell;
					}
				}
				// Stop as soon as no free neighbour is left.
				if (i == 0) break;

				Scarab reinforcement = new Scarab();
				reinforcement.brood = true;
				reinforcement.called = true; // reinforcements never call their own
				reinforcement.lootSource = null;
				reinforcement.rewardScale = 0;
				reinforcement.placeAt(cells[Random.nextInt(i)]);
				reinforcement.mind = reinforcement.huntMind;
				// kk makes the second argument 1 for the first reinforcement and 2 for the second.
				GameScene.addMob(reinforcement, 1f + kk);
				if (Run.instance.level.visible[reinforcement.pos]) {
					CellEmitter.emitCell(reinforcement.pos)
							.burst(Speck.factory(109, false), 4);
				}
				spawned++;
			}
			if (spawned > 0 && Run.instance.level.visible[pos]) {
				GLog.warning(Messages.get(Scarab.class, "swarm"));
			}
			// The turn is spent only if something was called; otherwise the scarab acts normally
			// this turn.
			if (spawned > 0) {
				spend(1f);
				return true;
			}
		}
		return super.act();
	}

	@Override
	public final void onBonusHit(int damage, Char target) {
		Bleeding b = Buff.getOrAttach(target, Bleeding.class, Bleeding::new);
		// Bleed is 30% of the damage dealt, e.g. a 10-damage hit adds 3.
		b.addBleed(damage * 0.3f);
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		called = bundle.has(CALLED);
		// Re-applies the same brood setup used at spawn time.
		if (bundle.has(BROOD)) {
			brood = true;
			called = true; // brood spawns never summon in turn
			lootSource = null;
			rewardScale = 0;
		}
	}
}
