package unnamed;

/**
 * Stand-in for a Play Core update request: answers as the store does when there is no update. An
 * update info request gets availability 1 (no update available) and install status 0 (unknown); a
 * request to complete a downloaded update fails with -7 (no downloaded update); a call (kind 2)
 * runs the request it wraps.
 */
public final class UpdateRequest implements Runnable {

	public final int kind;
	public final TaskSource source;
	public final Runnable inner;

	/** Asks for the update info of a package. */
	public UpdateRequest(UpdateService service, TaskSource source, String packageName, TaskSource target) {
		this.kind = 0;
		this.source = source;
		this.inner = null;
	}

	/** Asks to complete a downloaded update (kind 1), or calls request on the transport (kind 2). */
	public UpdateRequest(Object owner, TaskSource source, TaskSource target, Object request, int kind) {
		this.kind = kind;
		this.source = source;
		this.inner = kind == 2 ? (Runnable) request : null;
	}

	@Override
	public void run() {
		if (inner != null) {
			inner.run();
		} else if (kind == 0) {
			source.setResult(new UpdateInfo(1, 0, 0, null));
		} else {
			source.setError(new InstallException(-7));
		}
	}
}
