package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;

/**
 * Skeleton Shieldbearer — a dense defender. Its bonus hit dazes the target.
 *
 * Its shield halves (down to at least 1) any hit above 1 damage that comes
 * from a wand or from a character attacking at range.
 */
public class SkeletonShieldbearer extends GateCreature {
	{
		hpScale = 1.3f;
		damageScale = 0.8f;
		bonusScale = 1.8f;
		baseSpeed = 0.85f;
		properties.add(Property.RISEN);
		properties.add(Property.CONSTRUCT);
		resetStats();
	}

	public SkeletonShieldbearer() {
		super();
	}

	@Override
	public final String getSpriteName() { return "skeleton_shieldbearer"; }

	@Override
	public final void onBonusHit(int damage, Char target) {
		Buff.attachScaled(target, Daze.class, Daze::new, 2);
	}

	@Override
	public final void damage(int damage, Object source) {
		// The shield catches wand blasts and attacks from range; melee and
		// other damage pass through unchanged.
		Level level = Run.instance.level;
		// Distance is measured when the damage lands. An adjacent attacker counts as melee, and
		// with no level nothing counts as ranged.
		boolean ranged = source instanceof Char
				&& level != null
				&& level.distance(pos, ((Char) source).pos) > 1;
		// A 1-damage hit is never reduced. Integer halving turns 7 into 3, and 2 or 3 into 1.
		if ((source instanceof Wand || ranged) && damage > 1) {
			damage = Math.max(1, damage / 2);
			if (sprite != null && sprite.visible) {
				sprite.showStatus(0xFFFF00, Messages.get(this, "blocked"), -1);
			}
		}
		super.damage(damage, source);
	}

	@Override
	public final float getScale() {
		return 1.3f;
	}
}
