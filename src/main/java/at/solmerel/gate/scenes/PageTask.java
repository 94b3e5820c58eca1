package at.solmerel.gate.scenes;

/**
 * Work for a world ranking page, by case: 7 draws the gate-break board again once the break
 * state has reported back.
 */
public final class PageTask implements Runnable {

	public final int kind;
	public final WorldRankingScene.Page page;

	public PageTask(int kind, WorldRankingScene.Page page) {
		this.kind = kind;
		this.page = page;
	}

	@Override
	public void run() {
		switch (kind) {
			case 7:
			default:
				if (page.parent != null) page.showBreakBoard();
				break;
		}
	}
}
