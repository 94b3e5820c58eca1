/*
 * An artifact that makes its wearer invisible while charges last and refills those charges over
 * time. Two auras work together: createAura supplies a Refill that adds charge each turn while the
 * cloak is not stealthing, and secondAura holds the Veil started by the stealth action, which
 * raises the target's invisibility and spends one charge per four turns. The Light Cloak skill
 * lets the cloak stealth and recharge from the backpack, at a reduced rate. The Veil is saved
 * under "stealth" and rebuilt on restore, so stealth survives a reload.
 */
package at.solmerel.gate.items.artifacts;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.items.bracelets.ManaConduit;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.ui.BuffIcon;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

import unnamed.BundleWriter;
import unnamed.ValueSupplier;

public class CloakOfShadows extends Artifact {

	{
		image = 300;
		awakenThreshold = 10;

		charges = 3;
		maxCharges = 3;

		defaultAction = AC_STEALTH;

		unique = true;
		stackable = false;
	}

	public static final int ZERO = 0;
	private static final String AC_STEALTH = "STEALTH";

	/**
	 * Removes the main aura, then drops any running Veil when there is no hero or the cloak is not
	 * equipped.
	 */
	public void refreshStealth() {
		removeAura();
		final Hero h = Run.instance.hero;
        if (h == null || !isEquipped(h)) {
			if (secondAura != null) {
				secondAura.detach();
				secondAura = null;
			}
        }

	}

	@Override
	public void execute(final Hero hero, final String action) {

		super.execute( hero, action );

		if (AC_STEALTH.equals( action ) && !hero.hasBuff(MagicImmune.class)) {

			// onDetach clears secondAura, so the next use of the action starts stealth again.
			if (this.secondAura != null) { //if already stealthing, end stealth

				secondAura.detach();

				hero.sprite.updatePosition( hero.pos );

			} else { //begin stealth

				// With Light Cloak, stealth can start from the backpack.
				if (!isEquipped( hero ) && !hero.hasSkill( Skill.LIGHT_CLOAK )) GLog.warn( Messages.get( Artifact.class, "need_to_equip" ));
                else if (this.cursed) {
					GLog.warn( Messages.format( this, "cursed" ));
				} else if (charges <= 0){
					GLog.warn( Messages.format( this, "no_charge"));

				} else {

					//effectively 1 turn of delay when  using the cloak
					hero.spend( 1f );
					hero.acting = false;

					Sample.INSTANCE.playDefault( Assets.Sounds.vanishSound);

					// A new Veil starts with untilPayment at zero, so its first act pays a charge
					// at once.
					secondAura = new Veil();
					secondAura.activate( hero );

					Skill.applyEnhancedBracelets(hero );

					hero.sprite.updatePosition( hero.pos );

				}

			}

		}

	}



	@Override
	public void storeInBundle( final Bundle bundle ) {
		super.storeInBundle( bundle );
		// The Veil is written only while stealthing, so restoreFromBundle's key check decides
		// whether stealth resumes.
		if (secondAura != null) {
			bundle.putBundlable( "stealth", secondAura );
		}
	}

	@Override
	public void restoreFromBundle( final Bundle bundle ) {
		super.restoreFromBundle( bundle );
		if (bundle.contains( "stealth" )) {
			Veil veil = new Veil();
			secondAura = veil;
			// The restored Veil is not attached here; activate reattaches it to the character
			// after the cloak itself activates.
			veil.restoreFromBundle( bundle.getBundle( "stealth" ) );
		}
	}

	@Override
	public boolean collect( final Bag container)
	{
		final boolean collectionResult = super.collect(container);
		final Hero h = Run.instance.hero;
		// Only a pickup into the hero's backpack, with no aura yet and with Light Cloak, attaches
		// the aura, so recharging works without equipping.
		if (collectionResult && h != null && container == h.belongings.backpack && aura == null) {
			if (h.hasSkill(Skill.LIGHT_CLOAK)) {
				attachTo( h );
			}
		}
		return collectionResult;
	}



	@Override
	public Item upgrade() {
		super.upgrade();
		// Level 4 gives 7 max charges; from level 7 the cap holds at 10.
		maxCharges = Math.min(level + 3, 10);
		return this;
	}

	public int getDefaultLevel() {
		return ZERO;
	}

	@Override
	public ArrayList actions(final Hero hero ) {
		ArrayList actions = super.actions(hero);
		if (isEquipped(hero) || hero.hasSkill(Skill.LIGHT_CLOAK) ) {
			if (!cursed && !hero.hasBuff( MagicImmune.class )) {
				// Offered while stealthing even at zero charges, so the hero can always end
				// stealth.
				if (charges > 0 || secondAura != null) {
					actions.add(AC_STEALTH);
				}
			}
		}
		return actions;

	}

	@Override
	public void activate( final Char c ) {
		super.activate( c );
		if (secondAura != null) {
			secondAura.activate(c);
		}
	}

	@Override
	public boolean doUnequip( final Hero hero, final boolean trink, final boolean singleUnequip ) {
		if (!super.doUnequip( hero, trink, singleUnequip )) return false;
		// With Light Cloak, unequipping leaves stealth running.
		if (!hero.hasSkill( Skill.LIGHT_CLOAK )) {
			if (secondAura != null) {
				secondAura.detach();
				secondAura = null;
			}
		}

		return true;
	}

	@Override
	public Aura createAura() {
		return new Refill();
	}

