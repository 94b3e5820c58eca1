/*
 * A callback that, when called, builds and shows the spare-or-kill window for a yielding boss. It
 * makes a fresh sprite of the boss and uses the capitalized boss name as the title. It loads the
 * body text and the spare and kill labels. It passes these, with the MountainYield and the boss,
 * to MountainYield.YieldWindow through GameScene.show.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.Callback;

/** Shows the spare/kill choice for a yielding boss. */
public final class YieldPrompt implements Callback {
	
	public final MountainYield mountainYield;
	public final GateBoss boss;

	public YieldPrompt(MountainYield mountainYield, GateBoss boss) {
		this.mountainYield = mountainYield;
		this.boss = boss;
	}

	@Override
	public void call() {
		GateBoss boss = this.boss;
		// The window gets its own new sprite instead of the boss's live one.
		CharSprite sprite = boss.createSprite();
		String title = Messages.capitalize(boss.name());
		String body = Messages.get(GateBoss.class, "yield_body");
		String[] options = {
				Messages.get(GateBoss.class, "yield_spare"),
				Messages.get(GateBoss.class, "yield_kill")};
		MountainYield mountainYield = this.mountainYield;
		GameScene.show(new MountainYield.YieldWindow(mountainYield, sprite, title, body, options, boss));
	}
}
