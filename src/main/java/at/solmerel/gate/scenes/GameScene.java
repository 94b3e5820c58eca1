/*
 * Builds the scene of a floor and serves as the static entry point through which game code puts
 * things on it. create stacks the layers in drawing order, fills them with sprites for the level's
 * heaps, blobs, mobs and hero, then adds the cell selector and the hud, applies settings and fog,
 * and fades in. The statics instance, scene and current all point at the live scene; helpers that
 * touch sprites, dialogs or the hud check scene first and skip that work when none is live. update
 * counts real time and keeps the actor thread running, or wakes it.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.ui.InventoryPane;

import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.Ripple;
import at.solmerel.gate.effects.SpellSprite;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.plants.Plant;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.tiles.GateTerrainTilemap;
import at.solmerel.gate.tiles.GateTilemap;
import at.solmerel.gate.tiles.GateWallsTilemap;
import at.solmerel.gate.tiles.GridTileMap;
import at.solmerel.gate.tiles.TerrainFeaturesTilemap;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Toolbar;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.windows.WndBag;

import java.util.ArrayList;

import unnamed.DeferredAction3;

/**
 * The scene of a run: the level's tile layers, the sprites of heaps, plants, traps and chars, the
 * effects, the hud and the dialogs. The game calls its static members to put things on the floor,
 * show windows, select cells and flash the screen.
 */
public class GameScene extends UiScene {

	/**
	 * All three are set to the same scene in create and cleared together in destroy.
	 */
	public static GameScene instance;
	public static GameScene scene;
	public static GameScene current;

	/**
	 * Built in create on the first tile map added, the terrain one; it is static so the selection
	 * helpers work without a scene reference.
	 */
	public static CellSelector cellSelector;

	// the floor's layers, hero sprite and backdrops
	public final WorldView world = new WorldView(this);
	public GridTileMap grid;

	public GameHud hud;

	public final ArrayList<Dialog> dialogs = new ArrayList<>();
	public Point dialogAnchor = new Point(0, 0);
	public boolean anchorToInventory;
	public Visual fadeOverlay;

	/**
	 * While true, update does not wake the actor thread and isBusy reports true; ready clears it.
	 */
	public boolean busy;

	@Override
	public void create() {
		super.create();
		instance = scene = current = this;

		Level level = Run.instance.level;
		Hero hero = Run.instance.hero;
		// The floor draws its own far backdrop, so the plain backdrop from UiScene is hidden.
		backdrop.drawable = false;

		View view = new View(0, 0, uiView.viewWidth, uiView.viewHeight, defaultZoom);
		View.addView(view);
		View.current = view;

		WorldView w = world;
		w.backdropFar = new WorldView.OpaqueBackdrop(uiView.viewWidth, uiView.viewHeight, level.getAmbientAsset());
		w.backdropFar.view = uiView;
		layer.add(w.backdropFar);

		// Layers are drawn in the order they are added, so this sequence fixes the stacking: pits
		// under the floor, gas and items under walls, actors under shadows and roofs, with fog and
		// light near the top.
		w.pitLayer = addLayer();
		w.floorLayer = addLayer();
		w.floorLayer.add(w.mapLayer);
		w.mapLayer.addMap(new GateTerrainTilemap());
		w.mapLayer.addMap(new TerrainFeaturesTilemap(level));
		grid = new GridTileMap();
		w.mapLayer.addMap(grid);
		w.floorLayer.add(level.createVisuals());

		w.gasLayer = addLayer();
		w.itemLayer = addLayer();
		w.wallLayer = addLayer();
		w.wallLayer.add(new GateWallsTilemap());
		w.actorLayer = addLayer();
		w.shadowLayer = addLayer();
		w.roofLayer = addLayer();
		w.cloudLayer = addLayer();
		w.effectLayer = addLayer();
		w.overlayLayer = addLayer();
		w.fogLayer = addLayer();
		w.lightLayer = addLayer();

		// Sprites are added only after every layer exists, because each helper writes into a
		// specific layer of world.
		for (Heap heap : level.heaps.valueList()) {
			addHeapSprite(heap);
		}
		for (Object b : level.blobs.values()) {
			addBlobSprite((Blob) b);
		}
		for (Mob mob : level.mobs) {
			addMobSprite(mob);
		}

		w.heroSprite = new HeroSprite();
		w.heroSprite.placeAt(hero.pos);
		w.actorLayer.add(w.heroSprite);
		view.anchored = w.heroSprite;

		cellSelector = new CellSelector(w.mapLayer.maps.get(0));
		w.uiLayer = addLayer();
		w.uiLayer.add(cellSelector);

		// The hud goes on a layer in the UI view, not the world view that is anchored to the hero
		// sprite.
		w.topLayer = addLayer();
		w.topLayer.view = uiView;
		hud = new GameHud(this);
		w.topLayer.add(hud);

		// Settings are applied only here because backToGame needs grid and flushRankingSubmissions
		// needs scene, both set above.
		applySnow();
		backToGame();
		flushRankingSubmissions();

		// Fog runs right after the sprites are added, so they get their visibility before the
		// floor arrival is handled.
		updateFog();
		FloorArrival.handleFloorArrival();
		fadeIn();
	}

