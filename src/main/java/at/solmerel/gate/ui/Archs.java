/*
 * Paints a procedural arch tile once, caches it as a texture, and scrolls it diagonally across the
 * widget's bounds. init creates the backdrop, so it must run before layout or update use it.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.ScrollingBackdrop;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import unnamed.Pixmap;

public class Archs extends Widget {

	public ScrollingBackdrop backdrop;

	@Override
	public final void init() {
		GLTexture tex = TextureCache.get( "archs_pattern" );
		if (tex == null) {
			Pixmap pm = new Pixmap( 32, 32, 7 );
			for (int x = 0; x < 32; x++) {
				for (int y = 0; y < 32; y++) {

					// Squared distance from (15.5, 31.5); pixel (16,16) gives 240.5, whose root of
					// about 15.5 is within 1 of 15, so that pixel is drawn in the ring colour.
					float dist2 = (x - 16 + 0.5f) * (x - 16 + 0.5f) + (y - 32 + 0.5f) * (y - 32 + 0.5f);
					int col;
					if (Math.abs((float) Math.sqrt(dist2) - 15) < 1){
						col = 0x8A2C4CFF;
					} else if (dist2 < 225){
						col = 0x36101EFF;
					} else {
						col = 0x4A1628FF;
					}

					pm.drawPixel( x, y, col );

				}
			}

			tex = TextureCache.cacheTexture("archs_pattern", pm);
		}

		backdrop = new ScrollingBackdrop( 1, 1, tex );
		add( backdrop );
	}

	@Override
	public final void layout() {
		backdrop.posX = posX;
		backdrop.posY = posY;
		backdrop.setSize( width, height );
		backdrop.scroll( 0, 0 );
	}

	@Override
	public final void update() {
		super.update();
		// The net rate is 6 in x and 3 in y per unit of frame delta.
		backdrop.scroll( 24.0f * Game.frameDelta * 0.25f,  12.0f * Game.frameDelta * 0.25f );
	}
}
