package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.Pushing;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.missiles.FishingSpear;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;

public class DrownedHarpooner extends GateCreature {
	{
		hpScale = 0.95f;
		accuracyScale = 1.25f;
		attackScale = 1f;
		kiteRange = 4;
		ranged = true;
		properties.add(Property.RISEN);
		resetStats();
	}

	/**
	 * Pull a target up to maxSteps cells along the line toward sourcePos, stopping
	 * before the source itself or at the first cell that is impassable, solid or
	 * occupied. Does nothing for dead, invulnerable, immovable, large or boss
	 * targets. Returns true if the target actually moved.
	 */
	public static boolean pullToward(final Char target, final int sourcePos, final int maxSteps) {
		if (target == null || !target.isAlive() || target.isImmune(DrownedHarpooner.class) ||
				Char.hasProperty(target, Property.IMMOVABLE) ||
				Char.hasProperty(target, Property.LARGE) ||
				Char.hasProperty(target, Property.BOSS)) {
			return false;
		}
		// Walks the line from the target toward the source. dest stays at target.pos until a free
		// cell is found.
		final Sightline sl = new Sightline(target.pos, sourcePos, 7);
		int dest = target.pos;
		// Stops at maxSteps or at the end of the visible part of the line, whichever comes first.
		for (int i = 1; i <= maxSteps && i < sl.visibleEnd; i++) {
			final int c = sl.cells.get(i);
			if (c == sourcePos) {
				break; // reached the harpooner itself
			}
			// A blocked cell ends the pull, so the target never jumps past it to a free cell
			// farther on.
			if (Run.instance.level.passable[c] && !Run.instance.level.solid[c]
					&& Turns.occupancy.getAt(c) == null) {
				dest = c;
			} else {
				break;
			}
		}
		// No free cell was reached. Returning false lets callers skip their popup or cooldown.
		if (dest == target.pos) {
			return false;
		}
		// The push animation needs the old cell, so it must run before setPos changes target.pos.
		Pushing.push(target, target.pos, dest, null);
		target.placeAt(dest);
		Run.instance.level.occupyCell(target);
		// Moving the hero changes what it can see, so vision and the scene are refreshed.
		if (target == Run.instance.hero) {
			Gate.refreshVision();
			GameScene.refresh();
		}
		return true;
	}

	@Override
	public final String getSpriteName() {
		return "drowned_harpooner";
	}

	@Override
	public final Item createMissile() {
		return new FishingSpear();
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		// Adjacent targets are not pulled. Others move at most 2 cells, and the popup shows only
		// if a pull happened.
		if (!Run.instance.level.adjacent(pos, target.pos)
				&& pullToward(target, pos, 2)) {
			final CharSprite sprite = target.sprite;
			if (sprite != null && sprite.visible) {
				sprite.showStatus(0xff0000, Messages.get(this, "hauled"),
						-1);
			}
		}
	}

	@Override
	public final float getScale() {
		return 1.18f;
	}
}
