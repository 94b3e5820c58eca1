package at.solmerel.gate.android;

import android.content.pm.ApplicationInfo;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.*;
import at.solmerel.gate.visuals.*;
import at.solmerel.gate.windows.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugProbeTmp {
	@After
	public void stop() { Actor.running = false; Game.currentScene = TitleScene.class; if (Game.currentStage != null) Game.currentStage.onUpdate(); Game.currentStage = null; Game.requestScene(TitleScene.class, null); }

	static RedButton button(Layer l, String text) {
		for (Node n : l.children) {
			if (n instanceof RedButton && Start.texts((Layer) n, new StringBuilder()).toString().trim().equals(text)) return (RedButton) n;
			if (n instanceof Layer) { RedButton b = button((Layer) n, text); if (b != null) return b; }
		}
		return null;
	}

	@Test
	public void probe() throws Exception {
		System.out.println("FLAGS before " + RuntimeEnvironment.getApplication().getApplicationInfo().flags);
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		NewRunFromTitleTest.newRun();
		System.out.println("FALLBACK " + DeviceCompat.fallbackActive);
		((GameScene) Game.currentStage).onBackPressed();
		NewRunFromTitleTest.gl.draw(1);
		WndGame g = SettingsJobTest.find(Game.currentStage.root, WndGame.class);
		System.out.println("WNDGAME " + g + " " + Start.texts(g, new StringBuilder()));
		button(g, Messages.get(WndGame.class, "debug")).onClick();
		NewRunFromTitleTest.gl.draw(1);
		WndDebug d = SettingsJobTest.find(Game.currentStage.root, WndDebug.class);
		System.out.println("WNDDEBUG " + Start.texts(d, new StringBuilder()));
		button(d, "Items & hero...").onClick();
		NewRunFromTitleTest.gl.draw(1);
		WndOptions o = null;
		for (Node n : Game.currentStage.root.children) if (n instanceof WndOptions) o = (WndOptions) n;
		if (o == null) for (Node n : Game.currentStage.layer.children) if (n instanceof WndOptions) o = (WndOptions) n;
		System.out.println("OPTS " + o);
		int gold = Run.instance.gold;
		o.onSelect(1);
		System.out.println("GOLD " + gold + " -> " + Run.instance.gold);
		at.solmerel.gate.actors.hero.Hero h = Run.instance.hero;
		System.out.println("HERO before lvl " + h.level + " hp " + h.hp + "/" + h.maxHp + " alive " + h.isAlive());
		new unnamed.DebugCommand(24).run();
		System.out.println("HERO after lvl " + h.level + " hp " + h.hp + "/" + h.maxHp + " alive " + h.isAlive() + " " + Game.pendingScene);
		if (true) return;
		String[] secs = {"Floors...", "Spawn & gates...", "Map & enemies...", "Shadow army...", "Kael...", "Survivors...", "Hero...", "Items & hero...", "Teleport...", "World & profile..."};
		for (String sec : secs) {
			for (int i = 0; i < 8; i++) {
				if (sec.equals("Floors...") ) continue;
				try {
					for (Node n : new java.util.ArrayList<>(Game.currentStage.layer.children)) if (n instanceof Dialog && n != d) ((Dialog) n).hide();
					for (Node n : new java.util.ArrayList<>(Game.currentStage.root.children)) if (n instanceof Dialog && n != d) ((Dialog) n).hide();
					button(d, sec).onClick();
					WndOptions op = null;
					for (Node n : Game.currentStage.root.children) if (n instanceof WndOptions) op = (WndOptions) n;
					for (Node n : Game.currentStage.layer.children) if (n instanceof WndOptions) op = (WndOptions) n;
					op.onSelect(i);
					NewRunFromTitleTest.gl.draw(1);
					StringBuilder sb = new StringBuilder();
					for (Node n : Game.currentStage.root.children) if (n instanceof Dialog && n != d) sb.append(n.getClass().getSimpleName()).append(Start.texts((Layer) n, new StringBuilder()).toString().replace("\n"," ")).append(";");
					for (Node n : Game.currentStage.layer.children) if (n instanceof Dialog && n != d) sb.append(n.getClass().getSimpleName()).append(Start.texts((Layer) n, new StringBuilder()).toString().replace("\n"," ")).append(";");
					System.out.println("CMD " + sec + " " + i + " ok " + Game.currentStage.getClass().getSimpleName() + " " + (sb.length() > 200 ? sb.substring(0, 200) : sb));
				} catch (ArrayIndexOutOfBoundsException e) { break; } catch (Throwable t) { System.out.println("CMD " + sec + " " + i + " THROW " + t); t.printStackTrace(System.out); }
			}
		}
	}
}
