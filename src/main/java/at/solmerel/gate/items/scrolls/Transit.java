package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.scenes.GameScene;

/**
 * Moves a char to a cell in one instant, with the vanish and appear effects. Only helpers; never
 * instantiated.
 */
public final class Transit {

	private Transit() {
	}

	/** Puts the char on the cell; a hero's view is brought up to date. */
	public static void teleportTo(int cell, Char ch) {
		ScrollOfTeleportation.vanishEffect(ch);
		ch.placeAt(cell);
		if (ch.sprite != null) {
			ch.sprite.place(cell);
		}
		ScrollOfTeleportation.appear(ch);
		if (ch instanceof Hero) {
			Run.instance.level.occupyCell(ch);
			Gate.refreshVision();
			GameScene.updateFog();
		}
	}
}
