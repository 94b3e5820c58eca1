package at.solmerel.gate.android;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The start: builds the launcher as Android would (create, start, resume), runs the GL surface's
 * part, then prints the scene that shows and the texts of its buttons.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		GdxNativesLoader.load();
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class)
				.create().start().resume().visible().get();
		new GlSurface(launcher).start(5);

		System.out.println("Scene: " + (Game.currentScene == null ? "none" : Game.currentScene.getSimpleName()));
		if (Game.currentStage != null) {
			for (String button : buttons(Game.currentStage.layer, new ArrayList<>())) {
				System.out.println("  button: " + button);
			}
		}
	}

	/** The visible buttons under the layer, each as its texts, or its class where it has none. */
	static ArrayList<String> buttons(Layer layer, ArrayList<String> out) {
		for (Node n : layer.children) {
			if (n == null || !n.visible) continue;
			if (n instanceof Pressable) {
				String texts = texts((Pressable) n, new StringBuilder()).toString().trim();
				out.add(texts.isEmpty() ? "[" + n.getClass().getName() + "]" : texts);
			} else if (n instanceof Layer) {
				buttons((Layer) n, out);
			}
		}
		return out;
	}

	/** The texts under the layer, each after a space. */
	public static StringBuilder texts(Layer layer, StringBuilder out) {
		for (Node n : layer.children) {
			if (n instanceof WrappedText) out.append(' ').append(((WrappedText) n).content);
			else if (n instanceof Layer) texts((Layer) n, out);
		}
		return out;
	}
}
