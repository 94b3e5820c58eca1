package at.solmerel.gate.scenes;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.View;

/**
 * Places the hud's log and its side indicators.
 * <p>
 * The indicators stack upwards from the toolbar (or the status pane) on the side chosen by the flip settings; their
 * visibility is copied from the hud by {@link #syncFromHud()}.
 */
final class TagLayout {
	public final GameHud hud;

	public boolean showSlot1 = false;
	public boolean showSlot2 = false;
	public boolean showSlot3 = false;
	public boolean showSlot4 = false;
	public boolean showSlot5 = false;
	public boolean showSlot6 = false;
	public boolean hasOverlay = false;
	public boolean showSlot8 = false;

	/** Cleared whenever the tags are laid out. */
	public boolean dirty = false;

	public TagLayout(GameHud hud) {
		this.hud = hud;
		// Field initializers run before this body, so both listeners already exist here.
		UiEvents.secondarySignal.add(showListener);
		UiEvents.tertiarySignal.add(hideListener);
	}

	public final TagLayoutListener showListener = new TagLayoutListener(this, 0);
	public final TagLayoutListener hideListener = new TagLayoutListener(this, 1);

	/** Lays out the log and stacks the visible indicators above the toolbar. */
	public final void layoutTags() {

		// Cleared first, so a change flagged during layout stays pending.
		dirty = false;

		GameHud hud = this.hud;

		PointF offset;
		if (hud.inventory != null && hud.inventory.drawable &&
				(UiScene.uiView.viewWidth < 460 && UiScene.uiView.viewHeight < 300)) {
			// The inventory is shown on a view under 460x300: shift the view by the smaller
			// shortfall over zoom. At 400x280 and zoom 2 that is min(20, 60) / 2 = 10. The shared
			// offset is mutated in place, and both branches reset x to 0.
			float percent = Math.min(300 - UiScene.uiView.viewHeight, 460 - UiScene.uiView.viewWidth) / View.current.zoom;
			offset = View.current.offset;
			offset.x = 0;
			offset.y = percent;
		} else {
			offset = View.current.offset;
			offset.x = 0;
			offset.y = 0;
		}

		final boolean flipTags = GateSettings.flipTags.get();
		// Left edge for the 24-px-wide indicators: 0, or 24 px in from the right.
		final float borderX = flipTags ? 0 : UiScene.uiView.viewWidth - 24;
		final boolean flipUi = GateSettings.flippedUi.get();
		final boolean flipTools = !flipUi;

		Widget buffered = GateSettings.effectiveFullUi() == 0 ?
				hud.toolbar :
				hud.statusPane;
		final float indicatorBaseY = buffered.posY - 2;

		// with the overlay shown and flipTools differing from flipTags, the log indicator sits
		// beside the toolbar and the log makes room for it
		final int tagsSide = GateSettings.effectiveFullUi() == 0 && hasOverlay && flipTools != flipTags ? 1 : 0;

		final float logX;
		final float logR;
		if (GateSettings.effectiveFullUi() == 0) {

			// With tagsSide 1 the log gives up 18 px on the side of the log indicator. At width
			// 400, unflipped: x 20, right margin 24, width 356.
			logX = flipTags ? 24 : 2 + 18 * tagsSide;
			logR = flipTags ? 18 * tagsSide : 24;

			hud.log.setBounds(logX, indicatorBaseY, UiScene.uiView.viewWidth - logX - logR, 0);

		} else {

			logX = flipTags ? 24 : 2;
			// In full UI, logR is passed as a fixed width rather than a right margin.
			logR = flipTags ? 136 : 158;

			hud.log.setBounds(logX, indicatorBaseY, logR, 0);

		}

		final float tagsY = flipTags && GateSettings.effectiveFullUi() > 0 ? hud.statusPane.posY : hud.toolbar.posY;
		// curY moves upward. Each shown indicator sits just above the previous one in the order
		// log, explore, action, attack, loot, mine, resume.
		float curY = tagsY;

		// Log indicator
		if (tagsSide != 0) {

			// Beside the toolbar the log indicator leaves curY alone, so the stack still starts at
			// tagsY.
			hud.logIndicator.setBounds(
					flipUi ? UiScene.uiView.viewWidth - 18 : 0,
					hud.toolbar.posY - 18,
					18,
					18
			);

			hud.logIndicator.setFlipped(flipTools);

		} else if (hasOverlay) {

			hud.logIndicator.setBounds(
					flipTags ? 0 : UiScene.uiView.viewWidth - 18,
					tagsY - 18,
					18,
					18
			);

			hud.logIndicator.setFlipped(flipTags);

			curY = hud.logIndicator.posY;

		}

		// Explore indicator
		if (showSlot6) {

			hud.exploreIndicator.setBounds(
					flipTags ? 0 : UiScene.uiView.viewWidth - 18,
					curY - 18,
					18,
					18
			);

			hud.exploreIndicator.setFlipped(flipTags);

			curY = hud.exploreIndicator.posY;

		}

		// Action indicator
		if (showSlot4) {

			hud.actionIndicator.setBounds(
					flipTags ? 0 : UiScene.uiView.viewWidth - 18,
					curY - 20,
					18,
					20
			);

			hud.actionIndicator.setFlipped(flipTags);

			curY = hud.actionIndicator.posY;

		}

		// Attack indicator
		if (showSlot1) {

			hud.attackIndicator.setBounds(
					borderX,
					curY - 24,
					24,
					24
			);

			hud.attackIndicator.setFlipped(flipTags);

			curY = hud.attackIndicator.posY;

		}

		// Loot indicator
		if (showSlot2) {

			hud.lootIndicator.setBounds(
					borderX,
					curY - 24,
					24,
					24
			);

			hud.lootIndicator.setFlipped(flipTags);

			curY = hud.lootIndicator.posY;

		}

		// Mine indicator
		if (showSlot3) {

			hud.mineIndicator.setBounds(
					borderX,
					curY - 24,
					24,
					24
			);

			hud.mineIndicator.setFlipped(flipTags);

			curY = hud.mineIndicator.posY;

		}

		// Resume indicator
		if (showSlot5) {

			// Last in the stack, so curY is not advanced.
			hud.resumeIndicator.setBounds(
					flipTags ? 0 : UiScene.uiView.viewWidth - 18,
					curY - 18,
					18,
					18
			);

			hud.resumeIndicator.setFlipped(flipTags);

		}

	}

	/** Copies the indicators' visibility from the hud. */
	public final void syncFromHud() {
		GameHud hud = this.hud;
		// The attack indicator is read by active, the others by drawable.
		showSlot1 = hud.attackIndicator.active;
		showSlot2 = hud.lootIndicator.drawable;
		showSlot3 = hud.mineIndicator.drawable;
		showSlot4 = hud.actionIndicator.drawable;
		showSlot5 = hud.resumeIndicator.drawable;
		showSlot6 = hud.exploreIndicator.drawable;
		hasOverlay = hud.logIndicator.drawable;
	}

}
