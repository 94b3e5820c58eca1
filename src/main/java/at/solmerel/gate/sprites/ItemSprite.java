/*
 * Draws an item or heap on the map with a ground shadow, an optional pulsing glow and an optional
 * particle emitter, and animates it falling onto its cell. drop() places a sprite on a heap at
 * once, while snapToHeap() and startFall() send it along a timed arc that update() ends by
 * snapping to the rest point and playing a landing sound. setImage() chooses the sheet region and
 * resizes through updateSize(), whose scale and bobOffset feed cellToPos(). An emitter is stopped
 * and detached whenever it is replaced or the sprite is shown or hidden.
 */
package at.solmerel.gate.sprites;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.TextureCache;

import unnamed.Pixmap;

public class ItemSprite extends Sprite {

	public Heap heap;
	public boolean active = false;

	public static Sprite shadowSprite;

	public static final class Glowing {
		public final int color;
		public final float period;

		public Glowing( int color ) {
			this( 1f, color );
		}

		public Glowing( float period, int color) {
			this.color = color;
			this.period = period;
		}
	}

	public Glowing glowing;
	public float glowPhase;

	public float bobOffset = 5f;
	public float fallTimer = 0f;
	public float restX, restY;

	public Emitter emitter;

	// Elliptical shadow texture, created once and cached
	public static GLTexture shadowTexture() {
		GLTexture tex = TextureCache.get("item_shadow");
		if (tex == null) {
			tex = TextureCache.getOrCreateEmpty(16, 4, "item_shadow");
			Pixmap pm = tex.getData();
			pm.setBlending(1);
			for (int y = 0; y < 4; y++) {
				for (int x = 0; x < 16; x++) {
					double dx = (x + 0.5 - 8.0) / 8.0;
					double dy = (y + 0.5 - 2.0) / 2.0;
					pm.drawPixel(x, y, (dx * dx + dy * dy <= 1.0) ? 255 : 0);
				}
			}
			tex.markDirty(4);
		}
		return tex;
	}

	public ItemSprite() {
		this( 0, null);
	}

	/**
	 * Any emitter from an earlier setup is stopped before the item's own one is anchored here.
	 */
	public ItemSprite( Item item ) {
		this( item.image(), item.glowing() );
		if (emitter != null) {
			emitter.emitting = false;
			emitter = null;
		}
		Emitter p = item.emitter();
		if (p != null) {
			emitter = p;
			emitter.anchor = this;
		}
	}

	public ItemSprite( Heap heap ) {
		this();
		drop( heap );
	}

	public ItemSprite( int image, Glowing glowing ) {
		super();
		setImage(image, glowing);
	}

	/**
	 * A heap holding more than one item falls at half the acceleration.
	 */
	public final void snapToHeap() {
		Heap h = this.heap;
		if (h == null) return;
		int cell = h.pos;
		boolean multi = h.items.size() > 1;
		PointF rest = cellToPos(cell);
		startFall(rest, multi ? 0.5f : 1f);
	}

	/**
	 * Scale is reset first so the limit applies to the natural size: a 16x16 loose item becomes
	 * 11/16 = 0.6875, while chests allow up to 16. Short sprites sit higher on the tile: a scaled
	 * height of 6 gives bobOffset 13 - 6 = 7.
	 */
	public final void updateSize() {
		scale.x = scale.y = 1f;
		float natural = Math.max(width, height);
		int limit;
		if (this.heap != null) {
			Heap.Type t = this.heap.type;
			if (t == Heap.Type.CHEST
					|| t == Heap.Type.LOCKED_CHEST
					|| t == Heap.Type.CRYSTAL_CHEST) {
				limit = 16;
			} else {
				limit = 11;
			}
		} else {
			limit = 11;
		}
		if (natural > limit) {
			scale.y = scale.x = limit / natural;
		}
		bobOffset = getScaledHeight() < 8f ? 13f - getScaledHeight() : 5f;
	}

