/*
 * Builds the credits page by stacking visuals down a Column whose cursorY is the shared vertical
 * position for every placement. The constructor places a centered poster and title, then opens
 * each section with addSectionHeader and centers individual names with addCreditLine. Both helpers
 * read and move the same cursor, so call order sets the layout. The final cursor becomes the
 * column height before setContent receives the column.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Assets;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

/** Credits window listing the game's contributors. */
public class WndCredits extends WndPage {

	private static final int SPACE = 6;
	private static final int TITLE_SIZE = 9;
	private static final int HEADER_SIZE = 7;
	private static final int BODY_SIZE = 6;

	public WndCredits() {
		super(Messages.get(WndCredits.class, "title"));

		Column col = new Column(contentWidth);

		//opening gap
		col.advance(SPACE * 1);

		float topY;
		Visual poster = new Sprite(Assets.Hud.titlePortalImage);
		// Centers the poster by splitting the leftover column width equally on both sides.
		poster.posX = (col.columnWidth - poster.getScaledWidth()) / 2;
		poster.posY = col.cursorY;
		UiScene.align(poster);
		col.add(poster);

		// SPACE * 2/3f is 4, so the title starts 4 units below the poster's scaled bottom.
		topY = poster.posY + poster.getScaledHeight() + SPACE * 2/3f;

		col.cursorY = topY;
		col.addWrappedText(TITLE_SIZE, 0x6FD8F8, Messages.get(TitleScene.class, "title_main"));

		//game
		addSectionHeader(col, Messages.get(WndCredits.class, "game"));
		col.addWrappedText(HEADER_SIZE, 0x6FD8F8, "Brightmoss");

		//framework
		addSectionHeader(col, Messages.get(WndCredits.class, "framework"));
		addCreditLine(col, "libGDX");

		//art
		addSectionHeader(col, Messages.get(WndCredits.class, "art"));
		// Names appear in array order, each followed by one extra unit of gap.
		for(int i = 0; i < creditNames.length; i++) {
			addCreditLine(col, creditNames[i]);
			col.advance(1);
		}

		//inspired by
		addSectionHeader(col, Messages.get(WndCredits.class, "inspired"));
		col.addWrappedText(BODY_SIZE, 0xE8E8E8, "Pixel Dungeon");
		col.advance(1);
		col.addWrappedText(BODY_SIZE, 0xE8E8E8, "Shattered Pixel Dungeon");
		col.advance(1);
		col.addWrappedText(BODY_SIZE, 0xE8E8E8, Messages.get(WndCredits.class, "inspired_other"));

		//thanks
		col.advance(14);
		col.addWrappedText(HEADER_SIZE, 0x33BB33, Messages.get(WndCredits.class, "thanks"));

		//closing gap
		col.advance(8);

		// Height comes from the final cursor, so everything must already be added when this runs.
		col.height = col.cursorY;
		setContent(col, 24);
	}

	/** A single centered credit line. */
	public static void addCreditLine(Column col, String name) {
		WrappedText credit = col.addWrappedText(BODY_SIZE, 0xE8E8E8, "");
		credit.colorFixed = true;
		credit.setText(name);
		// Re-centers using the width measured after setText, keeping the vertical position.
		credit.setPosition((col.columnWidth - credit.width) / 2, credit.posY);
		UiScene.align(credit);
		// SPACE/3f is 2, so the next item starts 2 units below this line.
		col.cursorY = credit.getBottom() + SPACE/3f;
	}

	private static final int ACCENT = 0xFF5A4A2A;

	/** A centered section heading flanked by thin accent rules. */
	public static void addSectionHeader(Column col, String text) {
		col.advance(SPACE * 2);
		WrappedText label = col.addWrappedText(HEADER_SIZE, 0xFFFF44, text);
		float ruleY = label.posY + label.height / 2;
		// For a column width of 120 and a label width of 40, this gives (120 - 40) / 2 - 6 = 34.
		// At 4 or less, no rules are drawn, and the width is capped at 40.
		float ruleWidth = (col.columnWidth - label.width) / 2 - 6;
		if (ruleWidth > 4) {
			ruleWidth = Math.min(ruleWidth, 40);
			Swatch left = new Swatch(ruleWidth, 1, ACCENT);
			// Each rule sits 6 units clear of the label, matching the 6 subtracted above.
			left.posX = label.posX - 6 - ruleWidth;
			left.posY = (int) ruleY;
			col.add(left);
			Swatch right = new Swatch(ruleWidth, 1, ACCENT);
			right.posX = label.getRight() + 6;
			right.posY = (int) ruleY;
			col.add(right);
		}
		// Leaves 4 units between the heading and the first entry of its section.
		col.advance(4);
	}

	public static final String[] creditNames = {
		"Marlo Quint",
		"Tessa Brook",
		"Oren Vale",
		"Lina Kestrel",
		"HarborTiles",
		"rowan_art",
		"Nora Ashdown"
	};
}
