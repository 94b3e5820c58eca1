/*
 * A fiery, risen ranged creature that, besides its normal attacks, lobs slag on a cooldown at a
 * visible foe two to four cells away. act counts lobCooldown down and checks the hunt state, field
 * of view, distance and a sightline. On a lob it resets the cooldown to 5 and spends a turn. With
 * no drawable sprite the fire drops at once through dropFireAt; otherwise a small-fireball sheet
 * effect is queued with Game.runLater. Bonus hits set Burning to 8 turns left.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.SheetEffect;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;

import unnamed.FireballCallback;
import unnamed.ObjectFactory;
import unnamed.SheetEffectCallback;
import unnamed.SpriteEffect;

/**
 * Lobs slag at a foe two to four cells away in clear sight; fire is seeded where it lands.
 */
public class SlagThrower extends GateCreature {

	/** Turns until the next lob */
	public int lobCooldown = 2;
	/**
	 * Floor shared by the countdown and by the readiness check in act.
	 */
	public static final int minLobCooldown = 0;

	public SlagThrower() {
		hpScale = 1.0f;
		damageScale = 0.85f;
		bonusScale = 1.2f;
		attackScale = 0.9f;
		kiteRange = 4;
		projectileType = 13;
		properties.add(Char.Property.RISEN);
		properties.add(Char.Property.FIERY);
		immunities.add(Burning.class);
		immunities.add(Fire.class);
		resetStats();
	}

	@Override
	public final String getSpriteName() { return "slag_thrower"; }

	@Override
	public final void storeInBundle(final Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(lobCooldown, "lob_cd");
	}

	@Override
	public final boolean act() {
		if (lobCooldown > minLobCooldown) --lobCooldown;

		// fieldOfView may be null or shorter than foe.pos, so both are checked before it is
		// indexed.
		if (lobCooldown <= minLobCooldown && mind == huntMind
				&& foe != null && foe.isAlive() && paralysed <= 0
				&& fieldOfView != null && foe.pos < fieldOfView.length && fieldOfView[foe.pos]) {
			final int dist = Run.instance.level.distance(pos, foe.pos);
			// The sightline must end on the foe's own cell, so a foe behind an obstacle is not
			// lobbed at, even within range.
			if (dist >= 2 && dist <= 4
					&& new Sightline(pos, foe.pos, 7).visibleTarget == foe.pos) {
				// Example: after a lob the cooldown is 5; act decrements it first on each call, so
				// the fifth following act reaches 0 and may lob again.
				lobCooldown = 5;

				spend(paceMultiplier());
				// The cell is captured now, so the fire lands where the foe stood when the lob
				// began, even if the foe moves during the animation.
				final int tgt = foe.pos;
				final CharSprite lobSprite = sprite;
				if (lobSprite == null || !lobSprite.drawable || lobSprite.parent == null) {
					dropFireAt(tgt);
					return true;
				}
				lobSprite.applyEffect(tgt, new SpriteEffect(20));
				sprite.showStatus(0xFF8800, Messages.text(this, "slag"), -1);

				// The thrown slag is shown as a small fireball flying to the target
				Game.runLater(new SheetEffectCallback(
						sprite,
						new FireballCallback(tgt, 1, this),
						SheetEffect.Kind.FIREBALL_SMALL, tgt,
						SheetEffect.Kind.FIREBALL_SMALL_HIT));
				// Returns false while the queued fireball effect is pending, unlike the
				// sprite-less branch above, which returns true.
				return false;
			}
		}
		return super.act();
	}

	@Override
	public final boolean isKiteable() { return false; }

	/** Seeds fire in {@code tile} if the level has that cell and it is neither water nor chasm */
	public static void dropFireAt(final int tile) {
		final Level level = Run.instance.level;
		// The water array's length bounds the index, and pit is then indexed with the same tile.
		if (level == null || tile < 0 || tile >= level.water.length) return;
		if (level.water[tile] || level.pit[tile]) return;
		GameScene.add(Blob.seedWithSupplier(tile, 5, Fire.class, new ObjectFactory(6)));
	}

	@Override
	public final void onBonusHit(final int dmg, final Char target) {
		// Assigning left overwrites the remaining time, so a repeat hit resets the burn to 8
		// rather than extending it.
		Buff.getOrAttach(target, Burning.class, new ObjectFactory(2)).left = 8f;
	}

	@Override public final float getScale() { return 0.9f; }

	@Override
	public final void restoreFromBundle(final Bundle bundle) {
		super.restoreFromBundle(bundle);
		lobCooldown = bundle.getInt("lob_cd");
	}
}
