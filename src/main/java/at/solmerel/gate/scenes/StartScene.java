/*
 * Builds the run-selection screen: a back arrow, a title bar, and one card per saved run, per slot
 * that failed to load, and an optional new-game card. create() collects the entries from
 * GamesInProgress, then sizes and places them in one or two centred columns below the title bar.
 * Each card type builds its children, lays them out, and handles taps. Run cards open the resume
 * window. Broken-slot cards ask whether to erase the slot. The new-game card records the slot and
 * moves on to hero selection.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Chrome;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.GateDelver;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.RunSnapshot;
import at.solmerel.gate.Soundtrack;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.journal.Journal;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.Tooltip;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.windows.WndGameInProgress;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;

import unnamed.Interpolator;

/**
 * The run-selection screen: saved runs, slots whose run failed to load, and a "new game" entry.
 */
public class StartScene extends UiScene {

	public static final int NO_GAME = 0;

	@Override
	public final void create() {
		super.create();

		BadgeStore.load();

		Journal.loadOnce();

		Soundtrack.startMusic();

		uiView.drawable = false;

		View view = View.current;
		final float narrow = view.viewWidth;
		final float short_ = view.viewHeight;

		Swatch bg = new Swatch(narrow, short_, 0xFF000000);
		this.content.add(bg);

		Sprite back = Icons.get(Icons.ARROW);
		back.flipX = true;
		back.setRegion(back.region);
		Widget backButton = new IconButton(back) {
			@Override
			public final void onTap() {
				GateDelver.showScene(TitleScene.class, null);
			}
		};
		backButton.setBounds(0, 0, 20, 20);
		this.content.add(backButton);

		WrappedText title = UiScene.createText(9, Messages.lookup(this, "title"));
		title.setColor(0xFFFF44);
		// The title is centred horizontally, and vertically within the 20-pixel bar that the 20x20
		// back button and the divider at y=20 also use.
		title.setPosition(
				(narrow - title.width) / 2f,
				(20 - title.height) / 2f
		);
		align(title);
		this.content.add(title);

		Visual divider = new Swatch(narrow, 1, 0xFF2E2E2E);
		divider.posX = 0;
		divider.posY = 20;
		this.content.add(divider);

		final ArrayList<RunSnapshot> games = GamesInProgress.loadAll();
		// slots whose saved run failed to load get an entry of their own
		final ArrayList<Integer> broken = new ArrayList<>();
		// Slots 0 to 8 inclusive are checked, nine in all. A slot counts as broken only when its
		// snapshot is the very failedRun object, since the comparison is by reference.
		for (int slot = 0; slot <= 8; slot++)
			if (GamesInProgress.getSnapshot(slot) == GamesInProgress.failedRun)
				broken.add(slot);
		// one "new game" entry while currentSlot() yields a slot
		final boolean hasNewButton = GamesInProgress.currentSlot() >= 0;
		// Entries are ordered as saved runs, then broken slots, then the new-game card. The
		// placement loop below relies on this order when picking a card type by index. With no
		// runs, no broken slots and no current slot, entries is 0 and the loop creates nothing.
		int entries = games.size() + broken.size() + (hasNewButton ? 1 : 0);

		// Rows fill the space left below the title bar; wide screens split the list into two
		// columns once one column can no longer hold every entry.
		final float top = 23;
		final float footer = 6;
		// Height below the 20-pixel title bar, minus the footer. For a 240-high view this is 240 -
		// 20 - 6 = 214.
		final float avail = short_ - 20 - footer;
		final float minSpacing = 2;
		final float maxSpacing = 10;
		final float fixedHeight = 30;
		final float cardWidth = 120;
		final float columnGap = 6;
		// Fewer entries start with wider gaps: 4 entries give max(2, 10 - 4) = 6. The loop then
		// narrows the gap by one at a time until the list fits or the 2-pixel minimum is reached.
		// For 5 entries and avail 150, it tries 170, 166, 162 and then stops at spacing 2 with
		// 158, which still overflows.
		float spacing = Math.max(minSpacing, maxSpacing - entries);
		while (spacing > minSpacing && entries * fixedHeight + (entries - 1) * spacing > avail)
			spacing--;
		final int columns;
		final int perColumn;
		final float height;
		// Only a list that still overflows at the final spacing is considered for a second column.
		// That needs at least 2 * 120 + 6 = 246 pixels of width.
		if (entries * fixedHeight + (entries - 1) * spacing > avail) {
			columns = (narrow >= 2 * cardWidth + columnGap) ? 2 : 1;
			// Ceiling division: 9 entries in 2 columns give (9 + 1) / 2 = 5 rows per column.
			perColumn = (entries + columns - 1) / columns;
			float fullHeight = fixedHeight;
			float need = perColumn * fullHeight + (perColumn - 1) * spacing;
			// Cards shrink to fit but never below 20 or above 30. With avail 100, 5 rows and
			// spacing 2, (100 - 8) / 5 = 18.4 is raised to 20, so the block can still exceed
			// avail.
			height = need <= avail ? fullHeight
					: Math.min(fullHeight, Math.max(20,
							(avail - (perColumn - 1) * spacing) / perColumn));
		} else {
			columns = 1;
			perColumn = entries;
			height = fixedHeight;
		}
		float blockWidth = columns * cardWidth + (columns - 1) * columnGap;
		float left = (narrow - blockWidth) / 2f;
		// leftover height, split equally above and below the block (first entry starts centred in
		// the rows area)
		float block = perColumn * height + (perColumn - 1) * spacing;
		// Clamped at zero so an overflowing block starts right at top instead of above it. With
		// avail 214 and a 138-high block, pad is 38 and rowTop is 23 + 38 = 61.
		float pad = Math.max(0, (avail - block) / 2f);
		float rowTop = top + pad;

		Pressable firstButton = null;
		for (int i = 0; i < entries; i++) {
			// Cards fill column by column. With 5 rows per column, i = 6 lands in column 1, row 1.
			int col = columns == 1 ? 0 : i / perColumn;
			int row = columns == 1 ? i : i % perColumn;
			float posX = left + col * (cardWidth + columnGap);
			float posY = rowTop + row * (height + spacing);
			Pressable button;
			if (i < games.size())
				button = new RunButton(games.get(i));
			else if (i < games.size() + broken.size())
				button = new BrokenButton(broken.get(i - games.size()));
			else
				button = new NewButton();
			button.setBounds(posX, posY, cardWidth, height);
			align(button);
			this.content.add(button);
			if (firstButton == null)
				firstButton = button;
		}

		// keys and the controller start on the first run card
		final Pressable first = firstButton;
		// Skipped when there are no entries, since first then stays null.
		if (focus != null && first != null) focus.setNavigator(() -> first);

		fadeIn();
	}

