/*
 * Callback that turns a failed online action into localized text. It builds a long and a short
 * failure message from message keys for the action and the problem. It stores them and the action
 * on the OnlineGames object, increments its connectionState and can show the long message in a
 * WndMessage.
 */
package unnamed;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.OnlineGames;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.windows.WndMessage;

import java.util.Locale;

public final class ProblemNotifier implements Callback {
	public final OnlineGames games;
	public final String action;
	public final OnlineGames.Problem problem;
	public final String code;
	public final boolean showMessage;
	
	public ProblemNotifier(OnlineGames games, String action, OnlineGames.Problem problem, String code,
	                boolean showMessage) {
		this.games = games;
		this.action = action;
		this.problem = problem;
		this.code = code;
		this.showMessage = showMessage;
	}
	
	@Override
	public final void call() {
		OnlineGames games = this.games;
		String action = this.action;
		OnlineGames.Problem problem = this.problem;
		String code = this.code;
		boolean showMessage = this.showMessage;
		
		String act = Messages.get(OnlineGames.class, "act_".concat(action));
		// The enum name is lowercased with Locale.ENGLISH so the key does not change with the
		// device locale, for example under Turkish dotless-i rules.
		String why = Messages.get(OnlineGames.class, "why_" + problem.name().toLowerCase(Locale.ENGLISH));
		
		// When a code is given, underscores become spaces, so "AUTH_EXPIRED" is shown as "AUTH
		// EXPIRED".
		String message = code == null
			? Messages.get(OnlineGames.class, "failed", act, why)
			: Messages.get(OnlineGames.class, "failed_code", act, why, code.replace('_', ' '));
		games.playerId = message;
		
		games.currentSaveName = action;
		games.playerName = code == null
			? Messages.get(OnlineGames.class, "failed_short", act)
			: Messages.get(OnlineGames.class, "failed_short_code", act, code.replace('_', ' '));
		
		games.connectionState++;
		
		if (showMessage) {
			Stage stage = Game.currentStage;
			// With no current stage no window appears, but the games fields above are already
			// updated.
			if (stage != null) {
				stage.layer.addToFront(new WndMessage(message));
			}
		}
	}
}
