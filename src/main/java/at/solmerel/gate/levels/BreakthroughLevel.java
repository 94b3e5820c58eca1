/*
 * Builds a fixed 17 by 17 floor: build paints a border of terrain 0, a randomly speckled interior,
 * fixed features and two transitions, then lays two GateOverlay custom tiles. canTransition always
 * refuses the surface transition and refuses the others until the run's squareHeld quest flag is
 * set, logging a message each time. The item, mob and decoration steps add nothing.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.guild.Breakthrough;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.features.LevelTransition;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.tiles.custom.GateOverlay;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

public class BreakthroughLevel extends Level {

	@Override
	public final String getChapterName() {
		return Assets.Scenery.squareTilesImage;
	}

	public BreakthroughLevel() {

		color1 = 0x6A5A4A;
		color2 = 0x8A7A6A;

	}

	@Override
	public final boolean build() {
		setSize ( 17 , 17);

		// Clears every cell to 0 first; the fill below covers only x and y from 1 to 15, so rows
		// and columns 0 and 16 keep this value.
		for (int i = 0; i < length; i ++) this.map[i] = 0;

		for (int y=1; y < 16; y++) {
			for (int x=1; x < 16; x++) {
				int cell = x + y * 17;
				// One interior cell in four gets 7 and the rest get 6.
				this.map[cell] = Random.nextInt(4)==0 ? 7 : 6;
			}
		}

		// Cell 144 is x 8, y 8, the centre of the 17-wide grid.
		this.map[144] = 26;

		// {x, y} of each door step
		int[][] doorStepsCells = {{4,5},{12,5},{4,11},{12,11}};

		for (int[] cells : doorStepsCells) {
			// Converts {x, y} to a cell as y * 17 + x; for example, {12, 5} becomes 97.
			this.map[cells[1] * 17 + cells[0]] = 29;
		}

		int pillarPositions[] = {2,4,12,14};

		// These values are used directly as cell indices, so they land in row 0 at x 2, 4, 12 and
		// 14.
		for (int cell : pillarPositions) {
			this.map[cell] = 1;
		}

		for (int y = 1; y <= 3; y++) {
			for (int x = 6; x <= 10; x++) {
				int cell = y * 17 + x;
				// About two cells in three of this block (rows 1 to 3, x 6 to 10) become 28.
				if (Random.nextInt(3) > 0) this.map[cell] = 28;
			}
		}

		// Cell 263 is x 8, y 15, on the bottom interior row.
		this.map[263] = 20;
		this.transitions.add( new LevelTransition( this , 263 , LevelTransition.Type.SURFACE) );

		this.map[240] = 22;
		this.transitions.add( new LevelTransition( this , 240 , LevelTransition.Type.REGULAR_EXIT , 1, 0, LevelTransition.Type.REGULAR_ENTRANCE ));

		// Cell 240 is x 2, y 14, the same cell as the exit transition above.
		int portalPos = 240;

		GateOverlay overlay = new GateOverlay(1);
		overlay.place(portalPos,17);
		customTiles.add(overlay);

		int breakthroughPos = 42;

		overlay = new GateOverlay(0);
		overlay.place(breakthroughPos,17);
		customTiles.add(overlay);

		return true;
	}

	@Override
	public final void createItems() {
	}

	@Override
	public final void decorate() {

	}

	@Override
	public final void createMobs() {
	}

	@Override
	public final String getTileset() {;
		return GateBiome.resolveAsset(Assets.Scenery.waterImage);
	}

	@Override
	public final boolean canTransition(Hero hero, LevelTransition levelTransition){
		// The surface check comes first, so this transition is refused even when the quest flag is
		// set.
		if (levelTransition.type == LevelTransition.Type.SURFACE){
			GLog.negative(Messages.get(Breakthrough.class,"doors"));
			return false;
		}
		if (!Run.instance.quests.squareHeld){
			GLog.negative(Messages.get(Breakthrough.class,"portal_shut"));
			return false;
		}
		super.canTransition(hero, levelTransition);
		return true;
	}



	@Override
	public final String customText( boolean tile, boolean long_name ) {
		return tile ? Messages.text(this, long_name ? "doorstep_desc" : "doorstep_name") : null;
	}
}
