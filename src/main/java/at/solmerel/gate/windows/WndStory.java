package at.solmerel.gate.windows;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Sprite;

import java.util.ArrayList;

/**
 * A story panel: body text under an optional title (with an optional image). Tapping anywhere
 * on screen cancels it.
 */
public class WndStory extends Dialog {

	// Seconds the window has been open, and how long until it is marked done.
	public float showDelay;
	// false while the window waits out showDelay: it cannot be cancelled yet
	public boolean done = true;
	/**
	 * Counts up in update(); a tap only cancels once it is at least zero.
	 */
	public float elapsed;

	public WndStory(Sprite image, String title, String body) {
		int width = UiScene.landscape() ? 180 : 125;
		int pad = 6;
		int innerW = width - pad * 2;

		// The header is shown whenever there is a title; the image is optional.
		float y = 6;
		// A null or empty title drops the header, and the body starts at y=6.
		if (title != null && !title.isEmpty()) {
			IconTitle head = new IconTitle();
			if (image != null) {
				head.setIcon(image);
			}
			head.setLabel(title);
			head.setBounds(pad, y, innerW, 0);
			add(head);
			y = head.getBottom() + 4;
		}

		WrappedText text = UiScene.createText(6, body);
		text.setMaxWidth(innerW);
		text.setPosition(pad, y);
		add(text);

		// Rounded up so the last text line and its 6px bottom padding fit.
		setExtraSize(width, (int) Math.ceil(text.getBottom() + 6));

		// A full-screen touch area: tapping anywhere cancels the window.
		PointerArea dismiss = new PointerArea(0, 0, UiScene.uiView.viewWidth, UiScene.uiView.viewHeight) {
			@Override
			public final void onPointerEvent(PointerEvent event) {
				WndStory.this.onCancel();
			}
		};
		// Laid out in mainView's coordinates, matching the size it was given.
		dismiss.view = UiScene.uiView;
		dismiss.priority = 2;
		add(dismiss);
	}

	/**
	 * Shows the intros in {@code ids} that exist and have not been seen yet, one after another.
	 */
	public static void showUnread(ArrayList<String> ids) {
		ArrayList<String> unread = new ArrayList<>();
		for (String id : ids) {
			// Ids missing from INTROS or already seen are silently skipped.
			if (Document.INTROS.pages.contains(id) && !Document.INTROS.isRead(id)) {
				unread.add(id);
			}
		}
		showNext(unread, true);
	}

	// Shows the first queued intro; closing it shows the next.
	public static void showNext(ArrayList<String> queue, boolean delay) {
		// Without a stage nothing is shown, and the rest of the queue is dropped.
		if (queue.isEmpty() || Game.currentStage == null) return;
		// Consumes the list it is given; showUnread passes its own copy, so the caller's ids are
		// untouched.
		String id = queue.remove(0);
		Document doc = Document.INTROS;
		doc.unlockPage(id);
		// Counted as seen as soon as it opens, even if the player closes it straight away.
		doc.readPage(id);
		WndStory wnd = new WndStory(doc.pageSprite(id), doc.pageTitle(id), doc.pageBody(id)) {
			@Override
			public final void dismiss() {
				super.dismiss();
				// Chained from dismiss so intros appear one at a time. Only the first waits.
				showNext(queue, false);
			}
		};
		if (delay) {
			wnd.showDelay = 0.6f;
			// Held not done until update() has counted up to the 0.6s delay.
			wnd.done = false;
		}
		Game.currentStage.scene.push(wnd);
	}

	@Override
	public final void onCancel() {
		if (done && elapsed >= 0) dismiss();
	}

	@Override
	public final void update() {
		super.update();
		elapsed += Game.frameDelta;
		if (!done && elapsed >= showDelay) {
			done = true;
		}
	}
}
