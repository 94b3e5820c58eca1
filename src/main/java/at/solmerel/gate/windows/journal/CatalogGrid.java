/*
 * Builds catalog grid entries from a list of item, enchantment and glyph classes, and supplies
 * sprite and text helpers. populate flags each class as seen in the catalog and, where a knowledge
 * table exists, as confirmed by it, then sorts by those flags. It then instantiates each class by
 * reflection to get a sprite, title, description and optional badge, and adds a CatalogEntryItem
 * for it. Blank text, or text containing "no text found", falls back to a class-derived name or a
 * localized placeholder. trimSprite, spriteOrIcon and mobSprite crop sprites to their opaque
 * pixels and shrink them to fit a cell.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.objects.GateObject;
import at.solmerel.gate.items.Accessory;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.bombs.Bomb;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.food.Food;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.items.spells.Spell;
import at.solmerel.gate.items.stones.CastStone;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.journal.Catalog;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.sprites.ItemSheet;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.sprites.ObjectSprite;
import at.solmerel.gate.ui.EnchantIcon;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.ScrollingGridPane;
import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.visuals.Sprite;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import unnamed.Pixmap;

/**
 * Static helpers that fill and decorate the catalog grids.
 */
public final class CatalogGrid {

	private CatalogGrid() {}

	/**
	 * Sorts the caller's list in place. A class that fails to instantiate, or is neither an item,
	 * an imbuement nor an etching, gets no entry.
	 */
	public static void populate(ScrollingGridPane grid, ArrayList<Class<?>> classes) {
		//sort entries: confirmed seen entries first, then seen, then unseen
		HashMap<Class<?>, Boolean> seenMap = new HashMap<>();
		for (Class<?> cls : classes) {
			// seen starts as the catalog flag. For bracelets, draughts and parchments with a
			// knowledge table, it is replaced by membership in that table, so it can differ from
			// the catalog flag either way.
			boolean seen = Catalog.isSeen(cls);
			//also check if the item is actually known to its knowledge table
			if (Item.class.isAssignableFrom(cls)){
				// The instance is used only for the type test. A null fails every instanceof and
				// keeps the catalog flag.
				Item i = (Item) Reflection.newInstance(cls);
				if (i instanceof Bracelet && Bracelet.knowledge != null){
					seen = Bracelet.knowledge.known.contains(cls);
				} else if (i instanceof Draught && Draught.familyLooks.knowledge != null){
					seen = Draught.familyLooks.knowledge.known.contains(cls);
				} else if (i instanceof Parchment && Parchment.familyLooks.knowledge != null){
					seen = Parchment.familyLooks.knowledge.known.contains(cls);
				}
			}
			seenMap.put(cls, seen);
		}
		// Each side scores 2 when confirmed and seen, plus 1 when seen in the catalog. Example:
		// confirmed c1 against unseen c2 gives -2-1 = -3, so c1 goes first; catalog-only c1
		// against unseen c2 gives -1. A class confirmed by its table but unseen in the catalog
		// scores 0 and ties with unseen ones; the stable sort keeps ties in input order.
		Collections.sort(classes, new Comparator<Class<?>>() {
			@Override
			public int compare(Class<?> c1, Class<?> c2) {
				//confirmed and seen sorts first, followed by seen, followed by unseen
				int val = 0;
				if (seenMap.get(c1) && Catalog.isSeen(c1)) val -= 2;
				if (seenMap.get(c2) && Catalog.isSeen(c2)) val += 2;
				if (Catalog.isSeen(c1)) val -= 1;
				if (Catalog.isSeen(c2)) val += 1;
				return val;
			}
		});

		for (Class<?> cls : classes) {
			Sprite sprite;
			Sprite icon;
			String itemName = "???", itemDesc;
			boolean seen = Catalog.isSeen(cls);
			// oldSeen is the first-loop flag, which is the knowledge-table result where a table
			// applies. seen is the plain catalog flag.
			boolean oldSeen = seenMap.get(cls);

			if (Item.class.isAssignableFrom(cls)) {
				Item itm = (Item) Reflection.newInstance(cls);
				if (itm == null) continue;

				//seen in the catalog but not known to the knowledge table: show it identified
				if (seen && !oldSeen){
					if (itm instanceof Draught){
						((Draught) itm).identified = true;
					} else if (itm instanceof Parchment){
						((Parchment) itm).identified = true;
					}
				}

				ItemSprite itemSp;
				if (seen) {
					itemSp = new ItemSprite(itm);
				} else {
					// try to create a safe, non-hero-dependent ItemSprite; fall back gracefully
					ItemSprite tmp = null;
					// A sprite built for an unseen item is rejected when the item's image is 0 or
					// construction throws. A fallback index chosen by item family is then used
					// instead.
					try {
						tmp = new ItemSprite(itm);
						if (itm.image == 0) tmp = null;
					} catch (Throwable t) { tmp = null; }
					if (tmp == null || tmp.texture == null) {
						// choose appropriate fallback icon
						int img = 0;
						// The first matching test wins, so a class that extends two listed types
						// gets the earlier index. Unmatched classes use index 0.
						if (Draught.class.isAssignableFrom(cls)) {
							img = 420;
						} else if (Parchment.class.isAssignableFrom(cls)) {
							img = 320;
						} else if (Bracelet.class.isAssignableFrom(cls)) {
							img = 280;
						} else if (Wand.class.isAssignableFrom(cls)) {
							img = 240;
						} else if (CastStone.class.isAssignableFrom(cls)) {
							img = 388;
						} else if (Spell.class.isAssignableFrom(cls)) {
							img = 476;
						} else if (Bomb.class.isAssignableFrom(cls)) {
							img = 35;
						} else if (Food.class.isAssignableFrom(cls)) {
							img = 500;
						} else if (Plant.Seed.class.isAssignableFrom(cls)) {
							img = 482;
						} else if (ThrownWeapon.class.isAssignableFrom(cls)) {
							img = 160;
						} else if (Armor.class.isAssignableFrom(cls)) {
							img = 262;
						} else if (Weapon.class.isAssignableFrom(cls)) {
							img = 61;
						} else if (Artifact.class.isAssignableFrom(cls) ||
								Accessory.class.isAssignableFrom(cls)) {
							img = 6;
						} else {
							img = 0;
						}
						itemSp = new ItemSprite(img, null);
					} else {
						itemSp = tmp;
					}
					itemSp.setFade(0f);
				}

				// Basis-Infos nur zeigen, wenn bekannt
				if (!seen) {
					// The title stays ??? for unseen items. The description is the generic unknown
					// text, plus the item's discover hint when Messages finds one.
					itemDesc = Messages.get(CatalogTab.class, "unknown_item");
					String hint = Messages.find(itm, "discover_hint");
					if (hint != null) itemDesc = itemDesc + "\n\n" + hint;
					itemSp.setFade(0f);
					icon = null;
				} else {
					// Namen robust auflösen
					String rawName = null;
					// name() may throw. A failure counts as a missing name, so entryTitle falls
					// back to the class-derived name.
					try { rawName = itm.name(); } catch (Throwable t) { rawName = null; }
					itemName = entryTitle(cls, rawName);

					// Beschreibung: ohne Held zuerst die einfache Beschreibung,
					// sonst die volle Info, zuletzt wieder die einfache Beschreibung.
					String desc = null;
					// Each break skips the remaining attempts. info() is rejected when it is blank
					// or contains "no text found". The last try turns a null or a throw into "",
					// which the check below replaces with missing_desc.
					resolveDesc: {
						if (Run.instance.hero == null) {
							try {
								desc = itm.description();
								if (desc != null && !desc.trim().isEmpty()) break resolveDesc;
							} catch (Throwable t) {}
						}
						try {
							desc = itm.info();
							if (desc != null && !desc.trim().isEmpty()
									&& !desc.toLowerCase(Locale.ROOT).contains("no text found")) break resolveDesc;
						} catch (Throwable t) {}
						try {
							desc = itm.description();
							if (desc == null) desc = "";
						} catch (Throwable t) {
							desc = "";
						}
					}
					itemDesc = (desc.trim().isEmpty() || desc.toLowerCase(Locale.ROOT).contains("no text found"))
							? Messages.get(CatalogTab.class, "missing_desc")
							: desc;

					// Icon nur bekannt
					if (oldSeen && itm.icon != -1) {
						// The badge cuts the item's icon index out of the icon sheet. It is built
						// only for knowledge-confirmed items whose index is not -1.
						icon = new Sprite(Assets.Sprites.itemIconsSheet);
						icon.setRegion(ItemSheet.Icons.film.getRect(itm.icon));
					} else {
						icon = null;
					}
				}
				sprite = itemSp;

			} else if (Weapon.Imbuement.class.isAssignableFrom(cls)){
				Weapon.Imbuement im = (Weapon.Imbuement) Reflection.newInstance(cls);
				if (im == null) continue;

				// EnchantIcon draws from the class alone. The instance only supplies the name and
				// description once the entry is seen.
				sprite = new EnchantIcon(cls);
				if (seen) {
					itemName = entryTitle(cls, im.getFullName());
					itemDesc = textOrFallback(im.getDescription(), Messages.get(CatalogTab.class, "missing_desc"));
				} else {
					sprite.setFade(0f);
					itemDesc = Messages.get(CatalogTab.class, "unknown_enchantment");
				}
				icon = null; //no overlay for enchantments

			} else if (Armor.Etching.class.isAssignableFrom(cls)){
				Armor.Etching i = (Armor.Etching) Reflection.newInstance(cls);
				if (i == null) continue;

				sprite = new EnchantIcon(cls);
				if (seen) {
					itemName = entryTitle(cls, i.getFullName());
					itemDesc = textOrFallback(i.getDescription(), Messages.get(CatalogTab.class, "missing_desc"));
				} else {
					sprite.setFade(0f);
					itemDesc = Messages.get(CatalogTab.class, "unknown_glyph");
				}
				icon = null; //no overlay for glyphs

			} else {
				continue; //shouldn't ever trigger
			}

			// The same sprite serves as the cell image and as the source of the dialog picture.
			CatalogEntryItem gridItem = new CatalogEntryItem(sprite, sprite, cls, seen, itemName, itemDesc);
			if (icon != null) {
				//add in the overlay icon and refresh the item layout
				gridItem.badge = icon;
				gridItem.add(icon);
				gridItem.layout();
			}
			// Unseen entries get smaller background bounds, and catalog-seen but unconfirmed
			// entries get larger ones. Confirmed entries are left unchanged.
			if (!seen) {
				gridItem.setBackgroundBounds(0.55f, 0.55f, 0.65000004f);
			} else if (!oldSeen) {
				gridItem.setBackgroundBounds(1.2f, 1.2f, 1.2f);
			}
			grid.addItem(gridItem);
		}
	}


