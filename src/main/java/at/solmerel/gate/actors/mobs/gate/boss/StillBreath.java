/*
 * A breath variant that spares chars which stood still. After the parent's turn, onTurn records
 * the cell of each living, non-hostile char other than the boss, keyed by serial, and affects
 * compares that record with the char's current cell. Chars with no record, hostile ones included,
 * are always affected. The record is saved as two parallel int arrays.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;

import java.util.HashMap;
import java.util.Map;

final class StillBreath extends ElderBreath {

	public final HashMap<Integer, Integer> spots = new HashMap<>();

	public StillBreath() {}

	@Override
	public final Emitter.Factory particleFactory() {
		return Speck.factory(100, false);
	}

	@Override
	public final void onCharSpared(Char ch) {
		CharSprite sprite = ch.sprite;
		if (sprite != null && sprite.visible) {
			sprite.showStatus(0xFFFF00, Messages.get(GateBoss.class,
					"breath_forest_spared"), -1);
		}
	}

	@Override
	public final void restore(Bundle b) {
		super.restore(b);
		spots.clear();
		if (b.containsKey("breath_spot_ids")) {
			int[] ids = b.getInts("breath_spot_ids");
			int[] cells = b.getInts("breath_spot_cells");
			// Stopping at the shorter array keeps mismatched lengths from throwing; unmatched
			// extra entries are dropped.
			for (int i = 0; i < ids.length && i < cells.length;
			     i++) {
				spots.put(ids[i], cells[i]);
			}
		}
	}

	@Override
	public final void store(Bundle b) {
		super.store(b);
		// Both arrays are filled in one pass over the same entries, so index k pairs a serial with
		// its cell.
		int[] ids = new int[spots.size()];
		int[] cells = new int[spots.size()];
		int k = 0;
		for (Map.Entry<Integer, Integer> e : spots.entrySet()) {
			ids[k] = e.getKey();
			cells[k] = e.getValue();
			k++;
		}
		b.putInts("breath_spot_ids", ids);
		b.putInts("breath_spot_cells", cells);
	}

	@Override
	public final boolean onTurn(GateBoss boss) {
		// The parent turn runs first, while spots still holds the cells from the previous turn.
		boolean did = super.onTurn(boss);
		// Record where everyone stood this turn, for the stillness check.
		spots.clear();
		for (Char c : Actor.getChars()) {
			if (c != boss && c.isAlive() &&
					c.alignment != Char.Alignment.HOSTILE) {
				spots.put(c.ensureSerial(), c.pos);
			}
		}
		return did;
	}

	@Override
	public final boolean affects(Char ch) {
		// For example, a char recorded at cell 40 that is still on 40 is spared, while one now on
		// 41 or never recorded is hit.
		Integer then = spots.get(ch.ensureSerial());
		// Only chars that stood still since the last turn are spared.
		return then == null || then != ch.pos;
	}

	@Override
	public final String breathStyle() {
		return "forest";
	}
}
