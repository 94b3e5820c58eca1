/*
 * Ordinary fire: a Blaze that grills meat and destroys parchment, spreads Fire blobs and goes out
 * in water unless the target flies. It also records a fire death for the hero.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.food.FrozenMeat;
import at.solmerel.gate.items.food.GrilledMeat;
import at.solmerel.gate.items.food.RawMeat;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

public class Burning extends Blaze {

	{
		iconIndex = 2;
	}

	@Override
	public float getDuration() {
		return reduceByResistance(8f);
	}
	
	@Override
	public CharSprite.State getSpriteState() {
		return CharSprite.State.BURNING;
	}

	@Override
	public int getBurnDamage() {
		// The roll's bound grows with game progress: a progressFraction of 8 gives nextInt(4) + 1.
		return Random.nextInt(Gate.progressFraction()/4+2)+1;
	}

	@Override
	public boolean canBurnItem(Item item) {
		return item instanceof Parchment || item instanceof RawMeat || item instanceof FrozenMeat;
	}

	@Override
	public Item getBurntForm(Item item) {
		// Parchment returns null, so it burns away with nothing dropped.
		if (item instanceof RawMeat || item instanceof FrozenMeat) {
			return new GrilledMeat();
		}
		return null;
	}

	@Override
	public Class getSourceBlob() {
		return Fire.class;
	}

	@Override
	public boolean shouldExtinguish() {
		return  Run.instance.level.water[target.pos] &&
				!target.flying;
	}

	@Override
	public void onDoomed() {
		Badges.grantDeathBadge(Badge.DEATH_FROM_FIRE);
		Gate.onGameOver(this);
		GLog.inform(Messages.format(this, "ondeath"));
	}

	@Override
	public boolean canAttachTo(Char ch) {
		//any chill is removed before the immunity check
		detachAll(ch, Chill.class);
		// Because the chill removal ran first, an immune target loses its chill even though this
		// returns false.
		return !ch.isImmune(getClass());
	}
}
