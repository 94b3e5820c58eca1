package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.CellWarning;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;

/**
 * Elder breath. Aims at the hero's cell and marks it with a warning, then
 * on a later turn breathes a cone toward it that damages non-hostile chars
 * in sight and hands the covered cells to {@link #applyBreath}.
 */
abstract class ElderBreath extends BossMechanic {

	/**
	 * Counted down only on wind-up turns where the hero is alive, the boss is introduced and not
	 * stunned. Starting at 2, the first aim can come on the second such turn.
	 */
	public int cooldown = 2;
	/**
	 * Cell the pending breath is aimed at; -1 means no breath is pending.
	 */
	public int aim = -1;
	public CellWarning warning;
	public boolean told = false;

	/** Which breath this is - picks the breath_&lt;style&gt; flavour lines. */
	public abstract String breathStyle();

	/** Radius of the breath cone. */
	public int breathRange(GateBoss gate, int aim) { return 7; }

	/** @return factory for the particles burst over the covered cells, or null for none. */
	public Emitter.Factory particleFactory() { return null; }

	/** Extra effect on the cells the breath covered. */
	public void applyBreath(GateBoss gate, boolean[] cone, int aim) {}

	public String breathSound() { return Assets.Sounds.burningSound; }

	/** Whether a char caught in the breath takes damage. */
	public boolean affects(Char ch) { return true; }

	public void onCharHit(GateBoss gate, Char ch) {}

	/**
	 * Called for a char in the breath that {@link #affects} rejected.
	 */
	public void onCharSpared(Char ch) {}

	/**
	 * Multiplier on the breath's damage.
	 */
	public float damageScale(GateBoss gate, int aim) { return 1f; }

