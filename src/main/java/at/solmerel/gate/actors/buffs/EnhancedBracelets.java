/*
 * A positive timed buff that calls refreshVitals(false) on a Hero holder with a sprite, both when
 * it is attached and when it is detached, so the call happens at both ends of its life.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.hero.Hero;

public class EnhancedBracelets extends TimedBuff {

	{
		iconIndex = 50;
		nature = Buff.Nature.POSITIVE;

		iconColor = new float[]{0f, 1f, 0f};
	}

	@Override
	public final void onAttach() {
		if (target instanceof Hero){
			if (target.sprite != null) {
				((Hero) target).refreshVitals(false);
			}
		}
	}

		@Override
		public final void onDetach() {
			if (target instanceof Hero){
				if (target.sprite != null) {
					((Hero) target).refreshVitals(false);
				}
			}
		}
	}
