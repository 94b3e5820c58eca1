/*
 * Keeps an icon, a highlighted label and an optional smaller subtitle placed side by side. Each
 * setter replaces or rewrites its part and then calls refresh, which runs layout to place the
 * parts and recompute titleHeight and height. The label is created in the no-argument constructor
 * before any setter can run.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Visual;

/**
 * A window's title row: an icon and a label beside it, with an optional subtitle under the
 * label. Its height follows what it holds once its width is set.
 */
public class IconTitle extends Widget {

	public static final float GAP = 2;

	public Visual icon;
	public WrappedText label;
	public WrappedText subtitle;
	public boolean centered;
	public boolean hidden;
	public float titleHeight;

	public IconTitle() {
		super();
		label = UiScene.createText(9, "");
		label.setHighlight(0xFFFF44, true);
		add(label);
	}

	public IconTitle(Visual icon, String title) {
		this();
		setIcon(icon);
		setLabel(title);
	}

	public final void setIcon(Visual value) {
		if (icon != null) removeNode(icon);
		icon = value;
		if (icon != null) add(icon);
		refresh();
	}

	public final void setLabel(String value) {
		label.setText(value == null ? "" : value);
		refresh();
	}

	public final void setSubtitle(String value) {
		if (subtitle == null) {
			subtitle = UiScene.createText(6, value);
			subtitle.setColor(0xCCCCCC);
			add(subtitle);
		} else {
			subtitle.setText(value);
		}
		refresh();
	}

	/** Lays out the icon and texts again and recomputes the height. */
	public final void refresh() {
		layout();
	}

	@Override
	public void layout() {
		// Layout does nothing until the label has been created.
		if (label == null) return;
		float iconW = icon != null ? icon.getScaledWidth() : 0;
		float iconH = icon != null ? icon.getScaledHeight() : 0;
		float textX = posX + (icon != null ? iconW + GAP : 0);
		// With no width set, the label is not wrapped. Otherwise it gets the width left beside the
		// icon, at least 1.
		if (width > 0) label.setMaxWidth((int) Math.max(1, width - (textX - posX)));
		float textH = label.height + (subtitle != null ? subtitle.height + 1 : 0);
		// The icon and the text block are each centred vertically within the taller of the two.
		titleHeight = Math.max(iconH, textH);

		if (icon != null) {
			// When centred, icon, gap and label are centred as one group. With width 100, an icon
			// 16 wide and a label 40 wide, the icon sits at posX + (100 - 16 - 2 - 40) / 2 = posX
			// + 21.
			icon.posX = centered && width > 0 ? posX + (width - iconW - GAP - label.width) / 2f : posX;
			icon.posY = posY + (titleHeight - iconH) / 2f;
			UiScene.align(icon);
			textX = icon.posX + iconW + GAP;
		} else if (centered && width > 0) {
			textX = posX + (width - label.width) / 2f;
		}
		float textY = posY + (titleHeight - textH) / 2f;
		label.setPosition(textX, textY);
		UiScene.align(label);
		if (subtitle != null) {
			subtitle.setPosition(textX, label.getBottom() + 1);
			UiScene.align(subtitle);
		}
		// When hidden, the parts are still placed and titleHeight is kept, but the widget reports
		// no height.
		height = hidden ? 0 : titleHeight;
	}
}
