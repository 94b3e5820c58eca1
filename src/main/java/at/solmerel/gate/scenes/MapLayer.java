package at.solmerel.gate.scenes;

import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.visuals.Layer;

import java.util.ArrayList;

/** The tile maps of the floor, drawn in the order they were added and refreshed together. */
public class MapLayer extends Layer {

	public final ArrayList<GateTilemap> maps = new ArrayList<>();

	public final void addMap(GateTilemap map) {
		maps.add(map);
		map.refreshAll();
		add(map);
	}

	public final void refresh(int cell) {
		for (GateTilemap map : maps) map.refreshAround(cell);
	}

	public final void refreshAll() {
		for (GateTilemap map : maps) map.refreshAll();
	}

	public final void setBrightness(float value) {
		for (GateTilemap map : maps) map.setBrightness(value);
	}
}
