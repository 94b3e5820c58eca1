/*
 * A timed buff on the hero that records one shadow's identity (seed and kind) along with its name,
 * voice and power. matchesBlade finds the buff through the army's hero and compares that identity
 * with a shadow. The remaining methods persist the fields, build the description from the voice
 * and announce the shadow's return when the buff ends.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.ui.BuffIcon;
import at.solmerel.gate.utils.GLog;

import unnamed.Interpolator;

public class ShadowBlade extends TimedBuff {

	public ShadowBlade() {
		nature = Nature.POSITIVE;
		iconIndex = 45;
	}

	public long seed;
	/**
	 * Default to empty strings so that describing or saving before they are set still works.
	 */
	public String kind = "";
	public String shadowName = "";
	public String voice = "PERSON";
	public int power;

	public static boolean matchesBlade(ShadowArmy army, ShadowArmy.Shadow shadow) {
		ShadowBlade blade = ShadowBlade.getBlade(army);
		// Both seed and kind must match, so two shadows of one kind are still told apart by their
		// seeds.
		return blade != null && shadow != null && shadow.seed == blade.seed
				&& shadow.kind.equals(blade.kind);
	}

	public static void emitBladeParticles(Char target, Emitter.Factory factory) {
		CharSprite sprite = target.sprite;
		// Particles only burst when the sprite exists and the target's cell is visible on the
		// current level.
		if (sprite != null && Run.instance.level != null
				&& Run.instance.level.visible[target.pos]) {
			sprite.emitter().burst(factory, 5);
		}
	}

	public static ShadowBlade getBlade(ShadowArmy army) {
		Char hero = army.getHero();
		if (hero == null) {
			return null;
		}
		return hero.buff(ShadowBlade.class);
	}

	@Override
	public float getDuration() {
		// A base of 20 turns, shortened by the bearer's resistance.
		return reduceByResistance(20f);
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putLong("seed", seed);
		bundle.putString("kind", kind);
		bundle.putString("shadow", shadowName);
		bundle.putString("voice", voice);
		bundle.putInt(power, "power");
	}

	@Override
	public void onDetach() {
		GLog.info(Messages.get(ShadowBlade.class, "returned", shadowName));
	}

	@Override
	public void updateIcon(BuffIcon icon) {
		icon.setColor(0.6f, 0.3f, 1f);
	}

	public ShadowSpeech.Voice getVoice() {
		try {
			// voice is stored as a name string. An unknown or empty name falls back to PERSON
			// instead of throwing.
			return ShadowSpeech.Voice.valueOf(voice);
		} catch (IllegalArgumentException e) {
			return ShadowSpeech.Voice.PERSON;
		}
	}

	@Override
	public String getDescription() {
		// The touch text key is built as "touch_" plus the lower-case voice name, e.g.
		// touch_person.
		return Messages.getFor(this, "desc", shadowName, power,
				Messages.getFor(this, Interpolator.concat("touch_", getVoice().name().toLowerCase())), getLevelText());
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		seed = bundle.data.getLong("seed");
		kind = bundle.getString("kind");
		shadowName = bundle.getString("shadow");
		voice = bundle.getString("voice");
		power = bundle.getInt("power");
	}

}
