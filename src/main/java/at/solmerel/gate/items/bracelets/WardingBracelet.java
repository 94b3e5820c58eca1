/*
 * WardingBracelet builds one shared set of harmful effect and hazard classes and gives the wearer
 * a Warding buff through createBuff. getDescArgs turns the bracelet level into the number shown in
 * its description.
 */
package at.solmerel.gate.items.bracelets;

import at.solmerel.gate.actors.blobs.Electricity;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Corrosion;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.buffs.FrostBurn;
import at.solmerel.gate.actors.buffs.Ooze;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.items.armor.glyphs.AntiMagic;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSheet;

import java.util.Collections;
import java.util.HashSet;

public class WardingBracelet extends Bracelet {

	/**
	 * The nine listed classes are joined by every class in AntiMagic.resisted. The set copies
	 * those entries once, when the class is initialized.
	 */
	public static final HashSet<Class> wardedBuffs = new HashSet<>();
	static {
		Collections.addAll(wardedBuffs,
				Burning.class,
				FrostBurn.class,
				Chill.class,
				Frost.class,
				Ooze.class,
				Poison.class,
				Corrosion.class,
				ToxicGas.class,
				Electricity.class
		);
		wardedBuffs.addAll(AntiMagic.resisted);
	}

	public WardingBracelet( ) {
		icon = ItemSheet.Icons.WARDING;
	}

	@Override
	public final BraceletBuff createBuff( ) {
		return new Warding(this);
	}

	/**
	 * Warding calls bracelet.super() so that its BraceletBuff part is bound to the bracelet that
	 * was passed in.
	 */
	public class Warding extends BraceletBuff {
		public Warding(Bracelet bracelet ) {
			bracelet.super();
		}
	}

	@Override
	public final Object[] getDescArgs(int level ) {
		// The divide by 100 and multiply by 100 cancel out. For a negative level the scale result
		// has its sign flipped.
		float mult =  level < 0 ? -1f : 1f ;
		return new Object[]{(Messages.decimalFormat( scale( 10f , 5f , level ) / 100f * (mult * 100f) ) )};
	}
}