	@Override
	public boolean onTurn(GateBoss gate) {

		Hero hero = Run.instance.hero;

		//swing the aimed breath
		if (aim >= 0) {
			int at = aim;
			// Cleared before the stun check, so a stun during the wind-up cancels the breath
			// instead of delaying it.
			aim = -1;
			if (warning != null) {
				warning.destroy();
				warning = null;
			}
			if (gate.paralysed > 0) {
				return false;
			}
			Level level = Run.instance.level;
			int range = breathRange(gate, at);
			boolean[] cone = new boolean[level.length];
			int width = level.width;
			int originX = gate.pos % width;
			int originY = gate.pos / width;
			// Angle in degrees from the boss to the aimed cell.
			float toward = (float) Math.toDegrees(Math.atan2(
					at / width - originY, at % width - originX));
			for (int y = Math.max(0, originY - range); y <= Math.min(level.height - 1, originY + range); y++) {
				for (int x = Math.max(0, originX - range); x <= Math.min(width - 1, originX + range); x++) {
					int cell = x + y * width;
					if (cell == gate.pos || level.solid[cell] || !gate.withinWard(cell))
						continue;
					int dx = x - originX;
					int dy = y - originY;
					// Keeps the cone inside a circle of the given radius, using squared distance
					// so no square root is needed.
					if (dx * dx + dy * dy > range * range)
						continue;
					// Smallest angle between the cell and the aim, from 0 to 180. Adding 540 keeps
					// Java's signed % non-negative. For example, a cell at 350 with the aim at 10
					// gives abs(160 - 180) = 20.
					float off = Math.abs(((((float) Math.toDegrees(Math.atan2(dy, dx)) - toward) % 360f + 540f) % 360f) - 180f);
					// The cone is 50 degrees wide. Cells next to the boss are always covered,
					// whatever their angle.
					if (off > 25f && level.distance(gate.pos, cell) > 1)
						continue;
					//only cells in line of sight of the boss are covered
					cone[cell] = new Sightline(gate.pos, cell, 5).visibleTarget == cell;
				}
			}

			//visuals only while the boss sprite is on stage
			if (gate.sprite != null && gate.sprite.parent != null) {
				gate.breatheFire(at);
			}
			Sample.INSTANCE.playDefault(breathSound());
			Emitter.Factory burst = particleFactory();
			if (burst != null && gate.sprite != null && gate.sprite.parent != null) {
				for (int i = 0; i < cone.length; i++) {
					if (cone[i] && level.visited[i])
					CellEmitter.emitCell(i).burst(burst, 3);
				}
			}
			// The "_first" line is used only for the first breath, since told is set straight
			// after.
			String line = told ? ("breath_" + breathStyle()) : ("breath_" + breathStyle() + "_first");
			GLog.info(Messages.format(GateBoss.class, line, gate.name()));
			told = true;
			float shed = damageScale(gate, at);
			for (Char ch : Actor.getChars()) {
				// The boss itself, dead chars and hostile chars are never hurt.
				if (ch == gate || !ch.isAlive() || ch.alignment == Char.Alignment.HOSTILE)
					continue;
				// Guards the index for chars that are not on the grid.
				if (ch.pos >= 0 && ch.pos < cone.length && cone[ch.pos]) {
					if (!affects(ch)) {
						onCharSpared(ch);
						continue;
					}
					//half the boss's damage roll, scaled by damageScale
					ch.damage(Math.max(1,
							Math.round(gate.damageRoll() * 0.5f * shed)), gate);
					// Only chars that survive the hit get the follow-up effect.
					if (ch.isAlive()) {
						onCharHit(gate, ch);
					}
					Gate.onHeroKilled(ch, gate.getClass(), gate.name());
				}
			}
			applyBreath(gate, cone, at);
			gate.endTurn();
			return true;
		}

		//wind up the breath while the hero stands exposed in the hall
		if (hero == null || !hero.isAlive() || !gate.introduced || gate.paralysed > 0) {
			return false;
		}
		if (--cooldown > 0) {
			return false;
		}
		Level level = Run.instance.level;
		if (hero.pos < 0 || !gate.withinWard(hero.pos) || level.distance(gate.pos, hero.pos) > 6 || gate.isEnemyActive(hero)) {
			// Setting it to 1 makes the next qualifying turn decrement to 0, so the checks run
			// again next turn.
			cooldown = 1;
			return false;
		}
		Sightline seen = new Sightline(gate.pos, hero.pos, 5);
		if (seen.visibleTarget != hero.pos) {
			cooldown = 1;
			return false;
		}
		aim = hero.pos;
		// The breath itself fires on the next turn without touching cooldown. After that, six more
		// wind-up turns must pass before the next aim.
		cooldown = 6;
		CharSprite sprite = gate.sprite;
		if (sprite != null) {
			sprite.turnTo(gate.pos, aim);
			sprite.showStatus(0xFF0000, "!", -1);
		}
		if (warning == null && aim >= 0 && sprite != null && sprite.parent != null) {
			warning = CellWarning.createAt(aim);
		}
		// Falls back to the generic line when the style has no line of its own.
		String line = Messages.lookup(GateBoss.class, "breath_" + breathStyle() + "_draws") == null ? "breath_draws"
				: ("breath_" + breathStyle() + "_draws");
		GLog.info(Messages.format(GateBoss.class, line, gate.name()));
		hero.cancelErrand();
		gate.endTurn();
		return true;
	}

	@Override
	public final void onEnd(GateBoss gate) {
		if (warning != null) {
			warning.destroy();
			warning = null;
		}
		// Recreates the warning for a breath that is still pending, but only while the sprite is
		// on stage.
		if (warning == null && aim >= 0 && gate.sprite != null && gate.sprite.parent != null) {
			warning = CellWarning.createAt(aim);
		}
	}

	@Override
	public final void onDeath(GateBoss gate) {
		if (warning != null) {
			warning.destroy();
			warning = null;
		}
		// Drops any pending breath so it never fires.
		aim = -1;
	}

	@Override
	public void store(Bundle bundle) {
		bundle.putAt(cooldown, "breath_cooldown");
		bundle.putAt(aim, "breath_aim");
		bundle.writer.putBoolean("breath_told", told);
	}

	@Override
	public void restore(Bundle bundle) {
		// These defaults match the field initialisers.
		cooldown = bundle.containsKey("breath_cooldown") ? bundle.getInt("breath_cooldown") : 2;
		aim = bundle.containsKey("breath_aim") ? bundle.getInt("breath_aim") : -1;
		told = bundle.has("breath_told");
	}

}
