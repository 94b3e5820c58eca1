/*
 * Fast, frail flying animal that, while hunting a foe it can see, periodically screeches to send
 * nearby non-idle hostile mobs toward the foe's cell. Its screech cooldown is the only extra
 * state, stored in and restored from the bundle under "screech_cd", and counted down at the start
 * of each act before a screech is considered.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Lurker;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.ui.SoundCue;
import at.solmerel.gate.utils.GLog;

public class Parrot extends GateCreature {
	/**
	 * Turns until the next screech; it starts at 1, so the first act decrements it to 0 and may
	 * screech at once.
	 */
	public int screechCooldown;
	{
		properties.add(Char.Property.ANIMAL);
		hpScale = 0.6f; damageScale = 0.7f; attackScale = 1.3f;
		baseSpeed = 1.4f;
		flying = true;
		resetStats();
		screechCooldown = 1;
	}

	@Override
	public final String getSpriteName() { return "parrot"; }

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(screechCooldown, "screech_cd");
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		screechCooldown = bundle.getInt("screech_cd");
	}

	// While hunting a visible foe, screeches to send nearby hostile mobs to its position
	@Override
	public final boolean act() {
		// Because the decrement comes first, the cooldown of 8 set below lets a screech recur on
		// the eighth act after it at the earliest.
		if (screechCooldown > 0) screechCooldown--;

		if (screechCooldown <= 0 && alignment == Alignment.HOSTILE && mind == huntMind
				&& foe != null && foe.isAlive() && fieldOfView != null && fieldOfView[foe.pos] && paralysed <= 0) {
			int alertRange = 8;
			int target = foe.pos;
			screechCooldown = 8;

			// An array copy of the mob list is walked rather than the live list.
			for (Mob mob : Run.instance.level.mobs.toArray(new Mob[0])) {
				if (mob == this || mob.alignment != Alignment.HOSTILE)
					continue;
				// Idle mobs and lurking Lurkers are skipped, so only hostile mobs already out of
				// their idle state are redirected.
				if (mob.mind == mob.idleMind)
					continue;
				if (mob instanceof Lurker && ((Lurker) mob).isLurking())
					continue;
				if (Run.instance.level.distance(mob.pos, pos) <= alertRange)
					mob.setGoal(target);
			}

			SoundCue.play(pos);
			if (Run.instance.level.visible[pos]) {
				Sample.INSTANCE.playDefault(Assets.Sounds.alertSound);
				CharSprite sprite = this.sprite;
				if (sprite != null)
					sprite.showStatus(16746496, "!!", -1);
				GLog.info(Messages.textForClass(Parrot.class, "screech"));
			}
			// The screech costs one turn and replaces the normal act for that turn.
			spend(1f);
			return true;
		}
		return super.act();
	}
}
