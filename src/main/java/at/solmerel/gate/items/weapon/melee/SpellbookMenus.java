/*
 * Windows for a mage's spellbook. SchoolChoice turns the picked option into a starting wand and
 * swaps it into the book. ChannelChoice spends one of the book's wand charges to grant an augment.
 * ImbueSelector takes a wand out of the pack and swaps it in. Channelling and binding cost the
 * hero a turn, while picking a school does not.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Augments;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.wands.WandOfFirebolt;
import at.solmerel.gate.items.wands.WandOfFrost;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndBag;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;

/** The choices a mage's spellbook asks for. Only holders; never instantiated. */
public final class SpellbookMenus {

	private SpellbookMenus() {
	}

	/** The first use: the mage picks the school, and the book takes its wand. */
	public static class SchoolChoice extends WndOptions {

		public final String[] schools;
		public final MagesSpellbook book;
		public final Hero hero;

		public SchoolChoice(ItemSprite sprite, String title, String message, String[] options,
				String[] schools, MagesSpellbook book, Hero hero) {
			super(sprite, title, message, options);
			this.schools = schools;
			this.book = book;
			this.hero = hero;
		}

		@Override
		public void onSelect(int index) {
			// The schools array is read by the option index, so it must line up with the options
			// passed to the window. Any school other than fire or frost gives a wand of living
			// earth.
			String school = schools[index];
			Wand wand = school.equals("fire") ? new WandOfFirebolt()
					: school.equals("frost") ? new WandOfFrost() : new WandOfLivingEarth();
			wand.identify(true);
			book.schoolChosen = true;
			book.swapWand(wand, hero);
			GLog.positive(Messages.get(MagesSpellbook.class, "school_chosen", book.name()));
		}
	}

	/** A charge of the book is channelled into one of the mage's augments. */
	public static class ChannelChoice extends WndOptions {

		public final Hero hero;
		public final MagesSpellbook book;
		public final ArrayList<Augments.Kind> types;

		public ChannelChoice(Hero hero, MagesSpellbook book, ItemSprite sprite, String title,
				String message, ArrayList<Augments.Kind> types, String[] labels) {
			super(sprite, title, message, labels);
			this.hero = hero;
			this.book = book;
			this.types = types;
		}

		@Override
		public void onSelect(int index) {
			// Without a wand or a whole charge, the choice is refused and no turn passes.
			if (book.wand == null || book.wand.charges < 1) {
				GLog.warning(Messages.get(MagesSpellbook.class, "spell_no_charge"));
				return;
			}
			book.wand.charges--;
			if (types.get(index) == Augments.Kind.BODY) {
				// getOrAttach reuses an existing Body buff, so its values are overwritten, not
				// added. A book at level 3 sets armor 5 for 20 turns.
				Augments.Body body = Buff.getOrAttach(hero, Augments.Body.class, Augments.Body::new);
				body.armor = 2 + book.level();
				body.turns = 20;
			} else {
				Augments.Strength str = Buff.getOrAttach(hero, Augments.Strength.class, Augments.Strength::new);
				// The Strength augment is set to three hits, again replacing any count left over.
				str.hits = 3;
			}
			Item.updateQuickslot();
			hero.spendAndNext(1f);
		}
	}

	/** The mage picks a wand from the pack to bind into the book. */
	public static class ImbueSelector extends WndBag {

		public ImbueSelector(final MagesSpellbook book, final Hero hero) {
			super(hero.belongings.backpack, new ItemPicker() {
				@Override
				public boolean accepts(Item item) {
					return item instanceof Wand;
				}

				@Override
				public void select(Item item) {
					if (!(item instanceof Wand)) return;
					// The wand leaves the pack before swapWand puts it into the book.
					Wand wand = (Wand) item.detach(hero.belongings.backpack);
					book.swapWand(wand, hero);
					GLog.positive(Messages.get(MagesSpellbook.class, "imbued", book.name()));
					hero.spendAndNext(1f);
				}

				@Override
				public String getPrompt() {
					return Messages.get(MagesSpellbook.class, "imbue_prompt");
				}
			});
		}
	}
}