	/**
	 * Leaves for the title scene, the same way the back button does.
	 */
	@Override
	public final void goToTitle() {
		GateDelver.showScene(TitleScene.class, null);
	}

	/**
	 * One saved run in the start scene's run list: hold for a summary tooltip, tap for the resume window. Shows the
	 * floor, the character's level, class or sub-class, and the game mode icon - tinted on relaxed runs.
	 */
	public static class RunButton extends Pressable {

		public final Sprite heroIcon;
		public WrappedText classText;
		public final WrappedText floorText;
		public final WrappedText levelText;
		public final Sprite modeIcon;
		public final Sprite badge;
		public final RunSnapshot snapshot;

		public RunButton(RunSnapshot snapshot) {
			super();
			this.snapshot = snapshot;

			int index = HeroSprite.subClassIndex(snapshot.heroClass, snapshot.heroSubClass);
			// Each class sheet stacks 12x15 frames vertically, one row per sub-class index, so
			// index 2 starts at y = 30.
			heroIcon = new Sprite(snapshot.heroClass.spritePath, 0, index * 15, 12, 15);
			add(heroIcon);

			String className;
			HeroSubClass sub = snapshot.heroSubClass;
			// A missing sub-class or NONE falls back to the class's display name.
			if (sub != null && sub != HeroSubClass.NONE)
				className = sub.description();
			else
				className = snapshot.heroClass.displayName();
			classText = UiScene.createText(8, Messages.capitalize(className));
			add(classText);

			floorText = UiScene.createText(6, Messages.get(StartScene.class, "floor_short", snapshot.gateIndex));
			add(floorText);

			levelText = UiScene.createText(6, Messages.get(StartScene.class, "level_short", snapshot.heroLevel));
			add(levelText);

			// runs with a summary get an extra caption line in the summary's colour
			String summary = WndGameInProgress.summaryOf(snapshot);
			if (summary != null) {
				statusText = UiScene.createText(6, summary);
				statusText.setColor(WndGameInProgress.summaryColor(snapshot));
				add(statusText);
			}

			// A null mode means no mode icon, and layout() skips the icon when it is null.
			modeIcon = snapshot.mode != null ? Icons.get(snapshot.icon()) : null;
			if (modeIcon != null) {
				add(modeIcon);
			}

			badge = WndGameInProgress.badgeOf(snapshot);
			if (badge != null)
				add(badge);

			if (snapshot.relaxed) {
				int tint = 0xFFFF44;
				classText.setColor(tint);
				floorText.setColor(tint);
				levelText.setColor(tint);
			}

		}

