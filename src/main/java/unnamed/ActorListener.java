package unnamed;

import com.badlogic.gdx.math.Vector2;

/** Handles the events fired at an actor; true means handled. */
public interface ActorListener {
	/** Shared scratch coordinates for converting event positions. */
	Vector2 tmpCoords = new Vector2();

	boolean handle(ActorEvent event);
}
