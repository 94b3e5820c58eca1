/*
 * A small tag with a redo icon that is drawn only while the hero is acting and has a previous
 * errand stored. Clicking it restores that errand and lets the hero continue. update recomputes
 * visibility every frame and starts a flash when the tag turns visible.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndKeyBindings;

import unnamed.Interpolator;

public class ResumeIndicator extends Tag {
	public Sprite icon;

	public ResumeIndicator() {
		super( 0x5F7F8F );
		setSize( 18, 18 );
		drawable = false;
	}

	@Override
	public final void init() {
		super.init();
		icon = Icons.get( Icons.REDO );
		add( icon );
	}

	@Override
	public final void layout() {
		super.layout();
		if ( icon == null ) return;
		// Centres the icon horizontally, nudged 1 unit right when flipped and 1 unit left
		// otherwise.
		icon.posX = posX + ( flipped ? width / 2 + 1 : width / 2 - 1 ) - icon.getScaledWidth() / 2f;
		icon.posY = Interpolator.alignY( icon, height, 2, posY );
	}

	@Override
	public final void onClick() {
		Hero hero = Run.instance.hero;
		// Uses the same condition that update uses for visibility, so a click has no effect while
		// the tag is hidden.
		if ( hero != null && hero.acting && hero.previousErrand != null ) {
			hero.errand = hero.previousErrand;
			hero.previousErrand = null;
			hero.damageWarned = false;
			hero.next();
		}
	}

	@Override
	public final GameAction getPrimaryAction() {
		return GateAction.RESUME;
	}

	@Override
	public final String tooltipText() {
		return Messages.get( WndKeyBindings.class, "tag_resume" );
	}

	@Override
	public final void update() {
		Hero hero = Run.instance.hero;
		if ( hero != null ) {
			boolean visible = hero.previousErrand != null && hero.acting;
			// The flash starts only on the change from hidden to visible.
			if ( visible && !drawable ) {
				flash = 0.5f;
			}
			drawable = visible;
			active = true;
		}
		super.update();
	}
}
