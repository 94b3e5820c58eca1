/*
 * Abstract caster base that periodically calls a minion of a subclass-chosen type onto a free
 * neighbouring cell. Each act ticks callCooldown down; once it reaches zero while hunting a living
 * foe with fewer than two called minions alive, it finds a cell, creates the minion by reflection,
 * lets the subclass adjust it through onSummoned, places it in hunt mode and records its serial id
 * in calledIds. The cooldown and the id list are saved to and restored from the bundle, so the
 * two-minion limit carries over between loads.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Reflection;

import java.util.Arrays;

import unnamed.SpriteEffect;

public abstract class Warlock extends GateCreature {
	public static final int CALL_READY = 0;

	{
		hpScale = 0.8f;
		damageScale = 0.9f;
		accuracyScale = 1.2f;
		attackScale = 1.1f;
		kiteRange = 4;
	}

	/**
	 * Starting at 3, the first call can happen no earlier than the third act (3→2→1→0); after a
	 * call it is reset to 9.
	 */
	public int callCooldown = 3;

	/**
	 * Serial ids of called minions, looked up through Actor.getByID to count which still live.
	 */
	public int[] calledIds = new int[0];

	/**
	 * Hook run on the new minion before it is placed and added to the scene; does nothing by
	 * default.
	 */
	public void onSummoned(Mob summon) {
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(callCooldown, "call_cd");
		bundle.putInts("called", calledIds);
	}

	// While hunting, calls a minion onto a free neighbouring cell as long as fewer than two called ones live.
	@Override
	public final boolean act() {
		if (callCooldown > 0) callCooldown--;
		if (callCooldown <= 0 && mind == huntMind && alignment == Alignment.HOSTILE && paralysed <= 0 && foe != null && foe.isAlive() && countCalledAlive() < 2) {
			int cell = findSummonCell();
			if (cell != -1) {
				callCooldown = 9;
				Mob minion = (Mob) Reflection.newInstance(getSummonClass());
				if (minion != null) {
					onSummoned(minion);
					minion.placeAt(cell);
					minion.mind = minion.huntMind;
					GameScene.addMob(minion, 1f);
					// Dead ids are dropped before the new one is appended, so the array stays
					// short: {4 alive, 7 dead} plus new minion 9 becomes {4, 9}.
					int[] alive = removeDead(calledIds);
					calledIds = Arrays.copyOf(alive, alive.length + 1);
					calledIds[alive.length] = minion.ensureSerial();
					if (sprite != null && sprite.visible) {
						sprite.operate(cell, new SpriteEffect(22));
						sprite.showStatus(0xFF8800, Messages.get(Warlock.class, "call"), -1);
					}
					if (minion.sprite != null && minion.sprite.visible)
						minion.sprite.emitter().burst(Speck.factory(46, false), 6);
					spend(paceMultiplier());
					return true;
				}
			}
		}
		return super.act();
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		callCooldown = bundle.getInt("call_cd");
		calledIds = bundle.getInts("called");
	}

	public abstract Class<? extends Mob> getSummonClass();

	@Override
	public float getScale() {
		return 1.3f;
	}

	private int[] removeDead(int[] ids) {
		// Sized one past the input; only the first len slots are kept by the final copy.
		int[] tmp = new int[ids.length + 1];
		int len = 0;
		for (int id : ids) {
			Actor a = Actor.getByID(id);
			// An id that no longer resolves to a living Mob counts as dead.
			if (a instanceof Mob && ((Mob) a).isAlive()) {
				tmp[len++] = id;
			}
		}
		return Arrays.copyOf(tmp, len);
	}

	private int countCalledAlive() {
		int alive = 0;
		for (int id : calledIds) {
			Actor a = Actor.getByID(id);
			if (a instanceof Mob && ((Mob) a).isAlive()) alive++;
		}
		return alive;
	}

	private int findSummonCell() {
		// Returns the first suitable cell in neighbourOffsets order, not a random one, or -1 when
		// none is passable, not avoided and unoccupied.
		for (int off : Nav.neighbourOffsets) {
			int pos = this.pos + off;
			// Negative indices are skipped here and indices past the level length fail the bounds
			// test before any array is read.
			if (pos < 0) continue;
			if (pos < Run.instance.level.length && Run.instance.level.passable[pos] && !Run.instance.level.avoid[pos] && Turns.occupancy.getAt(pos) == null)
				return pos;
		}
		return -1;
	}
}
