/*
 * Option window that runs the action at the same index as the chosen name, so both arrays must be
 * listed in the same order.
 */
package at.solmerel.gate.windows;

class WndOptionList extends WndOptions {

	public WndOptionList(String title, String[] names, Runnable... actions) {
		super(null, title, "", names);
		this.actions = actions;
	}

	public final Runnable[] actions;

	@Override
	public final void onSelect(int index) {
		actions[index].run();
	}
}