	private Layer addLayer() {
		Layer l = new Layer();
		layer.add(l);
		return l;
	}

	@Override
	public void destroy() {
		// Statics are cleared only if they still point here, so destroying an older scene after a
		// newer one was created leaves the newer one reachable.
		if (instance == this) {
			instance = scene = current = null;
			cellSelector = null;
		}
		super.destroy();
	}

	@Override
	public void update() {
		super.update();
		// the run's real time: a second more each time the scene's clock passes a whole second
		if ((int) Game.elapsed != (int) (Game.elapsed - Game.frameDelta)) Run.instance.statistics.realtime++;
		// A missing or finished actor thread is replaced by a new daemon thread once Actor.running
		// is set; a live one is only woken, and only while the scene is not busy and the hero
		// lives.
		if (ActorThread.thread == null || !ActorThread.thread.isAlive()) {
			Actor.running = true;
			ActorThread.thread = new ActorLoopThread();
			ActorThread.thread.setDaemon(true);
			ActorThread.thread.start();
		} else if (!busy && Run.instance.hero != null && Run.instance.hero.isAlive()) {
			synchronized (ActorThread.thread) {
				ActorThread.thread.notify();
			}
		}
	}

	/** Leaving the app saves the run, the badges and the journal; a run whose hero died is already deleted. */
	@Override
	public void onPause() {
		if (Run.instance.hero != null && Run.instance.hero.isAlive()) new DeferredAction3(10).run();
	}

	@Override
	public void onBackPressed() {
		if (!cancel()) show(new at.solmerel.gate.windows.WndGame());
	}

	/**
	 * An errand of the hero is cancelled first; only when there is none is the cell selector
	 * asked. onBackPressed opens the game menu when this returns false.
	 */
	public boolean cancel() {
		if (Run.instance.hero != null && Run.instance.hero.errand != null) {
			Run.instance.hero.cancelErrand();
			return true;
		}
		return cellSelector != null && cellSelector.cancel();
	}

	// ----------------------------------------------------------------------------------------
	// sprites of the things on the floor

	public final void addHeapSprite(Heap heap) {
		// The sprite is taken from the item layer with obtain and stored on the heap, so later
		// calls such as showRelocated can reuse it.
		ItemSprite sprite = heap.sprite = world.itemLayer.obtain(ItemSprite.class);
		sprite.show();
		sprite.drop(heap);
	}

	public final void addDroppedSprite(Heap heap) {
		ItemSprite sprite = heap.sprite = world.itemLayer.obtain(ItemSprite.class);
		sprite.show();
		sprite.drop(heap);
		// The sprite is placed at the heap first, then raised by CharSprite.SIZE and made to fall
		// back to rest, the position of the heap's cell.
		PointF rest = sprite.cellToPos(heap.pos);
		sprite.posY -= CharSprite.SIZE;
		sprite.startFall(rest, 1f);
	}

	public final void addBlobSprite(Blob blob) {
		// Only a blob without an emitter gets one; if emitEffects leaves the emitter null, nothing
		// is added to the gas layer.
		if (blob.emitter == null) {
			blob.emitEffects(new BlobEmitter(blob));
			if (blob.emitter != null) world.gasLayer.add(blob.emitter);
		}
	}

	public final void addMobSprite(Mob mob) {
		world.addMob(mob);
		mob.updateSpriteState();
	}

	// ----------------------------------------------------------------------------------------
	// static calls of the game

	public static void add(Mob mob) {
		// The mob joins the level and the actor schedule even with no scene; only its sprite needs
		// a live scene.
		Run.instance.level.mobs.add(mob);
		Actor.scheduleNow(mob);
		if (scene != null) scene.addMobSprite(mob);
	}

	public static void add(Mob mob, float delay) {
		Run.instance.level.mobs.add(mob);
		Actor.scheduleNow(mob);
		Actor.scheduleAfter(mob, delay);
		if (scene != null) scene.addMobSprite(mob);
	}

	public static void addMob(Mob mob) {
		add(mob);
	}

	public static void addMob(Mob mob, float delay) {
		add(mob, delay);
	}

	public static void addMobDelayed(Mob mob, float delay) {
		add(mob, delay);
	}

	public static void spawnMob(Mob mob, float delay) {
		add(mob, delay);
	}

	public static void add(Blob blob) {
		Actor.scheduleNow(blob);
		if (scene != null) scene.addBlobSprite(blob);
	}

