/*
 * Animates gate objects from a 16x16 sheet in which each object kind owns four consecutive cells.
 * Animations start for shape 0 with default cells and are rebuilt in link() from the linked
 * object's kind, lit cells and light radius.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.objects.GateObject;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.SpriteSheet;

public class ObjectSprite extends MobSprite {

	public ObjectSprite() {
		super();
		setFrame( 0);
	}

	public final void setFrame( int shape ) {

		int[] litSheetCells = GateObject.defaultCells;
		float litFps = 2f;

		buildAnimations( shape, litSheetCells, litFps );
	}

	/**
	 * For shape 3 the base is 12, attack plays 14, 13, 12 and die plays 14, 15; idle adds the base
	 * to each lit cell.
	 */
	public final void buildAnimations(int shape, int[] litCells, float litFps) {

		setTextureByName("sprites/gate_objects.png");
		SpriteSheet sheet = new SpriteSheet(texture, 16, 16);

		// each shape occupies four cells of the sheet
		int base = shape * 4;
		idle = new Flipbook.Animation(litFps, true);
		Object[] idleCells = new Object[litCells.length];
		for (int i = 0; i < litCells.length; i++) idleCells[i] = (litCells[i] + base);
		idle.setFrames(sheet, idleCells);
		run = idle.copy();

		attack = new Flipbook.Animation( 8, false );
		attack.setFrames( sheet, new Object[]{base + 2, base + 1, base} );
		zap = attack.copy();

		die = new Flipbook.Animation( 6, false );
		die.setFrames( sheet, new Object[]{base + 2, base + 3} );

		scale.x = 1.0f;
		scale.y = 1.0f;
		playAnimation(idle, false);
	}

	@Override
	public final void link(Char c) {
		if (c instanceof GateObject obj) {
			int[] litCells = obj.isLightSource() ? obj.getLitCells() : new int[]{0};
			buildAnimations(obj.getKindId(), litCells, obj.getLightRadius());
		}
		super.link(c);
	}
}
