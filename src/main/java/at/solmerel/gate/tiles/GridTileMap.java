/*
 * Draws the visual grid image, taking each cell's tile from a Dispatcher built with 18.
 */
package at.solmerel.gate.tiles;

import at.solmerel.gate.Assets;

import unnamed.Dispatcher;

public class GridTileMap extends GateTilemap {

	public final static int DEFAULT_LAYER = 0;

	public GridTileMap() {
		super(Assets.Scenery.visualGridImage, new Dispatcher(18));
	}
}
