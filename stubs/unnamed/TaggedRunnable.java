package unnamed;

/**
 * Stand-in for Play Games' sign-in manager step (not served here): runs one step for the Games
 * sign-in manager; case 10 hands it a call made during sign-in.
 */
public final class TaggedRunnable implements Runnable {
	public final int kind;
	public final AuthSessionManager manager;
	public final Object payload;

	public TaggedRunnable(int kind, AuthSessionManager manager, Object payload) {
		this.kind = kind;
		this.manager = manager;
		this.payload = payload;
	}

	@Override
	public void run() {
		switch (kind) {
			default:
				manager.enqueue((QueuedCall) payload);
		}
	}
}