		public WrappedText statusText;
		public Panel9 background;

		@Override
		public final void layout() {
			super.layout();

			// background is created in init(), and layout() uses it without a null check.
			Panel9 box = background;
			box.posX = posX;
			box.posY = posY;
			box.setSize(width, height);

			Visual icon = heroIcon;
			if (icon != null) {
				float iconX = posX + 6;
				icon.posX = iconX;
				icon.posY = posY + (height - icon.getScaledHeight()) * 0.5f;
				alignVisual(icon);

				float textX = iconX + icon.getScaledWidth() + 6;

				// icon extras reserve their room up front so the shrinking text sizes below fit against
				// the line's true right edge
				float iconGap = 3;
				float extras = 0;
				if (modeIcon != null)
					extras += modeIcon.getScaledWidth() + iconGap;
				if (badge != null)
					extras += badge.getScaledWidth();
				// Right-hand icons are reserved first. An 8-wide mode icon plus a 7-wide badge
				// take 8 + 3 + 7 = 18, so text must end by posX + width - 20.
				float rightEdge = posX + width - extras - 2;
				// The class text is rebuilt at sizes 8, 7, then 6, keeping the first that ends
				// before rightEdge. Size 6 is kept even if it still overflows. The relaxed tint is
				// reapplied because each rebuild creates a fresh text.
				for (int classSize = 8; classSize >= 6; classSize--) {
					classText.detach();
					removeNode(classText);
					classText = UiScene.createText(classSize, classText.content);
					if (snapshot.relaxed)
						classText.setColor(0xFFFF44);
					add(classText);
					if (textX + classText.width <= rightEdge)
						break;
				}
				// a caption fitting the card stacks three lines; a card too short for all of
				// them falls back to the two-line row
				boolean stacked =
						statusText != null && classText.height + floorText.height + statusText.height + 4 + 4 <= height;
				// The stacked three-line form uses a 2-pixel gap between lines. The two-line form
				// uses 3.
				float gap = stacked ? 2 : 3;
				if (statusText != null)
					statusText.drawable = stacked;
				float stack = classText.height + gap + floorText.height
						+ (stacked ? gap + statusText.height : 0);
				classText.setPosition(textX, Interpolator.center(height, stack, 2, posY));
				align(classText);

				floorText.setPosition(textX, classText.getBottom() + gap);
				align(floorText);

				float levelX = floorText.getRight() + 6;
				levelText.setPosition(levelX, floorText.posY);
				align(levelText);

				if (stacked) {
					statusText.setPosition(textX, floorText.getBottom() + gap);
					align(statusText);
				}

				// Icons are placed right to left: the mode icon ends 3 pixels inside the right
				// edge, and the badge ends where the mode icon begins.
				float cursor = posX + width - 3;
				if (modeIcon != null) {
					modeIcon.posX = cursor - modeIcon.getScaledWidth();
					modeIcon.posY = Interpolator.centerVisual(modeIcon, height, 2, posY);
					alignVisual(modeIcon);
					cursor = modeIcon.posX;
				}
				if (badge != null) {
					badge.posX = cursor - badge.getScaledWidth();
					badge.posY = posY + (height - badge.getScaledHeight()) / 2 + 1;
					alignVisual(badge);
				}
			}
		}

