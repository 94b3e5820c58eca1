/*
 * Button for one section of the debug dialog; clicking it runs the DebugTitledAction it was built
 * with.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.ui.RedButton;

class SectionButton extends RedButton {

	public SectionButton(String label, DebugTitledAction action) {
		super(7, label);
		this.action = action;
	}

	public final DebugTitledAction action;

	@Override
	public final void onClick() {
		action.run();
	}
}
