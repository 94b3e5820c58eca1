package at.solmerel.gate.android;

import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.journal.*;
import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.JournalScene;
import at.solmerel.gate.scenes.TitleScene;
import at.solmerel.gate.ui.*;
import at.solmerel.gate.visuals.*;
import at.solmerel.gate.windows.*;
import at.solmerel.gate.windows.journal.*;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JournalProbeTmp {
	@After
	public void stop() { Actor.running = false; Game.currentScene = TitleScene.class; if (Game.currentStage != null) Game.currentStage.onUpdate(); Game.currentStage = null; Game.requestScene(TitleScene.class, null); }

	static void all(Layer l, StringBuilder sb) {
		for (Node n : l.children) {
			if (n instanceof WrappedText) sb.append(" | ").append(((WrappedText) n).content);
			else if (n instanceof GlyphText) sb.append(" | ").append(((GlyphText) n).text);
			else if (n instanceof Layer) all((Layer) n, sb);
		}
	}
	static void dump(String tag) {
		StringBuilder sb = new StringBuilder(); all(Game.currentStage.root, sb);
		String s = sb.toString();
		int i = s.indexOf("!!!");
		System.out.println(tag + (i >= 0 ? " MISSING " + s.substring(i, Math.min(s.length(), i + 120)) : " ok") );
	}
	static void closeTop(Dialog keep) {
		for (Node n : new java.util.ArrayList<>(Game.currentStage.layer.children)) if (n instanceof Dialog && n != keep) ((Dialog) n).hide();
		for (Node n : new java.util.ArrayList<>(Game.currentStage.root.children)) if (n instanceof Dialog && n != keep) ((Dialog) n).hide();
	}
	static void tapRows(Layer l, WndJournal w, String tag) {
		for (Node n : new java.util.ArrayList<>(l.children)) {
			if (n instanceof WndPage.Row) {
				WndPage.Row r = (WndPage.Row) n;
				try { if (r.action != null) r.action.run(); else r.onTap(); dump(tag + " row " + Start.texts(r, new StringBuilder())); }
				catch (Throwable t) { System.out.println(tag + " row THROW " + t); t.printStackTrace(System.out); }
				closeTop(w);
			} else if (n instanceof ScrollingGridPane.GridItem) {
				ScrollingGridPane.GridItem g = (ScrollingGridPane.GridItem) n;
				try { g.handleTap(g.posX + 1, g.posY + 1); dump(tag + " grid " + g.getClass().getSimpleName()); }
				catch (Throwable t) { System.out.println(tag + " grid THROW " + t); t.printStackTrace(System.out); }
				closeTop(w);
			} else if (n instanceof Pressable && !(n instanceof WndPage.Row)) {
				try { ((Pressable) n).onTap(); dump(tag + " press " + n.getClass().getName()); }
				catch (Throwable t) { System.out.println(tag + " press THROW " + n.getClass().getName() + " " + t); t.printStackTrace(System.out); }
				closeTop(w);
			} else if (n instanceof Layer) tapRows((Layer) n, w, tag);
		}
	}

	@Test
	public void probe() throws Exception {
		GdxNativesLoader.load();
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().start().resume().visible().get();
		GlSurface gl = new GlSurface(launcher);
		gl.start(5);
		for (Document d : Document.values()) for (int i = 0; i < d.pages.size(); i++) if (i % 2 == 0) d.readPage(d.pages.get(i)); else d.unlockPage(d.pages.get(i));
		for (Catalog c : Catalog.values()) { c.ensureSize(); for (int i = 0; i < c.items.size(); i += 2) c.markSeen(c.items.get(i)); }
		for (Bestiary b : Bestiary.values()) for (int i = 0; i < b.creatureClasses.length; i += 2) { Bestiary.recordSighting(b.creatureClasses[i]); Bestiary.recordSighting(b.creatureClasses[i]); }
		int k = 0; for (String key : Inscriptions.recipes.keySet()) if (k++ % 2 == 0) Inscriptions.markKnown(key);
		SettingsJobTest.row(Game.currentStage.layer, Messages.get(TitleScene.class, "journal")).action.run();
		for (int i = 0; i < 100 && !(Game.currentStage instanceof JournalScene); i++) gl.draw(1);
		gl.draw(2);
		walk(gl);
	}

	@Test
	public void probeRun() throws Exception {
		NewRunFromTitleTest.newRun();
		for (Document d : Document.values()) for (int i = 0; i < d.pages.size(); i++) if (i % 2 == 0) d.readPage(d.pages.get(i)); else d.unlockPage(d.pages.get(i));
		SettingsJobTest.find(Game.currentStage.root, StatusPane.class).journal.onClick();
		NewRunFromTitleTest.gl.draw(2);
		walk(NewRunFromTitleTest.gl);
	}

	static void walk(GlSurface gl) {
		WndJournal wnd = SettingsJobTest.find(Game.currentStage.root, WndJournal.class);
		System.out.println("WALK " + Game.currentStage + " " + wnd);
		for (int t = 0; t < 3; t++) {
			try {
			wnd.tabs.select(t); wnd.onTabChanged(t); gl.draw(1); dump("TAB " + t);
			if (t == 2) {
				for (int c = 0; c < 6; c++) {
					CatalogTab tab = (CatalogTab) wnd.currentTab;
					CatalogTab.currentTab = c; tab.rebuild(); gl.draw(1); dump("CAT " + c);
					for (Widget g : new java.util.ArrayList<>(tab.gridPane.items)) if (g instanceof ScrollingGridPane.GridItem) {
						try { ((ScrollingGridPane.GridItem) g).handleTap(g.posX + 1, g.posY + 1); dump("CAT " + c + " grid " + g.getClass().getSimpleName()); }
						catch (Throwable x) { System.out.println("CAT " + c + " grid THROW " + x); x.printStackTrace(System.out); }
						closeTop(wnd);
					}
					tapRows(tab, wnd, "CAT " + c);
				}
			} else if (t == 1) {
				CraftingTab ct = (CraftingTab) wnd.currentTab;
				for (int p = 0; p < 6; p++) { CraftingTab.selectedIndex = p; ct.relayout(); gl.draw(1); dump("CRAFT " + p); tapRows(ct, wnd, "CRAFT " + p); }
			} else tapRows(wnd.currentTab, wnd, "TAB " + t);
			} catch (Throwable e) { System.out.println("TAB THROW " + t + " " + e); e.printStackTrace(System.out); }
		}
	}
}
