package unnamed;

import at.solmerel.gate.android.play.PlayAppUpdates;
import at.solmerel.gate.ui.Dialog;

import java.util.function.Supplier;

/** Kind 5 makes the update dialog of the app updates (shown now or queued for the title scene). */
public final class DialogFactory implements Supplier<Dialog> {
	public final int kind;
	public final Object target;

	public DialogFactory(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public Dialog get() {
		switch (kind) {
			case 5:
				return ((PlayAppUpdates) target).createUpdateDialog();
			default:
				throw new IllegalArgumentException("kind " + kind);
		}
	}
}