	/**
	 * Maps by ordinal, so the titles follow the declaration order of the Catalog constants. Any
	 * ordinal past 20 shows the raw constant name.
	 */
	public static String categoryTitle(Catalog catalog) {
		switch (catalog.ordinal()) {
			case 0: return Messages.get(CatalogTab.class, "cat_weapons");
			case 1: return Messages.get(CatalogTab.class, "cat_armor");
			case 2: return Messages.get(CatalogTab.class, "cat_staffs");
			case 3: return Messages.get(CatalogTab.class, "cat_enchantments");
			case 4: return Messages.get(CatalogTab.class, "cat_glyphs");
			case 5: return Messages.get(CatalogTab.class, "cat_missiles");
			case 6: return Messages.get(CatalogTab.class, "cat_wands");
			case 7: return Messages.get(CatalogTab.class, "cat_bracelets");
			case 8: return Messages.get(CatalogTab.class, "cat_artifacts");
			case 9: return Messages.get(CatalogTab.class, "cat_misc_equipment");
			case 10: return Messages.get(CatalogTab.class, "cat_potions");
			case 11: return Messages.get(CatalogTab.class, "cat_seeds");
			case 12: return Messages.get(CatalogTab.class, "cat_inscriptions");
			case 13: return Messages.get(CatalogTab.class, "cat_stones");
			case 14: return Messages.get(CatalogTab.class, "cat_food");
			case 15: return Messages.get(CatalogTab.class, "cat_gold_inscriptions");
			case 16: return Messages.get(CatalogTab.class, "cat_inscription_craft");
			case 17: return Messages.get(CatalogTab.class, "cat_bombs");
			case 18: return Messages.get(CatalogTab.class, "cat_brews_elixirs");
			case 19: return Messages.get(CatalogTab.class, "cat_spells");
			case 20: return Messages.get(CatalogTab.class, "cat_single_use");
			default: return catalog.name();
		}
	}

