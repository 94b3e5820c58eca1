package at.solmerel.gate.items.wands;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.WardSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.Random;

/**
 * Sets a sentry on the bolt's end, or strengthens the sentry it hits. A sentry zaps the enemies it
 * sees until its zaps are used up.
 */
public class WandOfWarding extends Wand {

	{
		image = 213;
	}

	@Override
	public int collisionProperties() {
		return 7;
	}

	@Override
	public void onZap(Sightline bolt) {
		int target = bolt.visibleTarget;
		Char ch = Turns.occupancy.getAt(target);
		if (ch instanceof Sentry) {
			((Sentry) ch).upgrade(level());
		} else if (ch == null && Run.instance.level.passable[target]) {
			Sentry s = new Sentry();
			s.pos = target;
			s.setTier(1, level());
			GameScene.addMob(s);
		} else {
			GLog.warning(Messages.get(WandOfWarding.class, "bad_location"));
		}
	}

	/** A warding sentry: it does not move, and it zaps an enemy it sees each turn. */
	public static class Sentry extends Mob {

		private static final String TIER = "tier";
		private static final String WAND_LEVEL = "wand_level";
		private static final String ZAPS = "zaps_used";

		public int tier = 1;
		public int wandLevel = 0;
		public int zapsUsed = 0;
		private Char zapTarget;

		{
			spriteSupplier = WardSprite::new;
			alignment = Char.Alignment.FRIEND;
			properties.add(Char.Property.IMMOVABLE);
			properties.add(Char.Property.INORGANIC);
			viewDistance = 4;
		}

		public final void setTier(int tier, int wandLevel) {
			this.tier = tier;
			this.wandLevel = wandLevel;
			maxHp = hp = 10 + 5 * tier;
			viewDistance = 3 + tier;
		}

		/** Another zap on a sentry raises its tier, up to six. */
		public final void upgrade(int wandLevel) {
			setTier(Math.min(6, tier + 1), Math.max(this.wandLevel, wandLevel));
			zapsUsed = 0;
		}

		public final int totalZaps() {
			return 2 + tier * 2;
		}

		@Override
		public boolean act() {
			zapTarget = null;
			for (Char ch : Actor.getChars()) {
				if (ch.alignment == Char.Alignment.HOSTILE && ch.isAlive()
						&& Run.instance.level.distance(pos, ch.pos) <= viewDistance
						&& new Sightline(pos, ch.pos, 7).visibleTarget == ch.pos) {
					zapTarget = ch;
					break;
				}
			}
			if (zapTarget != null && sprite != null) {
				sprite.zap(zapTarget.pos);
			} else if (zapTarget != null) {
				onZap();
			}
			spend(1f);
			return true;
		}

		/** The zap lands: it hurts the target and uses up one of the sentry's zaps. */
		public final void onZap() {
			if (zapTarget != null && zapTarget.isAlive()) {
				zapTarget.damage(Random.nextIntInRange(2 + wandLevel, 8 + 4 * wandLevel), this);
			}
			zapsUsed++;
			if (zapsUsed >= totalZaps()) {
				die(null);
			}
		}

		@Override
		public void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putAt(tier, TIER);
			bundle.putAt(wandLevel, WAND_LEVEL);
			bundle.putAt(zapsUsed, ZAPS);
		}

		@Override
		public void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			tier = bundle.getInt(TIER);
			viewDistance = 3 + tier;
			wandLevel = bundle.getInt(WAND_LEVEL);
			zapsUsed = bundle.getInt(ZAPS);
		}
	}
}
