package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.windows.WndOptions;

/**
 * The spare/kill window of a yielding mountain king: option 0 spares him, option 1 kills him.
 */
class MountainYield$1 extends WndOptions {

	public final MountainYield mountainYield;
	public final GateBoss boss;

	public MountainYield$1(MountainYield mountainYield, CharSprite sprite, String title, String body,
			String[] options, GateBoss boss) {
		super(sprite, title, body, options);
		this.mountainYield = mountainYield;
		this.boss = boss;
	}

	@Override
	public void onSelect(int index) {
		mountainYield.choose(boss, index == 0);
	}
}
