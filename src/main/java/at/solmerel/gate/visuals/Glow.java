/*
 * Sprite showing a radial glow. The texture is built once, cached in TextureCache under
 * "glow_radial" and reused. Each glow is sized to twice the radius, takes its alpha from intensity
 * and pivots on its centre.
 */
package at.solmerel.gate.visuals;

import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import unnamed.Pixmap;

public class Glow extends Sprite {
	
	public Glow( float radius, float intensity, int color ) {
		super( glowTexture() );
		setColorHex( color );
		alpha = intensity;
		pivot.x = width / 2;
		pivot.y = height / 2;
		width = radius * 2;
		height = radius * 2;
		// The pivot is taken from the resized width, so the glow centres on its position at any
		// radius.
		pivot.y = pivot.x = width / 2;
	}
	
	private static GLTexture glowTexture() {
		GLTexture tex = TextureCache.get( "glow_radial" );
		if (tex == null) {
			int size = 128;
			Pixmap pix = new Pixmap( size, size, 7 );
			float cx = (size - 1) / 2f;
			float cy = (size - 1) / 2f;
			float maxDist = (size - 1) / 2f;
			
			for (int py = 0; py < size; py++) {
				for (int px = 0; px < size; px++) {
					// Distance is scaled so the middle of each edge sits at 1. A pixel's low byte
					// falls from 255 at the centre to 0 at that distance and stays 0 in the
					// corners; all other bits are set.
					float dx = (px - cx) / maxDist;
					float dy = (py - cy) / maxDist;
					float dist = (float) Math.sqrt(dx * dx + dy * dy);
					float ca = Math.max(0, 1f - dist);
					pix.drawPixel( px, py, Math.round(ca * 255) | 0xFFFFFF00 );
				}
			}
			
			tex = TextureCache.cacheTexture( "glow_radial", pix );
			tex.linearFilter = true;
			tex.markDirty( 2 );
		}
		return tex;
	}
}
