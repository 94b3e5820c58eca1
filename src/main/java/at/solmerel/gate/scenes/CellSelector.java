package at.solmerel.gate.scenes;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Explore;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Turns taps on the floor and direction keys into a cell. The cell goes to the listener set by a
 * selection (then the selection ends), or else to the hero as an errand. A finger dragged on the
 * floor moves the view, two fingers zoom it, and one held on a cell examines it.
 */
public class CellSelector extends PointerArea {

	public interface Listener {
		void onSelect(Integer cell);

		String prompt();

		/** A cell examined (right click or a held finger) while this listener waits; only the default one looks. */
		default void onExamine(Integer cell) {
		}
	}

	public static final GameAction[] directionActions = {GateAction.up, GateAction.right, GateAction.down, GateAction.left};
	public static final HashSet<GameAction> travelActions = new HashSet<>(Arrays.asList(directionActions));
	// delay between repeated steps while a direction is held, by move sensitivity setting
	public static final float[] sensitivities = {0.4f, 0.3f, 0.2f, 0.15f, 0.1f};

	public final GateTilemap map;
	// the waiting listener; the cell examiner (taps move the hero, examine shows the cell) by default
	public Listener listener = CellExaminer.listener;
	public boolean enabled = true;

	public final ArrayList<GameAction> heldDirections = new ArrayList<>();
	// how long the held directions, or a finger still on a cell, have been held
	public float holdTime;
	public float keyDelay = sensitivities[GateSettings.moveSens.get()];
	public int lastDirection = -1;

	// the fingers down on the map; how far a lone one has moved; the cell it holds while it may tap or examine
	public final ArrayList<PointerEvent> touches = new ArrayList<>();
	public float dragDist;
	public int heldCell = -1;

	public final CellSelectorKeyListener keyListener = new CellSelectorKeyListener(0, this);

	public CellSelector(GateTilemap map) {
		super(0, 0, map.width2 * CharSprite_SIZE, map.height2 * CharSprite_SIZE);
		this.map = map;
		KeyEvent.addListener(keyListener);
	}

	private static final int CharSprite_SIZE = 16;

	public static void zoom(int value) {
		View v = View.current;
		if (v == null || value < 1) return;
		v.setZoom(Math.min(value, Math.max(1, UiScene.maxZoom * 2)));
	}

	@Override
	public void onPointerDown(PointerEvent event) {
		touches.add(event);
		Integer cell = cellAt(event);
		// a lone finger taps, drags or holds its cell; a second one pinches, and neither taps
		heldCell = touches.size() == 1 && cell != null ? cell : -1;
		dragDist = 0;
		holdTime = 0;
		// each finger's start is where the view last moved or zoomed from
		for (PointerEvent t : touches) t.start.set(t.current);
	}

	@Override
	public void onDrag(PointerEvent event) {
		if (!touches.contains(event)) return;
		View v = getView();
		if (touches.size() > 1) {
			// the zoom steps as the spread of two fingers grows or shrinks by a step's share
			PointerEvent a = touches.get(0), b = touches.get(1);
			int zoom = Math.round(v.zoom * PointF.distance(a.current, b.current) / PointF.distance(a.start, b.start));
			if (zoom != Math.round(v.zoom)) {
				zoom(zoom);
				a.start.set(a.current);
				b.start.set(b.current);
			}
			return;
		}
		// past a quarter of a cell the finger drags the view off the hero, and taps nothing
		if (dragDist <= 4 * v.zoom) dragDist = PointF.distance(event.start, event.current);
		if (dragDist > 4 * v.zoom) {
			heldCell = -1;
			v.anchored = null;
			v.center.offset((event.start.x - event.current.x) / v.zoom, (event.start.y - event.current.y) / v.zoom);
			event.start.set(event.current);
		}
	}

	@Override
	public void onPointerUp(PointerEvent event) {
		touches.remove(event);
		for (PointerEvent t : touches) t.start.set(t.current);
	}

	@Override
	public void onClick(PointerEvent event) {
		// a drag, a pinch, a hold or the hero's stop leaves no held cell, so no tap
		if (!enabled || heldCell < 0) return;
		Integer cell = cellAt(event);
		// the right button examines the cell; the others select it
		if (event.button == 1) {
			if (cell != null) listener.onExamine(cell);
		} else {
			select(cell, false, false);
		}
	}

	/** The cell under a pointer event, or null outside the level. */
	public Integer cellAt(PointerEvent event) {
		PointF p = getView().screenToWorld((int) event.current.x, (int) event.current.y);
		Level level = Run.instance.level;
		int col = (int) Math.floor(p.x / CharSprite_SIZE);
		int row = (int) Math.floor(p.y / CharSprite_SIZE);
		if (col < 0 || row < 0 || col >= level.width || row >= level.height) return null;
		return col + row * level.width;
	}

	/** Hands a cell to the current listener, or to the hero when nothing is being selected. */
	public void select(Integer cell, boolean byKeys, boolean confirmed) {
		// a cell is taken only while the hero waits for input; one taken mid-turn would be lost,
		// so it only stops a walk, a rest or an exploration, as a direction key does
		Hero hero = Run.instance.hero;
		if (!enabled || hero == null) return;
		if (!hero.acting) {
			if (hero.errand != null || hero.waiting || Explore.exploring) hero.cancelErrand();
			return;
		}
		Listener l = listener;
		// a selection ends with its cell; the examiner stays for the next tap
		listener = CellExaminer.listener;
		if (l == null) l = CellExaminer.listener;
		l.onSelect(cell);
	}

	public final void selectCell(int cell, boolean byKeys, boolean confirmed) {
		select(cell, byKeys, confirmed);
	}

	/** Steps the hero one cell in the held directions. */
	public final void moveByKeys() {
		Hero hero = Run.instance.hero;
		if (hero == null || heldDirections.isEmpty()) return;
		int dx = 0, dy = 0;
		for (GameAction a : heldDirections) {
			int i = Arrays.asList(directionActions).indexOf(a);
			if (i == 0) dy--;
			else if (i == 1) dx++;
			else if (i == 2) dy++;
			else if (i == 3) dx--;
		}
		dx = Integer.signum(dx);
		dy = Integer.signum(dy);
		if (dx == 0 && dy == 0) return;
		Level level = Run.instance.level;
		int x = hero.pos % level.width + dx, y = hero.pos / level.width + dy;
		if (x < 0 || y < 0 || x >= level.width || y >= level.height) return;
		lastDirection = dx + 1 + (dy + 1) * 3;
		select(x + y * level.width, true, false);
	}

	/** Ends a selection; true when one was running. */
	public final boolean cancel() {
		resetSelection();
		Listener l = listener;
		if (l != null && l != CellExaminer.listener) {
			listener = CellExaminer.listener;
			l.onSelect(null);
			return true;
		}
		return false;
	}

	public final void resetSelection() {
		touches.clear();
		dragDist = 0;
		heldCell = -1;
	}

	@Override
	public void update() {
		super.update();
		if (!heldDirections.isEmpty()) {
			holdTime += Game.frameDelta;
			if (holdTime >= keyDelay) {
				holdTime = 0;
				moveByKeys();
			}
		} else if (heldCell >= 0 && !touches.isEmpty() && (holdTime += Game.frameDelta) >= Pressable.holdTime) {
			// a finger held still on a cell examines it, as the right button does
			int cell = heldCell;
			resetSelection();
			if (enabled) listener.onExamine(cell);
		}
	}

	@Override
	public void onRemoved() {
		super.onRemoved();
		KeyEvent.removeListener(keyListener);
	}
}
