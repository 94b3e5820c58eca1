package at.solmerel.gate.ui;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Swatch;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.badlogic.gdx.Input;

/**
 * Key focus for one layer: directional keys move a highlighted widget, and confirm keys press it.
 * Each screen or dialog owns its own instance.
 */
final class Focus {

	public Focus(Layer layer) {
		this.layer = layer;
		this.dialog = null;
	}

	/**
	 * A dialog acts as both the layer to search and the dialog whose keys and cut line apply.
	 */
	public Focus(Dialog dialog) {
		this.layer = dialog;
		this.dialog = dialog;
	}

	/*------------*\
	| Public State |
	\*------------*/

	// Currently focused widget, or null.
	public Widget focused;
	// Screen center of the last focused widget; a fresh focus starts from the
	// widget nearest to it.
	public PointF pointer;
	// True while the focus frame is shown for key navigation.
	public boolean active;
	// Y in the dialog's view below which a fresh focus prefers its widgets;
	// negative when unused.
	public float dialogY = -1f;
	// Registered rows of widgets: left/right walk a row, up/down leave it.
	public final ArrayList<List<Widget>> rows = new ArrayList<>();
	// Widget to focus first when nothing is focused yet.
	public Supplier<? extends Widget> defaultSupplier;

	// Pointer stamp taken at the last focus change; once the pointer stamp
	// differs, the focus frame is hidden.
	public int pointerStamp = PointerEvent.NO_STAMP;

	// Outline around the focused widget, created on first focus.
	public Frame frame;

	/*------------------------*\
	| Key Handling and Update |
	\*------------------------*/

