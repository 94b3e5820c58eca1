/*
 * Carries out one wild effect of a cursed zap, picked by the number given at construction. Each
 * call reads the wand, its owner, the enemy standing at the target (or null) and the target cell.
 * Effects touch the level through blobs seeded at a cell, buffs on a char, direct health changes,
 * moves, or items dropped on the floor. An effect that needs an enemy returns false when there is
 * none.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.CorrosiveGas;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.blobs.ParalyticGas;
import at.solmerel.gate.actors.blobs.Regrowth;
import at.solmerel.gate.actors.blobs.ToxicGas;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Haste;
import at.solmerel.gate.actors.buffs.Levitation;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

/**
 * The wild effects of a cursed zap, one per case of CursedWand's table: rows of rising rarity,
 * the rarer the stronger. An effect that can't take place where it lands reports false, and
 * another is rolled.
 */
public final class CursedEffect implements CursedWand.Effect {

	/**
	 * Picks the branch of apply; only 0 to 15 have an effect, and any other value falls to default
	 * and reports false.
	 */
	public final int kind;

	public CursedEffect(int kind) {
		this.kind = kind;
	}

	@Override
	public boolean apply(Item w, Char owner, Char enemy, int target) {
		switch (kind) {
			// common: small and mostly harmless
			case 0:
				GameScene.add(Blob.seed(target, 3, Fire.class));
				return true;
			case 13:
				GameScene.add(Blob.seed(target, 10, Regrowth.class));
				return true;
			case 14:
				hurt(owner, Random.nextIntInRange(1, 3), w);
				return true;
			case 15:
				GLog.info(Messages.get(CursedWand.class, "nothing"));
				return true;
			// uncommon
			case 1:
				ScrollOfTeleportation.teleportChar(owner);
				return true;
			case 2:
				GameScene.add(Blob.seed(target, 300, ToxicGas.class));
				return true;
			case 3:
				// With no char at the target there is no one to heal, so this effect gives way to
				// another.
				if (enemy == null) return false;
				// Heals a quarter of max health, rounded down, without passing the cap; at maxHp
				// 30 and hp 25 that adds 7, capped to 30.
				enemy.hp = Math.min(enemy.maxHp, enemy.hp + enemy.maxHp / 4);
				return true;
			case 4:
				hurt(owner, Random.nextIntInRange(2, 6), w);
				return true;
			// rare
			case 5:
				// Swapping needs a second char; a zap on oneself reports false rather than
				// swapping in place.
				if (enemy == null || enemy == owner) return false;
				// Both positions are saved first, because placeAt changes pos and the second move
				// needs the first char's old cell.
				int a = owner.pos, b = enemy.pos;
				owner.placeAt(b);
				enemy.placeAt(a);
				// A char may have no sprite, so each sprite is moved only if it exists.
				if (owner.sprite != null) owner.sprite.place(b);
				if (enemy.sprite != null) enemy.sprite.place(a);
				return true;
			case 6:
				GameScene.add(Blob.seed(target, 200, ParalyticGas.class));
				return true;
			case 7:
				Buff.attachWithAmountScaled(owner, Blindness.class, 5f);
				return true;
			case 8:
				if (enemy == null) return false;
				Buff.attachWithAmountScaled(enemy, Haste.class, 10f);
				return true;
			// very rare
			case 9:
				// Hits the target cell and its neighbours, with no exception for the owner, so a
				// wielder standing in range is hurt too.
				for (int n : Nav.neighbourOffsetsWithSelf) {
					Char ch = Turns.occupancy.getAt(target + n);
					if (ch != null) hurt(ch, Random.nextIntInRange(5, 15), w);
				}
				return true;
			case 10:
				Buff.attachWithAmountScaled(owner, Levitation.class, 20f);
				return true;
			case 11:
				// Seeded at the owner's own cell, not at the target.
				GameScene.add(Blob.seed(owner.pos, 100, CorrosiveGas.class));
				return true;
			case 12:
				Run.instance.level.drop(target, new Gold().randomizeQuantity());
				return true;
			default:
				return false;
		}
	}

	/** Hurts a char by the wand's magic; if that kills the hero, his death is ranked under the wand. */
	private static void hurt(Char ch, int dmg, Item w) {
		// Liveness is read before the damage is dealt.
		boolean alive = ch.isAlive();
		ch.damage(dmg, w);
		if (alive) Gate.onHeroKilled(ch, w, w.name());
	}
}
