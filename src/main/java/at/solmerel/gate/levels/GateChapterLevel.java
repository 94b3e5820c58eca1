/*
 * Shared base for the chapter levels: each subclass passes in a ChapterRules object, and the
 * methods here answer the level generator's questions from it. Room targets and bonuses are picked
 * from the rules' two room tables. createPainter builds the painter from the rules' factory and
 * fills in water, grass and trap settings from the rules, the current biome's world and the depth.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.worlds.World;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.painters.RegularPainter;

public abstract class GateChapterLevel extends RegularLevel {

	public final ChapterRules rules;
	/** Floors of this chapter still ahead, the boss floor not counted. */
	public int levelCount = Gate.biomeLength() - 1;

	public GateChapterLevel( ChapterRules rules ) {
		this.rules = rules;
		// the rules' first two values are the floor's two colours
		this.color1 = rules.depth;
		this.color2 = rules.width;
	}

	@Override
	public final String getChapterName() {
		return rules.title;
	}

	@Override
	public final String getTileset() {
		return Assets.Scenery.waterImage;
	}

	@Override
	public final int baseRoomBonus( boolean monarchBoss ) {
		return rules.bossRooms.pick( monarchBoss );
	}

	@Override
	public final Painter createPainter() {
		World world = GateBiome.current().world;

		// Water and grass feelings force the rule values. Otherwise the world's scale times the
		// rule factor is capped at 0.9: a drop chance of 2 with factor 0.3 gives 0.6, while 4
		// gives 0.9.
		float waterChance = this.feeling == Feeling.WATER ? rules.maxScale
															: Math.min( 0.9f, world.getDropChance() * rules.minScale );
		float grassChance = this.feeling == Feeling.GRASS ? rules.chanceB
															: Math.min( 0.9f, world.getDifficultyScale() * rules.chanceA);
		// The cast requires the factory to produce a RegularPainter; any other painter type throws
		// a ClassCastException here.
		RegularPainter painter = (RegularPainter) rules.factory.get();
		painter.waterChance = waterChance;
		painter.waterLimit = rules.roomLimit;
		painter.grassChance = grassChance;
		painter.grassBonus = rules.bonus;
		painter.trapCount = nTraps();
		painter.trapClasses = GateBiome.current().trapClasses( Run.instance.depth );
		painter.trapChances = GateBiome.current().trapWeights( Run.instance.depth );
		return painter;
	}

	@Override
	public final int roomTarget( boolean monarchRun ) {
		return rules.normalRooms.pick( monarchRun );
	}

}
