/*
 * Shows a mob using the current hero class's sprite texture, or the WARRIOR texture when there is
 * no hero, with animations taken from a HeroLook sheet.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;

public class MirrorSprite extends MobSprite {

	public MirrorSprite() {
		Hero hero = Run.instance.hero;
		final HeroClass cls = (hero != null) ? hero.heroClass : HeroClass.WARRIOR;
		setTextureByName(cls.spritePath);

		applyLook(0);
	}

	/**
	 * Animations are remapped: attack plays the look's cast frames and die plays its attack
	 * frames.
	 */
	public final void applyLook(int tier) {
		var look = new HeroLook(HeroLook.createSheet(this.texture, tier), false);
		idle = look.idle;
		run = look.run;
		attack = look.cast;
		die = look.attack;
		playIdle();
	}

	@Override
	public final int getBloodColor() {
		return 0;
	}
}
