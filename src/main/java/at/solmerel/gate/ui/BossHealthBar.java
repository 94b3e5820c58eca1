package at.solmerel.gate.ui;

import at.solmerel.gate.actors.mobs.Mob;

/** The health bar of the boss that was last introduced, shown at the top of the game screen. */
public class BossHealthBar extends HealthBar {

	// the boss the bar follows; a boss sets itself here when it is first seen
	public static Mob boss;

	@Override
	public void update() {
		if (target != boss) setTarget(boss);
		visible = boss != null && boss.isAlive();
		super.update();
	}
}
