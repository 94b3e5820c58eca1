package at.solmerel.gate.windows.settings;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Node;

/**
 * A page of the settings: section headers, options (sliders, check boxes, buttons) and their
 * descriptions, stacked top to bottom in the order they were added. Subclasses add them in init.
 */
public class SettingsTab extends Widget {

	public static final int GAP = 2;
	public static final int OPTION_HEIGHT = 18;

	public final String msg(String key) {
		return Messages.get(this, key);
	}

	public final void addSection(String title) {
		WrappedText header = UiScene.createText(9, title);
		header.setHighlight(0xFFFF44, true);
		header.setColor(0xFFFF44);
		add(header);
	}

	public final void addOption(Widget option) {
		add(option);
	}

	public final void addDescription(String text) {
		WrappedText description = UiScene.createText(6, text);
		description.setColor(0xCCCCCC);
		add(description);
	}

	/** Stacks every child in order over the tab's width and sets the tab's height. */
	public final void layoutOptions() {
		float y = posY;
		for (Node node : children) {
			if (!(node instanceof Widget) || !node.visible) continue;
			Widget w = (Widget) node;
			if (w instanceof WrappedText) {
				WrappedText t = (WrappedText) w;
				t.setMaxWidth((int) Math.max(1, width));
				t.setPosition(posX, y + GAP);
				UiScene.align(t);
				y = t.getBottom() + GAP;
			} else {
				float h = w.height > 0 ? w.height : OPTION_HEIGHT;
				w.setBounds(posX, y + GAP, width, h);
				y = w.getBottom() + GAP;
			}
		}
		height = y - posY;
	}

	@Override
	public void layout() {
		layoutOptions();
	}
}
