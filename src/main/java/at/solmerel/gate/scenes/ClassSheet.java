package at.solmerel.gate.scenes;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndHeroInfo;

/**
 * The texts of the selected class on the hero select scene: it writes into the scene's label
 * layer (cleared on each selection), so a new sheet per selection draws over nothing old.
 */
public class ClassSheet {

	// the block the class stats take under the name and tag
	public static final float STATS_HEIGHT = 37;

	public final HeroSelectScene scene;
	public final Layer body;

	public ClassSheet(HeroSelectScene scene) {
		this.scene = scene;
		this.body = scene.labelLayer;
	}

	/** A text of the sheet: size, colour and content, added to the body. */
	public WrappedText text(int size, int color, String content) {
		WrappedText t = UiScene.createText(size, content);
		t.setColor(color);
		body.add(t);
		return t;
	}

	/** A small warning mark at (x, y), tinted (the class is locked); the locked class's unlock line follows it. */
	public static Sprite addLock(Layer layer, float x, float y, int color) {
		Sprite lock = Icons.get(Icons.WARNING);
		lock.setColorHex(color & 0xFFFFFF);
		lock.scale.x = lock.scale.y = 0.5f;
		lock.posX = x;
		lock.posY = y;
		UiScene.alignVisual(lock);
		layer.add(lock);
		return lock;
	}

	/**
	 * The class's stats block, centred on midX from top: its strength (green), its weakness (red)
	 * and its signature (grey), one short line each, STATS_HEIGHT high at least. Returns the
	 * bottom of the block.
	 */
	public float addStats(HeroClass hero, float midX, float top) {
		float y = top;
		String[] prefixes = {"plus_", "minus_", "sig_"};
		int[] colors = {0x9FE07A, 0xE07A7A, 0xB8A8B0};
		for (int i = 0; i < prefixes.length; i++) {
			WrappedText line = text(6, colors[i], hero.text(prefixes[i]));
			line.setMaxWidth(scene.columnWidth);
			line.setPosition(midX - line.width / 2f, y);
			UiScene.align(line);
			y = line.getBottom() + 2;
		}
		// the class colour as a thin rule under the block
		Swatch rule = new Swatch(Math.min(scene.columnWidth, 60), 1, 0xFF000000 | WndHeroInfo.classColor(hero));
		rule.posX = midX - rule.width / 2f;
		rule.posY = Math.max(y, top + STATS_HEIGHT - 1);
		body.add(rule);
		return Math.max(top + STATS_HEIGHT, y);
	}
}
