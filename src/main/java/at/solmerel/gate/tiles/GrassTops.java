/*
 * Draws the raised terrain image, with tiles chosen by FloorLookRule with argument 4.
 */
package at.solmerel.gate.tiles;

import at.solmerel.gate.Assets;

public class GrassTops extends GateTilemap {

	public GrassTops() {
		super(Assets.Scenery.raisedTerrainImage, new FloorLookRule( FloorLook.get(), 4 ));
	}

}