	/**
	 * The start velocity solves d = v*t + a*t*t/2 for t = 0.4 s, so the arc ends on the rest
	 * point; at speedMul 1 that is (rest - pos)/0.4 minus 100 px/s upward. update() snaps to rest
	 * when the timer runs out.
	 */
	public final void startFall(PointF rest, float speedMul) {
		restX = rest.x;
		restY = rest.y;
		fallTimer = 0.4f;
		float accelY = 500f * speedMul;
		acceleration.x = 0;
		acceleration.y = accelY;
		velocity.x = (restX - posX) / fallTimer;
		velocity.y = (restY - posY) / fallTimer - accelY * 0.5f * fallTimer;
		drawable = heap == null || heap.seen;
	}

	/**
	 * active is set before applyHeapKind so its setImage call already sizes the sprite, and
	 * cellToPos runs last because it reads the scaled size and bobOffset. The sprite lands on its
	 * rest point with no fall.
	 */
	public void drop(Heap heap) {
		active = true;
		this.heap = heap;
		applyHeapKind(heap);
		int cell = heap.pos;
		if (this.heap != null && active) {
			updateSize();
		}
		PointF rest = cellToPos(cell);
		posX = rest.x;
		posY = rest.y;
	}

	/**
	 * Indices from 0x1000 up select spell icons at index minus 0x1000; lower ones use the item
	 * sheet.
	 */
	public final void setImage(int image, Glowing glowing) {
		if (image >= 0x1000) {
			this.setTextureByName("sprites/spell_icons.png");
			if (SpellIcons.sheet == null) {
				SpellIcons.sheet = new SpriteSheet(16, 16, "sprites/spell_icons.png");
			}
			setRegionSize(SpellIcons.sheet.getRect(image - 0x1000), 16f, 16f);
		} else {
			SpriteSheet src = ItemSheet.sheet;
			// an index past the cells of the sheet's image (art not drawn yet) shows cell 0, the
			// plain placeholder
			if (src.getRect(image) == null) image = 0;
			setTexture(src.texture);
			setRegionSize(src.getRect(image), src.getWidth(image), ((float[]) src.sizes.get(image))[1]);
		}

		// reset() runs only when a glow is removed, because update() rewrites the color and tint
		// only while glowing is non-null.
		if (this.glowing != null && glowing == null) {
			reset();
		}
		this.glowing = glowing;
		glowPhase = 0;

		if (active) {
			updateSize();
		}
	}

	/**
	 * An empty heap is hidden and keeps its current image. Ordinals above 7 leave the image
	 * unchanged.
	 */
	public final void applyHeapKind(Heap heap) {
		this.heap = heap;
		if (heap.items.isEmpty()) {
			drawable = false;
			return;
		}
		drawable = heap.seen;
		// cases are Heap.Type ordinals
		switch (heap.type.ordinal()) {
			case 0:
			case 1:
				Item top = heap.peek();
				setImage(top.image(), top.glowing());
				if (emitter != null) {
					emitter.emitting = false;
					emitter = null;
				}
				var p = top.emitter();
				if (p != null) {
					emitter = p;
					emitter.anchor = this;
				}
				break;
			case 2:
				setImage(28, null);
				break;
			case 3:
				setImage(29, null);
				break;
			case 4:
				setImage(30, null);
				break;
			case 5:
				setImage(heap.isCrystal() ? 39 : 27, null);
				break;
			case 6:
				setImage(25, null);
				break;
			case 7:
				setImage(26, null);
				break;
		}
	}

	/**
	 * Column is cell % w and row is cell / w on 16-pixel tiles; the sprite is centred horizontally
	 * and its bottom lies bobOffset above the tile's bottom edge. With w = 32, cell 70, an 11x11
	 * sprite and bobOffset 5, this gives x = 6.5*16 - 5.5 = 98.5 and y = 3*16 - 11 - 5 = 32. The
	 * zoom step rounds to whole screen pixels.
	 */
	public final PointF cellToPos(int cell) {
		int w = Run.instance.level.width;
		View vp = getView();
		float x = (cell % w + 0.5f) * 16f - getScaledWidth() * 0.5f;
		float y = (1 + cell / w) * 16 - getScaledHeight() - bobOffset;
		if (vp != null) {
			x = Math.round(x * vp.zoom) / vp.zoom;
			y = Math.round(y * vp.zoom) / vp.zoom;
		}
		return new PointF(x, y);
	}


