package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;

public class Jellyfish extends GateCreature {
	public Jellyfish() { properties.add(Char.Property.AQUATIC); hpScale = 0.7f; damageScale = 0.8f; attackScale = 1.2f; baseSpeed = 0.8f; flying = true; resetStats(); }
	/**
	 * Not final, unlike the other overrides, so subclasses may change the sprite and the bonus
	 * hit.
	 */
	@Override public String getSpriteName() { return "jellyfish"; }
	// Static discharge: a 1-in-5 chance to paralyse a living attacker for a turn.
	@Override public final int defenseProc(int dmg, Char src) {
		// The paralysis lands before super.defenseProc(), so even a blow that kills the jellyfish
		// still paralyses the attacker.
		if (Random.nextInt(5) == 0 && src.isAlive()) Buff.attachScaled(src, Paralysis.class, new ObjectFactory(4), 1f);
		return super.defenseProc(dmg, src);
	}
	/**
	 * Bonus hits also paralyse for a turn, so it stuns both when hitting and when hit.
	 */
	@Override public void onBonusHit(int dmg, Char t) { Buff.attachScaled(t, Paralysis.class, new ObjectFactory(4), 1f); }
}
