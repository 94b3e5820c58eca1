package unnamed;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Blizzard;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.blobs.Freezing;
import at.solmerel.gate.actors.blobs.IceTrail;

import java.util.function.IntConsumer;

/**
 * The per-cell step of a blob's turn; type selects what accept(cell) does and target is the blob
 * (or, for type 6, the array being built).
 */
public final class CellEffect implements IntConsumer {
	public final int type;
	public final Object target;

	public CellEffect(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final void accept(int cell) {
		switch (this.type) {
		case 0:
			// a blizzard puts out fire and chills whatever stands in it
			Blizzard.clearAt(cell, Fire.class);
			Freezing.chillCell(cell, Blizzard.class);
			break;
		case 1:
		case 2:
		case 3: {
			Char ch = Turns.occupancy.getAt(cell);
			if (ch != null) {
				((Blob) this.target).affectChar(cell, ch);
			}
			break;
		}
		case 4:
			Freezing.freezeCell(cell);
			break;
		case 5:
			Freezing.chillCell(cell, IceTrail.class);
			break;
		case 6:
			// unrest does not fade: the decrement is given back
			((int[]) this.target)[cell]++;
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
