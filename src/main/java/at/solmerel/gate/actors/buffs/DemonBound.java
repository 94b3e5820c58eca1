/*
 * Sets its holder's alignment to FRIEND on attach and starts paused.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;

public class DemonBound extends Buff {

	@Override
	public final void onAttach() {
		target.alignment = Char.Alignment.FRIEND;
	}

	{
		nature = Buff.Nature.POSITIVE;

		paused = true;
	}
}