	public static void addBlob(Blob blob) {
		add(blob);
	}

	public static void add(Heap heap) {
		if (scene != null) scene.addHeapSprite(heap);
	}

	public static void showDropped(Heap heap) {
		if (scene != null) scene.addDroppedSprite(heap);
	}

	public static void showRelocated(Heap heap) {
		// An existing sprite is moved with drop; a heap without one gets a new sprite through add,
		// which itself needs a scene.
		if (scene != null && heap.sprite != null) heap.sprite.drop(heap);
		else add(heap);
	}

	public static void add(Visual effect) {
		if (scene != null) scene.world.effectLayer.add(effect);
	}

	public static void addEffect(Visual effect) {
		add(effect);
	}

	public static void addVisual(Visual visual) {
		if (scene != null) scene.world.floorLayer.add(visual);
	}

	public static void addSprite(Visual sprite) {
		if (scene != null) scene.world.actorLayer.add(sprite);
	}

	public static void addOverlay(Visual overlay) {
		if (scene != null) scene.world.overlayLayer.add(overlay);
	}

	public static void addHud(Node node) {
		if (scene != null) scene.world.topLayer.add(node);
	}

	public static void plantSeed(int cell) {
		updateMap(cell);
	}

	public static void revealTrap(int cell) {
		updateMap(cell);
	}

	public static Emitter emitter() {
		if (scene == null) return null;
		Emitter emitter = scene.world.effectLayer.obtain(Emitter.class);
		emitter.show();
		return emitter;
	}

	public static SpellSprite obtainSpellSprite() {
		if (scene == null) return null;
		SpellSprite sprite = scene.world.overlayLayer.obtain(SpellSprite.class);
		sprite.show();
		return sprite;
	}

	public static void ripple(int cell) {
		if (scene == null) return;
		// The ripple is centred on the tile: its top left is the tile centre minus half its size,
		// and its timeLeft starts at 0.6.
		PointF p = GateTilemap.tileCenter(cell);
		Ripple ripple = scene.world.floorLayer.obtain(Ripple.class);
		ripple.show();
		ripple.posX = p.x - ripple.width / 2f;
		ripple.posY = p.y - ripple.height / 2f;
		ripple.timeLeft = 0.6f;
	}

	public static void collect(int cell, Item item) {
		notifyPickup(cell, item);
	}

	public static void notifyPickup(int cell, Item item) {
		if (scene != null && scene.hud != null) scene.hud.pickedUp(item, cell);
	}

	// ----------------------------------------------------------------------------------------
	// tiles and fog

	public static void updateMap() {
		if (scene != null) {
			scene.world.mapLayer.refreshAll();
		}
	}

	public static void updateMap(int cell) {
		if (scene != null) {
			scene.world.mapLayer.refresh(cell);
		}
	}

	public static void refreshMap() {
		updateMap();
	}

	public static void refreshAll() {
		updateMap();
		updateFog();
	}

	public static void refreshScene() {
		refreshAll();
	}

	public static void refresh() {
		refreshAll();
	}

	public static void refreshCell(int cell) {
		updateMap(cell);
	}

	public static void updateCell(int cell) {
		updateMap(cell);
	}

	public static void markCell(int cell) {
		updateMap(cell);
	}

	public static void revealCell(int cell, int radius) {
		Level level = Run.instance.level;
		int w = level.width;
		// Marks every cell in the square of side 2 * radius + 1 around cell, clipped to the level.
		// Example: width 10, cell 23, radius 1 covers rows 1 to 3 and columns 2 to 4, which is
		// nine cells; at cell 0 only four fit.
		for (int y = cell / w - radius; y <= cell / w + radius; y++) {
			for (int x = cell % w - radius; x <= cell % w + radius; x++) {
				if (x >= 0 && y >= 0 && x < w && y < level.height) {
					level.mapped[x + y * w] = true;
				}
			}
		}
		updateFog();
	}

	/** Shows the sprites of what the hero sees and hides the rest. */
	public static void updateFog() {
		if (scene == null || Run.instance.level == null) return;
		Level level = Run.instance.level;
		// Mobs show only on cells that are visible now; heaps also stay shown on cells visited
		// before.
		for (Mob mob : level.mobs) {
			if (mob.sprite != null) mob.sprite.visible = level.visible[mob.pos];
		}
		for (Heap heap : level.heaps.valueList()) {
			if (heap.sprite != null) heap.sprite.visible = level.visible[heap.pos] || level.visited[heap.pos];
		}
	}

	public static void updateFog(int cell, int radius) {
		updateFog();
	}

	public static void updateFogRect(int left, int top, int width, int height) {
		updateFog();
	}

	public static void updateView() {
		updateFog();
	}

	// ----------------------------------------------------------------------------------------
	// the hud and settings

