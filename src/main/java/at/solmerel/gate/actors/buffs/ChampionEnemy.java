/*
 * Gives a mob one of six champion traits. Each trait is a buff subclass with its own tint color,
 * and it changes damage, reach, rolls or immunities through the Hooks interfaces it implements.
 * rollChampion is the entry point for new mobs: it counts down a run-wide counter, and when the
 * count runs out and a trait, a contract or a random roll allows it, it attaches a randomly picked
 * subclass. fromName rebuilds a trait from a lowercase key. Text, icon tint and sprite pulse all
 * depend on isShadowBound, which checks the holder for a ShadowBound buff, and several traits use
 * weaker numbers in that case.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.levels.GateContract;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.ui.BuffIcon;
import at.solmerel.gate.ui.ColorVision;
import at.solmerel.gate.utils.Random;

import java.util.HashSet;

public abstract class ChampionEnemy extends Buff {
	{
		nature = Buff.Nature.POSITIVE;
		iconIndex = 36;
	}

	/**
	 * Base RGB tint for the icon and aura; displayColor may swap it for an alternate palette
	 * entry.
	 */
	public final int color;
	public ChampionEnemy(int color){
		this.color = color;
	}

	@Override
	public final String name() {
		return Messages.get(this, isShadowBound()?"name_shadow":"name");
	}

	@Override
	public String getDescription() {
		return Messages.get(this, isShadowBound()?"desc_shadow":"desc");
	}

	/**
	 * Maps a key such as "giant" to a fresh instance; a null key and an unknown key both give
	 * null, so callers must check the result.
	 */
	public static ChampionEnemy fromName(String name) {
		switch (name != null ? name : "") {
			case "blazing": return new Blazing();
			case "projecting": return new Projecting();
			case "blessed": return new Blessed();
			case "growing": return new Growing();
			case "antimagic": return new AntiMagic();
			case "giant": return new Giant();
		}
		return null;
	}

	/**
	 * True only when the target is alive, lies within range cells of the owner, and a Sightline
	 * cast from the owner with argument 6 stops exactly on the target's cell; Projecting passes 4
	 * and Giant passes 2.
	 */
	public static boolean isWithinSight(Mob owner, Char target, int range) {
		if (target.isAlive())
			if (Run.instance.level.distance(owner.pos, target.pos) <= range)
				return new Sightline(owner.pos, target.pos, 6).visibleTarget == target.pos;
		return false;
	}

	public static void rollChampion(Mob mob) {

		// championMobs counts down across the whole run. Once it reaches zero it is refilled from
		// the game mode's spacing, halved but at least 1 under the CHAMPION_HOST contract. With a
		// spacing of 8 the countdown is 4 under that contract and 8 otherwise.
		if (Run.instance.championMobs <= 0) {
			int baseSpacing;

			baseSpacing = GateProfile.profileFor(Run.instance.gameMode).spacing;

			if (GateContract.isActive(GateContract.CHAMPION_HOST)) {
				Run.instance.championMobs = Math.max(1, baseSpacing/2); // 50%
			} else {
				Run.instance.championMobs = baseSpacing; // 100%
			}
		}

		// The counter drops on every call, so the call that brings it to zero is the one that may
		// produce a champion.
		Run.instance.championMobs--;

		Buff buff;
		switch (Random.nextInt(6)) {
			case 0:
				 buff = new Blazing();break;
			case 1:
				 buff = new Projecting();break;
			case 2:
				 buff = new AntiMagic();break;
			case 3:
				buff = new Giant();break;
			case 4:
				 buff = new Blessed(); break;
			case 5: default:
				buff = new Growing(); break;
		}
		// One chance in three, and only deeper than the first biome, to allow a champion without
		// the trait or the contract.
		boolean rollIncrement = Random.nextInt(3) == 0 && Run.instance.depth > Gate.biomeLength();

		// If the counter is at zero but none of the three conditions holds, no buff is attached
		// and the next call refills the counter.
		if ( Run.instance.championMobs <= 0 && (GateTrait.isActive(GateTrait.CHAMPIONS)
				|| GateContract.isActive(GateContract.CHAMPION_HOST) || rollIncrement)) {
			buff.activate( mob );
			// A champion that was not idle switches to roaming.
			if (mob.mind != mob.idleMind) mob.mind = mob.roamMind;
		}
	}

	@Override
	public final void updateIcon(BuffIcon icon) {
		icon.setTintRgb(1f, displayColor());
	}

	public final boolean isShadowBound(){
		return target != null && target.hasBuff(ShadowBound.class);
	}

	/**
	 * With color vision support on, compares the low 24 bits of color against the first six
	 * warning palette entries and returns the matching alternate entry; otherwise, or when nothing
	 * matches, returns color unchanged.
	 */
	public final int displayColor(){
		if (ColorVision.isEnabled()) {
			for (int i = 0; i < 6; i++) {
				if (ColorVision.warningPalette[i] == (color & 0xFFFFFF)) {
					return ColorVision.alternatePalette[i];
				}
			}
		}
		return color;
	}

	@Override
	public final void updateSprite(boolean shimmering) {
		if (target.sprite != null) {
			if (shimmering) {
				target.sprite.aura(displayColor());
				if (!isShadowBound()) {
					target.sprite.pulse(0.15f, displayColor());
				}
			} else {
				for (ChampionEnemy b : target.buffs(ChampionEnemy.class)) {
					if (b != this) {
						target.sprite.aura(b.displayColor());
						if (!isShadowBound()) {
							target.sprite.pulse(0.15f, b.displayColor());
						}
						return;
					}
				}
				target.sprite.clearAura();
				target.sprite.resetTint();
			}
		}
	}

	@Override
	public HashSet getImmunities() {
		HashSet<Class> immunes = new HashSet<>();
		//champions can't be turned into allies
		immunes.add(AllyBuff.class);
		return immunes;
	}

	//base blazing. Adds burning, blaze trails, deals increased melee damage
	public static class Blazing extends ChampionEnemy implements Hooks.Striker {

		public Blazing() {
			super(0xFF8800);
		}

		@Override
		public final int modifyDamage(int damage) {
			return Math.round(damage * 1.25f);
		}

		@Override
		public final void onDamageDealt(int damage, Char enemy) {
			// Sets the enemy burning for 8 turns unless the enemy stands in water.
			if (enemy != null && !Run.instance.level.water[enemy.pos]) {
				Buff.attachTo(enemy, Burning.class).left = 8f;
			}
		}
		@Override
		public final HashSet getImmunities() {
			HashSet<Class> immunes = super.getImmunities();
			//fire immunity
			immunes.add(Burning.class);
			return immunes;
		}

		@Override
		public final void onDetach() {
			if (isShadowBound()) return;
			Level level = Run.instance.level;

			if (level == null
					|| (level.water[target.pos] && !target.flying)) return;

			for (int i : Nav.neighbourOffsetsWithSelf) {
				int c = target.pos + i;
				if (c >= 0
						&& c < Run.instance.level.length
						&& !Run.instance.level.solid[c]
						&& !Run.instance.level.water[c]) {
					GameScene.add(Blob.seed(c, 2, Fire.class));
				}
			}
		}
	}

	//base projecting. Can reach enemies at range and deals increased melee damage
	public static class Projecting extends ChampionEnemy implements Hooks.Striker, Hooks.Reach {

		public Projecting() {
			super(0x8800FF);
		}

		@Override
		public final boolean reaches(Mob owner, Char target) {
			return isWithinSight(owner, target, 4);
		}

		@Override
		public final int modifyDamage(int damage) {
			return Math.round( damage * 1.25f );
		}

	}

	//base blessed. Boosts rolls
	public static class Blessed extends ChampionEnemy implements Hooks.Roller {

		public Blessed() {
			super(0xFFFF00);
		}

		@Override
		public final Hooks.Why why() {
			return Hooks.Why.BOOST;
		}
		@Override
		public final float rollFactor() {
			return 4f;
		}
	}

	//base growing. Grows stronger and tougher over time, up to a cap.
	public static class Growing extends ChampionEnemy implements Hooks.Roller, Hooks.Striker, Hooks.Victim {

		public Growing() {
			super(0xFF0000);
		}

		/**
		 * One multiplier for outgoing damage and rolls; incoming damage is divided by it.
		 */
		public float growth = 1.19f;

		@Override
		public final int modifyDamage(int damage) {
			return Math.round(damage * growth);
		}
		@Override
		public final float incomingDamageFactor() {
			return 1f/growth;
		}

		@Override
		public final boolean act() {
			float maxGrowth = isShadowBound() ? 1.5f : 2.0f;
			growth = Math.min(maxGrowth, growth + 0.01f);
			addDelay(4f);
			return true;
		}

		@Override
		public final Hooks.Why why() {
			return Hooks.Why.BOOST;
		}
		@Override
		public final float rollFactor() {
			return growth;
		}
		@Override
		public final void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putFloat("growth", growth);
		}
		@Override
		public final void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			growth = bundle.getFloat("growth");
		}
		@Override
		public final String getDescription() {
			// Reports the damage bonus and the damage reduction as whole percents, truncated; at
			// growth 2.0 these are 100 and 50.
			float coldMultiplier = 1f/growth;
			return Messages.get(this, isShadowBound()?"desc_shadow":"desc", (int)((growth-1f)*100), (int)(100f*(1f - coldMultiplier)));
		}
	}

	public static class AntiMagic extends ChampionEnemy implements Hooks.Victim{

		public AntiMagic() {
			super(0x00FF00);
		}

		@Override
		public final float incomingDamageFactor() {
			// Halves incoming damage, or cuts it by a quarter when shadow bound.
			return isShadowBound() ? 0.75f : 0.5f;
		}

		@Override
		public final HashSet getImmunities() {
			// Adds every effect class that the AntiMagic armor glyph lists as resisted.
			HashSet<Class> immunes = super.getImmunities();
			//immune to magical effects
			immunes.addAll(at.solmerel.gate.items.armor.glyphs.AntiMagic.resisted);
			return immunes;
		}
	}

	public static class Giant extends ChampionEnemy implements Hooks.Victim, Hooks.Reach, Hooks.Quality {

		public Giant() {
			super(0x0088FF);
		}

		@Override
		public final float incomingDamageFactor() {
			// Incoming damage drops to 20 percent, or to 60 percent when shadow bound.
			return isShadowBound() ? 0.6f : 0.2f;
		}

		@Override
		public final boolean reaches(Mob owner, Char target) {
			// Reach of 2 cells, with the same sight check as Projecting.
			return isWithinSight(owner, target, 2);
		}
	}
}
