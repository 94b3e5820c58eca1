/*
 * Builds the journal's catalog window: a strip of six icon tabs over a content area whose look
 * depends on the static currentTab. Tabs 0 to 3 (equipment, consumables, bestiary, lore) fill one
 * shared ScrollingGridPane with titled sections and grid items. Tabs 4 and 5 (murals and
 * inscription patterns) hide the grid and instead rebuild a scrolling column inside MuralsTab or
 * PatternsTab. init() must run before layout() and rebuild(), because those two read the widgets
 * it creates. The grid's update() writes the scroll position into scrollOffsets each frame, and
 * rebuild() reads it back, so each grid tab reopens where the user left it.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.Assets;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.common.Mimic;
import at.solmerel.gate.actors.mobs.gate.EighthMob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.guild.RogueHunter;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.journal.Bestiary;
import at.solmerel.gate.journal.Catalog;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.journal.HunterPage;
import at.solmerel.gate.journal.Study;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.ui.ScrollPane;
import at.solmerel.gate.ui.ScrollingGridPane;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.visuals.GlyphText;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.windows.WndJournal;
import at.solmerel.gate.windows.WndPage;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.GateRunnable;
import unnamed.Interpolator;
import unnamed.TaskRunner;

public class CatalogTab extends Widget {
	/** Remembered scroll offsets per tab. */
	public static final float[] scrollOffsets = new float[6];

	public PageTabs tabs;

	public ScrollingGridPane gridPane;

	public MuralsTab muralsTab;
	public PatternsTab patternsTab;

	/**
	 * Static, so the selected tab survives closing and reopening the window. Its value picks the
	 * branch in rebuild(): 0 equipment, 1 consumables, 2 bestiary, 3 lore, 4 murals, 5 patterns.
	 */
	public static int currentTab;

	@Override
	public final void init() {
		Sprite[] icons = new Sprite[] {
				new ItemSprite(262, null),
				new ItemSprite(420, null),
				new ItemSprite(25, null),
				new ItemSprite(367, null),
				new Sprite(Assets.Effects.gateOverlaysImage, 160, 0, 16, 16),
				new ItemSprite(364, null)
		};

		// Guards against a stale static value, so the tab strip never starts on an index that has
		// no icon and scrollOffsets is never read out of range.
		if (currentTab < 0 || currentTab >= icons.length) {
			currentTab = 0;
		}

		tabs = new PageTabs(icons, currentTab, new TaskRunner(0, CatalogTab.this));
		add(tabs);

		muralsTab = new MuralsTab();
		add(muralsTab);
		patternsTab = new PatternsTab();
		add(patternsTab);

		gridPane = new ScrollingGridPane() {
			@Override
			public final synchronized void update() {
				super.update();
				// Stores the view's vertical center under the active tab on every update.
				// rebuild() passes this value to scrollTo at the end.
				scrollOffsets[currentTab] = view3.center.y;
			}
		};
		add(gridPane);
	}

	@Override
	public final void layout() {
		tabs.setBounds(posX, posY, width, 16);
		// The grid fills everything below the tabs with a 1-pixel gap. For example, posY=10 and
		// height=200 with the tabs ending at y=26 give a grid height of 10+200-26-1 = 183.
		gridPane.setBounds(posX, tabs.getBottom()+1, width, posY + height - tabs.getBottom() - 1);

		// Both panel tabs take the grid's exact rectangle, so switching between a grid tab and a
		// panel tab never shifts the content area.
		muralsTab.setBounds(gridPane.posX, gridPane.posY, gridPane.width, gridPane.height);
		patternsTab.setBounds(gridPane.posX, gridPane.posY, gridPane.width, gridPane.height);
	}

	/** Shows the panel of the current tab and rebuilds its content. */
	public final void rebuild() {
		boolean muralsTabActive = currentTab == 4;
		boolean patternsTabActive = currentTab == 5;
		// Exactly one of the three content widgets is active and drawn, so input reaches only the
		// visible one.
		gridPane.active = gridPane.drawable = !(muralsTabActive || patternsTabActive);
		muralsTab.active = muralsTab.drawable = currentTab == 4;
		patternsTab.active = patternsTab.drawable = currentTab == 5;

		if (currentTab == 4) {
			ScrollPane oldPane = muralsTab.pane;
			// Destroys and detaches the previous column before building a new one; otherwise each
			// rebuild would stack another pane inside the tab.
			if (oldPane != null) {
				oldPane.destroy();
				muralsTab.removeNode( muralsTab.pane);
			}

			Document murals = Document.GATE_MURALS;
			WndPage.Column column = new WndPage.Column( (int) muralsTab.width);
			String header = Messages.get( CatalogTab.class, "title_murals");
			int foundPages = murals.foundCount();
			List<String> pages = murals.pages;
			JournalTabs.addSection( column, header, foundPages, pages.size());
			column.advance(2);

			for (String page : pages) {
				boolean found = murals.isFound( page);

				// for pages not yet found, the biome named by the key's prefix serves as a hint
				String biomeName = null;
				// A hint is offered only for unfound pages and only once INK_SCHOLAR is rescued.
				// The text before the last '_' is matched against biome keys, so a key like cave_3
				// is looked up as cave. A key with no '_', or one starting with '_', gets no hint.
				if (!found && Survivors.Kind.INK_SCHOLAR.isRescued() && page != null) {
					int split = page.lastIndexOf( '_');
					if (split > 0) {
						String biomeId = page.substring( 0, split);
						for (GateBiome biome : GateBiome.BIOMES_WITHOUT_NONE) {
							if (biome.key.equals( biomeId)) {
								biomeName = biome.themeName();
								break;
							}
						}
					}
				}

				// Found pages show their title-cased page title. Unfound ones show ??? - plus the
				// biome name when a hint was found, and plain ??? otherwise.
				String title = found ? Messages.titleCase( murals.pageTitle( page))
						: biomeName != null ? "??? - ".concat( biomeName) : "???";

				Sprite icon;
				if (found) {
					icon = new Sprite( Assets.Murals.muralPath( page), 112, 0, 16, 16);
				} else {
					icon = new Sprite( Assets.Effects.gateOverlaysImage, 160, 0, 16, 16);
				}

				WndPage.Row row = new WndPage.Row( title, icon, new GateRunnable( 0, page));
				column.addWidget( row, 20);

				// For found rows a 21-wide widget is laid over the left part of the row, starting
				// at the row's top. The continue then skips the greyed-out styling below.
				if (found) {
					float top = row.posY;
					Widget muralButton = new Widget() {
						private final String muralKey = page;
					};
					column.add( muralButton);
					muralButton.setBounds( 0, top, 21, row.height);
					continue;
				}

				// Unfound rows stay drawn but are disabled, with recoloured text and the icon
				// faded to a quarter alpha.
				row.setEnabled(false);
				row.drawable = true;
				row.setTextColor( 0x6A6A6A);
				Visual rowIcon = row.icon;
				if (rowIcon != null) {
					rowIcon.setAlpha( 0.25f);
				}
			}

			column.advance(2);
			// The content height is wherever the cursor stopped after the trailing 2-pixel
			// advance, so the pane scrolls exactly over the rows added.
			float contentHeight = column.height = column.cursor;
			column.setSize( muralsTab.width, contentHeight);
			muralsTab.add( muralsTab.pane = new PagePane( column));
			// The pane is 3 pixels wider than the tab, the same as in the patterns branch below.
			muralsTab.pane.setBounds( muralsTab.posX, muralsTab.posY, muralsTab.width + 3, muralsTab.height);
		}

		if (currentTab == 5) {
			ScrollPane oldPane = patternsTab.pane;
			if (oldPane != null) {
				oldPane.destroy();
				patternsTab.removeNode( patternsTab.pane);
			}

			int known = 0;
			int total = 0;
			// Special recipes are skipped both here and in the card loop, so the known/total
			// header always matches the cards listed.
			for (Inscriptions.Recipe recipe : Inscriptions.recipes.values()) {
				if (recipe.special) {
					continue;
				}
				total++;
				if (recipe.isKnown()) {
					known++;
				}
			}

			WndPage.Column column = new WndPage.Column( (int) patternsTab.width);
			JournalTabs.addSection( column, Messages.get( WndJournal.class, "patterns_title"), known, total);
			column.advance(2);

			for (Inscriptions.Recipe recipe : Inscriptions.recipes.values()) {
				if (recipe.special) {
					continue;
				}
				column.addWidget( new PatternsTab.PatternCard( recipe), 22);
			}

			column.advance(2);
			float contentHeight = column.height = column.cursor;
			column.setSize( patternsTab.width, contentHeight);
			patternsTab.add( patternsTab.pane = new PagePane( column));
			patternsTab.pane.setBounds( patternsTab.posX, patternsTab.posY, patternsTab.width + 3, patternsTab.height);
		}

		// Picks the column count from the current width: 200 gives 8 columns, while exactly 180 or
		// less gives 6.
		gridPane.columns = gridPane.width > 180 ? 8 : 6;
		gridPane.clear();

		if (tabs.selected != currentTab) {
			tabs.select( currentTab);
		}
		// Resets the scroll before refilling. The saved offset is only applied after the new
		// content is sized, at the end of the method.
		gridPane.scrollTo( 0, 0);

		if (currentTab == 0) {

			int totalDiscovered = 0;
			int totalItems = 0;
			// A first pass sums every category so the main header can show overall
			// discovered/total before the per-category sections.
			for (Catalog cat : Catalog.equipment) {
				totalItems += cat.totalCount();
				totalDiscovered += cat.discoveredCount();
			}

			gridPane.addSection(Messages.getFor(this, "title_equipment"), totalDiscovered, totalItems, true);

			for (Catalog cat : Catalog.equipment) {

				gridPane.addSection(Messages.titleCase(CatalogGrid.categoryTitle( cat)), cat.discoveredCount(), cat.totalCount(), false);
				List items;
				// refresh() and the read of items happen under the catalog's lock. The copy is
				// made before populate runs, so the grid walks a snapshot rather than the live
				// list.
				synchronized (cat) {
					cat.refresh();
					items = cat.items;
				}
				CatalogGrid.populate( gridPane, new ArrayList<>( items));

			}
		} else if (currentTab == 1) {

			int totalDiscovered = 0;
			int totalItems = 0;
			for (Catalog cat : Catalog.consumables) {
				totalItems += cat.totalCount();
				totalDiscovered += cat.discoveredCount();
			}

			gridPane.addSection(Messages.getFor(this, "title_consumables"), totalDiscovered, totalItems, true);

			for (Catalog cat : Catalog.consumables) {

				gridPane.addSection(Messages.titleCase(CatalogGrid.categoryTitle( cat)), cat.discoveredCount(), cat.totalCount(), false);
				List items;
				synchronized (cat) {
					cat.refresh();
					items = cat.items;
				}
				CatalogGrid.populate( gridPane, new ArrayList<>( items));

			}
		} else if (currentTab == 2) {

			Bestiary[] categories = Bestiary.values();

			int totalSighted = 0;
			int totalEntries = 0;
			// Category totals count every class listed in creatureClasses, while the loop below
			// draws only those it can instantiate.
			for (Bestiary cat : categories) {
				int sighted = 0;
				for (Class<?> cls : cat.creatureClasses) {
					if (Bestiary.isSighted( cls)) {
						sighted++;
					}
				}

				totalEntries += cat.creatureClasses.length;
				totalSighted += sighted;
			}

			gridPane.addSection(Messages.getFor(this, "title_bestiary"), totalSighted, totalEntries, true);

			for (Bestiary cat : Bestiary.values()) {

				gridPane.addSection(Messages.titleCase(Messages.get( null,
						Interpolator.build( "journal.bestiary.", cat.name().toLowerCase( Locale.ENGLISH), ".title"))), (int) Arrays.stream( cat.creatureClasses).filter( c -> Bestiary.isSighted( c)).count(),
						cat.creatureClasses.length,
						false);

				for (Class<?> cls : new ArrayList<>( Arrays.asList( cat.creatureClasses))) {

					boolean seen = Bestiary.isSighted( cls);

					// Abstract classes cannot be instantiated, so they get no grid item.
					if (Modifier.isAbstract( cls.getModifiers())) {
						continue;
					}

					Sprite spr;
					String name;
					String desc;

					if (Mob.class.isAssignableFrom( cls)) {
						Mob mob = (Mob) Reflection.newInstance( cls);

						if (mob == null) {
							continue;
						}

						// Mimics are switched to hostile before their sprite is built.
						if (mob instanceof Mimic) {
							mob.alignment = Char.Alignment.HOSTILE;
						}

						spr = CatalogGrid.mobSprite( mob);

						if (seen) {
							name = CatalogGrid.entryTitle( cls, mob.name());
							desc = CatalogGrid.textOrFallback( mob.description(), Messages.get( CatalogTab.class, "unknown_enemy"));

							int sightings = Bestiary.getSightings( cls);
							// The sightings line is appended only from the second sighting on; a
							// single sighting adds nothing.
							if (sightings > 1) {
								desc = Interpolator.concat( desc, "\n\n", Messages.get( CatalogTab.class, "enemy_count", new Object[] { Bestiary.getSightings( cls) }));
							}

							String studyText = Study.buildEntry( cls);
							if (!studyText.isEmpty()) {
								desc = Interpolator.concat( desc, "\n\n", studyText);
							}
						} else {
							// Unseen mobs keep a sprite or fall back to the skull icon, and get
							// the unknown text plus a discovery hint instead of the real
							// description.
							spr = CatalogGrid.spriteOrIcon( spr, Icons.SKULL);
							desc = CatalogGrid.withDiscoverHint( Messages.get( CatalogTab.class, "unknown_enemy"), mob);

							// Extra text for this one class appears only while it is still unseen
							// and RogueHunter has been defeated.
							if (cls == EighthMob.class && RogueHunter.isDefeated()) {
								desc = Interpolator.concat(desc, "\n\n", Messages.get(EighthMob.class, "road_not_taken"));
							}
							name = "???";
						}
					} else if (Trap.class.isAssignableFrom( cls)) {
						Trap trap = (Trap) Reflection.newInstance( cls);

						if (trap == null) {
							continue;
						}

						// The tile index is color*16 plus the shape, or plus 8 for hidden traps.
						// For example, color 2 with shape 3 gives 35 when visible and 40 when
						// hidden.
						spr = GateTilemap.createSprite(
								trap.color * 16 +
										(!trap.visible ? 8 : trap.shape), Assets.Scenery.terrainFeaturesImage);

						// If no tile sprite can be made, the warning icon is used so the grid item
						// always has an image.
						if (spr == null) {
							spr = Icons.get( Icons.WARNING);
						}

						if (seen) {
							name = CatalogGrid.entryTitle( cls, trap.name());
							desc = CatalogGrid.textOrFallback( Messages.getFor( trap, "desc"), Messages.get( CatalogTab.class, "unknown_trap"));

							int sightings = Bestiary.getSightings( cls);
							if (sightings > 1) {
								desc = Interpolator.concat( desc, "\n\n", Messages.get( CatalogTab.class, "trap_count", new Object[] { Bestiary.getSightings( cls) }));
							}
						} else {
							spr = CatalogGrid.spriteOrIcon( spr, Icons.WARNING);
							desc = CatalogGrid.withDiscoverHint( Messages.get( CatalogTab.class, "unknown_trap"), trap);
							name = "???";
						}
					} else if (Plant.class.isAssignableFrom( cls)) {
						Plant plant = (Plant) Reflection.newInstance( cls);

						if (plant == null) {
							continue;
						}

						// Plant tiles sit 7 rows of 16 after the plant's image index, so image 5
						// maps to tile 117.
						spr = GateTilemap.createSprite(
								plant.image + 7 * 16, Assets.Scenery.terrainFeaturesImage);

						if (spr == null) {
							spr = Icons.get( Icons.SEED);
						}

						if (seen) {
							name = CatalogGrid.entryTitle( cls, Messages.get( plant.getClass(), "name"));
							desc = CatalogGrid.textOrFallback( Messages.get( plant.getClass(), "desc"), Messages.get( CatalogTab.class, "unknown_plant"));

							int sightings = Bestiary.getSightings( cls);
							if (sightings > 1) {
								desc = Interpolator.concat( desc, "\n\n", Messages.get( CatalogTab.class, "plant_count", new Object[] { Bestiary.getSightings( cls) }));
							}
						} else {
							spr = CatalogGrid.spriteOrIcon( spr, Icons.SEED);
							desc = CatalogGrid.withDiscoverHint( Messages.get( CatalogTab.class, "unknown_plant"), plant);
							name = "???";
						}
					} else {
						continue;
					}

					// A final copy is needed because spr is reassigned above and the anonymous
					// class can only capture an effectively final variable.
					// a tapped creature plays its attack (IconEntryItem)
					ScrollingGridPane.GridItem item = new IconEntryItem( spr, name, desc );
					if (!seen) {
						// Unseen entries get the same background tint as the other unknown items
						// in this window.
						item.setBackgroundBounds(0.55f, 0.55f, 0.65000004f);
					}
					gridPane.addItem( item);
				}
			}

			gridPane.addSection( Messages.getFor(this, "title_golden" ),
					Bestiary.countDiscovered(),
					Bestiary.listConcreteMonsters().size(),
					false);

			// Lists every concrete monster, but only GateCreature instances get an item. A failed
			// instantiation returns null, which also fails the instanceof check and is skipped.
			for (Class<?> cls : Bestiary.listConcreteMonsters()) {

				boolean discovered = Bestiary.isDiscovered( cls);

				Mob mob = (Mob) Reflection.newInstance( cls);

				if (!(mob instanceof GateCreature)) {
					continue;
				}

				GateCreature gateMob = (GateCreature) mob;
				// The golden flag is set before mobSprite is called, so the sprite is built from
				// the creature already marked golden or not.
				gateMob.golden = discovered;

				Sprite spr = CatalogGrid.mobSprite( mob);
				String name;
				String desc;

				if (discovered) {
					name = CatalogGrid.entryTitle( cls, mob.name());
					desc = Interpolator.concat( Messages.get( CatalogTab.class, "golden_found"), "\n\n",
							CatalogGrid.textOrFallback( mob.description(), Messages.get( CatalogTab.class, "unknown_enemy")));

					int kills = Bestiary.getKills( cls);
					if (kills > 0) {
						desc = Interpolator.concat( desc, "\n\n", Messages.get( CatalogTab.class, "golden_count", new Object[] { Bestiary.getKills( cls) }));
					}
				} else {
					spr = CatalogGrid.spriteOrIcon( spr, Icons.SKULL);
					// An undiscovered golden form still shows its name if the base creature has
					// been sighted.
					name = Bestiary.isSighted( cls) ? CatalogGrid.entryTitle( cls, mob.name()) : "???";
					desc = Messages.get( CatalogTab.class, "golden_not_found");
				}

				ScrollingGridPane.GridItem item = new IconEntryItem( spr, name, desc );

				if (!discovered) {
					item.setBackgroundBounds(0.55f, 0.55f, 0.65000004f);
				} else {
					// Discovered golden entries get their own background tint, distinct from the
					// one used for undiscovered entries.
					item.setBackgroundBounds(1.3f, 1.1f, 0.6f);
				}

				gridPane.addItem( item);
			}

			// This entry appears only once the deaths counter reaches 100. Its section always
			// reads 1 of 1.
			if (BadgeStore.getCounter( "deaths" ) >= 100) {
				gridPane.addSection( Messages.getFor(this, "title_hunter" ), 1, 1, false);

				// The icon uses the last played class, read from settings as an index into
				// HeroClass.values().
				Sprite spr = HeroSprite.createClassIcon(0,
						HeroClass.values()[GateSettings.lastClass()] );

				String name = Messages.get( HunterPage.class, "name" );
				String desc = Messages.get( HunterPage.class, "desc" );
				desc += "\n\n";
				desc += Messages.get( HunterPage.class, "count", new Object[] { BadgeStore.getCounter( "deaths" ) } );
				desc += "\n\n";
				desc += Messages.get(Study.class, "title",
						new Object[] { 3, 3 } );
				desc += "\n";
				desc += Messages.get( HunterPage.class, "profile" );
				desc += "\n";
				desc += Messages.get( HunterPage.class, "ability" );
				desc += "\n";
				desc += Messages.get( HunterPage.class, "weak" );
				desc += "\n";
				desc += Messages.get( HunterPage.class, "habitat" );

				ScrollingGridPane.GridItem item = new IconEntryItem( spr, name, desc );
				gridPane.addItem( item );
			}

		} else if (currentTab == 3) {

			Document[] categories = Document.values();

			int total= 0;
			int found= 0;
			for (Document doc : categories) {
				// Murals and documents not in the catalog are left out here and in the section
				// loop, because murals have their own tab.
				if (doc.inCatalog && doc != Document.GATE_MURALS) {
					for (String page : doc.pages) {
						total++;
						if (doc.isFound( page)) {
							found++;
						}
					}
				}
			}

			gridPane.addSection( Messages.getFor(this, "title_lore"), found, total, true);

			for (Document doc : Document.values()) {
				if (!doc.inCatalog || doc == Document.GATE_MURALS) {
					continue;
				}

				List<String> pages = doc.pages;
				total= 0;
				found= 0;
				for (String page : pages) {
					total++;
					if (doc.isFound( page)) {
						found++;
					}
				}

				// A document's section title stays ??? until at least one of its pages is found.
				String title = doc.foundCount() > 0 ?  Messages.titleCase( doc.title() ) : "???";
				gridPane.addSection( title, found, total, false );

				for (String page : pages) {

					Sprite spr = doc.pageSprite( page);
					boolean has = doc.isFound( page);
					boolean fav = doc.isRead( page);

					if (!has) {
						// A fade of 0 on unfound pages leaves only the background tint showing.
						spr.setFade( 0);
					}

					ScrollingGridPane.GridItem item = new LoreEntryItem( spr, has, doc, page );

					if (has) {
						// The badge shows the page's 1-based position, so the third page reads 3.
						// indexOf returns the first match, so a page listed twice would show the
						// earlier number.
						item.add( item.badge = new GlyphText(
								Integer.toString(pages.indexOf( page ) + 1 ),
								UiScene.font ) );

						item.layout();

						// Found but unread pages get a distinct background tint, which marks them
						// apart from pages already read.
						if (!fav) {
							item.setBackgroundBounds(0.6f, 1.0f, 2.0f);
						}
					} else {
						item.setBackgroundBounds(0.55f, 0.55f, 0.65000004f);
					}
					gridPane.addItem( item);
				}
			}
		}
		// Applies the same bounds as layout() again after filling, so the grid is sized for the
		// items just added before the scroll position is restored.
		gridPane.setBounds(posX, tabs.getBottom()+1, width, posY + height - tabs.getBottom() - 1);
		// Restores this tab's last recorded position. The slot holds the view center saved by
		// gridPane.update(), or 0 if that tab has not been scrolled yet.
		gridPane.scrollTo(0, scrollOffsets[currentTab]);
	}
}
