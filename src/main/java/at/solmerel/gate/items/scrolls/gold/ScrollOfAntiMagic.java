package at.solmerel.gate.items.scrolls.gold;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.items.scrolls.ScrollOfRemoveCurse;
import at.solmerel.gate.items.Item;

import java.util.ArrayList;

/** Lifts every curse the reader carries, and shields the reader from magic for a while. */
public class ScrollOfAntiMagic extends GoldScroll {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		ArrayList<Item> all = new ArrayList<>();
		for (Item item : curUser.belongings) all.add(item);
		ScrollOfRemoveCurse.uncurse(curUser, all.toArray(new Item[0]));
		Buff.attachWithAmountScaled(curUser, MagicImmune.class, 20f);
		finishReading();
	}
}