	@Override
	public void onChargeTick( final float delta, final Hero hero ) {
		//will only recharge if in use or the hero has light cloak
		if (charges < maxCharges && !cursed && !hero.hasBuff( MagicImmune.class )) {
				// Equipped gives a ratio of 1; otherwise each skill rank adds 0.25, so rank 3
				// gives 0.75 and rank 0 gives nothing. With delta 1 and the cloak equipped, each
				// call adds 0.25, so a charge comes every 4 ticks, and at most one charge per
				// call.
				float ratio = isEquipped(hero) ? 1f : hero.skillRank(Skill.LIGHT_CLOAK) * 0.75f / 3f;
				chargeFraction += delta * 0.25f * ratio;

				if (chargeFraction >= 1f) {
					chargeFraction -= 1f;
					charges++;
					Item.updateQuickslot();
				}
		}
	}

	@Override
	public boolean isAuraActive(final Hero h) {
		return h.hasSkill( Skill.LIGHT_CLOAK );
	}


	public class Refill extends Aura {

		@Override
		public boolean act() {

			// A non-hero target never charges, but the full-charge clamp and the turn cost still
			// apply.
			final Hero h = target instanceof Hero ? (Hero) target : null ;
			final CloakOfShadows c = CloakOfShadows.this;

			//Only tick if the hero is not in stealth
			if(h != null && charges < maxCharges && !cursed && !target.hasBuff( MagicImmune.class )) {
				if(c.secondAura == null) {
					final float bonus = ManaConduit.getMultiplier(target);
					final float BASE_CHARGE_DELAY = 42;
					float ratio = isEquipped(h) ? 1f : h.skillRank(Skill.LIGHT_CLOAK) * 0.75f / 3f;


					// Equipped at level 0 with a multiplier of 1, each turn adds 1/42, so a charge
					// takes 42 turns; at level 10 it takes 32.
					chargeFraction += ratio * bonus / (BASE_CHARGE_DELAY - c.level);


					if (chargeFraction >= 1) {
						chargeFraction--;
						charges++;
					}
				}
			}

            // At full charge the leftover fraction is discarded, so none carries over after the
            // next charge is spent.
            if (charges >= maxCharges) {
				chargeFraction = 0;
            }
			Item.updateQuickslot();

			spend( 1f );
			return true;
		}

	}

	public class Veil extends Aura implements Hooks.Hides {

		public final CloakOfShadows cloak = CloakOfShadows.this;

		/**
		 * Turns of stealth still covered by the last charge paid.
		 */
		public float untilPayment;
		/**
		 * Whether this Veil has paid any charge yet; cancel reads it.
		 */
		public boolean paidOnce;
		public boolean ambushCounted;

		{
			nature = Nature.POSITIVE;
			iconIndex = 12;
			valueSupplier = new ValueSupplier(10, this);

			untilPayment = ZERO;
			paidOnce = false;
			ambushCounted = false;
		}


		@Override
		public String getDescription() {
			// Shows the paid turns left, never below zero.
			return Messages.format( this , "desc", (int) Math.max(0, untilPayment) );
		}

		@Override
		public float getDuration() {
			// Fraction of the current four-turn window used up: untilPayment 3 gives 0.25, and 0
			// gives 1.
			return Math.max(0, (4 - untilPayment) / 4f);
		}


		@Override
		public void storeInBundle( final Bundle bundle ) {
			super.storeInBundle( bundle );
			bundle.putFloat( "until_payment", untilPayment );
			BundleWriter data = bundle.data;
			data.putBoolean( "paid_once", paidOnce );
			data.putBoolean( "ambush_counted", ambushCounted );
		}

		@Override
		public CharSprite.State getSpriteState() {
			return CharSprite.State.INVISIBLE;
		}

		@Override
		public void onAttach() {
			// invisible is a count, so this Veil stacks with other sources; onDetach undoes only
			// its own share and never goes below zero.
			target.invisible++;
		}

		@Override
		public void onDetach() {

			if (target.invisible > 0) target.invisible--;
			// Clears the cloak's reference only if it still points at this Veil.
			if (CloakOfShadows.this.secondAura == this) {
				CloakOfShadows.this.secondAura = null;
			}
		}

		@Override
		public void updateIcon( final BuffIcon icon ) {
			icon.setAlpha(0.6f);
		}


		//one charge pays for 4 turns of stealth
		@Override
		public boolean act() {

			// Trace: the first act pays a charge, sets 4 and drops to 3; the next three acts drop
			// it to 0, and the act after that pays again, so each charge covers four acts.
			if(untilPayment <= ZERO) {
                // Out of charges, stealth ends and a hero's current errand is cancelled.
                if (charges <= ZERO) {
					GLog.error( Messages.format( this, "no_charge" ));
					detach();

					if(target instanceof Hero) {
						Hero h = (Hero)target;
						h.cancelErrand();
					}
                    return true;
				}
				charges--;
				paidOnce = true;
				untilPayment = 4;
				Item.updateQuickslot();

			}

			untilPayment--;

			spend( 1f );
			return true;

		}

		public void cancel() {
			// Ending before any payment still costs a charge if one is left, so a quick toggle is
			// not free.
			if (!paidOnce) {
				if (charges > ZERO) {
					charges--;
					Item.updateQuickslot();
				}
			}
			detach();
		}

		@Override
		public void restoreFromBundle( final Bundle bundle ) {
			super.restoreFromBundle( bundle );
			untilPayment = bundle.getFloat( "until_payment");
			paidOnce = bundle.has( "paid_once");
			ambushCounted = bundle.has( "ambush_counted");
		}
	}

}
