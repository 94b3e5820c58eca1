/*
 * Draws the level's scenery asset, with tiles chosen by FloorLookRule with argument 3.
 */
package at.solmerel.gate.tiles;

import at.solmerel.gate.Run;

public class GateWallsTilemap extends GateTilemap {

	public GateWallsTilemap() {
		super(Run.instance.level.getSceneryAsset(), new FloorLookRule( FloorLook.get(), 3 ));
	}
}
