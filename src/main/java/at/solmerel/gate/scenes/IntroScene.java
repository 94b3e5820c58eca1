package at.solmerel.gate.scenes;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.WrappedText;

/**
 * The story shown before the first run, page by page; after the last page (or on back) the run
 * starts in the interlevel scene.
 */
public class IntroScene extends UiScene {

	public static final int PAGES = 3;

	public int page = 0;
	public WrappedText text;
	public RedButton next;

	@Override
	public void create() {
		super.create();
		int w = uiView.viewWidth, h = uiView.viewHeight;
		text = createText(8, "");
		text.setMaxWidth(Math.min(w - 20, 200));
		add(text);
		next = new RedButton(Messages.get(IntroScene.class, "next")) {
			@Override
			public void onClick() {
				nextPage();
			}
		};
		next.setBounds((w - 80) / 2f, h - 30, 80, 20);
		add(next);
		showPage();
		fadeIn();
	}

	public final void showPage() {
		text.setText(Messages.get(IntroScene.class, "page_" + (page + 1)));
		text.setPosition((uiView.viewWidth - text.width) / 2f, (uiView.viewHeight - text.height) / 2f - 10);
		align(text);
	}

	public final void nextPage() {
		if (++page < PAGES) {
			showPage();
		} else {
			onContinue();
		}
	}

	@Override
	public void onContinue() {
		Game.requestScene(InterlevelScene.class, null);
	}
}