	@Override
	public final void draw() {
		if (active && drawable && isVisible()) {
			// One shadow sprite is shared by all item sprites and rebuilt only when the cached
			// texture object changes.
			if (shadowSprite == null || shadowSprite.texture != shadowTexture()) {
				shadowSprite = new Sprite(shadowTexture());
			}
			float sw = getScaledWidth();
			float sh = Math.max(1f, getScaledWidth() * 0.25f);

			Visual shadow = shadowSprite;
			shadow.width = sw;
			shadow.height = sh;
			// While falling, the shadow stays at the rest height so it remains on the ground under
			// the dropping item.
			float shadowY = (fallTimer > 0f) ? restY : posY;
			shadow.posX = posX;
			shadow.posY = shadowY + getScaledHeight() - sh * 0.5f + 0.5f;

			shadowSprite.reset();
			shadowSprite.alpha = alpha * 0.6f;
			shadowSprite.draw();
		}
		super.draw();
	}

	@Override
	public void show() {
		super.show();
		velocity.x = velocity.y = 0f;
		acceleration.x = acceleration.y = 0f;
		fallTimer = 0f;
		heap = null;
		if (emitter != null) {
			emitter.emitting = false;
			emitter = null;
		}
		glowing = null;
	}

	@Override
	public final void hide() {
		super.hide();
		if (emitter != null) {
			emitter.emitting = false;
			emitter = null;
		}
	}

	/**
	 * The landing sound needs the sprite drawable and its cell visible, while the gold burst and
	 * sound play whenever the top item is Gold. The glow is a triangle wave peaking at 0.6: with
	 * period 1 and phase 0.25, interp is 0.3, so the base color is scaled by 0.7 and 0.3 of each
	 * 0xRRGGBB channel is added as tint.
	 */
	@Override
	public void update() {
		super.update();
		if (fallTimer > 0f) {
			fallTimer -= Game.frameDelta;
			if (fallTimer <= 0f) {
				fallTimer = 0f;
				velocity.x = velocity.y = 0f;
				acceleration.x = acceleration.y = 0f;
				posX = restX;
				posY = restY;
				if (heap != null) {
					int cell = this.heap.pos;
					Level level = Run.instance.level;
					int terrain = level.map[cell];
					if (drawable && level.visible[cell]) {
						if (level.water[cell]) {
							GameScene.ripple(cell);
							Sample.INSTANCE.playPanned(Assets.Sounds.waterSound, 0.8f, 0.8f, VisualRandom.nextFloatInRange(0.8f, 1.25f));
						} else if (terrain == 6) {
							Sample.INSTANCE.playPanned(Assets.Sounds.stepStoneSound, 0.8f, 0.8f, VisualRandom.nextFloatInRange(0.96f, 1.05f));
						} else if (terrain == 10 || terrain == 28 || terrain == 12) {
							Sample.INSTANCE.playPanned(Assets.Sounds.grassSound, 0.8f, 0.8f, VisualRandom.nextFloatInRange(0.96f, 1.05f));
						} else {
							Sample.INSTANCE.playPanned(Assets.Sounds.stepSound, 0.8f, 0.8f, VisualRandom.nextFloatInRange(0.8f, 1.25f));
						}
					}
					if (heap != null && !heap.items.isEmpty() && heap.peek() instanceof Gold) {
						Emitter coins = GameScene.emitter();
						if (coins != null) {
							PointF c = getCenter();
							coins.setArea(c.x, c.y, 0, 0);
							coins.burst(Speck.factory(82, false), 5);
						}
						Sample.INSTANCE.playPanned(Assets.Sounds.goldSound, 1f, 1f,
								VisualRandom.nextFloatInRange(0.9f, 1.1f));
					}
				}
			}
		}
		if (glowing != null) {
			float period = glowing.period;
			glowPhase += Game.frameDelta / period;
			float phase = glowPhase % 1f;
			float interp = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
			int color = glowing.color;
			interp *= 0.6f;
			setRawColor(1f - interp, 1f - interp, 1f - interp);
			tintR = ((color >> 16) & 0xFF) / 255f * interp;
			tintG = ((color >> 8) & 0xFF) / 255f * interp;
			tintB = (color & 0xFF) / 255f * interp;
		}
		if (emitter != null) {
			emitter.drawable = drawable;
		}
	}
}
