package at.solmerel.gate.ui;

import at.solmerel.gate.Badge;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.BadgeBanner;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndBadge;

import java.util.ArrayList;
import java.util.HashSet;

import unnamed.Interpolator;

/**
 * A list of {@link Badge}s, rendered as one tappable row per badge (icon + word-wrapped
 * description).
 *
 * <p>Each row uses {@link Badge#desc()} for the description text and {@link
 * BadgeBanner#createIcon(int)} for the achievement icon.
 */
public class BadgesList extends Widget {

	/** Per-row height. */
	private static final float ROW_HEIGHT = 20;

	public final ArrayList<Row> rows = new ArrayList<>();

	/**
	 * Build the row stack for {@code badges}, in the set's iteration order. Caller chooses the
	 * subset; each Badge is rendered exactly as passed.
	 *
	 * <p>Negative-id badges carry no icon and are skipped.
	 */
	public BadgesList(HashSet<Badge> badges) {
		// HashSet iteration order is unspecified, so row order can differ between equal sets.
		for (Badge b : badges) {
			if (b.id < 0) continue;
			Row row = new Row(b);
			add(row);
			rows.add(row);
		}
	}

	@Override
	public final void layout() {
		for (int i = 0; i < rows.size(); i++) {
			// Rows stack at a fixed 20 px pitch, regardless of how tall the wrapped text gets.
			rows.get(i).setBounds( posX, posY + i * ROW_HEIGHT, width, ROW_HEIGHT);
		}
	}

	/** Total content height in pixels. */
	public final float getContentHeight() {
		// Counts rows only, so skipped negative-id badges add no height.
		return rows.size() * ROW_HEIGHT;
	}

	/**
	 * One tappable row in the list. The clickable region spans the full row width so the player
	 * doesn't have to aim at the tiny icon; the icon and description are inset slightly for
	 * padding. Tap opens a {@link WndBadge} for the row's badge — shared with the achievement
	 * grid so all badge interactions open the same surface.
	 */
	public final class Row extends Pressable {

		private static final float PAD = 2;
		private static final float GAP = 3;

		public final Badge badge;
		public final Swatch background;
		public final Sprite icon;
		public final WrappedText text;

		public Row(Badge badge) {
			this.badge = badge;

			background = new Swatch( 1, 1, 0x20FFFFFF); // 12.5 % white: barely-there row stripe
			add( background );

			icon = BadgeBanner.createIcon( badge.id );
			add( icon );

			text = UiScene.createText( 7, badge.desc() );
			add( text );
		}

		@Override
		public final void layout() {
			super.layout();
			background.posX = posX;
			background.posY = posY;
			background.width = width;
			// One pixel shorter than the row, leaving a gap between stripes.
			background.height = height - 1;
			icon.posX = posX + PAD;
			icon.posY = Interpolator.alignY( icon, height, 2f, posY );

			// 8 px leaves room for PAD (2), GAP (3) and a 3 px right margin.
			text.setMaxWidth( (int)(width - icon.getScaledWidth() - 8));
			text.setPosition(
					posX + PAD + icon.getScaledWidth() + GAP,
					Interpolator.align( height, text.height, 2f, posY ) );
			UiScene.align( text );
		}

		@Override
		public final void onTap() {
			// Always opens the badge as unlocked, whatever the badge's earned state.
			Game.currentStage.layer.addToFront(new WndBadge(badge, true));
		}
	}
}
