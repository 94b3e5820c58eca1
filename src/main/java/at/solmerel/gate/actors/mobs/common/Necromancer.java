package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;

/**
 * Keeps its distance and raises a skeleton to fight for it; while its skeleton stands, it raises
 * no other. A new one needs a few turns of summoning.
 */
public class Necromancer extends GateCreature {

	public static final int SUMMON_COOLDOWN = 8;

	{
		properties.add(Property.UNDEAD);
		hpScale = 0.7f;
		damageScale = 0.6f;
		resetStats();
	}

	/** The actor id of the raised skeleton, 0 for none. */
	public int skeletonId = 0;
	public int summonCooldown = 0;

	@Override
	public String getSpriteName() {
		return "necromancer";
	}

	@Override
	public boolean act() {
		if (summonCooldown > 0) summonCooldown--;
		if (alignment == Alignment.HOSTILE && mind == huntMind && foe != null && foe.isAlive()
				&& paralysed <= 0 && summonCooldown <= 0 && !skeletonStands()) {
			int cell = freeCellNear(pos);
			if (cell != -1) {
				Skeleton skeleton = new Skeleton();
				skeleton.placeAt(cell);
				skeleton.alignment = alignment;
				skeleton.origin = Origin.SUMMONED;
				skeleton.setFoe(foe);
				GameScene.add(skeleton);
				skeletonId = skeleton.ensureSerial();
				summonCooldown = SUMMON_COOLDOWN;
				spend(1f);
				return true;
			}
		}
		return super.act();
	}

	private boolean skeletonStands() {
		if (skeletonId == 0) return false;
		Actor a = Actor.getByID(skeletonId);
		return a instanceof Skeleton && ((Skeleton) a).isAlive();
	}

	private static int freeCellNear(int center) {
		Level level = Run.instance.level;
		for (int offset : Nav.neighbourOffsets) {
			int cell = center + offset;
			if (cell >= 0 && cell < level.length && level.passable[cell] && Turns.occupancy.getAt(cell) == null) {
				return cell;
			}
		}
		return -1;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(skeletonId, "skeleton");
		bundle.putAt(summonCooldown, "summon_cd");
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		skeletonId = bundle.getInt("skeleton");
		summonCooldown = bundle.getInt("summon_cd");
	}
}
