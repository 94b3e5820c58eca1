package at.solmerel.gate.scenes;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.RunPersistence;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.WrappedText;

/**
 * The gate crystal: it offers to end the run here as a win. compact leaves out the story of the
 * crystal that is told the first time. Back returns to the run.
 */
public class CrystalScene extends UiScene {

	public static boolean compact;

	@Override
	public void create() {
		super.create();
		int w = uiView.viewWidth, h = uiView.viewHeight;
		float y = 20;
		if (!compact) {
			WrappedText story = createText(7, Messages.get(CrystalScene.class, "story"));
			story.setMaxWidth(Math.min(w - 20, 200));
			story.setPosition((w - story.width) / 2f, y);
			add(story);
			y = story.getBottom() + 10;
		}
		WrappedText ask = createText(8, Messages.get(CrystalScene.class, "ask"));
		ask.setMaxWidth(Math.min(w - 20, 200));
		ask.setPosition((w - ask.width) / 2f, y);
		add(ask);

		RedButton end = new RedButton(Messages.get(CrystalScene.class, "end")) {
			@Override
			public void onClick() {
				Gate.winRun();
				RunPersistence.deleteGame(GamesInProgress.selectedSlot, true);
				Game.requestScene(RunResultScene.class, null);
			}
		};
		end.setBounds(w / 2f - 82, h - 30, 80, 20);
		add(end);
		RedButton stay = new RedButton(Messages.get(CrystalScene.class, "stay")) {
			@Override
			public void onClick() {
				goBack();
			}
		};
		stay.setBounds(w / 2f + 2, h - 30, 80, 20);
		add(stay);
		fadeIn();
	}

	@Override
	public void goBack() {
		InterlevelScene.trip = InterlevelScene.Trip.CONTINUE;
		Game.requestScene(InterlevelScene.class, null);
	}
}
