/*
 * A risen creature that leaps up to four cells onto a distant foe, then strikes and cripples it.
 * canReach counts a ready leap as reach, attackOrSpot performs the leap and sets a six-turn
 * cooldown, and act counts that cooldown down. When the sprite is drawn, the landing strike waits
 * for a LeapLanding callback after the jump animation; otherwise onLeapLand runs at once. Its
 * bonus hits in ordinary melee also cripple.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.visuals.Node;

import unnamed.Amount;
import unnamed.LeapLanding;
import unnamed.SpriteEffect;

public class SkyClimberShade extends GateCreature {

	public SkyClimberShade() {
		hpScale = 0.8f;
		damageScale = 1.1f;
		attackScale = 1.3f;
		attackScale = 1.1f;
		properties.add(Char.Property.RISEN);
		resetStats();
	}

	@Override
	public final String getSpriteName() {
		return "dwarf_skyclimber";
	}

	@Override public final float getScale() {
		return 1.0f;
	}

	@Override
	public final void onBonusHit(final int dmg, final Char target) {
		Buff.attachScaled(target, Cripple.class, new Amount(5), 2);
	}

	/** Furthest a leap reaches */
	private static final int LEAP_MAX = 4;

	/** Turns until the next leap */
	public int leapCooldown = 1;
	/**
	 * Floor for leapCooldown: act stops decrementing there, so its own counting never takes the
	 * cooldown below 0.
	 */
	public static final int minLeapCooldown = 0;

	@Override
	public final boolean canReach(final Char foe) {
		// A foe out of melee range still counts as reachable when the leap is off cooldown and
		// firstClearCell finds a landing cell within LEAP_MAX; -1 means none was found.
		return super.canReach(foe)
				|| leapCooldown <= 0 && firstClearCell(LEAP_MAX, foe) != -1;
	}

	@Override
	public final void storeInBundle(final Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(leapCooldown, "leap_cd");
	}

	@Override
	public final boolean act() {
		if (leapCooldown > minLeapCooldown) --leapCooldown;
		return super.act();
	}

	@Override
	public final boolean attackOrSpot(final Char foe) {
		// Adjacent foes skip the leap and take the normal attack path.
		if (!Run.instance.level.adjacent(pos, foe.pos)) {
			final int to = firstClearCell(LEAP_MAX, foe);
			if (to != -1) {
				// The cooldown is set before moving, and act decrements it once per call, so the
				// next leap is ready after six more acts.
				leapCooldown = 6;
				final int from = pos;
				move(to, true);
				spend(paceMultiplier());

				final CharSprite leapSprite = sprite;
				// Without a drawable sprite attached to a parent there is no jump to animate, so
				// the landing resolves immediately and the method returns true.
				if (leapSprite == null || !leapSprite.drawable || leapSprite.parent == null) {
					onLeapLand(foe);
					return true;
				}
				// Arc height and duration grow with the distance leapt
				final float dist = Run.instance.level.distance(from, to);
				// Example: a 3-cell leap gives an arc height of 2 * 3 * 16 = 96 and a duration of
				// 3 * 0.1 = 0.3.
				leapSprite.jumpTo(
						from, to,
						2f * dist * 16f, dist * 0.1f,
						new LeapLanding(8, this, foe));
				// Returns false while the landing strike is still pending in the LeapLanding
				// callback; the sprite-less branch above returns true instead.
				return false;
			}
		}
		return super.attackOrSpot(foe);
	}

	/**
	 * Resolves a leap: the particle burst and sprite effect play only when the sprite is drawable,
	 * and the strike follows either way.
	 */
	public final void onLeapLand(final Char foe) {
		final Node view = sprite;
		if (view != null && view.drawable) {
			CellEmitter.emitCell(pos).burst(Speck.factory(109, false), 4);
			sprite.applyEffect(foe.pos, new SpriteEffect(19));
		}
		// Cripple follows only if the strike lands and the foe survives it
		if (foe.isAlive()
				&& attack(foe, 1.4f, 0, 1.3f)
				&& foe.isAlive()) {
			Buff.attachScaled(foe, Cripple.class, new Amount(5), 2);
		}
	}
}
