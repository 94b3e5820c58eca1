package unnamed;

import java.util.List;

/** Changes to the launcher shortcuts, applied in the order removed, added, disabled, enabled. */
public final class ShortcutBatch {
	public List removed;
	public List added;
	public List disabled;
	public List enabled;
}
