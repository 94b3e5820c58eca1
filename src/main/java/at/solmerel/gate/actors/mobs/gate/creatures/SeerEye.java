package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * An eye bound to the Hundred-Eyed Seer. Each turn it drifts to a free
 * neighbouring cell within 2 tiles of the seer; when already that close it
 * sometimes stays put. Once the seer is gone, the eye vanishes.
 */
public class SeerEye extends GateCreature {

	{
		hpScale = 0.35f;
		attackScale = 1.2f;

		flying = true;
		properties.add(Property.SMALL);
		resetStats();
	}

	public SeerEye() {
		super();
		// Starts out roaming.
		mind = roamMind;
	}

	/** Living seer eyes anywhere on the floor. */
	public static int countSeerEyes() {
		int count = 0;
		for (Mob mob : Run.instance.level.mobs) {
			if (mob instanceof SeerEye && mob.isAlive()) {
				count++;
			}
		}
		return count;
	}

	public static GateBoss findHundredEyedSeer() {
		for (Mob mob : Run.instance.level.mobs) {
			if (mob instanceof GateBoss && mob.isAlive()) {
				GateBoss boss = (GateBoss)mob;
				if ("hundred_eyed_seer".equals(GateBossDefs.findDef(boss.defId).key)) {
					return boss;
				}
			}
		}
		return null;
	}

	@Override
	public final String getSpriteName() { return "seer_eye"; }

	@Override
	public final void die(Object cause) {
		super.die(cause);

		// A report is made only while the seer lives.
		GateBoss king = findHundredEyedSeer();
		if (king != null) {
			GLog.positive(Messages.get(GateBoss.class,
					"eye_falls", king.name(), (countSeerEyes())));
		}
	}

	@Override
	public final boolean act() {
		// Without a living seer the eye turns bystander and despawns at once.
		Char king = findHundredEyedSeer();
		if (king == null) {
			GateVfx.showAt(pos, "dark_bolt");
			alignment = Char.Alignment.BYSTANDER;
			destroy();
			if (sprite != null) {
				sprite.destroy();
			}
			return true;
		}

		ArrayList<Integer> candidates = new ArrayList<>();
		for (int offset : Nav.neighbourOffsets) {
			int cell = pos + offset;
			// Offsets that point outside the level array are skipped.
			if (cell < 0 || cell >= Run.instance.level.length) continue;
			if (Run.instance.level.passable[cell]
					&& Turns.occupancy.getAt(cell) == null
					&& Run.instance.level.distance(cell, king.pos) <= 2) {
				candidates.add(cell);
			}
		}
		// Already near the seer: one time in three it stays where it is.
		if (Run.instance.level.distance(pos, king.pos) <= 2 && Random.nextInt(3) == 0) {
			candidates.clear();
		}
		if (!candidates.isEmpty()) {
			int cell = Random.pickRandom(candidates);
			int old = pos;
			move(cell, false);
			moveSprite(old, cell);
		}

		// act never calls super.act, so drifting is the eye's whole turn. The turn is always
		// spent, whether it moved or not.
		spend(1f);
		return true;
	}

	@Override
	public final float getScale() { return 0.9f; }
}