	public final boolean handleKey(KeyEvent e) {
		// No focus navigation while text is being typed.
		if (containsTextInput(layer)) return false;

		// d follows findNeighbor's encoding: 0 up, 1 down, 2 left, 3 right. Other keys use their
		// bound action, and -1 means not directional.
		final int d = switch (e.keyCode) {
			case 1019 -> 0;
			case 1020 -> 1;
			case 1021 -> 2;
			case 1022 -> 3;
			default -> {
				var action = KeyBindings.getAction(e.keyCode);
				yield  action == GateAction.up    ? 0 : action == GateAction.down  ? 1
					: action == GateAction.left  ? 2 : action == GateAction.right ? 3 : -1;
			}
		};
		if (d >= 0) { // Directional
			final var focused = getFocused();
			if (focused != null && !active) {
				// The frame was hidden; the first directional key only shows
				// it again without moving.
				setFocused(focused);
				return true;
			}

			// Only left/right are taken by a slider; up/down on a slider still move focus.
			final var focusedSlider =   focused instanceof OptionSlider slider
						&& (d == 2 || d == 3) ? slider : null;
			if (focusedSlider != null) {
				// Horizontal keys step the focused slider instead of moving focus.
				if (focusedSlider.hasRange()) {
					// Clamped, so a step at an end leaves the value unchanged and fires no
					// callbacks. With min 0, max 10 and value 10, a right step stays at 10.
					final int value = Math.max(focusedSlider.min, Math.min(focusedSlider.max, focusedSlider.value + (d == 3 ? 1 : -1)));
					if (value != focusedSlider.value) {
						focusedSlider.value = value;
						focusedSlider.pendingValue = Float.NaN;
						focusedSlider.refreshText();
						focusedSlider.updateTrack();
						focusedSlider.onChanged();
					}
				}
				return true;
			}

			final var candidates = new ArrayList<Widget>();
			final var rows = new ArrayList<List<Widget>>();
			collectFocusable(layer, candidates, rows); // Screen Space
			// With nothing focusable the key is still consumed, and focus stays as it is.
			if (candidates.isEmpty()) return true;

			// Registered rows, limited to the widgets collected now, join the
			// rows found in the tree.
			final var explicit = this.rows;
			// Tree rows are added first, so a widget in both kinds of row gets the registered row
			// as its own row.
			for (final var row : explicit) {
				final var hit = new ArrayList<Widget>();
				for (final var cell : row)
					if (candidates.contains(cell)) hit.add(cell);
				if (!hit.isEmpty()) rows.add(hit);
			}

			final Widget landing;
			if (focused != null) {
				// Widgets outside every row remain as direct vertical targets.
				final var others = new ArrayList<>(candidates);
				List<Widget> own = null;
				for (final var row : rows) {
					if (row.contains(focused)) own = row;
					others.removeAll(row);
				}
				// A widget in no row navigates freely among all candidates, row members included.
				if (own == null) {
					landing = findNeighbor(focused, candidates, d);
				} else if (d == 2 || d == 3) {
					// Left/right walk the cells of the own row and stop at its ends.
					Widget within = null;
					// Smallest positive horizontal offset so far. No cell on that side leaves
					// landing null.
					float mid = Float.MAX_VALUE;

					final var rect = boundsOf(focused);
					for (final var cand : own) {
						float delta = d == 3 ? (boundsOf(cand).centerX() - rect.centerX()) : (rect.centerX() - boundsOf(cand).centerX());
						if (cand != focused && delta > 0 && delta < mid) {
							mid = delta;
							within = cand;
						}
					}
					landing = within;
				} else {
					final var rect = boundsOf(focused);

					// The nearest row on that side, by the average center of its cells.
					List<Widget> nextRow    = null;
					float nextGap = Float.MAX_VALUE;
					for (final var row : rows) {
						if (row == own) continue;

						final float gap;
						// d is 0 or 1 here, and gap is positive only for rows on the pressed side.
						if (d == 1) gap = averageCenterY(row) -   rect.centerY();
						else gap = rect.centerY() - averageCenterY(row);
						if (gap > 0f && gap < nextGap) {
							nextGap = gap;
							nextRow = row;
						}
					}

					// A widget outside all rows wins when it is nearer than that row.
					final var near  = findNeighbor(focused, others, d);
					Widget best = null;
					// Both sides are distances between centers, so a free widget and a row are
					// compared on one scale.
					if (near != null && (nextRow == null
							|| (d == 1 ? boundsOf(near).centerY() - rect.centerY() : rect.centerY() - boundsOf(near).centerY()) < nextGap)) {
						best = near;
					} else if (nextRow != null) {
						// Otherwise the horizontally closest cell of that row.
						float length = Float.MAX_VALUE;
						for (final var cand : nextRow) {
							final var dist = Math.abs(boundsOf(cand).centerX() - rect.centerX());
							if (dist < length) {
								length = dist;
								best = cand;
							}
						}
					}
					landing = best;
				}
				// No target in that direction: the key is consumed and focus stays put.
				if (landing == null) return true;
			} else if (pointer != null) {
				// A fresh focus after the focused widget vanished starts near its last center.
				landing = nearestTo(pointer, candidates);
			} else {
				Widget found = null;
				if (this.defaultSupplier != null) found = this.defaultSupplier.get();
				if (found != null && candidates.contains(found))
					landing = found;
				else if (dialogY >= 0f && dialog != null) {
					// dialogY maps through the dialog's view to screen Y. The 1-pixel allowance
					// keeps widgets starting right at the cut.
					final float cut = dialog.getView().worldToScreen(0, dialogY).y;
					final var below = new ArrayList<Widget>();
					for (final var cand : candidates)
						if (boundsOf(cand).top >= cut - 1)
							below.add(cand);
					// If nothing lies below the cut, the whole dialog is considered.
					landing = below.isEmpty() ? topmost(candidates) : topmost(below);
				} else landing = topmost(candidates);
			}
			setFocused(landing);
			return true;
		}

		// Non Directional

		switch (e.keyCode) {
			case Input.Keys.ENTER, Input.Keys.NUMPAD_ENTER, Input.Keys.BUTTON_A -> {
				// A press needs the frame shown; while it is hidden these keys do not press
				// anything.
				final var focused = this.active ? getFocused() : null;
				if (focused instanceof Pressable pressable) {
					if (pressable.visible && pressable.active) {
						// Nothing happens while any ancestor is hidden or inactive.
						for (var ancestor = pressable.parent; ancestor != null; ancestor = ancestor.parent)
							if (!ancestor.visible || !ancestor.active) return true;
						// Press, release and then tap, in that order.
						pressable.press();
						pressable.release();
						pressable.onTap();
					}
					return true;
				}
				// Inside a dialog, button A is consumed even without a focused button.
				return e.keyCode == Input.Keys.BUTTON_A && dialog != null;
			}
			case Input.Keys.BUTTON_B -> {
				if (dialog != null) {
					// The key is consumed in a dialog even when it does not cancel.
					if (dialog.dismissOnTouchOutside) dialog.onCancel();
					return true;
				}
				return false;
			}
		}
		return false;
	}

