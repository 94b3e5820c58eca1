/*
 * A red button whose check icon sits at its right edge with the label on the left. A tap flips the
 * state before super.onTap runs, so whatever that runs already sees the new value.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.scenes.UiScene;

/** A red button with a check mark; a tap toggles it, then onClick runs. */
public class CheckBox extends RedButton {

	public boolean checked = false;

	public CheckBox(String label) {
		super(label);
		icon(Icons.get(Icons.UNCHECKED));
	}

	@Override
	public void layout() {
		super.layout();
		if (icon != null && label != null) {
			// The label's vertical gap is reused as the label's left inset and the icon's right
			// inset; height 20 with a label 8 high gives 6.
			float margin = (height - label.height) / 2f;
			label.setPosition(posX + margin, label.posY);
			icon.posX = posX + width - margin - icon.getScaledWidth();
			icon.posY = posY + (height - icon.getScaledHeight()) / 2f;
			UiScene.align(icon);
			UiScene.align(label);
		}
	}

	public final boolean checked() {
		return checked;
	}

	public final void setChecked(boolean value) {
		// Only a real change swaps the icon's image, so setting the same value again does nothing.
		if (checked != value) {
			checked = value;
			((at.solmerel.gate.visuals.Sprite) icon).copyFrom(Icons.get(value ? Icons.CHECKED : Icons.UNCHECKED));
		}
	}

	public final void checked(boolean value) {
		setChecked(value);
	}

	@Override
	public void onTap() {
		setChecked(!checked);
		super.onTap();
	}
}
