/*
 * Cold-flavoured variant of Blaze. It burns parchments other than Scroll of Upgrade and freezes
 * raw meat. Its damage scales with depth and biome length, and it slows the target more the more
 * turns remain. Its duration is 8 turns lowered by resistance, and a hero killed by it ends the
 * run with the fire death badge.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.FrostFire;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.food.FrozenMeat;
import at.solmerel.gate.items.food.RawMeat;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

public class FrostBurn extends Blaze implements Hooks.Stretcher {

	{
		iconIndex = 71;
	}

	@Override
	public String getDescription() {
		// The percentage shown is the slowdown from stretchFactor. With left at 3, the factor is
		// 0.7, so the text shows 30. At 5 or more turns it caps at 50.
		return Messages.get(this, "desc", getRemaining(),
				Integer.toString(Math.round((1f - Math.max(0.5f, 1f - 0.1f*left)) * 100f)));
	}

	@Override
	public float stretchFactor() {
		// This divides by the same clamped factor as the description, so the multiplier runs from
		// 1 up to 2. For example, left = 3 gives 1/0.7 ≈ 1.43.
		return 1f / Math.max(0.5f, 1f - 0.1f*left);
	}

	@Override
	public float getDuration() {
		return reduceByResistance(8);
	}

	@Override
	public CharSprite.State getSpriteState() {
		return CharSprite.State.FROSTBURNING;
	}

	@Override
	public int getBurnDamage() {
		// Integer arithmetic evaluated left to right. With depth 8 and a biome length of 5, 8/4 =
		// 2, times 5 gives 10, divided by 5 gives 2, so round is 3 and the damage is
		// Random.nextInt(3) + 1.
		int round = 1 + Run.instance.depth / 4 * 5 / Gate.biomeLength();
		return Random.nextInt(round) + 1;
	}

	@Override
	public boolean canBurnItem(Item item) {
		return (item instanceof Parchment && !(item instanceof ScrollOfUpgrade)) || item instanceof RawMeat;
	}

	@Override
	public Item getBurntForm(Item item) {
		// Only raw meat has a burnt form. Burnable parchments return null, which leaves them with
		// no replacement item.
		if (item instanceof RawMeat) {
			return new FrozenMeat();
		}
		return null;
	}

	@Override
	public Class getSourceBlob() {
		return FrostFire.class;
	}

	@Override
	public void onDoomed() {
		Badges.grantDeathBadge(Badge.DEATH_FROM_FIRE);
		Gate.onGameOver(this);
		GLog.negative(Messages.get(this, "ondeath"));
	}
}
