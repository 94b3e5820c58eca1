package unnamed;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.SacrificialFire;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;

import java.util.function.IntConsumer;

/**
 * The per-cell step of a blob's turn with one more captured value; type selects what accept(cell)
 * does.
 */
public final class CellEffectWithState implements IntConsumer {
	public final int type;
	public final Object target;
	public final Object state;

	public CellEffectWithState(int type, Object target, Object state) {
		this.type = type;
		this.target = target;
		this.state = state;
	}

	@Override
	public final void accept(int cell) {
		switch (this.type) {
		case 0:
		case 3: {
			// the blob acts on whoever stands in a covered cell
			Char ch = Turns.occupancy.getAt(cell);
			if (ch != null) {
				((Blob) this.target).affectChar(cell, ch);
			}
			break;
		}
		case 1: {
			// whoever stands in the fire is marked; dying while marked is the sacrifice
			Char ch = Turns.occupancy.getAt(cell);
			if (ch != null) {
				Buff.attachWithAmount(ch, SacrificialFire.Marked.class, 5f);
			}
			break;
		}
		case 2:
			// each seed cell gives off toxic gas of its own volume
			GameScene.add(Blob.seedOnLevel(cell, ((int[]) this.state)[cell], ToxicGas.class, (Level) this.target));
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
