/*
 * Shows the alchemy guide as six icon tabs above a scrollable pane that lists the recipes of the
 * chosen page, with a button below that opens the crafting scene during a run. init creates the
 * pane and the optional button. layout builds the tabs on its first pass with a positive width,
 * then stacks tabs, pane and button, and calls relayout when the width has changed. relayout keeps
 * selectedIndex on a found page, syncs the tab highlight and rebuilds the pane content.
 * selectedIndex is static, so the chosen page carries over to later instances.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CraftingScene;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.CraftButton;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.ui.QuickRecipe;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;
import at.solmerel.gate.windows.WndBag;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndTitledMessage;

import java.util.ArrayList;

import unnamed.CraftingPageListener;
import unnamed.Interpolator;
import unnamed.Pixmap;

public class CraftingTab extends Widget {

	@Override
	public final void layout() {
		// Tabs are built once, on the first layout with a positive width; later layouts only
		// reposition them.
		if (tabs == null) {
			if (width <= 0) {
				return;
			}
			// A remembered selection whose page is not found is cleared here; relayout then picks
			// the first found page.
			if (selectedIndex != -1 && !Document.ALCHEMY_GUIDE.isFound(Document.ALCHEMY_GUIDE
					.pageAt(selectedIndex))) {
				selectedIndex = -1;
			}
			tabs = new PageTabs[1];
			for (int t = 0; t < tabs.length; ++t) {
				// tabIndex is the global page index of this set's first entry; with a single set
				// it is 0, so the entries cover pages 0 to 5, the same indexes as itemIds.
				final int tabIndex = t * 6;
				Sprite[] tabEntries = new Sprite[6];
				for (int i = 0; i < 6; ++i) {
					if (Document.ALCHEMY_GUIDE.isFound(Document.ALCHEMY_GUIDE
							.pageAt(tabIndex + i))) {
						tabEntries[i] = new ItemSprite(itemIds[tabIndex + i], null);
					} else {
						// question mark bitmap shown for entries not yet found
						final String[] shape = {
								".#####.", "##...##", "##...##", "....##.",
								"...##..", "...##..", ".......", "...##.."
						};
						String key = "icons.unknown";
						// The generated texture is cached under a fixed key, so it is drawn once
						// and shared by every unknown entry.
						GLTexture tex = TextureCache.get(key);
						if (tex == null) {
							Pixmap px = new Pixmap(7, 8, 7);
							for (int y = 0; y < 8; ++y) {
								for (int x = 0; x < 7; ++x) {
									px.drawPixel(x, y, shape[y].charAt(x) == '#' ? -1 : 0);
								}
							}
							tex = TextureCache.cacheTexture(key, px);
						}
						tabEntries[i] = new Sprite(tex);
					}
				}
				int globalSelected = selectedIndex;
				// Example: selectedIndex 3 with tabIndex 0 highlights tab 3; a selection of -1, or
				// one outside this set's six pages, highlights none.
				int activeTab = (globalSelected >= tabIndex
						&& globalSelected < tabIndex + 6)
						? globalSelected - tabIndex : -1;
				tabs[t] = new PageTabs(tabEntries, activeTab,
						new CraftingPageListener(this, tabIndex));
				for (int i = 0; i < 6; ++i) {
					PageTabs tabSet = tabs[t];
					boolean locked = !Document.ALCHEMY_GUIDE
							.isFound(Document.ALCHEMY_GUIDE.pageAt(tabIndex + i));
					// Lock flags are set only when the tab set exposes a flag array, and styles
					// are refreshed after each flag.
					boolean[] lockFlags = tabSet.locked;
					if (lockFlags != null) {
						lockFlags[i] = locked;
						tabSet.refreshStyles();
					}
				}
				add(tabs[t]);
			}
			// Resetting lastWidth forces the relayout at the end of this call, so the new tabs
			// start with filled content.
			lastWidth = 0;
		}
		float contentY = posY;
		// Each tab row is 16 high with a 1 pixel gap, and contentY ends just below the last row.
		for (PageTabs tabSet : tabs) {
			tabSet.setBounds(posX, contentY, width, 16);
			contentY = tabSet.getBottom() + 1;
		}
		// Example: posY 0 and height 200 put the button at 186 and btnTop at 183; the pane then
		// runs from 21 (tab bottom 17 plus 4) with height 162.
		float btnTop = posY + height;
		if (button != null) {
			button.setBounds(posX, btnTop - 14, width, 14);
			btnTop = button.posY - 3;
		}
		pane.setBounds(posX, contentY + 4, width, btnTop - contentY - 4);
		// Content is rebuilt only when the width differs from the last build, because row widths
		// and text wrapping depend on it.
		if (lastWidth != width) {
			relayout();
		}
	}

	public final void relayout() {
		if (tabs == null) {
			return;
		}
		lastWidth = width;
		// A found selection is kept. Otherwise the first found page among 0 to 5 is chosen, or -1
		// if none are found.
		tabSwitchRelayoutLocked: {
			if (selectedIndex != -1
					&& Document.ALCHEMY_GUIDE.isFound(Document.ALCHEMY_GUIDE
							.pageAt(selectedIndex))) {
				break tabSwitchRelayoutLocked;
			}
			selectedIndex = -1;
			for (int i = 0; i < 6 && selectedIndex == -1; ++i) {
				if (Document.ALCHEMY_GUIDE.isFound(Document.ALCHEMY_GUIDE.pageAt(i))) {
					selectedIndex = i;
				}
			}
		}
		// With one tab set, pageSize is 6, so every page maps to that set.
		int pageSize = 6 / tabs.length;
		for (int t = 0; t < tabs.length; ++t) {
			int tabIndex = t * pageSize;
			int globalSelected = selectedIndex;
			int activeTab = (globalSelected >= tabIndex
					&& globalSelected < tabIndex + pageSize)
					? globalSelected - tabIndex : -1;
			if (tabs[t].selected != activeTab) {
				tabs[t].select(activeTab);
			}
		}
		// Rows from the previous build are erased and detached, and the list emptied, so
		// quickRecipes holds only the current page's rows.
		for (QuickRecipe existing : quickRecipes) {
			if (existing != null) {
				existing.erase();
				existing.detach();
			}
		}
		quickRecipes.clear();
		int selected = selectedIndex;
		if (selected != -1) {
			Widget inner = pane.content;
			inner.clear();
			WndPage.Column col = new WndPage.Column(
					(int) width - 5);
			{
				final int title = selectedIndex;
				final String titleString = Document.ALCHEMY_GUIDE.pageTitle(
						Document.ALCHEMY_GUIDE.pageAt(title));
				WrappedText titleText = UiScene.createText(8, titleString);
				int colWidth = col.columnWidth;
				titleText.setMaxWidth(colWidth - 16);
				titleText.setColor(16777028);
				float top = col.cursorY;
				// The title is centred in a 14 pixel band at the cursor; text taller than 14
				// starts at the band's top instead.
				titleText.setPosition(0,
						Math.max(0, (14 - titleText.height) / 2) + top);
				UiScene.align(titleText);
				col.add(titleText);
				Widget infoBtn = new IconButton(
						Icons.get(Icons.INFO)) {

					@Override
					public final void onTap() {
						ItemSprite sprite = new ItemSprite(itemIds[title], null);
						String body = Document.ALCHEMY_GUIDE.pageBody(
								Document.ALCHEMY_GUIDE.pageAt(title));
						Dialog info = new WndTitledMessage(sprite, titleString, body);
						info.stayOpen = true;
						Game.currentStage.layer
								.addToFront(
										info);
					}
				};
				float titleTop = titleText.posY;
				// The info button is a 14x14 square at the column's right edge, vertically centred
				// on the title.
				infoBtn.setBounds(colWidth - 14,
						Interpolator.center(titleText.height, 14, 2, titleTop), 14, 14);
				UiScene.align(infoBtn);
				col.add(infoBtn);
				float rowWidth = colWidth;
				Visual rule = new Swatch(
						rowWidth, 1, -13750738);
				// The rule sits 2 pixels below whichever is lower, title or button, and the recipe
				// list starts 4 pixels below the rule.
				rule.posY = Math.max(titleText.getBottom(),
						infoBtn.getBottom()) + 2;
				col.add(rule);
				col.cursorY = rule.posY + 4;
			}
			Document.ALCHEMY_GUIDE
					.readPage(Document.ALCHEMY_GUIDE
							.pageAt(selectedIndex));
			int targetIndex = selectedIndex;
			ArrayList<QuickRecipe> sectionRecipes = new ArrayList<QuickRecipe>();
			// Recipes are looked up by category number equal to the page index.
			ArrayList<Recipe> allRecipes = Recipe
					.findByCategory(
							targetIndex);
			for (Recipe recipe : allRecipes) {
				for (Recipe.Line line : recipe.createLines()) {
					// A highlighted line starts a new group. A null separator marks the break, but
					// not at the start, so the list never begins with null.
					if (line.highlight && !sectionRecipes.isEmpty()) {
						sectionRecipes.add(null);
					}
					sectionRecipes.add(new QuickRecipe(
							line.items, line.result,
							recipe));
				}
			}
			col.advance(1);
			float rowWidth = col.columnWidth;
			int row = 0;
			int maxCost = 0;
			for (int si = 0; si < sectionRecipes.size(); ++si) {
				QuickRecipe qr = sectionRecipes.get(si);
				// A separator adds a 5 pixel gap and resets the badge and stripe state for the
				// next group.
				if (qr == null) {
					col.advance(5);
					maxCost = 0;
					row = 0;
				} else {
					// At a group's first row, maxCost becomes the largest ingredient count up to
					// the next separator. Example: counts 2, 3, 2 give each row badge 3.
					if (maxCost == 0) {
						for (int sj = si; sj < sectionRecipes.size()
								&& sectionRecipes.get(sj) != null; ++sj) {
							maxCost = Math.max(maxCost,
									sectionRecipes.get(sj).ingredients.size());
						}
					}
					// Rows 0, 2, 4 of each group get a 17 high stripe behind them; the counter
					// restarts after every separator.
					if (row++ % 2 == 0) {
						Visual zebra = new Swatch(
								rowWidth, 17,
								-15329770);
						zebra.posY = col.cursorY;
						col.add(zebra);
					}
					qr.badge = Math.max(maxCost, qr.ingredients.size());
					qr.setBounds(0, col.cursorY, rowWidth, 17);
					col.add(qr);
					quickRecipes.add(qr);
					col.cursorY = qr.getBottom();
				}
			}
			col.advance(2);
			// The column and inner widget take the final cursor height, so the pane can scroll the
			// whole list; scrolling starts at the top.
			col.height = col.cursorY;
			inner.add(col);
			inner.setSize(width, col.height);
			pane.setSize(pane.width, pane.height);
			pane.scrollTo(0, 0);
		} else {
			// When no page is found, a centred hint 20 pixels from the top replaces the recipe
			// list.
			Widget inner = pane.content;
			inner.clear();
			WrappedText hint = UiScene.createText(6,
					Messages.text(this, "none"));
			hint.setColor(10066329);
			hint.setMaxWidth((int) width);
			hint.setAlignment(2);
			hint.setPosition((width - hint.width) / 2, 20);
			inner.add(hint);
			inner.setSize(width, hint.getBottom() + 4);
			pane.setSize(pane.width, pane.height);
		}
	}

	@Override
	public final void init() {
		pane = new PagePane(new Widget());
		add(pane);
		// The button exists only in a game scene with a hero and a level; without it, layout gives
		// the pane the full height below the tabs.
		if (Game.currentStage instanceof GameScene
				&& Run.instance.hero != null
				&& Run.instance.level != null) {
			button = new CraftButton(
					6, Messages.text(this, "open")) {

				@Override
				public final void onTap() {
					// A non-null warning key is resolved through WndBag's messages and logged, and
					// the scene is not opened.
					String blocked = Loadout.craftWarning();
					if (blocked != null) {
						GLog.warn(Messages.get(WndBag.class, blocked));
					} else {
						Game.requestScene(CraftingScene.class, null);
					}
				}
			};
			add(button);
		}
	}

	public PagePane pane;
	public PageTabs[] tabs;
	public float lastWidth;
	public CraftButton button;
	public final ArrayList<QuickRecipe> quickRecipes = new ArrayList<QuickRecipe>();
	/**
	 * Indexed by page index 0 to 5, for found tab icons and the info dialog sprite.
	 */
	public static final int[] itemIds = {425, 388, 340, 434, 465, 474};
	public static int selectedIndex = 0;
}
