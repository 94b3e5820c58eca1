package at.solmerel.gate.scenes;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateCode;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndLoadout;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndOptions;

/**
 * Offer for a decoded code. Choice 0 starts the even run, choice 1 the usual run, and choice 2
 * does nothing.
 */
class StartOptions$5 extends WndOptions {


	@Override
	public final boolean hasInfo( int index ) {
		// Only the even choice has an info window.
		return index == 0;
	}

	@Override
	public final void onInfo( int index ) {
		Game.currentStage.layer.addToFront(new WndMessage(
				Messages.get(GateCode.class, "even_info")));
	}

	@Override
	public final void onSelect(int index) {
		HeroSelectScene heroSelect = options.heroSelect;
		HeroClass hero = code.hero;
		String seed = seedText;
		if (index == 0) {
			heroSelect.selectClass(hero);
			Gate.GameMode taken = null;
			// decode the code again before the run is started from it
			GateCode.Code recheck = GateCode.parse(seed);
			// If the code no longer decodes, only the class selection changes and no run starts.
			if (recheck != null) {
				// These flags and the pending code are set before startRun, so the run is built
				// from this code.
				GateCode.pendingEven = true;
				Gate.resetFlags();
				GamesInProgress.selectedClass = recheck.hero;
				GateCode.pendingCode = seed;
				taken = recheck.storedMode;
			}
			if (taken != null) {
				WndGateRank.startRun(taken);
			}
		} else if (index == 1) {
			heroSelect.selectClass(hero);
			// The usual run goes through the loadout window first and starts from the same grouped
			// text.
			Game.currentStage.layer.addToFront(new WndLoadout(hero,
					() -> GateCode.startGameRunRaw(seed, false, null)));
		}
	}

	public StartOptions$5(StartOptions options, Sprite icon, String title, String message, String[] choices, GateCode.Code code, String seedText) {
		super(icon, title, message, choices);
		this.code = code;
		this.seedText = seedText;
		this.options = options;
	}

	public final GateCode.Code code;
	public final String seedText;
	public final StartOptions options;
}
