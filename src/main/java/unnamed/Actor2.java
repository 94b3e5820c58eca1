package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/** Node of the 2D scene graph with a position, size, scale, listeners and actions. */
public abstract class Actor2 {
	/**
	 * Null for a root or a detached actor; every upward walk in this class stops at the first null
	 * parent.
	 */
	public SceneGroup parent;
	public Stage2 stage;
	/** 1 when the actor can be hit. */
	public final int touchability;
	/** Pool for the temporary collections used while firing events. */
	public static final TaggedHolder pool = new TaggedHolder(
			new Factory[]{new Dispatcher(0), new Dispatcher(1), new Dispatcher(2), new Dispatcher(3)}
	);
	/** The actor's position coordinates, relative to its SceneGroup. */
	public float posX, posY;
	public final DeferredList listeners = new DeferredList();
	public final DeferredList captureListeners = new DeferredList();
	/** Size of this actor, without scale. */
	public float width, height;
	public final boolean visible;
	public final ActionArray actions = new ActionArray(0, true);
	public final float scaleX;
	public final float scaleY;
	public final Color color;
	public boolean debug;

	{
		// These fields are final, so every actor keeps full touchability, visibility, unit scale
		// and white color for its whole life.
		touchability = 1;
		visible = true;
		scaleX = 1;
		scaleY = 1;
		color = new Color(1, 1, 1, 1);
	}

	/**
	 * Called when an actor is added to a stage.
	 * @param stage May be null if the actor is not in a stage.
	 */
	public void setStage (final Stage2 stage) {
		this.stage = stage;
	}

	/** Returns this actor if it can be hit and the local position lies inside its bounds, else null. */
	public Actor2 hit (final float x, final float y) {
		// The bounds are half-open. With width 10, x = 9.99 hits but x = 10 returns null.
		if (touchability == 1 && visible && x >= 0 && x < width && y >= 0 && y < height) return this;
		return null;
	}

	/** Returns true if the specified actor is this actor or one of its ancestors (the parent, grandparent, etc). */
	public final boolean isDescendantOf (final Actor2 other) {
		if (other == null) {
			Dispatcher.illegalArgumentMessage("actor cannot be null.");
			return false;
		}
		// The loop tests this actor before its parent, so an actor counts as a descendant of
		// itself.
		Actor2 actor = this;
		do {
			//noinspection ObjectEquality
			if (actor == other) return true;
			actor = actor.parent;
		} while (actor != null);
		return false;
	}

	/** Converts the shared {@link ActorListener#tmpCoords} from stage coordinates to this actor's local coordinates. */
	public final void stageToLocalCoordinates () {
		final SceneGroup parent = this.parent;
		// The recursion converts from the root down, so each ancestor's offset is removed before
		// this actor's.
		if (parent != null) parent.stageToLocalCoordinates();
		parentToLocalCoordinates(ActorListener.tmpCoords);
	}

	/** Transforms the parent coordinates to the actor's local coordinates.
	 * @param parentCoords Input parent coordinates, output result. */
	public final void parentToLocalCoordinates (final Vector2 parentCoords) {
		final float childX = posX;
		final float childY = posY;
		final float scaleX = this.scaleX;
		final float scaleY = this.scaleY;
		// For example, position (5,3) turns parent point (12,10) into (7,7). With scale 2 and
		// origin 0, x becomes (12-5)/2 = 3.5.
		if (scaleX == 1 && scaleY == 1) {
			// No scale, just translation.
			parentCoords.x -= childX;
			parentCoords.y -= childY;
			return;
		}
		final float originX = 0;
		final float originY = 0;
		parentCoords.x = (parentCoords.x - childX - originX) / scaleX + originX;
		parentCoords.y = (parentCoords.y - childY - originY) / scaleY + originY;
	}

	public abstract void draw(Batch batch, float parentAlpha);

	/** Updates the actor; fails if any actions are queued. */
	public void act (final float deltaTime) {
		final ActionArray actions = this.actions;
		// An empty queue returns here, before the debug check.
		if (actions.size == 0) return;

		final Stage2 stage = this.stage;
		if (stage != null && stage.debugEnabled) at.solmerel.gate.app.Game.requestRender();

		try {
			// Any queued entry makes act throw. The error is wrapped with this actor's name.
			if (actions.size > 0) {
				// Queued actions cannot be run; any entry fails here.
				if (actions.get(0) == null) throw null;
				throw new ClassCastException();
			}
		} catch (RuntimeException e1) {
			// The message uses at most the first 128 characters of toString().
			throw new RuntimeException("Actor: " + toString().substring(0, Math.min(toString().length(), 128)), e1);
		}
	}

