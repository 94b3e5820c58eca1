package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.sprites.CharSprite;

/**
 * Hides its target: while it lasts the target's invisible count is raised, so its attacks can
 * surprise. Attacking dispels it.
 */
public class Invisibility extends TimedBuff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 12;
	}

	@Override
	public void onAttach() {
		target.invisible++;
		Buff.refreshStatus(target);
	}

	@Override
	public void onDetach() {
		if (target.invisible > 0) {
			target.invisible--;
		}
		Buff.refreshStatus(target);
	}

	@Override
	public float getDuration() {
		return 20f;
	}

	@Override
	public CharSprite.State getSpriteState() {
		return CharSprite.State.INVISIBLE;
	}

	/** Ends every invisibility of the hero. */
	public static void dispel() {
		if (Run.instance.hero != null) {
			dispel(Run.instance.hero);
		}
	}

	/** Ends every invisibility of the char. */
	public static void dispel(Char ch) {
		for (Invisibility i : ch.buffs(Invisibility.class)) {
			i.detach();
		}
	}
}