	public final void update() {
		// A dialog applies its pending index only once attached. A screen applies it on the next
		// update. With pendingIndex 5 and 3 widgets, the third is focused.
		if (pendingIndex >= 0 && (dialog == null || layer.parent != null)) {
			// Apply the pending index once a dialog is attached, clamped to
			// the number of focusable widgets.
			final var pending = new ArrayList<Widget>();
			collectFocusable(layer, pending, null);
			if (!pending.isEmpty())
				setFocused(pending.get(Math.min(pendingIndex, pending.size() - 1)));

			// Cleared even when nothing was focusable, so the index is not retried.
			pendingIndex = -1;
		}

		// No frame means nothing was ever focused, so there is nothing to show or hide.
		if (frame == null) return;

		// Pointer movement since the last focus change hides the frame.
		if (active && PointerEvent.NO_STAMP != pointerStamp) {
			active = false;
			pendingPointerFocus = false;
		}

		// The focused widget went away: focus the one nearest its old place.
		if (active && getFocused() == null && pendingPointerFocus && pointer != null) {
			// The condition calls getFocused() before reading pendingPointerFocus. That call is
			// what sets the flag when it drops the widget, so swapping the two would skip this
			// update.
			final var pending = new ArrayList<Widget>();
			collectFocusable(layer, pending, null);
			if (!pending.isEmpty())
				setFocused(nearestTo(pointer, pending));
		}

		if (!active || getFocused() == null) {
			frame.drawable = false;
			return;
		}
		updateFrame();
	}

	/*--------*\
	| Fields  |
	\*--------*/

	// The screen - or dialog - this controller serves.
	public final Layer layer;

	public final Dialog dialog;

	// Set when the focused widget is lost while focus was shown on a screen;
	// the next update then focuses the widget nearest to it.
	public boolean pendingPointerFocus;

	// Index among the focusable widgets to focus on the next update, -1 if none.
	public int pendingIndex = -1;

	/*---------*\
	| Methods  |
	\*---------*/

	// The focused widget, dropped when it is no longer focusable or no longer
	// inside this layer.
	public final Widget getFocused() {
		final var focused = this.focused;
		if (focused != null) {
			if (isFocusable(focused)) {
				// Only widgets under this layer count; a widget moved into another layer is
				// dropped.
				for (Node ancestor = this.focused.parent; ancestor != null; ancestor = ancestor.parent)
					if (ancestor == layer) return this.focused;
			}
			this.focused = null;
			// Refocus-by-position is requested only on screens and only while the frame is shown.
			pendingPointerFocus = dialog == null && this.active;
		}
		return this.focused;
	}

	/*------------*\
	| Widget Util. |
	\*------------*/

	// Axis-aligned rectangle in screen pixels.
	public static final class Rect {
		public final float left, top, right, bottom;
		public Rect(float l, float t, float r, float b) {
			this.left = l;
			this.top = t;
			this.right = r;
			this.bottom = b;
		}

		public final float centerX() {
			return (left + right) / 2;
		}

		public final float centerY() {
			return (top + bottom) / 2;
		}
	}

