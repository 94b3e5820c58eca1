package unnamed;

/** Holds the source that a completed task's outcome is passed on to. */
public final class PrefsHolder {
	public final TaskSource source;

	public PrefsHolder(TaskSource source) {
		this.source = source;
	}
}
