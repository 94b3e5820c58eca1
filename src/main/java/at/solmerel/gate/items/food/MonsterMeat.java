/*
 * MonsterMeat is a stackable, always-identified raw ingredient tagged with a Kind. The Kind sets
 * its name, glow colour and description. The description borrows MonsterMeal's effect text for
 * that kind. The kind is saved under "meat_kind" and rebuilt with valueOf when the item is loaded.
 */
package at.solmerel.gate.items.food;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;

import java.util.Locale;

public class MonsterMeat extends Item {

	public Kind kind;

	public MonsterMeat( ) {
		kind = Kind.BEAST;
		image = 517;
		stackable = true;
	}

	public MonsterMeat(int i ) {
	}

	@Override
	public final String name( ) {
		return Messages.get(this, "name", kind.displayName());
	}

	@Override
	public final boolean isUpgradable( ) {
		return false;
	}

	@Override
	public final boolean isIdentified( ) {
		return true;
	}

	@Override
	public final void storeInBundle(Bundle bundle ) {
		super.storeInBundle(bundle);
		bundle.putString("meat_kind", kind.name());
	}

	@Override
	public final int price( ) {
		return quantity * 5;
	}

	@Override
	public final String info( ) {
		// The effect text is looked up under MonsterMeal's messages, so the ingredient and the
		// meal describe the same effect.
		return Messages.get(this, "desc", kind.displayName(), Messages.get(MonsterMeal.class, "effect_" + kind.name().toLowerCase(Locale.ROOT)));
	}

	@Override
	public final ItemSprite.Glowing glowing( ) {
		return new ItemSprite.Glowing(kind.color);
	}

	@Override
	public final void restoreFromBundle(Bundle bundle ) {
		super.restoreFromBundle(bundle);
		// valueOf needs the stored string to be an exact Kind constant name.
		kind = MonsterMeat.Kind.valueOf(bundle.getString("meat_kind"));
	}

	@Override
	public final boolean isSimilar(Item item ) {
		// Meat stacks only with meat of the same kind.
		return super.isSimilar(item) && ((MonsterMeat) item).kind == kind;
	}

	public enum Kind {
		/**
		 * Each constant holds the colour value that glowing passes to ItemSprite.Glowing.
		 */
		BEAST(0xC04030),
		FIRE (0xFF7020),
		FROST (0x80C8FF),
		TOXIC (0x70D040);

		public final int color;

		Kind(int color ) {
			this.color = color;
		}

		public final String displayName( ) {
			// The lookup key is "kind_" plus the lower-case constant name, such as "kind_frost".
			return Messages.get(MonsterMeat.class, "kind_" + name().toLowerCase(Locale.ROOT));
		}
	}
}