	// Returns the widget whose center is nearest to point p (screen space).
	// Squared length without sqrt, for comparison only.
	public static Widget nearestTo(PointF p, ArrayList<Widget> candidates) {
		// Returns null for no candidates; on equal distances the earlier widget wins.
		Widget best = null; float minDist = Float.MAX_VALUE;
		for (var ui : candidates) {
			final var rect = boundsOf(ui);
			final float dx = rect.centerX() - p.x;
			final float dy = rect.centerY() - p.y;
			final float dist = dx * dx + dy * dy;
			if (dist < minDist) {
				minDist = dist;
				best = ui;
			}
		}
		return best;
	}

	/**
	 * Results follow tree order. Pressables and sliders are leaves, and nested dialogs are skipped
	 * entirely. Passing null for allRows skips row collection.
	 */
	public static void collectFocusable(Layer layer, ArrayList<Widget> result, List<List<Widget>> allRows) {
		for (final var o : layer.children) {
			final var child = o;
			if (child == null || !child.visible || !child.drawable || !child.active || child instanceof Dialog) continue;

			if (child instanceof Pressable || child instanceof OptionSlider) {
				final var widget = (Widget) child;
				if (isFocusable(widget)) result.add(widget);
				continue;
			}
			if (child instanceof Layer nested) collectFocusable(nested, result, allRows);

			// This runs after the recursion, so the cells of a row that is also a layer are
			// already in result.
			if (!(child instanceof FocusRow grouped) || allRows == null) continue;

			// Only members of the row that were collected themselves make the group.
			final var live = new ArrayList<Widget>();
			for (final var cell : grouped.getWidgets())
				if (result.contains(cell)) live.add(cell);
			if (!live.isEmpty()) allRows.add(live);
		}
	}

	// Of the accepted candidates, the one nearest the top of the screen -
	// ties broken by the left.
	public static Widget topmost(ArrayList<Widget> found) {
		// Tops within 1 pixel count as one line. Tops 100 and 100.8 tie, and the left one wins.
		// Returns null when empty.
		Widget best = null; Rect sofar = null;
		for (final var cand : found) {
			final var rect = boundsOf(cand);
			if (best == null || rect.top < sofar.top - 1 || (Math.abs(rect.top - sofar.top) <= 1 && rect.left < sofar.left)) {
				best = cand;
				sofar = rect;
			}
		}
		return best;
	}

	// Screen rectangle of a widget. The local origin maps through the widget's
	// view; the extent scales by that view's zoom, shared by both axes.
	public static Rect boundsOf(Widget widget) {
		final var view = widget.getView();
		final var pos = view.worldToScreen(widget.posX, widget.posY);
		return new Rect(pos.x, pos.y, pos.x + widget.width  * view.zoom, pos.y + widget.height * view.zoom);
	}

	// Visible, active, with a size, and - for an OptionSlider - with a range.
	public static boolean isFocusable(Widget widget) {
		return widget.visible && widget.drawable && widget.active
				&& widget.isVisibleInTree() && !(widget.width <= 0) && !(widget.height <= 0)
				&& (!(widget instanceof OptionSlider slider) || slider.hasRange());
	}

	// Distance between two spans on one axis; touching and overlapping spans measure 0.
	public static float gapBetween(float aStart, float aEnd, float bStart, float bEnd) {
		// With spans [0,10] and [15,20] the result is 5; with [0,10] and [8,20] it is 0.
		return Math.max(0, Math.max(bStart - aEnd, aStart - bEnd));
	}

	// Mean vertical center of a row.
	public static float averageCenterY(List<Widget> row) {
		float sum = 0;
		for (final var item : row) sum += boundsOf(item).centerY();

		// Rows reaching here are never empty; both row builders skip empty lists, since an empty
		// one would yield NaN.
		return sum / row.size();
	}

