package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.GateBossSprite;

/**
 * Keeps its distance and raises a skeleton to fight for it with a bolt; while its skeleton stands, it raises
 * no other. A new one needs a few turns of summoning.
 */
public class Necromancer extends GateCreature implements GateBossSprite.ZapListener {

	public static final int SUMMON_COOLDOWN = 8;

	/** The skeleton a necromancer raises; the bestiary lists it with the risen skeletons. */
	public static class RaisedBones extends Skeleton {
	}

	{
		properties.add(Property.UNDEAD);
		hpScale = 0.7f;
		damageScale = 0.6f;
		resetStats();
	}

	/** The actor id of the raised skeleton, 0 for none. */
	public int skeletonId = 0;
	public int summonCooldown = 0;
	/** A bolt is on its way to zapCell; the skeleton rises when it lands. */
	public boolean zapPending = false;
	public int zapCell = -1;

	@Override
	public String getSpriteName() {
		return "necromancer";
	}

	@Override
	public boolean act() {
		if (summonCooldown > 0) summonCooldown--;
		if (alignment == Alignment.HOSTILE && mind == huntMind && foe != null && foe.isAlive()
				&& paralysed <= 0 && summonCooldown <= 0 && !zapPending && !skeletonStands()) {
			int cell = freeCellNear(pos);
			if (cell != -1) {
				zapCell = cell;
				summonCooldown = SUMMON_COOLDOWN;
				if (sprite != null && sprite.parent != null) {
					// the skeleton rises when the bolt lands (onZapComplete)
					zapPending = true;
					sprite.zap(cell);
				} else {
					finishZap();
				}
				spend(1f);
				return true;
			}
		}
		return super.act();
	}

	@Override
	public void onZapComplete() {
		if (zapPending) {
			// cleared before finishZap so a zap finishes only once
			zapPending = false;
			finishZap();
		}
	}

	/** Raises the skeleton on the zapped cell, if that cell is still free. */
	public void finishZap() {
		int cell = zapCell;
		zapCell = -1;
		if (cell < 0 || !isAlive() || Turns.occupancy.getAt(cell) != null) return;
		RaisedBones skeleton = new RaisedBones();
		skeleton.placeAt(cell);
		skeleton.alignment = alignment;
		skeleton.origin = Origin.SUMMONED;
		skeleton.setFoe(foe);
		GameScene.add(skeleton);
		skeletonId = skeleton.ensureSerial();
	}

	private boolean skeletonStands() {
		if (skeletonId == 0) return false;
		Actor a = Actor.getByID(skeletonId);
		return a instanceof RaisedBones && ((RaisedBones) a).isAlive();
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
