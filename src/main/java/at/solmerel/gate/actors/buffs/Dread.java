/*
 * A fear debuff lasting 20 turns that doubles movement, clears and blocks Terror, and loses 5
 * turns per damage event, so four hits end it from full. On each tick, if the hero exists and the
 * holder is both outside the visible area and 6 or more cells from the hero, the holder is removed
 * from play.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import java.util.HashSet;

public class Dread extends Ticking implements Hooks.Moody, Hooks.Victim, Hooks.Mover {

	{
		nature = Buff.Nature.NEGATIVE;
		dispellable = true;
		left = 20f; //20 turns of fearful
		iconIndex = 10;
		iconColor = new float[]{1f, 0f, 0f};
		valueSupplier = () -> (int) this.left;
	}

	/**
	 * Saved under "scary" and returned by getFearLevel.
	 */
	public int fearLevel = 0;

	@Override
	public final String getDescription() {
		return Messages.get(this, "desc", (int)left);
	}

	@Override
	public final int getFearLevel() {
		return fearLevel;
	}

	@Override
	public final Hooks.Mood mood() {
		return Hooks.Mood.FEAR;
	}

	@Override
	public final void onDamage(Object attacker) {
		left -= 5;
		if (left <= 0) detach();
	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(fearLevel, "scary");
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		fearLevel = bundle.getInt("scary");
	}

	@Override
	public final void onAttach() {
		Buff.detachAllOf(target, Terror.class);
	}

	@Override
	public final void onTick() {
		if (Run.instance.hero != null){
			if (!Run.instance.level.visible[target.pos] && Run.instance.level.distance(target.pos, Run.instance.hero.pos) >= 6){
				// A mob removed this way has its rewardScale halved first.
				if (target instanceof Mob) {
					((Mob) target).rewardScale = ((Mob) target).rewardScale / 2;
				}
				// The sprite is destroyed separately, and only if one exists.
				target.destroy();
				if (target.sprite != null) {
					target.sprite.destroy();
				}
			}
		}
	}

	@Override
	public final float moveMultiplier() {
		return 2F;
	}

	@Override
	public final HashSet getImmunities() {
		HashSet<Class> imm = new HashSet<>();

		imm.add(Terror.class);

		return imm;
	}
}
