package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.buffs.Paralysis;

/**
 * Shield Orc — a guard that strikes back. When it blocks an adjacent living
 * attacker, that attacker is paralysed briefly; its bonus hit cripples.
 */
public class ShieldOrc extends GuardedCreature {
	{
		hpScale = 1.25f;
		damageScale = 0.95f;
		bonusScale = 1.5f;
		baseSpeed = 0.9f;
		resetStats();
	}

	public ShieldOrc() {
		super();
	}

	@Override
	public final String getSpriteName() { return "shield_orc"; }

	@Override
	public final void onBlock(Char attacker) {
		// An attacker standing next to it is stunned for a moment.
		if (attacker.isAlive()
				&& Run.instance.level.adjacent(pos, attacker.pos)) {
			// Only adjacency matters, so a blocked attacker at range is not paralysed.
			Buff.attachScaled(attacker, Paralysis.class, Paralysis::new, 1f);
		}
	}

	@Override
	public final void onBonusHit(int damage, Char target) {
		// Cripple is 2 here, as with the dwarf; the axeman uses 3.
		Buff.attachScaled(target, Cripple.class, Cripple::new, 2);
	}
}
