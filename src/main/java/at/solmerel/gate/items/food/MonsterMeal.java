/*
 * MonsterMeal is a cooked meal made from one or two MonsterMeat kinds at a given power. On eating
 * it runs the normal food effect, then one kind-specific buff per kind. Its name, description,
 * glow colour and stacking all depend on kind, secondKind and power, which are saved to and
 * restored from the bundle.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.FireImbue;
import at.solmerel.gate.actors.buffs.FrostImbue;
import at.solmerel.gate.actors.buffs.PhysicalEmpower;
import at.solmerel.gate.actors.buffs.ToxicImbue;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;

import java.util.Locale;

import unnamed.Amount;
import unnamed.BuffSource;
import unnamed.EntityFactory;

public class MonsterMeal extends Food {

	/**
	 * The main kind always sets the glow colour. secondKind is null for a single-kind meal.
	 */
	public MonsterMeat.Kind kind;
	public MonsterMeat.Kind secondKind;
	/**
	 * Power raises both the empower bonuses and the imbue duration.
	 */
	public int power;

	public MonsterMeal( ) {
		kind = MonsterMeat.Kind.BEAST;
		secondKind = null;
		power = 0;
		image = 518;
		energy = 150f;
	}

	public MonsterMeal(int i ) {
	}

	@Override
	public final String name( ) {
		// A second kind switches to the "name_mixed" message, which takes both kind names.
		return secondKind == null ? Messages.get(this, "name", kind.displayName()) :
				Messages.get(this, "name_mixed", kind.displayName(), secondKind.displayName());
	}

	@Override
	public final void storeInBundle(Bundle bundle ) {
		super.storeInBundle(bundle);
		bundle.putString("meal_kind", kind.name());
		// "meal_kind2" is written only for mixed meals. On restore, a missing key reads back as
		// null.
		if (secondKind != null) {
			bundle.putString("meal_kind2", secondKind.name());
		}
		bundle.putInt( power, "meal_power");
	}

	@Override
	public final int price( ) {
		return quantity * 15;
	}

	@Override
	public final void applyEffect(Hero hero ) {
		super.applyEffect(hero);

		applyKindEffect(hero, kind);
		// A mixed meal applies both kinds in order, main kind first.
		if (secondKind != null) {
			applyKindEffect(hero, secondKind);
		}

	}

	public final void applyKindEffect(Hero hero , MonsterMeat.Kind mKind ) {
		// For example, power 0 gives 20 turns and power 3 gives 38.
		int imbueDuration = (power * 6) + 20;
		switch (mKind) {
			case BEAST:
				// The default label shares the BEAST branch, so any unmatched kind also gives
				// PhysicalEmpower.
				default:
				PhysicalEmpower empower = Buff.getOrAttach(hero, PhysicalEmpower.class, new EntityFactory(18));
				// At power 1 this passes 3 and 5.
				empower.set( power + 2 , power + 4);
				break;

			case TOXIC:
				ToxicImbue toxicImbue = Buff.getOrAttach(hero, ToxicImbue.class, new Amount(4));
				// Taking the max means eating never shortens an imbue that is already running
				// longer.
				toxicImbue.left = Math.max(toxicImbue.left, imbueDuration);
				break;

			case FROST:
				Buff.attachScaled(hero, FrostImbue.class, new Amount(3), imbueDuration);
				break;
			case FIRE:
				FireImbue fireImbue = Buff.getOrAttach(hero, FireImbue.class, new BuffSource(27));
				fireImbue.left = Math.max(fireImbue.left, imbueDuration);
				break;
		}
		// Each applied kind logs its own message, keyed by its lower-case enum name, such as
		// "effect_toxic".
		GLog.positive( Messages.get(this, "effect_" + mKind.name().toLowerCase(Locale.ROOT)));
	}
	@Override
	public final String info( ) {
		String kindsString = secondKind == null ? kind.displayName() : kind.displayName() + " + " + secondKind.displayName();
		// The effect text uses the same "effect_" keys as the messages logged in applyKindEffect.
		String effectString = Messages.get(this, "effect_" + kind.name().toLowerCase(Locale.ROOT));

		if (secondKind != null) {
			effectString += " " +  Messages.get(this, "effect_" + secondKind.name().toLowerCase(Locale.ROOT));
		}

		return Messages.get(this, "desc", kindsString, effectString);
	}

	@Override
	public final ItemSprite.Glowing glowing( ) {
		return new ItemSprite.Glowing(kind.color);
	}

	@Override
	public final void restoreFromBundle(Bundle bundle ) {
		super.restoreFromBundle(bundle);
		kind = MonsterMeat.Kind.valueOf(bundle.getString("meal_kind"));
		secondKind = bundle.getEnum("meal_kind2", MonsterMeat.Kind.class , null );
		power = bundle.getInt("meal_power");
	}

	@Override
	public final boolean isSimilar(Item item ) {
		if (super.isSimilar(item)) {
			MonsterMeal other = (MonsterMeal) item;
			// All three fields must match, so BEAST+FIRE and FIRE+BEAST meals do not stack,
			// because their kind fields differ.
			return other.kind == kind && other.secondKind == secondKind && other.power == power;
		}
		return false;
	}
}
