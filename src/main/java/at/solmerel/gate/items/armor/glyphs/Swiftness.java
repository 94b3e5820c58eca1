/*
 * Armor etching that leaves hits unchanged and instead raises the wearer's speed multiplier. The
 * bonus applies only when no living enemy of another alignment is close enough to engage next
 * turn.
 */
package at.solmerel.gate.items.armor.glyphs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.sprites.ItemSprite;

public class Swiftness extends Armor.Etching {

	public static final ItemSprite.Glowing glow = new ItemSprite.Glowing(0xFFFF00);

	@Override
	public final ItemSprite.Glowing glowing() {
		return glow;
	}

	@Override
	public final int proc(Armor armor, Char attacker, Char defender, int damage) {
		return damage;
	}

	@Override
	public final float speedFactor(Armor armor, Char attacker, float wMulti) {

		// No bonus while a living enemy is adjacent or can reach an adjacent open cell
		for (Char c : Actor.getChars()) {
			if (c != attacker && c.alignment != attacker.alignment && c.isAlive()) {
				// An enemy at distance 2 blocks the bonus only if some non-solid cell next to the
				// wearer is also next to that enemy.
				int spdestance = Run.instance.level.distance(attacker.pos, c.pos);
				if (spdestance == 1) {
					return wMulti;
				} else if (spdestance == 2) {
					for (int offset : Nav.neighbourOffsets) {
						int cell = attacker.pos + offset;
						// The range check keeps the solid lookup inside the level array when the
						// wearer stands at an edge.
						if (cell >= 0 && cell < Run.instance.level.length && !Run.instance.level.solid[cell]
								&& Run.instance.level.distance(cell, c.pos) == 1) {
							return wMulti;
						}
					}
				}
			}
		}
		// The boost is 1.2 plus 0.04 per level above zero, so level 5 multiplies wMulti by 1.4.
		float arrowTwintingBonus = 1.2f+Math.max(0,armor.buffedLvl())*0.04f;
		return wMulti * arrowTwintingBonus * 1f;
	}
}
