/*
 * Shows a tabbed journal window with a guide tab, a crafting tab and a catalog tab. The static
 * instance field keeps a single journal open: a new one hides the old one, and detach clears the
 * field. The static lastTab remembers the chosen tab, so reopening returns to it, with 0 used when
 * the stored value is out of range. Switching tabs removes and detaches the current widget, then
 * builds a fresh one below the 18-pixel tab strip.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.journal.CatalogTab;
import at.solmerel.gate.windows.journal.CraftingTab;
import at.solmerel.gate.windows.journal.GuideTab;

public class WndJournal extends WndTabbed {

	public static WndJournal instance;
	public final int width;
	public final int height;
	public Widget currentTab;

	public static int lastTab = 0;
	public WndJournal() {

		if (instance != null && instance != this)
			instance.hide();
		instance = this;

		final boolean LARGE = UiScene.landscape();

		// Landscape gives a 216 by 130 window; otherwise the window is 180 tall and 123 wide,
		// passed through Dialog.clampWidth.
		width = LARGE ? 216 : Dialog.clampWidth( 123 );
		height = LARGE ? 130 : 180;

		resize(width, height);
		addCloseButton(0, width, null);

		Sprite[] icons = {
				Document.ADVENTURERS_GUIDE.pageSprite( "" ),
				Document.ALCHEMY_GUIDE.pageSprite( "" ),
				Icons.get(Icons.BADGES),
		};

		int lastTab = WndJournal.lastTab >= 0 && WndJournal.lastTab < icons.length ? WndJournal.lastTab : 0;
		setTabs(icons, lastTab, 0, 0, width - 18);
		showTab(lastTab);

	}

	@Override
	public final void onTabChanged(int idx) {
		showTab(idx);
	}

	public final void showTab(int idx) {

		lastTab = idx;
		
		if (currentTab != null) {
			removeNode(currentTab);
			currentTab.detach();
		}

		int height = this.height;
		int maxWidth = this.width;

		int bodyHeight = height - 18;
		
		// Any index other than 1 or 2, including 0, shows the guide tab.
		switch (idx) {
			default:
				Widget journalTab = new GuideTab();
				currentTab = journalTab;
				add(journalTab);
				journalTab.setBounds(0, 18, maxWidth, bodyHeight);
				((GuideTab) journalTab).build();
				break;
			case 1:
				CraftingTab recipesTab = new CraftingTab();
				currentTab = recipesTab;
				add(currentTab);
				currentTab.setBounds(0, 18, maxWidth, bodyHeight);
				((CraftingTab) currentTab).relayout();
				break;

			case 2:
				CatalogTab catalogTab = new CatalogTab();
				currentTab = catalogTab;
				add(currentTab);
				currentTab.setBounds(0, 18, maxWidth, bodyHeight);
				catalogTab.rebuild();
				break;
		}
	}

	@Override
	public final void detach() {
		super.detach();
		if (instance == this)
			instance = null;
	}
	
	@Override
	public final GameAction getBackAction() {
		return GateAction.JOURNAL;
	}
}
