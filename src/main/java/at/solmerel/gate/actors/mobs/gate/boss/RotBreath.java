/*
 * A breath variant whose hit turns black rot deep on the hero, unless the hero stands in water
 * without flying. Other chars take no effect from the hit. It supplies twinkle particles and the
 * "corrupted" style name.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.BlackRot;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

final class RotBreath extends ElderBreath {

	public RotBreath() {}

	@Override
	public final Emitter.Factory particleFactory() {
		return Particles.twinkleMedium;
	}

	@Override
	public final void onCharHit(GateBoss boss, Char ch) {
		if (ch instanceof Hero) {
			if (!Run.instance.level.water[ch.pos] || ch.flying) {
				BlackRot rot = Buff.getOrAttach(ch, BlackRot.class, BlackRot::new);
				// Reading deep before setting it means the warning shows only when the rot first
				// turns deep. Later hits just reset the delay.
				boolean wasDeep = rot.deep;
				rot.deep = true;
				rot.delay(1f);
				if (!wasDeep)
					GLog.warning(Messages.get(GateBoss.class, "breath_corrupted_rot"));
			}
		}
	}

	@Override
	public final String breathStyle() {
		return "corrupted";
	}
}
