package at.solmerel.gate.windows;

import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;

import java.util.ArrayList;

/** Stacks parts (a widget or a text each) top to bottom in a column of a given width. */
public class VStack {

	/** One part: a widget or a text, the gap above it and, for a widget, its height. */
	public static class Part {
		public final Widget widget;
		public final WrappedText text;
		public final float gap;
		public final float height;

		public Part(Widget widget, WrappedText text, float gap, float height) {
			this.widget = widget;
			this.text = text;
			this.gap = gap;
			this.height = height;
		}
	}

	public final float left;
	public final float width;
	public float bottom;
	public final ArrayList<Part> parts = new ArrayList<>();

	public VStack(float left, float top, float width) {
		this.left = left;
		this.width = width;
		this.bottom = top;
	}

	/** Places a part under the ones placed before it. */
	public final void place(Part part) {
		float y = bottom + part.gap;
		if (part.text != null) {
			part.text.setMaxWidth((int) width);
			part.text.setPosition(left, y);
			bottom = part.text.getBottom();
		} else if (part.widget != null) {
			float h = part.height > 0 ? part.height : part.widget.height;
			part.widget.setBounds(left, y, width, h);
			bottom = part.widget.getBottom();
		}
	}
}
