package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Adrenaline;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import java.util.HashSet;

/**
 * Skeleton Mage — a ranged caster whose bonus hit slows the target.
 *
 * Drive of the Dead: it keeps track of the hostile risen allies within 4
 * tiles. When one of them has died or vanished since the last turn, and the
 * cast is off cooldown, every remaining risen ally within 4 tiles gets
 * Adrenaline.
 */
public class SkeletonMage extends GateCreature {
	{
		hpScale = 0.75f;
		damageScale = 1.0f;
		accuracyScale = 1.2f;
		kiteRange = 4;
		projectileType = 17;
		properties.add(Property.RISEN);
		properties.add(Property.CONSTRUCT);
		resetStats();
	}

	public SkeletonMage() {
		super();
	}

	@Override
	public final String getSpriteName() { return "skeleton_mage"; }

	@Override
	public final void onBonusHit(int damage, Char target) {
		Buff.attachScaled(target, Slow.class, Slow::new, 2);
	}

	public int raiseCooldown;
	/**
	 * Serial ids of the allies seen last turn. storeInBundle writes only the cooldown, so after a
	 * load the set starts empty and the first turn cannot trigger the cast.
	 */
	public final HashSet<Integer> raisedAllies = new HashSet<>();

	private static final String RAISE_CD = "raise_cd";

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(raiseCooldown, RAISE_CD);
	}

	@Override
	public final float getScale() {
		return 1.2f;
	}

	@Override
	public final boolean act() {
		// Ticks every turn, even while the mage is not hostile.
		if (raiseCooldown > 0) raiseCooldown--;

		if (alignment == Alignment.HOSTILE) {
			// Has any ally tracked last turn died or vanished since?
			boolean ally_fresh = false;
			for (Integer id : raisedAllies) {
				Actor actor = Actor.getByID(id);
				// A lost id, a non-Char or a dead Char all count as a fallen ally.
				if (!(actor instanceof Char) || !((Char) actor).isAlive()) {
					ally_fresh = true;
					break;
				}
			}
			// Rebuilt every turn, so an ally that just walks beyond 4 tiles drops out without
			// triggering the cast.
			raisedAllies.clear();
			for (Mob mob : Run.instance.level.mobs.toArray(new Mob[0])) {
				if (mob == this) continue;
				if (mob.alignment != Alignment.HOSTILE) continue;
				if (!Char.hasProperty(mob, Property.RISEN)) continue;
				if (Run.instance.level.distance(pos, mob.pos) > 4) continue;
				raisedAllies.add(mob.ensureSerial());
			}
			// The cooldown resets to 12 even when no risen ally is left in range to buff.
			if (ally_fresh && raiseCooldown <= 0) {
				raiseCooldown = 12;
				boolean any = false;
				for (Mob mob : Run.instance.level.mobs.toArray(new Mob[0])) {
					if (mob == this || mob.alignment != Alignment.HOSTILE) continue;
					if (!Char.hasProperty(mob, Property.RISEN)) continue;
					if (Run.instance.level.distance(pos, mob.pos) > 4) continue;
					Buff.attachScaled(mob, Adrenaline.class,
							Adrenaline::new, 3);
					if (mob.sprite != null && mob.sprite.visible) {
						mob.sprite.emitter().burst(Speck.factory(52, false), 2);
					}
					any = true;
				}
				if (any && sprite != null && sprite.visible) {
					sprite.showStatus(0xFF8800, Messages.get(this, "drive"), -1);
				}
			}
		}

		return super.act();
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		raiseCooldown = bundle.getInt(RAISE_CD);
	}
}
