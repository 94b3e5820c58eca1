/*
 * Base class for equippable artifacts that grow in level, awaken at a threshold and hold charges.
 * Subclasses set awakenThreshold, charges and maxCharges, feed charge through onChargeTick and
 * accumulateCharge, and may supply an Aura through createAura. activate replaces any current aura,
 * and unequipping or detaching removes it. xp, charges and chargeFraction are saved and restored
 * with the item, with charges clamped to maxCharges on load.
 */
package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Accessory;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

public class Artifact extends Accessory{

	public Aura aura;
    public Aura secondAura;

	public int awakenThreshold = 5;
	/** The highest level the artifact grows to. */
	public int levelCap = 10;

	protected static final String AC_CHARGES = "charges";

	public int xp		 = 0;
	public int charges		= 0;
	public float chargeFraction = 0;
	public int maxCharges = 0;

	public boolean restoring = false;

	@Override
	public final int displayLevel() {
		int required = 10;
		if (levelKnown){
			// The level is rescaled so that awakenThreshold shows as 10: with a threshold of 5,
			// level 3 shows as 6.
			return Math.round(level*(float)required/awakenThreshold);
		} else {
			return 0;
		}
	}

	@Override
	public final Item random() {
		this.cursed = Random.nextFloat() < 0.3f;
		return this;
	}

	@Override
	public String status() {
		if (isIdentified() && !cursed) {
			// A maxCharges of exactly 100 is shown as a percentage; otherwise a positive maximum
			// shows charges/max.
			if (maxCharges == 100) return charges + "%";
			else if (maxCharges > 0) return charges + "/" + maxCharges;
			else if (charges != 0) return Integer.toString(charges);
			else return null;
		} else return null;
	}

    @Override
	public final String info() {

		StringBuilder desc = new StringBuilder(description());
		desc.append("\n\n");

		String statsDesc = Messages.text(this, "awaken");
		if (canAwaken()) {
			desc.append(Messages.get(Artifact.class, "awaken_on", statsDesc));
		} else {
			desc.append(Messages.get(Artifact.class, "awaken_off", 10, statsDesc));
		}

		if (cursed && isEquipped(Run.instance.hero)) {
			desc.append("\n\n").append(Messages.get(Artifact.class, "cursed_worn"));

		} else if (cursed && cursedKnown) {
			desc.append("\n\n").append(Messages.get(Artifact.class, "curse_known"));

		} else if (!isIdentified() && cursedKnown && !isEquipped(Run.instance.hero)) {
			desc.append("\n\n").append(Messages.get(Artifact.class, "not_cursed"));
		}

		return desc.toString();
	}

	private static final String XP = "xp";
	private static final String CHARGE_FRACTION = "charge_fraction";
	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(xp, XP);
		bundle.putAt(charges, AC_CHARGES);
		bundle.putFloat(CHARGE_FRACTION, chargeFraction);
	}

	@Override
	public Item upgrade() {
		super.upgrade();
		// The restoring check keeps any upgrade run while loading a save from logging the awakened
		// message again.
		if (level == awakenThreshold && !restoring && canAwaken()) {
			Hero hero = Run.instance.hero;
			if (hero != null && isEquipped(hero)) {
				GLog.positive(Messages.get(Artifact.class, "awakened", name()));
			}
		}
		return this;
	}

	@Override
	public int price() {
		// At the default threshold, level 5 displays as 10 and costs 300. The price falls back to
		// 100 when the level is unknown or zero, and is halved only when a curse is both present
		// and known.
		int price = level > 0 ? 100 + displayLevel() * 20 : 100;
		return Math.max(1, cursed && cursedKnown ? price / 2 : price);
	}

	public final int visibleLevel() {
		return displayLevel();
	}

	public final boolean canAwaken() {
		return level >= awakenThreshold && !cursed;
	}

	@Override
	public final boolean doEquip(Hero hero) {
		Artifact other = hero.belongings.artifact;
		// Both the artifact and the accessory slot are checked, so two artifacts of the same class
		// can never be worn together.
		if (other != null && other != this && other.getClass() == getClass()) {
			GLog.warning(Messages.get(Artifact.class, "cannot_wear_two"));
			return false;
		}
		Accessory other2 = hero.belongings.accessory;
		if (other2 != null && other2 != this && other2.getClass() == getClass()) {
			GLog.warning(Messages.get(Artifact.class, "cannot_wear_two"));
			return false;
		}
		if (!super.doEquip(hero)) {
			return false;
		}
		// Equipping succeeds only after the parent class accepts it, and then identifies the item.
		identify(false);
		return true;
	}

	@Override
	public boolean doUnequip(Hero hero, boolean effect, boolean silent) {
		if (!super.doUnequip(hero, effect, silent)) {
			return false;
		}
		// Subclasses can keep the aura after unequipping by overriding isAuraActive; the base
		// version always removes it.
		if (!isAuraActive(hero)) {
			removeAura();
		}
		return true;
	}

	public boolean isAuraActive(Hero hero) {
		return false;
	}

	@Override
	public void onDetach() {
		removeAura();
	}

	@Override
	public final boolean isUpgradable() {
		return false;
	}

	@Override
	public void activate(Char target) {
		// The old aura is removed first, so repeated activation never leaves two auras attached.
		removeAura();
		aura = createAura();
		if (aura != null) {
			aura.activate(target);
		}
	}

	public Aura createAura() {
		return null;
	}

	public final void removeAura() {
		if (aura != null) {
			aura.detach();
			aura = null;
		}
	}

	public final void accumulateCharge(float cost, float chargeDivisor) {
		// Charge builds up as a float fraction; subclasses convert whole units into charges.
		chargeFraction += cost * chargeDivisor;
	}

	public void onChargeTick(float cost, Hero hero) {

	}

	public abstract class Aura extends Buff {

		public final boolean isMagicAllowed() {
			return !Artifact.this.cursed && (target == null || !target.hasBuff(MagicImmune.class));
		}

		@Override
		public boolean activate(Char target) {
			if (!super.activate(target)) {
				return false;
			} else {
				// When a hero target is attached while Run.instance.hero is still null and the
				// aura has no cooldown of its own, the aura waits one turn so it does not act
				// ahead of a target that is itself waiting.
				if (target instanceof Hero && Run.instance.hero == null && cooldown() == 0 && target.cooldown() > 0) {
					spend(1f);
				}

				return true;
			}
		}

	}

	public final String translate(String key) {
		return Messages.text(this, key);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		// The finally block resets restoring even if the parent restore throws.
		restoring = true;
		try {
			super.restoreFromBundle(bundle);
		} finally {
			restoring = false;
		}
		xp = bundle.getInt(XP);
		charges = bundle.getInt(AC_CHARGES);
		// The clamp uses whatever maxCharges holds at this point, so a saved count above the
		// current maximum is cut down.
		if (maxCharges > 0)
			charges = Math.min(charges, maxCharges);
		chargeFraction = bundle.getFloat(CHARGE_FRACTION);
	}

}
