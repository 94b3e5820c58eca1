/*
 * Builds an object for each get() call from the type: buffs and blobs for most cases from 10 to
 * 27, an empty RectF for 24, a sprite for 26, and a class list for 28. Numbers not listed, such as
 * 14, 17 or 18, throw IllegalArgumentException.
 */
package unnamed;

import at.solmerel.gate.actors.blobs.MudPatch;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.FireImbue;
import at.solmerel.gate.actors.buffs.GateClimate;
import at.solmerel.gate.actors.buffs.Hex;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.buffs.LostInventory;
import at.solmerel.gate.actors.buffs.Ooze;
import at.solmerel.gate.actors.buffs.PhoenixFeatherInvulnerability;
import at.solmerel.gate.actors.buffs.Terror;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.buffs.minion.DeathRefusal;
import at.solmerel.gate.actors.buffs.minion.SpentSoul;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.sprites.HunterAxemanSprite;
import at.solmerel.gate.utils.RectF;

import java.util.function.Supplier;

/**
 * type selects what get() builds: a buff, blob or sprite for the call site that holds it, or a
 * class list.
 */
public final class BuffSource implements Supplier {
	public final int type;

	public BuffSource(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		// Several of these numbers, such as 19 to 21 and 23, give other buffs in BuffSupplier, so
		// a number has meaning only together with its class.
		case 10:
			return new Ooze();
		case 11:
			return new ToxicGas();
		case 12:
			return new GateClimate.Ward();
		case 13:
			return new Vertigo();
		case 15:
			return new Hex();
		case 16:
			return new Terror();
		case 19:
			return new DeathRefusal();
		case 20:
			return new SpentSoul();
		case 21:
			return new PhoenixFeatherInvulnerability();
		case 22:
			return new LostInventory();
		case 23:
			return new Invisibility();
		case 24:
			// no corner insets until the launcher sets its own factory
			return new RectF();
		case 25:
			return new MudPatch();
		case 26:
			return new HunterAxemanSprite();
		case 27:
			return new FireImbue();
		case 28:
			// Unlike the other cases, this makes no new object: it returns the category's classes
			// field itself, so changes to the result reach the category.
			return Generator.Category.POTION.classes;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
