package at.solmerel.gate.android;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.windows.WndBadge;
import com.badlogic.gdx.utils.GdxNativesLoader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BadgeProbeTmp {
	@After
	public void stop() { Actor.running = false; Game.currentScene = TitleScene.class; if (Game.currentStage != null) Game.currentStage.onUpdate(); Game.currentStage = null; Game.requestScene(TitleScene.class, null); }

	@Test
	public void probe() throws Exception {
		GdxNativesLoader.load();
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().start().resume().visible().get();
		GlSurface gl = new GlSurface(launcher);
		gl.start(5);
		int missing = 0;
		for (Badge b : Badge.values()) {
			WndBadge w = new WndBadge(b, false);
			String t = Start.texts(w, new StringBuilder()).toString();
			if (t.contains("!!!")) { missing++; System.out.println("MISS " + b + " " + t); }
		}
		System.out.println("MISSING " + missing + " of " + Badge.values().length);
		Badge[] row = Badges.findBadgeRow(Badge.MONSTERS_SLAIN_2);
		System.out.println("ROW " + java.util.Arrays.toString(row));
		WndBadge w = new WndBadge(Badge.MONSTERS_SLAIN_2, true);
		Game.currentStage.layer.addToFront(w);
		for (Node n : new java.util.ArrayList<>(w.children)) if (n instanceof IconButton) {
			((IconButton) n).onTap();
			for (Node m : Game.currentStage.layer.children) if (m instanceof WndBadge) System.out.println("NOW " + Start.texts((WndBadge) m, new StringBuilder()));
		}
	}
}
