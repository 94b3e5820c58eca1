/*
 * Summons slimes in one of four variants: a SUMMON with charges left opens a choice window, stores
 * the picked index in variant, then runs the inherited summon. applyTo copies variant onto each
 * Slime it is given, and the value is saved and restored with the bundle.
 */
package at.solmerel.gate.items.weapon.melee.staffs;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.actors.mobs.minions.Slime;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.windows.WndOptions;

import unnamed.StringFormat;

public class SlimeStaff extends Staff {

	/**
	 * Order matters: the chosen option's index is stored as variant, so index 0 means paralytic.
	 */
	public static final String[] variants = {"paralytic", "burning","freezing", "toxic"};

	public SlimeStaff() {
		image = 148;
        minionClass = Slime.class;
		summonCap = 2;
        setMinionClass(Minion.MinionClass.SUPPORT);

        balance = MinionBalanceTable.SLIME;

		variant = 0;
	}

	@Override
	public final void execute(Hero hero, String title) {
		if (title.equals("SUMMON") && charges > 0) {
			String[] opts = new String[variants.length];
			// The bound is fixed at 4, matching the array's length.
			for (int i = 0; i < 4; i++) {
				opts[i] = Messages.get(SlimeStaff.class, StringFormat.concat("variant_", variants[i]));
			}
			GameScene.show(new WndOptions(null, Messages.get(SlimeStaff.class, "choose_title"), Messages.get(SlimeStaff.class, "choose_body"), opts) {
				@Override
				public final void onSelect(int index) {
					variant = index;
					// Calls Staff's execute directly, skipping this override so the choice window
					// does not reopen.
					SlimeStaff.super.execute(hero, "SUMMON");
				}
			});
		} else {
			// Other actions, or SUMMON with no charges, go to the inherited handling unchanged.
			super.execute(hero, title);
		}

	}

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(variant, "slime_variant");
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		// Reads the key written in storeInBundle, so the chosen variant carries over for later
		// summons.
		variant = bundle.getInt("slime_variant");
	}
	
	@Override
	public final void applyTo(Minion minion) {
		super.applyTo(minion);
		if (minion instanceof Slime) {
			((Slime) minion).variant2 = variant;
		}
	}
	
	public int variant;
}
