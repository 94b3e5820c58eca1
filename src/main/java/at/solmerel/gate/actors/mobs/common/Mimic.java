package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A chest that is a monster. It stands still as a bystander until touched or struck, then hunts;
 * it drops what it held when it dies.
 */
public class Mimic extends GateCreature {

	public enum Kind {CHEST, GOLDEN, CRYSTAL}

	/** Every kind of mimic, as the loot tables know them. */
	public static final List<Class<? extends Mimic>> mimics =
			Arrays.asList(Mimic.class, GoldenMimic.class, CrystalMimic.class);

	{
		hpScale = 1.4f;
		damageScale = 1.1f;
		properties.add(Property.INORGANIC);
		alignment = Alignment.BYSTANDER;
		mind = idleMind;
		resetStats();
	}

	public ArrayList<Item> items = new ArrayList<>();

	/** A mimic of the kind, standing on the cell and holding the loot. */
	public static Mimic create(int pos, Kind kind, Item loot) {
		Mimic m;
		switch (kind) {
			case GOLDEN:  m = new GoldenMimic(); break;
			case CRYSTAL: m = new CrystalMimic(); break;
			default:      m = new Mimic();
		}
		m.pos = pos;
		if (loot != null) {
			m.items.add(loot);
		}
		return m;
	}

	@Override
	public String getSpriteName() {
		return "mimic";
	}

	public boolean isDisguised() {
		return alignment == Alignment.BYSTANDER;
	}

	/** Drops the disguise and goes for the hero. */
	public void reveal() {
		if (!isDisguised()) return;
		alignment = Alignment.HOSTILE;
		if (Run.instance.hero != null) {
			setFoe(Run.instance.hero);
		} else {
			mind = huntMind;
		}
		if (sprite != null) {
			sprite.showAlert();
		}
	}

	@Override
	public boolean act() {
		if (isDisguised()) {
			spend(1f);
			return true;
		}
		return super.act();
	}

	@Override
	public boolean interact(Char c) {
		if (isDisguised() && c == Run.instance.hero) {
			reveal();
			return true;
		}
		return super.interact(c);
	}

	@Override
	public void damage(int dmg, Object src) {
		reveal();
		super.damage(dmg, src);
	}

	@Override
	public void die(Object cause) {
		super.die(cause);
		if (Run.instance.level != null) {
			for (Item item : items) {
				Run.instance.level.drop(pos, item);
			}
		}
		items.clear();
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putBundlables("items", items);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		items.clear();
		for (Object o : bundle.getBundlables("items")) {
			items.add((Item) o);
		}
	}
}
