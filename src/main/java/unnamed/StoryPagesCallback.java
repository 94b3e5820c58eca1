package unnamed;

import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.windows.WndStory;

import java.util.ArrayList;
import java.util.List;

/**
 * Game-thread work with a list of lines; type 4 takes them as intro page ids and shows the story
 * pages of those not seen yet.
 */
public final class StoryPagesCallback implements Callback {
	public final int type;
	public final List<String> lines;

	public StoryPagesCallback(int type, List<String> lines) {
		this.type = type;
		this.lines = lines;
	}

	@Override
	public final void call() {
		switch (this.type) {
		case 4:
			WndStory.showUnread(new ArrayList<>(lines));
			break;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
