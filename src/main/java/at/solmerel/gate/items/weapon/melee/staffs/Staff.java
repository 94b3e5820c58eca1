package at.solmerel.gate.items.weapon.melee.staffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

/**
 * A staff that summons minions. Each summon spends a charge; charges come back one every delay
 * turns while the staff is carried. The minions' stats come from the staff's balance row for the
 * tier its level reaches.
 */
public abstract class Staff extends HandWeapon {

	public static final String AC_SUMMON = "SUMMON";

	// Save keys; renaming them stops older bundles from loading these fields.
	private static final String CHARGES = "charges";
	private static final String PARTIAL = "partial";

	public Class<? extends Minion> minionClass;
	/** Most minions of this staff alive at once. */
	public int summonCap = 1;
	/** Whether the minions fly. */
	public boolean flying = false;
	/** Turns until a spent charge comes back. */
	public int delay = 400;
	public MinionBalanceTable balance;
	public Minion.MinionClass role = Minion.MinionClass.MELEE;

	public int charges = 1;
	public int maxCharges = 1;
	public float partialCharge = 0;

	{
		defaultAction = AC_SUMMON;
		tier = 2;
	}

	public final void setMinionClass(Minion.MinionClass role) {
		this.role = role;
	}

	/** The recipe of the staff in the crafting table: seed, stone and ore counts. */
	public int[] getRecipe() {
		return null;
	}

	/** Uses up one charge. */
	public final void spend() {
		charges = Math.max(0, charges - 1);
		updateQuickslot();
	}

	/** The tier of the minions: one more every three levels, at most three. */
	public final int minionTier() {
		return Math.min(3, 1 + Math.max(0, level()) / 3);
	}

	/** Sets up a minion that the staff summons, from its balance row. */
	public void applyTo(Minion minion) {
		int t = minionTier();
		int health = t == 1 ? balance.tier1Health : t == 2 ? balance.tier2Health : balance.tier3Health;
		int defense = t == 1 ? balance.tier1Defense : t == 2 ? balance.tier2Defense : balance.tier3Defense;
		int attack = t == 1 ? balance.tier1Attack : t == 2 ? balance.tier2Attack : balance.tier3Attack;
		float scale = t == 1 ? balance.tier1Scale : t == 2 ? balance.tier2Scale : balance.tier3Scale;

		minion.maxHp = minion.hp = health + Math.round(scale * level() * 5);
		minion.baseDefense = defense;
		minion.minDamage = Math.max(1, attack / 2);
		minion.maxDamage = attack + Math.round(scale * level());
		minion.level = level();
		minion.imbuement = imbuement;
		minion.augment = augment;
		minion.minionClass = role;
		minion.flying = flying;
	}

	/** Counts this staff's minions on the level. */
	public final int summoned() {
		int n = 0;
		for (Mob mob : Run.instance.level.mobs) {
			if (minionClass.isInstance(mob) && mob.isAlive()) n++;
		}
		return n;
	}

	@Override
	public ArrayList<String> actions(Hero hero) {
		ArrayList<String> actions = super.actions(hero);
		actions.add(AC_SUMMON);
		return actions;
	}

	@Override
	public void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (AC_SUMMON.equals(action)) {
			if (charges <= 0) {
				GLog.warn(Messages.get(Staff.class, "no_charge"));
			} else if (summoned() >= summonCap) {
				GLog.warn(Messages.get(Staff.class, "too_many"));
			} else {
				ArrayList<Integer> cells = new ArrayList<>();
				for (int n : Nav.neighbourOffsets) {
					int c = hero.pos + n;
					if (Run.instance.level.passable[c] && Turns.occupancy.getAt(c) == null) {
						cells.add(c);
					}
				}
				if (cells.isEmpty()) {
					GLog.warn(Messages.get(Staff.class, "no_space"));
					return;
				}
				Minion minion = (Minion) Reflection.newInstance(minionClass);
				applyTo(minion);
				minion.pos = cells.get(Random.nextInt(cells.size()));
				GameScene.addMob(minion);
				spend();
				hero.spendAndNext(1f);
			}
		}
	}

	@Override
	public void update() {
		// charges come back while the staff is carried
		if (charges < maxCharges) {
			partialCharge += 1f / delay;
			if (partialCharge >= 1f) {
				partialCharge--;
				charges++;
				updateQuickslot();
			}
		}
	}

	@Override
	public String status() {
		return charges + "/" + maxCharges;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(charges, CHARGES);
		bundle.putFloat(PARTIAL, partialCharge);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		charges = bundle.getInt(CHARGES);
		partialCharge = bundle.getFloat(PARTIAL);
	}
}
