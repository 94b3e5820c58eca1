/*
 * Configures a burning boss breath whose damage and reach both follow the wind factor WorldRules
 * gives between the boss and the target. Every character it hits is set burning.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.levels.biomes.worlds.WorldRules;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import unnamed.ObjectFactory;

/** A burning breath whose range and damage follow the wind between the boss and the target. */
final class WindBreath extends ElderBreath{

	public WindBreath() {}

	@Override
	public Emitter.Factory particleFactory() { return Particles.warmSpark; }
	@Override
	public String breathStyle() { return "hills"; }

	@Override
	public float damageScale(GateBoss boss, int to) {
		return WorldRules.windFactorAt(boss.pos, to, Run.instance.level);
	}

	/** 9 with the wind, 3 against it, else 7. */
	@Override
	public int breathRange(GateBoss boss, int to) {
		float wind = WorldRules.windFactorAt(boss.pos, to, Run.instance.level);
		// Only a factor of exactly 1 gives 7. A factor of 1.01 already gives 9, and 0.99 gives 3.
		return wind > 1 ? 9 : wind < 1 ? 3 : 7;
	}

	@Override public void applyBreath(GateBoss boss, boolean[] telegraphed, int to) {
		// The message is logged only against the wind and only when the target is more than 3
		// cells away. The method adds no other effect.
		if (WorldRules.windFactorAt(boss.pos, to, Run.instance.level) < 1 && Run.instance.level.distance(boss.pos, to) > 3)
			GLog.info(Messages.get(GateBoss.class,"breath_hills_short", boss.name()));
	}

	@Override
	public void onCharHit(GateBoss boss, Char c) {
		// left is set to 8 on every hit, whether Burning was just attached or already present.
		// Repeat hits therefore refresh the burn instead of adding to it.
		Buff.getOrAttach(c, Burning.class, new ObjectFactory(2)).left = 8.0f;
	}
}
