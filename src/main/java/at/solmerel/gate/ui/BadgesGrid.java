package at.solmerel.gate.ui;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.BadgeBanner;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndBadge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.Interpolator;

/**
 * A wrapping grid of badge-icon sprites. Earned badges are full brightness, unearned badges stay
 * in view but dimmed. Clicking a cell opens a {@link WndBadge} for its badge, and every so often a
 * random earned badge glints.
 *
 * <p>Click routing is hand-rolled here: {@link #openBadgeAt} hit-tests the cell sprites.
 */
public class BadgesGrid extends Widget {

	private static final float ICON      = 24;
	private static final float GAP       = 2;
	/** Maximum column count; fewer columns are used when the width doesn't fit them. */
	public int columns = 5;

	/** Cells in display order. */
	public final ArrayList<Cell> cells = new ArrayList<>();

	public float refreshTimer = 1.5f;

	/**
	 * Build the grid: earned badges first, then unearned ones, each group sorted by id. Badges
	 * with a negative id have no icon and are skipped.
	 */
	public BadgesGrid() {
		ArrayList<Badge> earned   = new ArrayList<>();
		ArrayList<Badge> unearned = new ArrayList<>();
		outer: for (Badge b : Badge.values()) {
			// Negative-id badges have no icon.
			if (b.id < 0) continue;
			if (BadgeStore.earnedBadges.contains(b)) {
				earned.add(b);
			} else {
				// In a tier row only the active rung counts — hide later rungs until the previous one is earned
				// so future targets don't spoil the player.
				Badge[] chain = Badges.findBadgeRow(b);
				// Walk the tier row in order, skipping earned rungs. Only the first unearned rung
				// is shown. For a row A, B, C with only A earned, B shows and C is hidden. A badge
				// missing from its own row is also hidden.
				if (chain != null) {
					boolean reached = false;
					for (Badge member : chain) {
						if (BadgeStore.earnedBadges.contains(member)) continue;
						if (member != b) continue outer;
						reached = true;
						break;
					}
					if (!reached) continue outer;
				}
				unearned.add(b);
			}
		}
		Comparator<Object> byId = new Comparator<Object>() {
			@Override public int compare(Object a, Object b) {
				Badge ba = (Badge) a;
				Badge bb = (Badge) b;
				return ba.id - bb.id;
			}
		};
		// Both groups sort by ascending id; earned cells always come before unearned ones.
		Collections.sort(earned, byId);
		Collections.sort(unearned, byId);
		for (Badge b : earned) {
			Sprite icon = BadgeBanner.createIcon(b.id);
			add(icon);
			cells.add(new Cell(b, true, icon));
		}
		for (Badge b : unearned) {
			Sprite icon = BadgeBanner.createIcon(b.id);
			icon.setBrightness(0.4f);
			add(icon);
			cells.add(new Cell(b, false, icon));
		}
	}

	@Override
	public final void layout() {
		// For example, width 100 gives (100 + 2) / 26 = 3.9, so 3 columns. The count is clamped to
		// 1..columns. The row is then 3 * 24 + 2 * 2 = 76 px wide and centred.
		float maxCols = (width + GAP) / (ICON + GAP);
		int cols = Math.max(1, Math.min(columns, (int) maxCols));
		float rowWidth = cols * ICON + (cols - 1) * GAP;
		float startX = Interpolator.align(width, rowWidth, 2f, posX);
		for (int i = 0; i < cells.size(); i++) {
			Sprite icon = cells.get(i).sprite;
			int col = i % cols;
			int row = i / cols;
			// Each icon is centred within its 24 px cell, so smaller sprites still line up on the
			// grid.
			icon.posX = Interpolator.alignX(icon, ICON, 2f, startX + col * (ICON + GAP));
			icon.posY = Interpolator.alignY(icon, ICON, 2f, posY + row * (ICON + GAP));
		}
	}

	/**
	 * Hit-test the (x, y) point against the cell sprites; if it lands on a cell, open a
	 * {@link WndBadge} for that cell's badge. Points outside every cell are ignored.
	 */
	public final void openBadgeAt(float x, float y) {
		// Cells don't overlap, so the first hit is the only hit.
		for (Cell cell : cells) {
			Sprite icon = cell.sprite;
			if (x >= icon.posX && x < icon.posX + icon.getScaledWidth()
					&& y >= icon.posY && y < icon.posY + icon.getScaledHeight()) {
				Game.currentStage.layer.addToFront(new WndBadge(cell.badge, cell.unlocked));
				return;
			}
		}
	}

	/** How many cells are earned. */
	public final int countUnlocked() {
		int count = 0;
		for (Cell cell : cells) if (cell.unlocked) count++;
		return count;
	}

	@Override
	public final void update() {
		super.update();
		refreshTimer -= Game.frameDelta;
		// Every 1.5 units of frameDelta a random earned badge glints; nothing happens when none
		// are earned.
		if (refreshTimer <= 0f) {
			refreshTimer = 1.5f;
			ArrayList<Cell> unlocked = new ArrayList<>();
			for (Cell cell : cells) if (cell.unlocked) unlocked.add(cell);
			if (!unlocked.isEmpty()) {
				Cell cell = unlocked.get(Random.nextInt(unlocked.size()));
				BadgeBanner.spawnGlint(cell.sprite, cell.badge.id);
			}
		}
	}

	public static final class Cell {
		public final Badge badge;
		public final boolean unlocked;
		public final Sprite sprite;
		public Cell(Badge badge, boolean unlocked, Sprite sprite) {
			this.badge = badge;
			this.unlocked = unlocked;
			this.sprite = sprite;
		}
	}
}