	// Nearest focusable widget in direction d from `from`.
	// Scoring: gap × 3 + center distance along the direction + misalignment × 0.1.
	// `gap` is the separation of the two rects on the cross axis (0 where they
	// overlap there), so candidates in line with the source win over diagonal ones.
	// d: 0=up, 1=down, 2=left, anything else=right.
	public static Widget findNeighbor(Widget from, ArrayList<Widget> candidates, int d) {
		// Source center in this screen's coordinates.
		final float from_cx;
		final float from_cy;
		final float from_right;
		final float from_left;
		final float from_bottom;
		final float from_top;
		{
			final var rect = boundsOf(from);
			from_cx    = rect.centerX();
			from_cy    = rect.centerY();
			from_right = rect.right;
			from_left  = rect.left;
			from_bottom = rect.bottom;
			from_top    = rect.top;
		}

		Widget best = null;
		float bestScore = Float.MAX_VALUE;

		for (var candidate : candidates) {
			if (candidate == from) continue;
			final var rect = boundsOf(candidate);
			final float to_cx;
			final float to_cy;
			final float to_right;
			final float to_left;
			final float to_bottom;
			final float to_top;
			{
				to_cx = rect.centerX();
				to_cy = rect.centerY();
				to_right = rect.right;
				to_left = rect.left;
				to_bottom = rect.bottom;
				to_top = rect.top;
			}

			// Compute primary/perp distances per direction. Candidates whose far
			// edge does not pass the source center in the target direction are
			// skipped. `gap` is the edge-to-edge separation on the cross axis.
			final float primary;
			final float perp;
			final float gap;
			switch (d) {
				case 0: // up
					// A candidate counts only if its far edge lies past the source center. Partly
					// overlapping widgets can still qualify.
					if (to_bottom >= from_cy) continue;
					primary = from_cy - to_cy;
					perp    = to_cx - from_cx;
					gap = gapBetween(from_left, from_right, to_left, to_right);
					break;
				case 1: // down
					if (to_top <= from_cy) continue;
					primary = to_cy - from_cy;
					perp    = to_cx - from_cx;
					gap = gapBetween(from_left, from_right, to_left, to_right);
					break;
				case 2: // left
					if (to_right >= from_cx) continue;
					primary = from_cx - to_cx;
					perp    = to_cy - from_cy;
					gap = gapBetween(from_top, from_bottom, to_top, to_bottom);
					break;
				default: // right
					if (to_left <= from_cx) continue;
					primary = to_cx - from_cx;
					perp    = to_cy - from_cy;
					gap = gapBetween(from_top, from_bottom, to_top, to_bottom);
					break;
			}

			final float score = gap * 3f + primary + Math.abs(perp) * 0.1f;
			if (score < bestScore) {
				bestScore = score;
				best = candidate;
			}
		}

		return best;
	}

	/*--------------------------*\
	| Focus Rectangle Container  |
	\*--------------------------*/

	// Four one-pixel edge bars outlining the focused widget.
	public static final class Frame extends Layer {

		public Frame() {
			// Each edge starts at 1×1 and is sized by updateFrame.
			this.topEdge    = new Swatch(1, 1, -188);
			this.bottomEdge = new Swatch(1, 1, -188);
			this.leftEdge   = new Swatch(1, 1, -188);
			this.rightEdge  = new Swatch(1, 1, -188);

			add(topEdge);
			add(bottomEdge);
			add(leftEdge);
			add(rightEdge);
		}

		// Animation time; the edges pulse in alpha.
		public float phase;

		public final Swatch topEdge;
		public final Swatch bottomEdge;
		public final Swatch leftEdge;
		public final Swatch rightEdge;

		@Override public final void update() {
			super.update();

			this.phase += Game.frameDelta;
			// Alpha swings between 0.5 and 1.0, one cycle every 2π/5 units of phase.
			final float beat = 0.75f + 0.25f * (float) Math.sin(this.phase * 5);
			this.topEdge.alpha = beat;
			this.bottomEdge.alpha = beat;
			this.leftEdge.alpha = beat;
			this.rightEdge.alpha = beat;
		}
	}

