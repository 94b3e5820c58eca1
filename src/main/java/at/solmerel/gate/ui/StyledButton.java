/*
 * A button drawn as a chrome panel, with an optional text label and an optional icon that layout
 * places inside it. A tap goes through onTap to onClick, which subclasses override. Pressing
 * brightens the frame and releasing resets it. layout centres the icon and label as one block or
 * starts it at the left border. reqWidth and reqHeight give the size that block needs with the
 * frame's borders. setText and icon change parts in place and lay out again; the colour and alpha
 * setters only restyle.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Visual;

/**
 * A button on a chrome panel with a text label and an optional icon before it. A tap (press and
 * release inside it) calls onClick.
 */
public class StyledButton extends Pressable {

	public Panel9 frame;
	public WrappedText label;
	public Visual icon;
	public boolean iconVisible = true;
	public boolean autoWidth;
	public boolean centered = true;
	public boolean compact;
	public boolean primary;
	public boolean highlighted;
	public boolean enabled = true;
	public int textColor = 0xFFFFFF;
	public int highlightColor = 0xFFFF44;

	public StyledButton(Chrome.Kind kind, String label) {
		this(kind, label, 9);
	}

	public StyledButton(Chrome.Kind kind, String label, int size) {
		super();
		frame = Chrome.getPanel(kind);
		addToBack(frame);
		// A null or empty label leaves label null, so every reader of label checks it before use.
		if (label != null && !label.isEmpty()) {
			this.label = UiScene.createText(size, label);
			add(this.label);
		}
	}

	@Override
	public void onTap() {
		onClick();
	}

	public void onClick() {
	}

	public void onRefresh() {
	}

	@Override
	public void onPressed() {
		frame.setBrightness(1.2f);
	}

	@Override
	public void onReleased() {
		frame.reset();
	}

	@Override
	public void layout() {
		super.layout();
		frame.posX = posX;
		frame.posY = posY;
		frame.setSize(width, height);

		// Width of the block to place: the label's width, plus the icon's scaled width when shown,
		// plus a 2-pixel gap only when both exist. For example, label 30 and icon 12 give 44, and
		// an icon alone gives 12.
		float contentWidth = (label != null ? label.width : 0)
				+ (icon != null && iconVisible ? icon.getScaledWidth() + (label != null ? 2 : 0) : 0);
		// When centred, the block starts half the spare width in; width 60 with a block of 44
		// gives posX + 8. Otherwise it starts one pixel past the frame's left border.
		float x = centered ? posX + (width - contentWidth) / 2f : posX + frame.leftBorder + 1;
		if (icon != null) {
			// A hidden icon stays attached but is not drawn, and x is not advanced past it.
			icon.drawable = iconVisible;
			if (iconVisible) {
				icon.posX = x;
				icon.posY = posY + (height - icon.getScaledHeight()) / 2f;
				UiScene.align(icon);
				// Advance past the icon and the same 2-pixel gap that contentWidth counted.
				x += icon.getScaledWidth() + 2;
			}
		}
		if (label != null) {
			label.setPosition(x, posY + (height - label.height) / 2f);
			UiScene.align(label);
		}
		// refreshing restyles the icon, so a button without one has nothing to refresh
		if (icon != null) onRefresh();
	}

	public float getLabelWidth() {
		return label != null ? label.width : 0;
	}

	/**
	 * Frame borders plus label width plus 2, plus the shown icon and its gap as in layout. Borders
	 * 6, label 30 and icon 12 give 6 + 30 + 2 + 12 + 2 = 52.
	 */
	public final float reqWidth() {
		float w = frame.horizontalBorder() + getLabelWidth() + 2;
		if (icon != null && iconVisible) w += icon.getScaledWidth() + (label != null ? 2 : 0);
		return w;
	}


	public final float measureWidth() {
		return reqWidth();
	}


	/**
	 * The taller of the label and the shown icon, plus the vertical borders and 2.
	 */
	public final float reqHeight() {
		float h = label != null ? label.height : 0;
		if (icon != null && iconVisible) h = Math.max(h, icon.getScaledHeight());
		return h + frame.verticalBorder() + 2;
	}

	public final float textHeight() {
		return label != null ? label.height : 0;
	}


	/**
	 * active follows enabled, and a disabled button is drawn at alpha 0.3 on every part.
	 */
	public final void setEnabled(boolean value) {
		enabled = value;
		active = value;
		alpha(value ? 1f : 0.3f);
	}

	public final void enable(boolean value) {
		setEnabled(value);
	}

	/**
	 * Sets the alpha of frame, label and icon alike without touching enabled or active.
	 */
	public final void alpha(float value) {
		frame.alpha = value;
		if (label != null) label.setAlpha(value);
		if (icon != null) icon.alpha = value;
	}

	public final void setText(String value) {
		// The first text creates a size-9 label, whatever size the constructor was given.
		if (label == null) {
			label = UiScene.createText(9, value);
			add(label);
		} else {
			label.setText(value);
		}
		layout();
	}

	public final void text(String value) {
		setText(value);
	}

	public final void setTextColor(int value) {
		textColor = value;
		if (label != null) label.setColor(value);
	}

	public final void textColor(int value) {
		setTextColor(value);
	}

	public final void setHighlightColor(int value) {
		highlightColor = value;
		if (label != null) label.setHighlight(value, true);
	}

	public final void setBaseColor(int value) {
		frame.setColorHex(value);
	}

	public final void icon(Visual value) {
		// The old icon leaves the node tree before it is replaced; passing null just removes it.
		if (icon != null) removeNode(icon);
		icon = value;
		if (icon != null) add(icon);
		layout();
	}

	public final void setIcon(Visual value) {
		icon(value);
	}
}