	public static void updateKeyDisplay() {
		if (scene != null && scene.hud != null) scene.hud.refresh();
	}

	/** The hero's items changed: the inventory pane is built again and the hud laid out again. */
	public static void refreshQuickSlots() {
		InventoryPane.needsRebuild = true;
		updateKeyDisplay();
	}

	public static void refreshUI() {
		updateKeyDisplay();
	}

	/** Something new went into the journal: its button on the status pane flashes. */
	public static void updateJournal() {
		if (scene != null && scene.hud != null) scene.hud.flashJournal();
	}

	public static void refreshJournal() {
		updateJournal();
	}

	/** Applies the brightness setting to the floor. */
	public static void flushRankingSubmissions() {
		if (scene == null) return;
		// Example: a setting of 2 gives 1.5, 0 keeps 1, and -2 gives 0.5.
		float b = 1f + GateSettings.brightness.get() * 0.25f;
		scene.world.mapLayer.setBrightness(b);
	}

	/** Applies the visual grid setting. */
	public static void backToGame() {
		if (scene == null) return;
		int g = GateSettings.visualGrid.get();
		// A setting below zero hides the grid; from zero up, alpha climbs by 0.33 per step, so 0
		// gives 0.33 and 2 gives 0.99.
		scene.grid.visible = g >= 0;
		scene.grid.alpha = 0.33f + g * 0.33f;
	}

	/** Applies the game speed setting. */
	public static void applySnow() {
		// The setting indexes GAME_SPEED_FACTORS, so it must stay within that array; the factor is
		// written to Game.timeScale even when no scene exists.
		Game.timeScale = GateSettings.GAME_SPEED_FACTORS[GateSettings.gameSpeed.get()];
	}

	// ----------------------------------------------------------------------------------------
	// windows and selection

	public static void show(Dialog dialog) {
		if (scene != null) {
			// Any cell selection is cancelled before the dialog is handed to GameSceneCallback.
			cancelSelection();
			new GameSceneCallback(0, dialog).call();
		}
	}

	public static void showOptions(Dialog dialog) {
		show(dialog);
	}

	public static void prepareForDialog() {
		if (scene != null) scene.dialogs.removeIf(d -> d.parent == null);
	}

	public static void hideWindows() {
		if (scene == null) return;
		// A copy is walked, so a dismiss that edits scene.dialogs does not disturb the loop; the
		// list is cleared afterwards either way.
		for (Dialog d : new ArrayList<>(scene.dialogs)) {
			d.dismiss();
		}
		scene.dialogs.clear();
	}

	public static boolean interfaceBlocked() {
		if (scene == null) return false;
		for (Dialog d : scene.dialogs) {
			if (d.parent != null && d.visible) return true;
		}
		return false;
	}

	public static boolean isBusy() {
		return interfaceBlocked() || (scene != null && scene.busy);
	}

	public static void ready() {
		if (scene == null) return;
		// Clears busy so that update resumes waking the actor thread, and asks the hud to sync on
		// its next update.
		scene.busy = false;
		if (scene.hud != null) scene.hud.refresh();
	}

	public static void selectItem(WndBag.ItemPicker picker) {
		show(WndBag.windowFor(picker));
	}

	public static void selectCell(CellSelector.Listener listener) {
		// The listener replaces any current one on the selector, and its prompt, when not null,
		// goes to the log through the hud.
		if (cellSelector != null) {
			cellSelector.listener = listener;
			if (scene.hud != null) scene.hud.prompt(listener.prompt());
		}
	}

	public static void selectTarget(CellSelector.Listener listener) {
		selectCell(listener);
	}

	public static void select(CellSelector.Listener listener) {
		selectCell(listener);
	}

	public static void cancelSelection() {
		if (cellSelector != null) cellSelector.cancel();
	}

	public static void clearSelection() {
		if (cellSelector != null) cellSelector.resetSelection();
	}

	// ----------------------------------------------------------------------------------------
	// flashes

	public static void flash(int color) {
		if (scene != null) new SettingsOverlayCallback(scene, color).call();
	}

	public static void flashColor(int color) {
		flash(color);
	}

	public static void flashScreen(int color) {
		flash(color);
	}

	public static void flashRange(int cell, int range) {
		if (scene == null) return;
		// one ripple on each cell of the range's edge
		Level level = Run.instance.level;
		// Every cell of the level is tested, so the cost grows with level.length rather than with
		// range.
		for (int i = 0; i < level.length; i++) {
			if (level.distance(cell, i) == range) ripple(i);
		}
	}

	public static void flashInfo() {
		if (scene != null && scene.hud != null) scene.hud.flashJournal();
	}



	public static void gameOver() {
		if (scene == null) return;
		// With a scene, the ending is handed to GameSceneCallback with case 1, the same callback
		// show uses with case 0.
		new GameSceneCallback(1, scene).call();
	}
}
