/*
 * Frozen state built on Paralysis, lasting 10 turns lowered by resistance. Attaching removes
 * Burning and Chill, and on a hero it destroys one random fragile carried item. Any damage ends
 * it, and ending it on a water cell leaves a short Chill. Both the frozen and paralysed sprite
 * states are pushed and matched, so the sprite shows the two together.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.food.FrozenMeat;
import at.solmerel.gate.items.food.RawMeat;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.HashSet;

public class Frost extends Paralysis implements Hooks.Victim {

	{
		iconIndex = 15;
		iconColor = new float[]{0.0f, 0.75f, 1f};
	}

	@Override
	public void updateSprite(boolean add) {
		// Both states are pushed with the same add flag, so attaching and detaching stay
		// symmetric.
		pushSpriteState(CharSprite.State.FROZEN, add);
		pushSpriteState(CharSprite.State.PARALYZED, add);
	}

	@Override
	public float getDuration() {
		return reduceByResistance(10);
	}

	@Override
	public HashSet<Class<?>> getImmunities() {
		HashSet<Class<?>> immunities = new HashSet<>();
		immunities.add(Chill.class);
		return immunities;
	}

	@Override
	public CharSprite.State getSpriteState() {
		return CharSprite.State.FROZEN;
	}

	@Override
	public void onAttach() {
		super.onAttach();
		// LostInventory and a missing sprite both skip the item damage. Non-hero targets never
		// lose items.
		if (target instanceof Hero && !target.hasBuff(LostInventory.class) && target.sprite != null) {
			// Shatters or freezes one random carried item
			Hero hero = (Hero) target;
			Belongings belongings = hero.belongings;

			// Fill a list of items that should be affected
			ArrayList<Item> affectedItems = new ArrayList<>();
			for (Item i : belongings.backpack.items) {
				// Unique items are never chosen. Only draughts and raw meat lying directly in the
				// backpack item list qualify.
				if (!i.unique && (i instanceof Draught || i instanceof RawMeat)) {
					affectedItems.add(i);
				}
			}

			// If there are no items to affect, end here
			if (affectedItems.isEmpty()) return;

			// Pick a random one
			Item toAffect = Random.pickRandom(affectedItems);
			// The chosen item is replaced by the value detach returns, and that object is the one
			// that gets logged, shattered or converted.
			toAffect = toAffect.detach(belongings.backpack);

			// Handle the freezing/breaking
			GLog.warning(Messages.get(this, "freezes", Messages.capitalize(toAffect.title())));

			if (toAffect instanceof Draught) {
				((Draught)toAffect).shatterAt(hero.pos);
			} else {
				// Create a frozen meat item
				FrozenMeat meat = new FrozenMeat();
				// When the frozen meat can't be collected, it is dropped on the hero's cell
				// instead of being lost.
				if (!meat.collect()){
					Run.instance.level.drop(hero.pos, meat).drop();
				}
			}
		}
	}

	@Override
	public boolean canAttachTo(Char target) {
		// Burning and Chill are removed before the immunity check. Because of this, a target that
		// turns out to be immune to Frost still loses both.
		Buff.detachAll(target, Burning.class);
		Buff.detachAll(target, Chill.class);
		return !target.isImmune(getClass());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The level null check and Actor.isQueued guard the water lookup and the Chill attach when
		// the level is gone or the target has left the actor queue.
		if (Run.instance.level != null
				&& Actor.isQueued(target)
				&& Run.instance.level.water[target.pos]) {
			Buff.attachWithAmount(target, Chill.class, 5f);
		}
	}

	@Override
	public void onDamage(Object src) {
		this.detach();
	}

	@Override
	public boolean matchesSpriteState(CharSprite.State state) {
		return state == CharSprite.State.FROZEN || state == CharSprite.State.PARALYZED;
	}
}
