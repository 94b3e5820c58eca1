package at.solmerel.gate.scenes;

import at.solmerel.gate.Assets;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.input.ScrollArea;
import at.solmerel.gate.input.ScrollEvent;
import at.solmerel.gate.ui.SceneFocus;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.GlyphText;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.visuals.backend.TextureCache;

import java.util.HashMap;

/**
 * Base of the menu scenes: picks the pixel zoom for the screen, sets up the UI view, the backdrop
 * and the hud layer, sends back presses to onBackPressed and aligns visuals to whole pixels.
 */
public abstract class UiScene extends Stage {

	/**
	 * A persistent scene holds state that is not rebuilt from saved data (a one-time reveal, a
	 * capture in progress): it asks to be laid out again, not rebuilt, when the screen changes.
	 */
	public boolean persistent = false;

	// smallest UI area, in UI pixels, for portrait and landscape screens
	public static final int MIN_WIDTH_P = 135;
	public static final int MIN_HEIGHT_P = 225;
	public static final int MIN_WIDTH_L = 240;
	public static final int MIN_HEIGHT_L = 160;

	public static int defaultZoom = 1;
	public static int maxZoom = 1;
	public static int screenWidth = 1;
	public static int screenHeight = 1;
	public static int insetLeft;
	public static int insetTop;
	public static float uiLeft, uiTop, uiWidth = 1, uiHeight = 1;

	// read only to make sure the class is initialised
	public static int state;
	public static int version;
	public static int mode;

	public static View uiView = new View(0, 0, 1, 1, 1);

	public static GlyphText.Font font;

	public static Swatch backdrop;
	public static Layer hud;

	public static UiScene cachedScene;
	public static final HashMap<String, WrappedText> textCache = new HashMap<>();
	public static final HashMap<String, WrappedText> labelCache = new HashMap<>();
	public static final HashMap<String, Float> layoutCache = new HashMap<>();

	public Signal.Listener<KeyEvent> backListener;
	// what the scene shows, above the backdrop
	public final Layer content = new Layer();
	// catches scrolling over the scene while enabled
	public ScrollArea overlay;
	// keyboard and controller focus over the scene's widgets
	public SceneFocus focus;

	public static boolean landscape() {
		return Game.screenWidth > Game.screenHeight;
	}

	@Override
	public void onEnter() {
		create();
	}

	public void create() {
		createChildren();
	}

	public void createChildren() {
		screenWidth = Game.screenWidth;
		screenHeight = Game.screenHeight;

		float minWidth = landscape() ? MIN_WIDTH_L : MIN_WIDTH_P;
		float minHeight = landscape() ? MIN_HEIGHT_L : MIN_HEIGHT_P;
		maxZoom = Math.max(1, (int) Math.min(screenWidth / minWidth, screenHeight / minHeight));

		int lowest = (int) Math.ceil(Game.pixelScale * 2);
		defaultZoom = GateSettings.scale.get();
		// with no size chosen, the smallest that the accessibility tab offers
		if (defaultZoom < lowest || defaultZoom > maxZoom) {
			defaultZoom = Math.min(lowest, maxZoom);
		}

		uiView = new View(0, 0, (int) Math.ceil(screenWidth / (float) defaultZoom),
				(int) Math.ceil(screenHeight / (float) defaultZoom), defaultZoom);
		View.addView(uiView);
		View.current = uiView;
		uiLeft = insetLeft / (float) defaultZoom;
		uiTop = insetTop / (float) defaultZoom;
		uiWidth = uiView.viewWidth - uiLeft;
		uiHeight = uiView.viewHeight - uiTop;

		if (font == null) {
			font = new GlyphText.Font(TextureCache.loadAsset(Assets.Fonts.pixelFont), 6);
		}

		backdrop = new Swatch(uiView.viewWidth, uiView.viewHeight, 0xFF000000);
		backdrop.view = uiView;
		add(backdrop);

		content.view = uiView;
		add(content);

		overlay = new ScrollArea(0, 0, uiView.viewWidth, uiView.viewHeight) {
			@Override
			public void onScroll(ScrollEvent event) {
				if (enabled) UiScene.this.onScroll(event);
			}
		};
		overlay.view = uiView;
		add(overlay);

		hud = new Layer();
		hud.view = uiView;
		add(hud);

		focus = new SceneFocus(layer);

		backListener = new Signal.Listener<KeyEvent>() {
			@Override
			public boolean handle(KeyEvent event) {
				if (event.pressed) {
					GameAction action = KeyBindings.getAction(event.keyCode);
					if (action == at.solmerel.gate.GateAction.BACK) {
						onBackPressed();
						return true;
					}
				}
				return false;
			}
		};
		KeyEvent.addListener(backListener);
		cachedScene = this;
	}

