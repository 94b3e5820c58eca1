package at.solmerel.gate.ui;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.visuals.Visual;

/**
 * An indicator which more directly calls the user towards some action which is currently available
 * and may otherwise be missed. The button behaves as a dynamic button, acting as a prominent
 * shortcut which when pressed performs the most relevant visible action
 *
 * @see ActionIndicator.Action
 */
public class ActionIndicator extends Tag {

	/**
	 * Represents the more notable actions a user may need to take in a level.
	 */
	public static interface Action {
		/** The color of the indicator tag */
		public abstract int getSize();
		/** The visual icon to display for this action */
		public Visual getVisual();
		/** An optional overlay badge to render on top of the icon */
		public default Visual getBadgeVisual() { return null; }
		/** The title/description to display in the tooltip */
		public abstract String getTitle();
		/** Performs the action */
		public abstract void trigger();
	}

	/**
	 * Readers copy this into a local first, so a concurrent change can't null it between the check
	 * and the call.
	 */
	public static volatile Action currentAction;
	public volatile boolean dirty;

	public Action lastAction;
	public Visual mainVisual;
	public Visual badgeVisual;

	public ActionIndicator() {
		super( 0xAD6A4C );
		instance = this;

		setSize( 18, 20 );
		drawable = false;
		dirty = true;
	}

	@Override
	public final void layout() {
		super.layout();
		if (mainVisual == null) return;
		mainVisual.posX = posX + width / 2f - mainVisual.getScaledWidth() / 2f;
		mainVisual.posY = posY + (height - mainVisual.getScaledHeight()) / 2f;
		if (badgeVisual != null) {
			// The badge inset depends on which way the tag is flipped: 3 px when flipped,
			// otherwise 5 px.
			float inset = flipped ? 3 : 5;
			badgeVisual.posX = posX + width - badgeVisual.getScaledWidth() - inset;
			badgeVisual.posY = posY + height - badgeVisual.getScaledHeight() - 3;
		}
	}

	@Override
	public final void onClick() {
		Action action = currentAction;
		if (action != null) {
			action.trigger();
		}
	}

	@Override
	public final GameAction getPrimaryAction() {
		return GateAction.TAG_ACTION;
	}

	@Override
	public final String tooltipText() {
		Action action = currentAction;
		return action == null ? null : action.getTitle();
	}

	@Override
	public final void detach() {
		super.detach();
		// Only clear the shared instance if a newer indicator hasn't already replaced it.
		if (instance == this) {
			instance = null;
		}
	}

	public static ActionIndicator instance;


	@Override
	public final void update() {

		// Visuals are rebuilt only when marked dirty or the action changes. Any rebuild destroys
		// both old visuals first.
		if (dirty || currentAction != lastAction) {
			dirty = false;

			if (mainVisual != null) {
				remove(mainVisual);
				mainVisual.destroy();
				mainVisual = null;
			}

			if (badgeVisual != null) {
				remove(badgeVisual);
				badgeVisual.destroy();
				badgeVisual = null;
			}

			Action action = currentAction;
			// Computed before lastAction is overwritten. A dirty refresh of the same action
			// rebuilds the visuals but doesn't flash.
			boolean newAction = action != null && action != lastAction;
			lastAction = action;

			drawable = action != null;
			if (action != null) {
				// The value from getSize() is used as the tag color.
				color = action.getSize();
				background.setColorHex( color );
				mainVisual = action.getVisual();
				add( mainVisual );

				badgeVisual = action.getBadgeVisual();
				if (badgeVisual != null){
					add( badgeVisual );
				}

				if (newAction){
					flash = 0.5f;
				}
				layout();
			}

		}
		if (currentAction != null && mainVisual != null) {
			mainVisual.alpha = 1f;
		}

		super.update();
	}
}
