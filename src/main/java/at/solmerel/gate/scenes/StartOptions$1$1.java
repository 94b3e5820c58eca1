package at.solmerel.gate.scenes;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.RunSnapshot;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.Palette;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndTextInput;

/**
 * Seed input window; its submit either stores the seed, refuses it as a duplicate, or clears it.
 */
class StartOptions$1$1 extends WndTextInput {

	public final StartOptions$1 owner;

	public StartOptions$1$1(StartOptions$1 owner, String title, String desc, String initial, String posText, String negText) {
		super(title, desc, initial, 20, posText, negText);
		this.owner = owner;
	}

	@Override
	public final void onConfirm(String text, boolean save) {
		StartOptions options = owner.options;
		// -1 means no usable seed: the negative button, blank text, or any failure in toSeed all
		// end up clearing the setting.
		long resolved = -1;
		String seed = text;
		if (save && text != null && !text.trim().isEmpty()) {
			try {
				// a code that parses is stored in its canonical form
				try {
					seed = GateSeed.format(GateSeed.parse(seed));
				} catch (IllegalArgumentException ignored) {
				}
				resolved = GateSeed.toSeed(seed);
			} catch (Exception e) {
				resolved = -1;
			}
		}
		if (save && resolved != -1) {
			// refuse a seed that a run in progress already holds
			for (RunSnapshot snap : GamesInProgress.loadAll()) {
				// Only runs without their own custom seed are compared; a match clears the setting
				// instead of keeping the old seed.
				if (snap.customSeed.isEmpty() && snap.seed == resolved) {
					GateSettings.customSeed.set("");
					owner.label.reset();
					options.heroSelect.updateOptionsIcon();
					Game.currentStage.layer.addToFront(new WndMessage(
							Messages.get( HeroSelectScene.class, "custom_seed_duplicate" )
					));
					return;
				}
			}
			GateSettings.customSeed.set(seed);
			Palette.applyScale(owner.label, Palette.BOUNCE_SCALES);
		} else {
			GateSettings.customSeed.set("");
			owner.label.reset();
		}
		options.heroSelect.updateOptionsIcon();
	}

}
