package at.solmerel.gate.visuals.motion;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Visual;

/**
 * A change of a visual over time, run by the layer it is added to. It applies its progress
 * (0 to 1) each frame, removes itself when the interval is over and then tells its listener.
 */
public abstract class Motion extends Node {

	public interface Listener {
		void onComplete( Motion motion );
	}

	public final Visual target;
	public final float interval;
	public float elapsed;

	public Listener listener;

	public Motion( Visual target, float interval ) {
		this.target = target;
		this.interval = interval;
	}

	@Override
	public void update() {
		elapsed += Game.frameDelta;
		if (elapsed >= interval) {
			finish();
		} else {
			progress( elapsed / interval );
		}
	}

	/** Ends at once in the end state and tells the listener. */
	public void cancel() {
		finish();
	}

	/** Ends at once where it is; the listener is not told. */
	public void stop() {
		detach();
	}

	private void finish() {
		elapsed = interval;
		progress( 1 );
		detach();
		if (listener != null) {
			listener.onComplete( this );
		}
	}

	protected abstract void progress( float p );
}
