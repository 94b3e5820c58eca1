package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.ObjectSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;

class TrialAltar$1 extends WndOptions {

	public final Hero hero;
	public final int    amount;
	public final TrialAltar altar;

	public TrialAltar$1 ( final TrialAltar  altar, ObjectSprite sprite, String title, String message, String[] options, Hero hero, int amount) {
		super (sprite, title, message, options);
		this.hero   = hero;
		this.amount = amount;
		this.altar  = altar;
	}

	@Override
    public void onSelect ( int index) {
		// Only the first option makes the offering. Other choices leave HP and offerings
		// unchanged.
		if (index != 0) {
			return;
		}
		// Spend the sacrifice.
		hero.hp = Math.max (1, hero.hp - amount);
		hero.sprite.getEmitter ().burst (Speck.factory (58, false), 6);

		// Pick a random upgradable candidate from the player's kit.
		ArrayList<Item> candidates = new ArrayList<> ();
		Belongings b = hero.belongings;
		// Only these five equipped slots are candidates; the backpack is never considered.
		Item[] pool = {b.mainWeapon, b.armor, b.bracelet, b.artifact, b.accessory};
		for (Item it : pool) {
			if (it != null && it.isUpgradable ()) {
				candidates.add (it);
			}
		}

		// The offering counts even when nothing is upgradable. The HP is already spent by this
		// point.
		altar.offerings++;
		if (candidates.isEmpty ()) {
			GLog.info (Messages.forObject ( altar, "nothing"));
			return;
		}
		Item target = Random.pickRandom (candidates);
		// Third offering carries a catch — sometimes the blood ruins the item instead.
		if (altar.offerings == 3 && Random.nextFloat () < 0.35f) {
			// A cursed item gets no upgrade on this offering.
			target.cursed       = true;
			target.cursedKnown  = true;
			GLog.bad (Messages.forObject ( altar, "cursed", target.name ()));
		} else {
			target.upgrade ();
			hero.sprite.getEmitter ().burst (Speck.factory (52, false), 6);
			GLog.good (Messages.forObject ( altar, "upgraded", target.name ()));
		}
		// Refreshes the quickslot after the item changed.
		Item.updateQuickslot ();
	}
}