		@Override
		public final void onTap() {
			// The slot is recorded as selected before the resume window for it opens.
			int slot = GamesInProgress.selectedSlot = snapshot.slot;
			Game.currentStage.scene.addToFront(new WndGameInProgress(slot));
		}

		@Override
		public final boolean isHoldTriggered() {
			// Without a summary the hold is not handled and false is returned. Otherwise any
			// earlier tooltip is dismissed before this card's tooltip is shown, and true is
			// returned even when there is no stage to add it to.
			String summary = WndGameInProgress.summaryOf(snapshot);
			if (summary == null)
				return false;

			Tooltip.dismissFor(null);

			if (Game.currentStage != null) {
				Tooltip.activeTooltip = new Tooltip(this, summary);
				Game.currentStage.scene.addToFront(Tooltip.activeTooltip);
			}

			return true;
		}

		@Override
		public final String tooltipText() {
			return WndGameInProgress.summaryOf(snapshot);
		}

		@Override
		public final void init() {
			super.init();

			// Added to the back so it draws under the card's icons and texts.
			addToBack(background = Chrome.getPanel(Chrome.Kind.GRAY_BUTTON_TR));
		}
	}

	/**
	 * A distinctly tinted entry for one slot whose run could not be loaded: tapping it asks
	 * whether to erase the slot or keep it.
	 */
	public static class BrokenButton extends Pressable {

		public final int slot;
		public Panel9 background;
		public WrappedText label;

		public BrokenButton(int slot) {
			super();
			this.slot = slot;
			// The slot number is formatted into the broken-run message.
			label.setText(Messages.get(StartScene.class, "broken", slot));
		}

		@Override
		public final void layout() {
			super.layout();
			background.posX = posX;
			background.posY = posY;
			background.setSize(width, height);
			label.setPosition(Interpolator.center(width, label.width, 2, posX),
							  Interpolator.center(height, label.height, 2, posY));
			align(label);
		}

		@Override
		public final void onTap() {
			Game.currentStage.scene.addToFront(new WndOptions(null,
					Messages.get(StartScene.class, "broken_title"),
					Messages.get(StartScene.class, "broken_ask"),
					Messages.get(StartScene.class, "broken_erase"),
					Messages.get(StartScene.class, "broken_keep")) {
				@Override
				public final void onSelect(int index) {
					// Only option 0, erase, acts. It deletes the slot and reloads the scene so the
					// list is rebuilt without it. Keep just closes the window.
					if (index == 0) {
						RunPersistence.deleteGame(slot, true);
						Game.reloadScene();
					}
				}
			});
		}

		@Override
		public final void init() {
			super.init();
			add(background = Chrome.getPanel(Chrome.Kind.GRAY_BUTTON_TR));
			label = UiScene.createText(8, "");
			label.setColor(0xCC5252);
			add(label);
		}
	}

	/** The button that starts a new game. */
	public static class NewButton extends Pressable {

		public WrappedText label;
		public Sprite plusIcon;
		public Panel9 background;

		@Override
		public final void layout() {
			super.layout();
			background.posX = posX;
			background.posY = posY;
			background.setSize(width, height);
			label.setPosition(Interpolator.center(width, label.width, 2, posX),
							  Interpolator.center(height, label.height, 2, posY));
			align(label);

			plusIcon.posX = posX + 6;
			plusIcon.posY = Interpolator.centerVisual(plusIcon, height, 2, posY);
			alignVisual(plusIcon);
		}

		@Override
		public final void onTap() {
			// The previous class choice is cleared. This card only exists while currentSlot() is
			// non-negative, so the recorded slot is non-negative as well.
			GamesInProgress.selectedClass = null;
			GamesInProgress.selectedSlot  = GamesInProgress.currentSlot();
			Game.requestScene(HeroSelectScene.class, null);
		}

		@Override
		public final void init() {
			super.init();
			add(background = Chrome.getPanel(Chrome.Kind.GRAY_BUTTON_TR));
			label = UiScene.createText(9, Messages.get(StartScene.class, "new") );
			add(label);
			plusIcon = Icons.get(Icons.PLUS);
			add(plusIcon);
		}
	}
}
