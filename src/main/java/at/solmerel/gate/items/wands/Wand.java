package at.solmerel.gate.items.wands;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.MagicMissile;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.items.weapon.melee.MagesSpellbook;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * A wand fires a bolt at a chosen cell, spending a charge; its charges come back over time while
 * it is carried. Its level raises both its power and its charges. A cursed wand's zaps go wild.
 */
public abstract class Wand extends Item {

	public static final String AC_ZAP = "ZAP";

	// Save keys; renaming them stops older bundles from loading these fields.
	private static final String CHARGES = "charges";
	private static final String PARTIAL = "partial_charge";
	private static final String CURSE_INFUSED = "curse_infused";
	private static final String USES = "uses";

	/** Turns for one charge to come back at full charges less one. */
	private static final float BASE_CHARGE_DELAY = 40f;

	public int maxCharges = initialCharges();
	public int charges = maxCharges;
	public float partialCharge = 0f;

	/** Cursed by an infusion, so removing the curse can't clear it. */
	public boolean curseInfused = false;
	/** Zaps since found; the wand identifies itself after a few. */
	public int uses = 0;

	public Recharge recharge;

	{
		defaultAction = AC_ZAP;
		usesTargeting = true;
		bones = true;
	}

	public int initialCharges() {
		return 2;
	}

	/** What the bolt does where it lands. */
	public abstract void onZap(Sightline bolt);

	/** The effect the wand gives to a mage's spellbook hit. */
	public void applyEffect(int damage, Char attacker, Char defender, MagesSpellbook book) {
	}

	/** Which cells stop the bolt (see Sightline). */
	public int collisionProperties() {
		return 7;
	}

	@Override
	public ArrayList<String> actions(Hero hero) {
		ArrayList<String> actions = super.actions(hero);
		if (charges > 0 || !levelKnown) {
			actions.add(AC_ZAP);
		}
		return actions;
	}

