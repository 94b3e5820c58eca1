package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSheet;
import at.solmerel.gate.utils.GLog;

/** Sends its reader to a random place on the floor. */
public class ScrollOfTeleportation extends Parchment {

	/** The scroll's icon, which stands for it where teleports are told apart. */
	public static final int ID = ItemSheet.Icons.TELEPORTATION;

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		if (teleportChar(curUser)) {
			GLog.info(Messages.get(this, "tele"));
		}
		finishReading();
	}

	/** Teleports the char to a random cell it can stand on; false when there is none. */
	public static boolean teleportChar(Char ch) {
		int cell = Run.instance.level.randomRespawnCell(ch);
		if (cell < 0) {
			if (ch instanceof Hero) {
				GLog.warning(Messages.get(ScrollOfTeleportation.class, "no_tele"));
			}
			return false;
		}
		Transit.teleportTo(cell, ch);
		return true;
	}

	/** The flash where a char shows up. */
	public static void appear(Char ch) {
		if (ch.sprite != null) {
			if (Run.instance.level.visible[ch.pos]) {
				CellEmitter.emitCell(ch.pos).start(Speck.factory(46, false), 0.2f, 3);
				Sample.INSTANCE.playDefault(Assets.Sounds.teleportSound);
			}
		}
	}

	/** The flash where a char leaves. */
	public static void vanishEffect(Char ch) {
		if (ch.sprite != null && Run.instance.level.visible[ch.pos]) {
			CellEmitter.emitCell(ch.pos).burst(Speck.factory(46, false), 5);
		}
	}

	public static void teleportEffect(Char ch) {
		vanishEffect(ch);
	}
}
