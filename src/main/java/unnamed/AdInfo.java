package unnamed;

/** Identifier info as answered: the app's id and scope, and the fallback id and scope. */
public final class AdInfo {
	public final Holder id;
	public final Holder scope;
	public final Holder fallbackId;
	public final Holder fallbackScope;

	public AdInfo(Holder id, Holder scope, Holder fallbackId, Holder fallbackScope) {
		this.id = id;
		this.scope = scope;
		this.fallbackId = fallbackId;
		this.fallbackScope = fallbackScope;
	}
}