	public void drawDebug(ShapeBatch shapes) {
		drawDebugBounds(shapes);
	}

	/** Draws this actor's bounds, as lines or filled, in the stage's debug color. */
	public final void drawDebugBounds(ShapeBatch shapes) {
		// With debug off, nothing is drawn and the batch is left untouched.
		if (!debug) return;
		// Shape types: 0 not begun, 2 lines, 3 filled.
		final int shapeType = shapes.shapeType;
		final Color color = shapes.color;
		// Switching from another shape type to lines needs autoShapeType. Without it, this warns
		// and draws nothing.
		if (shapeType != 2) {
			if (shapeType == 0) {
				Log2.warn("begin must be called first.");
				return;
			}
			if (!shapes.autoShapeType) {
				Log2.warn("autoShapeType must be enabled.");
				return;
			}
			shapes.end();
			shapes.begin(2);
		}
		final Stage2 stage = this.stage;
		// The color is the batch's own Color object, so this changes the batch color. Without a
		// stage, the current batch color is used.
		if (stage != null) color.set(stage.debugColor);
		final float x = posX;
		final float y = posY;
		final float width = this.width;
		final float height = this.height;
		final VertexRenderer renderer = shapes.renderer;
		final int type = shapes.shapeType;
		if (type == 0) {
			Log2.warn("begin must be called first.");
			return;
		}
		if (type != 2 && type != 3) {
			if (!shapes.autoShapeType) {
				throw new IllegalStateException("Must call begin(ShapeType.Line) or begin(ShapeType.Filled).");
			}
			shapes.end();
			shapes.begin(2);
		} else if (shapes.matrixDirty) {
			shapes.end();
			shapes.begin(type);
		} else if (renderer.maxVertices - renderer.vertexCount < 8) {
			shapes.end();
			shapes.begin(type);
		}
		final float[] sinTable = SinTable.table;
		final float cos = sinTable[4096];
		final float sin = sinTable[0];
		float fx2 = width - 0.0F;
		float fy2 = height - 0.0F;
		final float scaleX = this.scaleX;
		final float scaleY = this.scaleY;
		float fx = -0.0F;
		float fy;
		if (scaleX == 1.0F && scaleY == 1.0F) {
			fy = -0.0F;
		} else {
			fx2 *= scaleX;
			fy2 *= scaleY;
			fy = -0.0F * scaleY;
			fx = -0.0F * scaleX;
		}
		final float worldOriginX = x + 0.0F;
		final float worldOriginY = y + 0.0F;
		final float sinFy = sin * fy;
		final float x1 = cos * fx - sinFy + worldOriginX;
		final float cosFy = fy * cos;
		final float y1 = fx * sin + cosFy + worldOriginY;
		final float cosFx2 = cos * fx2;
		final float x2 = cosFx2 - sinFy + worldOriginX;
		final float sinFx2 = fx2 * sin;
		final float y2 = cosFy + sinFx2 + worldOriginY;
		final float x3 = cosFx2 - sin * fy2 + worldOriginX;
		final float y3 = cos * fy2 + sinFx2 + worldOriginY;
		// The fourth corner completes the parallelogram: x4 = x1 + (x3 - x2).
		final float x4 = x3 - x2 + x1;
		final float y4 = y3 - (y2 - y1);
		if (shapes.shapeType == 2) {
			// Outline: four line segments.
			renderer.color(color.r, color.g, color.b, color.a);
			renderer.vertex(x1, y1);
			renderer.color(color.r, color.g, color.b, color.a);
			renderer.vertex(x2, y2);
			renderer.color(color.r, color.g, color.b, color.a);
			renderer.vertex(x2, y2);
			renderer.color(color.r, color.g, color.b, color.a);
			renderer.vertex(x3, y3);
			renderer.color(color.r, color.g, color.b, color.a);
			renderer.vertex(x3, y3);
			renderer.color(color.r, color.g, color.b, color.a);
			renderer.vertex(x4, y4);
			renderer.color(color.r, color.g, color.b, color.a);
			renderer.vertex(x4, y4);
			renderer.color(color.r, color.g, color.b, color.a);
			renderer.vertex(x1, y1);
			return;
		}
		// Filled: two triangles.
		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(x1, y1);
		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(x2, y2);
		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(x3, y3);
		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(x3, y3);
		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(x4, y4);
		renderer.color(color.r, color.g, color.b, color.a);
		renderer.vertex(x1, y1);
	}