	/**
	 * Crops the region to its opaque pixels, then scales the sprite toward a 16-pixel larger side,
	 * capped at 2x. Failures while reading the texture are swallowed, and only the scaling runs.
	 */
	public static void trimSprite(Sprite sprite) {
		if (sprite.texture == null || sprite.region == null) return;
		try {
			Pixmap pix = sprite.texture.getData();
			RectF r = sprite.region;
			Gdx2DPixmap data = pix.pixmap;
			int width = data.getWidth();
			int height = data.getHeight();
			// Region edges are fractions of the texture and are converted to pixel bounds here.
			// The loops also stop at the texture edge.
			int x1 = Math.round(r.left * width);
			int y1 = Math.round(r.top * height);
			int x2 = Math.round(r.right * width);
			int y2 = Math.round(r.bottom * height);
			// Min starts at the far edges and max at -1. A region with no opaque pixel therefore
			// fails the check below and keeps its region.
			int minX = x2, minY = y2, maxX = -1, maxY = -1;
			// bounding box of all pixels with alpha above 30
			for (int y = y1; y < y2; y++) {
				if (y >= height) break;
				for (int x = x1; x < x2; x++) {
					if (x >= width) break;
					// The low byte of the pixel value is taken as alpha. Pixels with alpha of 30
					// or less count as transparent.
					int alpha = (data.getPixel(x, y) & 0xFF);
					if (alpha > 30) {
						if (x < minX) minX = x;
						if (y < minY) minY = y;
						if (x > maxX) maxX = x;
						if (y > maxY) maxY = y;
					}
				}
			}
			if (maxX >= minX && maxY >= minY) {
				// maxX and maxY are inclusive, hence the +1 for the exclusive right and bottom
				// edges.
				sprite.setRegion(sprite.texture.normalizeRect(minX, minY, maxX + 1, maxY + 1));
			}
		} catch (Exception ignored) {}
		float dim = Math.max(sprite.width, sprite.height);
		// Example: a 32-pixel side gives 16/32 = 0.5, and an 8-pixel side gives 2. A 4-pixel side
		// would give 4 but is capped at 2. Sizes under 1 count as 1.
		float scale = Math.min(2f, 16f / Math.max(1f, dim));
		sprite.scale.y = scale;
		sprite.scale.x = scale;
	}

