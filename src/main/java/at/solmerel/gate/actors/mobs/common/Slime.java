package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.blobs.Regrowth;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;

/**
 * A plain soft slime. It also holds what its elemental kin leave behind as they move: splashes,
 * fire, new growth.
 */
public class Slime extends GateCreature {

	{
		properties.add(Property.SOFT);
		hpScale = 0.9f;
		damageScale = 0.8f;
		immunities.add(Frost.class);
		immunities.add(Chill.class);
		resetStats();
	}

	@Override
	public String getSpriteName() {
		return "slime";
	}

	/** A small splash of the element's colour on the slime's sprite. */
	public static void splat(Char slime, String element) {
		if (slime.sprite != null && slime.sprite.visible) {
			slime.sprite.burst(colorOf(element), 4);
		}
	}

	/** Leaves the element on the cell the slime stands on; fire catches only where it can burn. */
	public static void spreadElement(Char slime, String element) {
		Level level = Run.instance.level;
		if (level == null) return;
		if ("fire".equals(element)) {
			if (!level.water[slime.pos]) {
				GameScene.add(Blob.seed(slime.pos, 2, Fire.class));
			}
		}
		splat(slime, element);
	}

	/** Marks the cell the slime moved to with its kind; a plant slime leaves new growth. */
	public static void tagAs(Char slime, String kind) {
		Level level = Run.instance.level;
		if (level == null) return;
		if ("plant".equals(kind) && !level.water[slime.pos] && !level.pit[slime.pos]) {
			GameScene.add(Blob.seed(slime.pos, 5, Regrowth.class));
		}
		splat(slime, kind);
	}

	private static int colorOf(String element) {
		switch (element) {
			case "fire":  return 0xFF6600;
			case "ice":   return 0x88CCFF;
			case "plant": return 0x44AA33;
			default:      return 0x66BB44;
		}
	}
}