	/** Fires an event to the capture listeners of the ancestors and this actor, then to the listeners of this actor and
	 * the ancestors. */
	public final void fire(ActorEvent event) {
		final Stage2 stage = event.stage;
		// A stage already set on the event is kept.
		if (stage == null) event.stage = this.stage;
		event.target = this;

		// Collect ancestors so event propagation is unaffected by hierarchy changes.
		final TaggedHolder pool = Actor2.pool;
		// The pooled array is cleared and returned in finally, even when a listener throws.
		final ActionArray ancestors = (ActionArray) pool.obtain(ActionArray.class);
		Actor2 parent = this.parent;
		for (;parent != null;parent = parent.parent) ancestors.add(parent);
		try {
			final Object[] items = ancestors.items;
			// Ancestors were added child first, so going backwards runs the capture phase from the
			// root down.
			for (int i = ancestors.size - 1;i >= 0; --i) {
				((SceneGroup) items[i]).notify(event, true);
			}
			notify(event, true);
			notify(event, false);
			// The bubble phase runs from the direct parent up to the root.
			for (int i = 0, n = ancestors.size; i < n; ++i) {
				((SceneGroup) items[i]).notify(event, false);
			}
		} finally {
			ancestors.clear();
			pool.recycle(ancestors);
		}
	}

	/** Returns true when this actor is the root of its stage. */
	public final boolean isInStage () {
		// True only for the stage root. A child inside the stage returns false.
		return stage != null && stage.root == this;
	}

	/** Notifies this actor's listeners of the event without propagating it. Before notifying the listeners, the event's
	 * listener actor is set. */
	public final void notify(final ActorEvent event, boolean capture) {
		// A null target only logs a message, and no listener runs.
		if (event.target != null) {
			final DeferredList listeners = capture ? this.captureListeners : this.listeners;
			// The size is read once, so listeners added during this loop are not called for this
			// event.
			final int size = listeners.size;
			if (size == 0) return;
			event.listenerActor = this;
			final Stage2 stage = event.stage;
			if (stage == null) {
				event.stage = this.stage;
			}
			try {
				listeners.batchDepth++;
				for (int i = 0; i < size; i++) {
					// One listener returning true marks the event handled, but the remaining
					// listeners still run.
					if (((ActorListener) listeners.get(i)).handle(event)) {
						event.handled = true;
					}
				}
				listeners.end();
			} catch (final RuntimeException e) {
				throw new RuntimeException("Actor: " + toString().substring(0, Math.min(toString().length(), 128)), e);
			}
		}	 else {
			Dispatcher.illegalArgumentMessage("The event target cannot be null.");
		}
	}

	/** Converts local coordinates to stage coordinates by applying the scale and position of this actor and all its
	 * ancestors.
	 * @param localCoords Input coordinates, output result. */
	public final void localToStageCoordinates (Vector2 localCoords) {
		Actor2 actor = this;
		// Applies this actor's transform and then each ancestor's. For example, local (1,1) in a
		// child at (5,3) under a parent at (10,10) gives (16,14).
		do {
			final float scaleX = actor.scaleX;
			final float scaleY = actor.scaleY;
			final float childX = actor.posX;
			final float childY = actor.posY;
			if (scaleX == 1 && scaleY == 1 ) {
				localCoords.x += childX;
				localCoords.y += childY;
			} else {
				final float originX = 0;
				final float originY = 0;
				localCoords.x = (localCoords.x - originX) * scaleX + originX + childX;
				localCoords.y = (localCoords.y - originY) * scaleY + originY + childY;
			}
			actor = actor.parent;
		} while (actor != null);
	}

	@Override
	public String toString() {
		// Keeps only the simple class name, e.g. "unnamed.Actor2" becomes "Actor2".
		String objectString = this.getClass().getName();
		int period = objectString.lastIndexOf('.');
		if (period != -1) objectString = objectString.substring(period + 1);

		return objectString;
	}
}
