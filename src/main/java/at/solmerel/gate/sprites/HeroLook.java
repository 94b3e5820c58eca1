/*
 * Turns one row of a hero class sheet into flipbook animations: sliceSheet cuts the row into
 * fixed-size cells numbered by column, and the constructor binds frame numbers, rates and looping
 * to each animation.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.backend.GLTexture;

/**
 * The hero's animations, built from one sliced class sheet.
 */
public final class HeroLook {

	public final Flipbook.Animation idle, run, attack, cast, hurt, rest, special;

	public HeroLook( SpriteSheet s, boolean aside ) {
		idle = makeAnimation( s, 1, true, 0, 0, 0, 1, 0, 0, 1, 1 );
		run = makeAnimation( s, 20, true, 2, 3, 4, 5, 6, 7 );
		// When aside is false, attack is the single frame 0.
		attack = makeAnimation( s, 20, false, aside ? new Object[]{8, 9, 10, 11, 12, 11} : new Object[]{0} );
		cast = makeAnimation( s, 15, false, 13, 14, 15, 0 );
		hurt = makeAnimation( s, 8, false, 16, 17, 16, 17 );
		rest = makeAnimation( s, 1, true, 18 );
		Object[] sp = new Object[17];            // alternates frames 19 and 20, ending on 19
		for (int i = 0; i < sp.length; i++) sp[i] = (i % 2 == 0 ? 19 : 20);
		sp[16] = 19;
		special = makeAnimation( s, 20, false, sp );
	}

	public static Flipbook.Animation makeAnimation( SpriteSheet s, float fps, boolean loop, Object... frames ) {
		Flipbook.Animation an = new Flipbook.Animation( fps, loop );
		an.setFrames( s, frames );
		return an;
	}

	/**
	 * A class sheet's {@code subclass}-th row, cut into 12×15 cells ready for a {@link HeroLook}.
	 * Out-of-range rows fall back to the base row.
	 */
	public static SpriteSheet createSheet( GLTexture tx, int subclass ) {
		return sliceSheet( tx, subclass, 12, 15, 0, 0f );
	}

	public static SpriteSheet sliceSheet( GLTexture tx, int subclass, int cellWidth, int cellHeight, int firstRowY, float inset ) {
		// Rows that would run past the texture bottom fall back to row 0; e.g. height 60, cell
		// height 15, firstRowY 0: subclass 3 needs 60 and is kept, while subclass 4 needs 75 and
		// falls back.
		int row = (subclass + 1) * cellHeight + firstRowY > tx.height ? 0 : subclass;
		SpriteSheet s = new SpriteSheet( tx );
		int top = row * cellHeight + firstRowY;
		// One cell per whole cell width, so a strip narrower than cellWidth at the right is
		// dropped; inset shrinks each rect on every side, while sizes keep the full cell size.
		for (int c = 0; c < tx.width / cellWidth; c++) {
			int x = c * cellWidth;
			s.putRect( c, s.texture.normalizeRect( x + inset, top + inset, x + cellWidth - inset, top + cellHeight - inset ) );
			s.sizes.put( c, new float[]{cellWidth, cellHeight} );
		}
		return s;
	}
}