	@Override
	public void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (AC_ZAP.equals(action)) {
			curUser = hero;
			curItem = this;
			GameScene.selectCell(zapper);
		}
	}

	/** Whether the hero can zap now; tells why not. */
	public boolean tryToZap(Hero owner) {
		if (owner.buff(MagicImmune.class) != null) {
			GLog.warning(Messages.get(Wand.class, "no_magic"));
			return false;
		}
		if (charges > 0) {
			return true;
		}
		GLog.warning(Messages.get(Wand.class, "fizzles"));
		return false;
	}

	/** The bolt's flight; the callback runs where it lands. */
	public void fx(Sightline bolt, Callback callback) {
		MagicMissile.launch(curUser.sprite.parent, 0, curUser.sprite, bolt.visibleTarget, callback);
		playSound(Assets.Sounds.zapSound);
	}

	public static void playSound(String sound) {
		Sample.INSTANCE.playWithRate(1f, Random.nextFloatInRange(0.87f, 1.15f), sound);
	}

	/** A charge is spent, the wand learns from the use, and the turn ends. */
	public void wandUsed() {
		charges = Math.max(0, charges - 1);
		uses++;
		if (!levelKnown && uses >= 10) {
			identify(true);
			GLog.warning(Messages.get(Wand.class, "identify"));
		}
		Invisibility.dispel();
		updateQuickslot();
		curUser.spendAndNext(1f);
	}

	public static final CellSelector.Listener zapper = new CellSelector.Listener() {
		@Override
		public void onSelect(Integer target) {
			if (target == null || !(curItem instanceof Wand)) {
				return;
			}
			final Wand wand = (Wand) curItem;
			final Sightline shot = new Sightline(curUser.pos, target, wand.collisionProperties());
			int cell = shot.visibleTarget;

			if (target == curUser.pos || cell == curUser.pos) {
				GLog.info(Messages.get(Wand.class, "self_target"));
				return;
			}

			curUser.sprite.zap(cell);

			if (wand.tryToZap(curUser)) {
				curUser.acting = false;
				if (wand.cursed) {
					if (!wand.cursedKnown) {
						GLog.negative(Messages.get(Wand.class, "curse_discover", wand.name()));
					}
					wand.cursedKnown = true;
					CursedWand.castAt(wand, curUser, shot, new Callback() {
						@Override
						public void call() {
							wand.wandUsed();
						}
					});
				} else {
					wand.fx(shot, new Callback() {
						@Override
						public void call() {
							wand.onZap(shot);
							wand.wandUsed();
						}
					});
				}
			}
		}

		@Override
		public String prompt() {
			return Messages.get(Wand.class, "prompt");
		}
	};

	// --- charges

	public final void gainCharge(float amount) {
		partialCharge += amount;
		while (partialCharge >= 1f) {
			partialCharge--;
			charges++;
		}
		if (charges >= maxCharges) {
			charges = maxCharges;
			partialCharge = 0;
		}
		updateQuickslot();
	}

	/** Starts recharging on its owner. */
	public final void chargeFor(Char owner) {
		if (recharge == null || recharge.target != owner) {
			if (recharge != null) recharge.detach();
			recharge = new Recharge();
			recharge.wand = this;
			recharge.activate(owner);
		}
	}

	public final void stopCharging() {
		if (recharge != null) {
			recharge.detach();
			recharge = null;
		}
	}

	/** Fills the wand as when it was found. */
	public final void reset() {
		charges = maxCharges;
		partialCharge = 0;
	}

	/** Extra wand power a char carries; only the wand-bound buffs on it add to it. */
	public static float bonusFor(Char owner) {
		float bonus = 0;
		for (Recharge r : owner.buffs(Recharge.class)) {
			if (r.wand != null && r.wand.curseInfused) bonus += 1;
		}
		return bonus;
	}

	public final void updateLevel() {
		maxCharges = Math.min(initialCharges() + level(), 10);
		charges = Math.min(charges, maxCharges);
	}

	public final int upgradeLevel() {
		return level();
	}

	public int maxLevel() {
		return 10;
	}

	/** The accuracy a spellbook holding this wand strikes with. */
	public final int accuracyFor(int lvl, Hero hero) {
		return 100 + 10 * lvl;
	}

	/** What the wand adds to a spellbook's description. */
	public String describe() {
		return Messages.get(this, "book_desc");
	}

	@Override
	public boolean collect(Bag container) {
		if (super.collect(container)) {
			if (container.owner != null) {
				chargeFor(container.owner);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onDetach() {
		stopCharging();
	}

	@Override
	public Item upgrade() {
		super.upgrade();
		if (Random.nextInt(3) == 0) {
			curseInfused = false;
		}
		updateLevel();
		charges = Math.min(charges + 1, maxCharges);
		updateQuickslot();
		return this;
	}

	@Override
	public Item random() {
		// +0: 66%, +1: 26%, +2: 8%
		int n = 0;
		if (Random.nextInt(3) == 0) {
			n++;
			if (Random.nextInt(4) == 0) {
				n++;
			}
		}
		level = n;
		updateLevel();
		charges = maxCharges;
		if (Random.nextFloat() < 0.3f) {
			cursed = true;
		}
		return this;
	}

	@Override
	public boolean isUpgradable() {
		return true;
	}

	@Override
	public String status() {
		return levelKnown ? charges + "/" + maxCharges : null;
	}

	@Override
	public String info() {
		String desc = description();
		if (levelKnown) {
			desc += "\n\n" + Messages.get(Wand.class, "charges", charges, maxCharges);
		}
		if (cursed && cursedKnown) {
			desc += "\n\n" + Messages.get(Wand.class, "cursed");
		} else if (!isIdentified() && cursedKnown) {
			desc += "\n\n" + Messages.get(Wand.class, "not_cursed");
		}
		return desc;
	}

	@Override
	public int price() {
		return gradedPrice(75, cursed && cursedKnown);
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(charges, CHARGES);
		bundle.putFloat(PARTIAL, partialCharge);
		bundle.data.putBoolean(CURSE_INFUSED, curseInfused);
		bundle.putAt(uses, USES);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		updateLevel();
		charges = bundle.getInt(CHARGES);
		partialCharge = bundle.getFloat(PARTIAL);
		curseInfused = bundle.has(CURSE_INFUSED);
		uses = bundle.getInt(USES);
	}

	/** Brings the wand's charges back while it is carried: faster when it is emptier. */
	public static class Recharge extends Buff {

		public Wand wand;

		@Override
		public boolean act() {
			if (wand == null) {
				detach();
				return true;
			}
			if (wand.charges < wand.maxCharges) {
				int missing = wand.maxCharges - wand.charges;
				// a third more speed for each missing charge beyond the first
				float turnsToCharge = BASE_CHARGE_DELAY / (1f + (missing - 1) / 3f);
				wand.gainCharge(1f / turnsToCharge);
			}
			spend(1f);
			return true;
		}
	}

	/** Placeholder wand, shown in crafting lines for any wand. */
	public static class Stub extends Wand {
		@Override
		public void onZap(Sightline bolt) {
		}

		@Override
		public boolean isSimilar(Item item) {
			return item instanceof Wand;
		}
	}
}
