package unnamed;

import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

/** Touch events waiting for the game thread: g the pool they come from, j the queue. */
public final class a6 {
	public final Pool g = new Pool() {
		@Override
		public Object newObject() {
			return new z5();
		}
	};
	public final ArrayList j = new ArrayList();
}
