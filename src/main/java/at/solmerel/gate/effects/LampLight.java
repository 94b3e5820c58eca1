/*
 * Keeps a layer of translucent 16x16 Swatch quads, one per true cell in the current level's lit
 * array. The layer rebuilds all quads whenever that array instance changes. Every frame it sets
 * each quad's drawable flag from its cell's current lit value. Only a GateBossLevel whose lit
 * array length equals the level length produces quads.
 */
package at.solmerel.gate.effects;

import at.solmerel.gate.Run;
import at.solmerel.gate.levels.GateBossLevel;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Swatch;

import java.util.ArrayList;

/**
 * Draws a soft light quad over every flagged cell of a GateBossLevel,
 * shown only where the level's cell flags are set.
 */
public class LampLight extends Layer {

	public boolean[] lampStates;
	public final ArrayList<Integer> lampCells = new ArrayList<>();

	@Override
	public final void update() {
		Level level = Run.instance.level;

		boolean[] states = null;
		if (level instanceof GateBossLevel) {
			states = level.lit;
		}
		// A lit array whose length differs from the level's is treated as absent, so no quads are
		// built from it.
		if (states != null && ( states.length != level.length )) {
			states = null;
		}

		// The arrays are compared by reference. A new array triggers a rebuild, while changes
		// inside the same array only affect visibility below.
		if (states != lampStates) {
			lampStates = states;
			for (Node c : new ArrayList<>(children)) c.detach();
			clear();
			lampCells.clear();

			if (lampStates != null) {
				for (int cell = 0; cell < lampStates.length; cell++) {
					if (lampStates[cell]) {
						PointF o = GateTilemap.tileOrigin(cell);
						Swatch quad = new Swatch(16f, 16f, 0x46FFE89A);
						quad.posX = o.x;
						quad.posY = o.y;
						add(quad);
						lampCells.add(cell);
					}
				}
			}
		}

		boolean[] lit = Run.instance.level != null ? Run.instance.level.lit : null;
		// children and lampCells are filled in the same order, so index i pairs a quad with its
		// cell. The loop stops at the shorter of the two lists.
		for (int i = 0; i < lampCells.size() && i < children.size(); i++) {
			int cell = lampCells.get(i);
			children.get(i).drawable = ( lit != null && cell < lit.length ) && lit[cell];
		}

		super.update();
	}
}