	// back leaves the scene: each step can be overridden, the last one goes to the title
	public void onBackPressed() {
		goBack();
	}

	public void goBack() {
		onContinue();
	}

	public void onContinue() {
		onExit();
	}

	public void goToTitle() {
		if (!(this instanceof TitleScene)) Game.requestScene(TitleScene.class, null);
	}

	// scrolling over the scene; scenes with a scrolling view override this
	public void onScroll(ScrollEvent event) {
	}

	/** Finishes building a scene: lays it out and fades it in. */
	public void afterCreate() {
		layoutScene();
		fadeIn();
	}

	/** Lays out the scene's widgets again. */
	public void layoutScene() {
		for (Node n : layer.children) {
			if (n instanceof Widget) ((Widget) n).layout();
		}
		for (Node n : content.children) {
			if (n instanceof Widget) ((Widget) n).layout();
		}
	}

	/** Moves a node of the scene's layer behind its siblings (drawn first). */
	public void sendToBack(Node node) {
		if (!layer.children.contains(node)) layer.add(node);
		layer.children.remove(node);
		layer.children.add(0, node);
		// the entries shifted, so a free slot may now be anywhere
		layer.freeScan = 0;
	}

	public void refreshView() {
		layoutScene();
	}

	public void invalidate() {
		textCache.clear();
		labelCache.clear();
		layoutCache.clear();
	}

	// the scene's way out when the player leaves it
	public void onExit() {
		goToTitle();
	}

	public void destroy() {
		if (backListener != null) {
			KeyEvent.removeListener(backListener);
			backListener = null;
		}
		if (focus != null) KeyEvent.removeListener(focus.listener);
		if (cachedScene == this) cachedScene = null;
		super.onUpdate();
	}

	// the frame loop calls onUpdate when the scene is left and onDispose each frame
	@Override
	public void onUpdate() {
		destroy();
	}

	public void update() {
		super.onDispose();
		if (focus != null) focus.reset();
	}

	@Override
	public void onDispose() {
		update();
	}

	@Override
	public void render() {
		super.render();
		postDraw();
	}

	public void postDraw() {
	}

	public final void showDialog(Dialog dialog) {
		layer.addToFront(dialog);
	}

	public void fadeIn() {
		fadeIn(0xFF000000);
	}

	public final void fadeIn(int color) {
		add(new Fader(color));
	}

	public static void shake(float magnitude, float duration) {
		View v = View.current;
		if (v == null) return;
		v.pivotX = magnitude;
		v.elapsed = duration;
		v.pivotY = duration;
	}

	public static WrappedText createText(int size, String text) {
		WrappedText result = new WrappedText(size * defaultZoom, text);
		result.scale = 1f / defaultZoom;
		result.setText(text);
		return result;
	}

	public static WrappedText createLabel(String text, int size, float scale) {
		WrappedText result = createText(size, text);
		result.scale *= scale;
		result.setText(text);
		return result;
	}

	public static WrappedText renderText(int size, String text) {
		return createText(size, text);
	}

	public static float align(float pos) {
		return Math.round(pos * defaultZoom) / (float) defaultZoom;
	}

	public static float align(View view, float pos) {
		return Math.round(pos * view.zoom) / view.zoom;
	}

	public static void align(Visual v) {
		v.posX = align(v.posX);
		v.posY = align(v.posY);
	}

	public static void align(Widget w) {
		w.setPosition(align(w.posX), align(w.posY));
	}

	public static void alignVisual(Visual v) {
		align(v);
	}

	public static void alignSprite(Visual v) {
		align(v);
	}

	/** Fades the scene in from a solid colour over a short time. */
	public static class Fader extends Swatch {
		public static final float TIME = 0.5f;
		public float left = TIME;

		public Fader(int color) {
			super(uiView.viewWidth, uiView.viewHeight, color);
			view = uiView;
		}

		@Override
		public void update() {
			super.update();
			if ((left -= Game.frameDelta) <= 0) {
				destroy();
			} else {
				alpha = left / TIME;
			}
		}
	}
}
