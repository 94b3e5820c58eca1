package at.solmerel.gate.items.wands;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.levels.features.Door;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;

class Shove$1 implements Callback {
	public final Char target;
	public final int fromCell;
	public final int toCell;
	public final int force;
	public final boolean knockBack;
	public final boolean openDoors;
	public final Object source;

	public Shove$1(Char target, int fromCell, int toCell, int force, boolean knockBack, boolean openDoors, Object source) {
		this.target = target;
		this.fromCell = fromCell;
		this.toCell = toCell;
		this.force = force;
		this.knockBack = knockBack;
		this.openDoors = openDoors;
		this.source = source;
	}

	@Override
	public final void call() {
		Char ch = this.target;
		// If the char moved off its start cell, or the destination filled meanwhile, the move is
		// dropped and the sprite is snapped back to the real position.
		if (ch.pos != this.fromCell || Turns.occupancy.getAt(this.toCell) != null) {
			if (ch.sprite != null) {
				ch.sprite.place(ch.pos);
			}

		} else {
			// The door check uses the start cell, before the char leaves it.
			if (this.openDoors && Run.instance.level.map[this.fromCell] == 16) {
				Door.openVacantDoor(this.fromCell);
			}

			ch.move(this.toCell);
			// Knockback damage lands after the move, at the new cell.
			if (this.knockBack) {
				Shove.shove(ch, this.force, this.source);
			}

			Run.instance.level.removeActor(ch);
			// Moving the hero changes what is visible, so vision and fog are recomputed.
			if (ch == Run.instance.hero) {
				Gate.refreshVision();
				GameScene.updateFog();
			}

		}
	}
}
