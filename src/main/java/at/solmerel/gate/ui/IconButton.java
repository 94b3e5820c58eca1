/*
 * Pressing brightens the icon and releasing resets it. icon() swaps the child node and centres the
 * new one, and disabling clears active and dims the icon to 0.3 alpha.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.visuals.Visual;

/** A button that is only an icon. A tap (press and release inside it) calls onClick. */
public class IconButton extends Pressable {

	public Visual icon;

	public IconButton() {
		super();
	}

	public IconButton(Visual icon) {
		super();
		icon(icon);
	}

	@Override
	public void onTap() {
		onClick();
	}

	public void onClick() {
	}

	@Override
	public void onPressed() {
		if (icon != null) icon.setBrightness(1.5f);
	}

	@Override
	public void onReleased() {
		if (icon != null) icon.reset();
	}

	@Override
	public void layout() {
		super.layout();
		if (icon != null) {
			icon.posX = posX + (width - icon.getScaledWidth()) / 2f;
			icon.posY = posY + (height - icon.getScaledHeight()) / 2f;
			at.solmerel.gate.scenes.UiScene.align(icon);
		}
	}

	public final void icon(Visual value) {
		// The old icon is removed first, so a swap leaves only the new one as a child.
		if (icon != null) removeNode(icon);
		icon = value;
		if (icon != null) {
			add(icon);
			layout();
		}
	}

	public final void setEnabled(boolean value) {
		active = value;
		if (icon != null) icon.alpha = value ? 1f : 0.3f;
	}
}
