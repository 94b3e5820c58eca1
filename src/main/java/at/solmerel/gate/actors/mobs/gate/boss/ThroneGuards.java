package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.ThroneHeld;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.ThroneGuard;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;

import unnamed.Interpolator;
import unnamed.ScreenSupplier;

/** The boss holds its throne behind up to four guards and only rises once they are all dead. */
final class ThroneGuards extends BossMechanic {

	/** Guards were placed and the boss holds the throne. */
	public boolean seated = false;
	/** The guards were already sent after the hero. */
	public boolean roused = false;
	/** The throne message was already logged. */
	public boolean told = false;

	public ThroneGuards() {}

	@Override
	public boolean blocksMovement() { return seated
		&& Run.instance.level != null && countGuards() > 0; }

	@Override
	public boolean isReady(GateBoss boss) {
		// The status text and the one-time log line appear only while the throne still blocks.
		if (!blocksMovement()) return false;
		if (boss.sprite != null && boss.sprite.visible) boss.sprite.showStatus(0xFFFF00, Messages.get(GateBoss.class, "throne_guarded"), -1);
		if (!told) { told = true; GLog.notice(Messages.get(GateBoss.class, "throne_told", boss.name(), countGuards())); }
		return true;
	}
	
	/**
	 * Only living hostile guards count, so a guard that dies or changes alignment stops holding
	 * the throne.
	 */
	public static int countGuards() {
		int n = 0;
		for (Mob m : Run.instance.level.mobs)
			if (m instanceof ThroneGuard && m.isAlive() && m.alignment == Char.Alignment.HOSTILE)
				n++;
		return n;
	}

	@Override
	public void onMapChanged(GateBoss boss, Level level) {
		// Guards spawn on free neighbouring cells of the boss, at most four.
		ArrayList<Integer> cells = new ArrayList<>();
		// Cells off the map, blocked, invalid or out of reach are skipped, so fewer than four
		// guards, or none, can appear.
		for (int n : Nav.neighbourOffsets) {
			int c = boss.pos + n;
			if (c >= 0 && c < level.length && level.passable[c] && !level.solid[c]
					&& boss.isCellFree(level, c) && boss.inReachOn(level, c)) cells.add(c);
		}
		int placed = 0;
		while (placed < 4 && !cells.isEmpty()) {
			int at = Interpolator.pick(cells);
			ThroneGuard g = new ThroneGuard();
			g.placeAt(at);
			GateBoss.placeMob(level, g);
			placed++;
		}
		// With no guard placed, the boss is never seated and onTurn returns false at once.
		if (placed > 0) {
			seated = true;
			Buff.getOrAttach(boss, ThroneHeld.class, new ScreenSupplier(10));
		}
	}

	@Override
	public int getTurnDelay(GateBoss boss, int turn) { return seated ? -1 : -2; }

	@Override
	public boolean onTurn(GateBoss boss) {
		if (!seated) return false;

		Char hero = Run.instance.hero;
		// While any guard lives, the boss only reacts to the hero and ends its turn where it sits.
		if (countGuards() > 0) {
			if (hero != null && hero.isAlive() && hero.pos >= 0
				&& Run.instance.level.visible[boss.pos] && boss.withinWard(hero.pos)) {
				if (!boss.isEnemyActive(hero)) {
					if (!boss.introduced) boss.onSeen();
					// roused is saved, so the guards are not sent again after a reload.
					if (!roused) {
						roused = true;
						// The guards are sent after the hero only once.
						for (Mob m : Run.instance.level.mobs)
							if (m instanceof ThroneGuard && m.isAlive()) {
								m.setFoe(hero);
								m.goal = hero.pos;
							}
					}
				}
			}
			boss.endTurn();
			return true;
		}

		// The last guard is down: the boss leaves the throne.
		seated = false;
		Buff.detachAll(boss, ThroneHeld.class);
		boss.say(Messages.get(GateBoss.class, "throne_rises"));
		GateVfx.showAt(boss.pos, "warrior_slam");
		if (hero != null && hero.isAlive()) boss.setFoe(hero);

		boss.endTurn();
		return true;
	}

	@Override
	public void restore(Bundle in) {
		seated = in.has("throne_seated");
		roused = in.has("throne_roused");
		told   = in.has("throne_told");
	}

	@Override
	public void store(Bundle out) {
		out.data.putBoolean("throne_seated", seated);
		out.data.putBoolean("throne_roused", roused);
		out.data.putBoolean("throne_told", told);
	}
}
