package unnamed;

import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.WorldRankingScene;

import java.time.LocalDate;

/**
 * The world rankings' switcher arrows: type 12 shows the day before, 13 the day after (today
 * shows as the live board), 14 the season before and 15 the season after; the scene is then
 * built again.
 */
public final class StepAction implements Runnable {
	public final int type;

	public StepAction(int type) {
		this.type = type;
	}

	@Override
	public final void run() {
		switch (this.type) {
		case 12:
		case 13: {
			String today = Achievements.formatUtcDate(Game.lastFrameTime);
			String day = WorldRankingScene.dayKey != null ? WorldRankingScene.dayKey : today;
			String next = LocalDate.parse(day).plusDays(this.type == 12 ? -1 : 1).toString();
			WorldRankingScene.dayKey = next.compareTo(today) >= 0 ? null : next;
			break;
		}
		case 14:
			WorldRankingScene.season--;
			break;
		case 15:
			WorldRankingScene.season++;
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
		Game.reloadScene();
	}
}
