/*
 * Slow risen gate creature that, while hunting, may net a foe exactly two cells away and pull it
 * one step closer, otherwise acting normally. The net cooldown ticks down at the start of each
 * act, becomes 6 after a successful pull, and is saved and restored under the key net_cd.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;

import unnamed.SpriteEffect;
import unnamed.TimedFactory;

public class DrownedVillager extends GateCreature {
	{
		hpScale = 1.35f;
		damageScale = 1f;
		attackScale = 0.6f;
		baseSpeed = 0.8f;

		properties.add(Property.RISEN);
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "drowned_villager";
	}

	/**
	 * Turns until the net can be thrown again.
	 */
	public int netCooldown = 2;

	public static final int NET_CD_MIN = 0;

	@Override
	public final void storeInBundle(final Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(netCooldown, "net_cd");
	}

	@Override
	public final boolean act() {
		// Decrement first: from the initial 2, the first act leaves 1 and the second reaches 0, so
		// the earliest throw is on the second act.
		if (netCooldown > 0) {
			netCooldown--;
		}
		// Only throw the net at a living, visible foe exactly two cells away while hunting.
		if (netCooldown <= 0 && alignment == Alignment.HOSTILE && mind == huntMind
				&& foe != null && foe.isAlive() && paralysed <= 0
				&& fieldOfView != null && foe.pos < fieldOfView.length
				&& fieldOfView[foe.pos]
				&& Run.instance.level.distance(pos, foe.pos) == 2) {
			// Require a clean shot before the throw.

			final Sightline sl = new Sightline(pos, foe.pos, 7);
			// Only a sightline that ends on the foe allows a throw; a blocked line falls through
			// to super.act.
			if (sl.visibleTarget == foe.pos) {
				final Char target = foe;
				// One step moves the foe from distance 2 to adjacent; if the pull refuses (large,
				// boss, blocked cell), the cooldown stays at 0 and the throw is retried next act.
				if (DrownedHarpooner.pullToward(target, pos, 1)) {
					netCooldown = 6;
					final CharSprite sprite = this.sprite;
					if (sprite != null && sprite.visible) {
						sprite.castAt(target.pos, new SpriteEffect(4));
						this.sprite.showStatus(0xff8800, Messages.get(this, "net"), -1);
					}
					// Spending time and returning true ends this turn without running super.act.
					spend(paceMultiplier());
					return true;
				}
			}
		}

		return super.act();
	}

	@Override
	public final void onBonusHit(final int damage, final Char target) {
		Buff.attachScaled(target, Roots.class, new TimedFactory(5), 2f);
	}

	@Override
	public final void restoreFromBundle(final Bundle bundle) {
		super.restoreFromBundle(bundle);
		// Reads the same net_cd key storeInBundle writes.
		netCooldown = bundle.getInt("net_cd");
	}
}
