package at.solmerel.gate.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.ActorThread;
import at.solmerel.gate.scenes.ClassTile;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.HeroSelectScene;
import at.solmerel.gate.scenes.IntroScene;
import at.solmerel.gate.scenes.StartScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndGame;
import at.solmerel.gate.windows.WndGateOffer;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndLoadout;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndStory;

import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 2 from the start, through the buttons the player presses. */
@RunWith(RobolectricTestRunner.class)
public class NewRunFromTitleTest {

	public static GlSurface gl;
	/** The launcher's lifecycle, for pausing and stopping it as Android does. */
	public static ActivityController<AndroidLauncher> controller;

	@After
	public void stopActors() {
		Actor.running = false;
		ActorThread.waitFor(1000, true);
		// the next launch opens on the title again, not on this run's floor
		Game.currentScene = TitleScene.class;
		if (Game.currentStage != null) Game.currentStage.onUpdate();
		Game.currentStage = null;
		Game.requestScene(TitleScene.class, null);
	}

	@Test
	public void enterFromTheTitleReachesTheFirstFloor() throws Exception {
		newRun();
		assertEquals(1, Run.instance.depth);
		assertNotNull(Run.instance.level);
		assertTrue(Run.instance.level.passable[Run.instance.hero.pos]);
	}

	/** Launches as the start does, taps enter, the warrior, start, continue, the open rank and its first offer, through the intro and the floor's story. */
	public static void newRun() throws Exception {
		launch();
		gl.tap((Pressable) find(Game.currentStage.layer, WndPage.Row.class, null));
		run(HeroSelectScene.class);
		gl.tap((Pressable) find(Game.currentStage.layer, n -> n instanceof ClassTile && ((ClassTile) n).heroClass == HeroClass.WARRIOR));
		gl.tap((Pressable) find(Game.currentStage.layer, StyledButton.class, "StartButton"));
		gl.tap((Pressable) find(Game.currentStage.layer, n -> n instanceof RedButton && n.parent instanceof WndLoadout));
		gl.tap(gl.show((Pressable) find(Game.currentStage.layer, n -> n instanceof WndGateRank.GateCard
				&& ((WndGateRank.GateCard) n).kind == WndGateRank.Kind.RANK && ((WndGateRank.GateCard) n).available)));
		gl.tap((Pressable) find(Game.currentStage.layer, WndGateOffer.OfferCard.class, "OfferCard"));
		run(GameScene.class);
		// the floor's story pages show first: each is read for a moment, then tapped away
		for (int i = 0; i < 5 && find(Game.currentStage.layer, WndStory.class::isInstance) != null; i++) {
			for (int f = 0; f < 40; f++) {
				gl.draw(1);
				Thread.sleep(20);
			}
			gl.tap(new Point(GlSurface.WIDTH / 2, GlSurface.HEIGHT / 2));
		}
	}

	/** Launches as the start does: the activity made visible, the GL surface's part, up to the title. */
	public static AndroidLauncher launch() {
		GdxNativesLoader.load();
		controller = Robolectric.buildActivity(AndroidLauncher.class)
				.create().start().resume().visible();
		gl = new GlSurface(controller.get());
		gl.start(5);
		assertEquals(TitleScene.class, Game.currentScene);
		return controller.get();
	}

	/** Draws frames until the scene shows; the first run's intro is paged through by a tap on its next button. */
	public static void run(Class<?> scene) throws Exception {
		for (int i = 0; i < 600 && !scene.isInstance(Game.currentStage); i++) {
			gl.draw(1);
			Thread.sleep(10);
			if (Game.currentStage instanceof IntroScene) gl.tap(((IntroScene) Game.currentStage).next);
		}
		assertEquals(scene, Game.currentStage.getClass());
	}

	/** The first node of the type: anonymous where name is null, else of that simple name (or its suffix). */
	public static Node find(Layer layer, Class<?> type, String name) {
		for (Node n : layer.children.toArray(new Node[0])) {
			if (n == null) continue;
			if (type.isInstance(n) && (name == null ? n.getClass().isAnonymousClass()
					: n.getClass().getName().endsWith(name))) return n;
			if (n instanceof Layer) {
				Node f = find((Layer) n, type, name);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** The first node under the layer that passes the test (over a copy of each list: the actor thread may add to the scene meanwhile). */
	public static Node find(Layer layer, Predicate<Node> test) {
		for (Node n : layer.children.toArray(new Node[0])) {
			if (n == null) continue;
			if (test.test(n)) return n;
			if (n instanceof Layer) {
				Node f = find((Layer) n, test);
				if (f != null) return f;
			}
		}
		return null;
	}
}
