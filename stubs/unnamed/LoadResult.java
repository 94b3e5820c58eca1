package unnamed;

/** Stand-in for Play Games' DataOrConflict (not served here): an opened snapshot, or a conflict. */
public final class LoadResult {
	public final Object data;
	public final TripleResult conflict;

	public LoadResult(Object data, TripleResult conflict) {
		this.data = data;
		this.conflict = conflict;
	}
}
