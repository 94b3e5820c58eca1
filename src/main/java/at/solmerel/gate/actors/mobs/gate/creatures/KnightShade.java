/*
 * Defines a knight with two forms: the normal form chills on hit, while haunt() switches it to a
 * flying RISEN form that terrifies instead and shows its own description. The haunting flag is
 * saved, and on restore haunt() is replayed before the base restore.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Terror;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.BuffSource;
import unnamed.ObjectFactory;

public class KnightShade extends GateCreature {
	public KnightShade() { hpScale = 1.0f; damageScale = 1.1f; attackScale = 1.4f; baseSpeed = 1.05f; resetStats(); haunting = false; }
	@Override public final String getSpriteName() { return "knight_shade"; }
	// A haunting shade terrifies on hit instead of chilling.
	public boolean haunting;
	@Override public final String description() { return haunting ? Messages.get(this, "haunting_desc") : super.description(); }
	/** Turns this knight into its haunting form: flying and RISEN, with new stats. */
	public final void haunt() {
		haunting = true;
		hpScale = 0.8f; damageScale = 1.0f; attackScale = 1.5f; baseSpeed = 1.0f;
		flying = true;
		properties.add(Char.Property.RISEN);
		// resetStats() runs after the new scales are set so the haunted stats come from them; for
		// example hpScale drops from 1.0 to 0.8.
		resetStats();
	}
	@Override public final void storeInBundle(Bundle b) { super.storeInBundle(b); b.data.putBoolean("haunting", haunting); }
	@Override public final void onBonusHit(int dmg, Char t) {
		if (haunting) Buff.attachScaled(t, Terror.class, new BuffSource(16), 2f);
		else Buff.attachScaled(t, Chill.class, new ObjectFactory(3), 2f); }
	/**
	 * haunt() runs before super.restoreFromBundle(b), so whatever the base class restores is
	 * applied on top of the stats that haunt() recalculated.
	 */
	@Override public final void restoreFromBundle(Bundle b) { if (b.getBoolean("haunting")) haunt(); super.restoreFromBundle(b); }
}