	/**
	 * Returns null for a null, non-Mob or abstract class, or when construction fails or throws.
	 * Otherwise it returns mobSprite, which itself falls back to a skull icon.
	 */
	public static Sprite mobSpriteOfClass(Class<?> mobClass) {
		if (mobClass == null) return null;
		if (!Mob.class.isAssignableFrom(mobClass)) return null;
		if (Modifier.isAbstract(mobClass.getModifiers())) return null;
		try {
			Mob m = (Mob) Reflection.newInstance(mobClass);
			if (m == null) return null;
			return mobSprite(m);
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Works on a copy, or on the fallback icon when sprite is null or its copy has no texture. It
	 * trims only when a scaled side exceeds 17, so smaller sprites keep their own scale.
	 */
	public static Sprite spriteOrIcon(Sprite sprite, Icons fallbackIcon) {
		Sprite base = (sprite != null) ? new Sprite(sprite) : Icons.get(fallbackIcon);
		base.setFade(0f);
		// Guard against broken/empty textures
		if (base.texture == null) {
			base = Icons.get(fallbackIcon);
			base.setFade(0f);
		}
		float w = base.getScaledWidth();
		float h = base.getScaledHeight();
		if (w > 17 || h > 17) trimSprite(base);
		return base;
	}

	/**
	 * Uses the simple name. For anonymous classes, whose simple name is empty, it uses the part
	 * after the last dot instead. It then turns $ into a space and splits camel case; example:
	 * pkg.Outer$1 gives "Outer 1" before title casing. A null class gives ???.
	 */
	public static String classDisplayName(Class<?> cls) {
		if (cls == null) return "???";
		String name = cls.getSimpleName();
		if (name.isEmpty()) {
			name = cls.getName();
			int dot = name.lastIndexOf('.');
			if (dot >= 0 && dot < name.length() - 1) {
				name = name.substring(dot + 1);
			}
		}
		name = name.replace('$', ' ');
		name = name.replaceAll("([a-z])([A-Z])", "$1 $2");
		name = name.trim();
		return Messages.titleCase(name);
	}

	/**
	 * The supplier's sprite is prepared by kind: a boss sprite is updated from the mob and
	 * restarted, an object sprite gets animations from a GateObject's kind, lit cells and light
	 * radius, and any other char sprite restarts. A textured result is copied and trimmed. No
	 * supplier, no texture or any throw gives the skull icon at 0.85 scale.
	 */
	public static Sprite mobSprite(Mob mob){
		try {
			if (mob.spriteSupplier != null) {
				Object res = mob.spriteSupplier.get();
				if (res instanceof GateBossSprite) {
					GateBossSprite bs = (GateBossSprite) res;
					bs.updateFromChar(mob);
					bs.restartAnimation();
				} else if (res instanceof ObjectSprite) {
					ObjectSprite os = (ObjectSprite) res;
					if (mob instanceof GateObject) {
						GateObject go = (GateObject) mob;
						int[] litCells = go.getLitCells();
						os.buildAnimations(go.getKindId(), litCells, go.getLightRadius());
					}
				} else if (res instanceof CharSprite) {
					CharSprite cs = (CharSprite) res;
					cs.restartAnimation();
				}
				if (res instanceof Sprite && ((Sprite) res).texture != null) {
					Sprite base = new Sprite((Sprite) res);
					trimSprite(base);
					return base;
				}
			}
		} catch (Throwable ignored) {}
		Sprite fs = Icons.get(Icons.SKULL);
		fs.scale.x = 0.85f;
		fs.scale.y = 0.85f;
		return fs;
	}

	/**
	 * Returns the original, untrimmed value when it is usable. Null, blank, or text containing "no
	 * text found" in any letter case gives the fallback.
	 */
	public static String textOrFallback(String value, String fallback) {
		if (value == null) return fallback;
		String trimmed = value.trim();
		if (trimmed.isEmpty()) return fallback;
		if (trimmed.toLowerCase(Locale.ROOT).contains("no text found")) return fallback;
		return value;
	}

	/**
	 * The candidate is checked both before and after title casing, since either form can be blank
	 * or a placeholder. Any rejection falls back to classDisplayName.
	 */
	public static String entryTitle(Class<?> cls, String candidate) {
		if (candidate == null) return classDisplayName(cls);
		String trimmed = candidate.trim();
		if (trimmed.isEmpty()) return classDisplayName(cls);
		String lower = trimmed.toLowerCase(Locale.ROOT);
		if (lower.contains("no text found")) return classDisplayName(cls);
		String resolved = Messages.titleCase(trimmed);
		if (resolved.trim().isEmpty() || resolved.toLowerCase(Locale.ROOT).contains("no text found")) {
			return classDisplayName(cls);
		}
		return resolved;
	}

	/**
	 * Appends the item's discover hint after a blank line, or returns desc unchanged when Messages
	 * finds no hint.
	 */
	public static String withDiscoverHint(String desc, Bundlable item) {
		String hint = Messages.find(item, "discover_hint");
		if (hint == null) return desc;
		return desc + "\n\n" + hint;
	}

}
