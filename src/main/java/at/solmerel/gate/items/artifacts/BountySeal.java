/*
 * Artifact that lets the hero mark one visible hostile mob with a Bounty buff at the cost of a
 * charge and one turn. The MARK action is offered only when the seal is equipped, uncursed,
 * charged and the hero is not magic-immune; execute checks these conditions again before opening a
 * cell selector. Charges come back through onChargeTick at a quarter unit per unit of cost, up to
 * a maximum that upgrade raises. While active, the seal's aura is a Ledger that points back to it.
 */
package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

import unnamed.ObjectFactory;

public class BountySeal extends Artifact {

	public final CellSelector.Listener targetListener;

	public static final int initialLevel = 0;

	{
		image = 308;

		awakenThreshold = 5;

		charges = 1;
		// The seal starts full, with one charge out of one.
		maxCharges = initialLevel + 1;

		defaultAction = "MARK";

		targetListener = new CellSelector.Listener() {
			@Override
			public final void onSelect(Integer target) {
				// A null cell means the selection was cancelled, so no charge or turn is spent.
				if (target == null) {
					return;
				}
				Char ch = Turns.occupancy.getAt(target);

				// Only a hostile mob standing on a cell the hero can currently see is accepted.
				if (ch instanceof Mob && ch.alignment == Char.Alignment.HOSTILE
						&& Run.instance.level.visible[target]) {

					// A mob that already carries a bounty is refused without using a charge.
					if (ch.hasBuff(Bounty.class)) {
						GLog.notice(Messages.get(BountySeal.class, "already"));
						return;
					}

					Bounty bounty = Buff.getOrAttach(ch, Bounty.class, new ObjectFactory(17));
					bounty.level = level;
					// The bounty records the seal's level and whether the seal had awakened when
					// the mark was made, so later upgrades do not change marks already placed.
					bounty.hunted = canAwaken();
					charges--;

					ch.sprite.showStatus(0xFF8800, Messages.get(BountySeal.class, "marked_status"), -1);
					Sample.INSTANCE.playDefault(Assets.Sounds.achievementSound);
					GLog.positive(Messages.get(BountySeal.class, "marked", ch.name()));
					Item.updateQuickslot();
					// Marking takes one hero turn.
					Run.instance.hero.spend(1f);
				} else {
					GLog.warning(Messages.get(BountySeal.class, "no_target"));
				}
			}

			@Override
			public final String prompt() {
				return Messages.get(BountySeal.class, "prompt");
			}
		};
	}

	@Override
	public final Artifact.Aura createAura() {
		return new Ledger();
	}

	@Override
	public final void execute(Hero hero, String action) {
		super.execute(hero, action);

		switch (action) {
			case "MARK":
				if (!isEquipped(hero)) {
					GLog.notice(Messages.get(Artifact.class, "need_to_equip"));
				} else if (cursed) {
					GLog.warning(Messages.text(this, "cursed"));
				} else if (charges <= 0) {
					GLog.notice(Messages.text(this, "no_charge"));
				} else {
					// Target checks and charge spending happen later in targetListener, after a
					// cell is chosen.
					GameScene.selectCell(targetListener);
				}
				break;
		}
	}

	@Override
	public final ArrayList<String> actions(Hero hero) {
		ArrayList<String> actions = super.actions(hero);
		if (isEquipped(hero)
				&& charges > 0
				&& !cursed
				&& !hero.hasBuff(MagicImmune.class)) {
			actions.add("MARK");
		}
		return actions;
	}

	@Override
	public final Item upgrade() {
		// The maximum comes from the level before super.upgrade runs: level 0 gives 1, levels 1
		// and 2 give 2, level 3 gives 3.
		maxCharges = 1 + (1 + level) / 2;
		super.upgrade();
		return this;
	}

	@Override
	public final void onChargeTick(float cost, Hero hero) {

		if (cursed || hero.hasBuff(MagicImmune.class)) {
			return;
		}

		// Each unit of cost adds a quarter charge, so a total cost of 4 restores one charge.
		float chargeMultiplier = 0.25f;

		accumulateCharge(cost, chargeMultiplier);

		// Automatic charge regain
		while (chargeFraction >= 1f && charges < maxCharges) {
			chargeFraction -= 1f;
			charges++;
		}

		Item.updateQuickslot();
	}


	/**
	 * Buff that marks a mob with the seal's level and awakened state; it cannot be dispelled.
	 */
	public static class Bounty extends Buff {

		public int level = 0;
		public boolean hunted = false;

		{
			nature = Nature.NEUTRAL;
			dispellable = false;

			iconIndex = 27;
			iconColor = new float[]{1.0f, 0.8f, 0.2f};
		}

		private static final String LEVEL = "bounty_level";
		private static final String HUNTED = "bounty_hunted";

		@Override
		public final void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putAt(level, LEVEL);
			bundle.data.putBoolean(HUNTED, this.hunted);
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			level = bundle.getInt(LEVEL);
			hunted = bundle.has(HUNTED);
		}
	}

	/**
	 * Aura created by createAura, so Artifact.activate attaches a Ledger that holds a reference
	 * back to its seal.
	 */
	public class Ledger extends Artifact.Aura {
		public final BountySeal owner = BountySeal.this;
	}

}
