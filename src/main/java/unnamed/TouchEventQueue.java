package unnamed;

import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

/** Touch events waiting for the game thread: pool the pool they come from, events the queue. */
public final class TouchEventQueue {
	public final Pool pool = new Pool() {
		@Override
		public Object newObject() {
			return new TouchEvent();
		}
	};
	public final ArrayList events = new ArrayList();
}
