package at.solmerel.gate.scenes;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.GateCode;
import at.solmerel.gate.RankUnlocks;
import at.solmerel.gate.RunSnapshot;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndTextInput;

/**
 * Code entry window. Checks run in order (decodes, hero unlocked, rank unlocked, seed not held by
 * a run in progress), and only the first failure is shown.
 */
class StartOptions$2$1 extends WndTextInput {

	@Override
	public final void onConfirm(String text, boolean save) {
		// Cancel or null text does nothing; no setting is touched.
		if (!save || text == null) return;
		StartOptions options = owner.options;
		GateCode.Code code = GateCode.parse(text);
		String problem = null;
		if (code == null) {
			problem = Messages.get(GateCode.class, "not_a_code");
		} else if (!code.hero.isUnlocked()) {
			problem = Messages.get(GateCode.class, "class_locked",
					Messages.titleCase(code.hero.title()));
		} else if (!RankUnlocks.isUnlocked(code.storedMode)) {
			problem = Messages.get(GateCode.class, "rank_locked", code.storedMode.toString());
		} else {
			// refuse a code whose seed a run in progress already holds
			for (RunSnapshot snap : GamesInProgress.loadAll()) {
				// The loop keeps going after a match; the message is the same either way.
				if (snap.customSeed.isEmpty() && snap.seed == code.serial) {
					problem = Messages.get(HeroSelectScene.class, "custom_seed_duplicate");
				}
			}
		}
		if (problem != null) {
			Game.currentStage.layer.addToFront(new WndMessage(problem));
			return;
		}
		// show the code in groups of five characters
		String shown = GateCode.normalize(text);
		StringBuilder grouped = new StringBuilder();
		for (int gi = 0; gi < shown.length(); gi++) {
			// E.g. "ABCDEFGHIJKL" is shown as "ABCDE-FGHIJ-KL".
			if (gi > 0 && gi % 5 == 0) grouped.append('-');
			grouped.append(shown.charAt(gi));
		}
		String body = Messages.get(GateCode.class, "offer",
				code.mode.toString(),
				code.biome == null ? Messages.get(GateCode.class, "spill")
						: code.biome.themeName(),
				Messages.titleCase(code.hero.title()),
				code.describe() + " " + Messages.get(GateCode.class,
						code.even ? "their_even" : "their_usual"))
				+ (code.checksumOk ? "" : "\n\n"
				+ Messages.get(GateCode.class, "forged"))
				+ "\n\n" + Messages.get(GateCode.class, "nocount");
		// The grouped text, dashes included, is what StartOptions$5 later decodes and starts from.
		Game.currentStage.layer.addToFront(new StartOptions$5(options, Icons.get(code.mode.icon),
				Messages.get(GateCode.class, "title"), body,
				new String[]{
						Messages.get(GateCode.class, "go_even"),
						Messages.get(GateCode.class, "go_usual"),
						Messages.get(GateCode.class, "not_now")},
				code, grouped.toString()));
	}

	public StartOptions$2$1(StartOptions$2 owner, String title, String desc, String posText, String negText) {
		super(title, desc, "" , 32, posText, negText);
		this.owner = owner;
	}

	public final StartOptions$2 owner;
}