	/**
	 * Requires a non-null widget, since its bounds are read right away.
	 */
	public final void setFocused(Widget widget) {
		this.focused = widget;
		this.active  = true;
		this.pointerStamp = PointerEvent.NO_STAMP;

		// Remember the center of the focused widget.
		final var target = boundsOf(widget);
		this.pointer = new PointF(target.centerX(), target.centerY());

		// Scroll the nearest enclosing ScrollPane so the widget is visible.
		{
			Node ancestor = widget.parent;
			while (ancestor != null && !(ancestor instanceof ScrollPane))
				ancestor = ancestor.parent;

			if (ancestor != null) {
				final var scroll = (ScrollPane) ancestor;
				final var view = scroll.view3;
				final float vw = scroll.width;
				final float vh = scroll.height;
				// The widget's position is compared in view3's pivot coordinates. It scrolls only
				// the axis that is out of view and leaves a 2-unit margin. With pivot Y 100,
				// height 200 and the widget's bottom at 320, the new Y is 122.
				float x = view.center.x;
				float y = view.center.y;
				if (widget.posY < y)              y = widget.posY - 2;
				else if (widget.getBottom() > y + vh) y = widget.getBottom() - vh + 2;
				if (widget.posX < x)              x = widget.posX - 2;
				else if (widget.getRight() > x + vw) x = widget.getRight() - vw + 2;
				scroll.scrollTo(x, y);
			}
		}

		if (this.frame == null) frame = new Frame();
		if (this.frame.parent != layer) layer.add(this.frame);
		// Raising puts the frame last, so removing it below does not shift index i.
		layer.raise(frame);
		// On a screen, the frame goes beneath the first visible dialog.
		if (dialog == null) {
			final var children = layer.children;
			for (int i = 0; i < children.size(); ++i) {
				// The frame lands just before the first visible dialog, so that dialog draws over
				// it.
				if (!(children.get(i) instanceof Dialog d) || !d.visible) continue;
				children.remove(this.frame);
				children.add(i, this.frame);
				break;
			}
		}

		// An explicit focus cancels any pending refocus-by-position.
		this.pendingPointerFocus = false;
		updateFrame();
	}

	/**
	 * Requires frame and focused to be set; the frame is placed in its own view's coordinates.
	 */
	public final void updateFrame() {
		// Frame loosely fitting as border around the selected Widget
		final var rect = boundsOf(this.focused);

		final var from = frame.getView().screenToWorld((int) rect.left, (int) rect.top);
		// Left/top are truncated and right/bottom rounded up, so fractional edges are covered.
		final var to   = frame.getView().screenToWorld((int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom));

		this.frame.drawable = true;

		final var left = from.x - 1;
		final var top = from.y - 1;
		final var right = to.x + 1;
		final var bottom = to.y + 1;

		// The width includes the 1-unit margin on both sides. With from.x 10 and to.x 50 the edges
		// span 9 to 51, a width of 42.
		final var width = right - left;
		final var height = bottom - top;
		this.frame.topEdge.posX = left;
		this.frame.topEdge.posY = top;
		this.frame.topEdge.width = width;
		this.frame.topEdge.height = 1;
		this.frame.bottomEdge.posX = left;
		this.frame.bottomEdge.posY = bottom - 1;
		this.frame.bottomEdge.width = width;
		this.frame.bottomEdge.height = 1;
		this.frame.leftEdge.posX = left;
		this.frame.leftEdge.posY = top;
		this.frame.leftEdge.width = 1;
		this.frame.leftEdge.height = height;
		this.frame.rightEdge.posX = right - 1;
		this.frame.rightEdge.posY = top;
		this.frame.rightEdge.width = 1;
		this.frame.rightEdge.height = height;
	}

	/**
	 * A visible TextInput anywhere below counts; only its own visible flag is checked.
	 */
	public static boolean containsTextInput(Layer layer) {
		for (final var o : layer.children) {
			final var child = o;
			if (child instanceof TextInput && child.visible) return true;
			if (child instanceof Layer nested && containsTextInput(nested)) return true;
		}
		return false;
	}
}
