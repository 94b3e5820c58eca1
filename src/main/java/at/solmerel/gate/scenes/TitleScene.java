/*
 * Builds the title screen and animates it. createChildren lays out a portal flipbook, glows,
 * particle emitters, optional figures beside the gate, the logo and a five-row menu with three
 * small buttons under it. It then shows any crash log and queued dialogs. The per-call logic in
 * onDispose advances its timers by Game.frameDelta. That logic runs the merged-progress and
 * developer toasts, resets the easter-egg tap count, drives the hunter's doze and wakes him on
 * input, and pulses the glows. The nested classes are the drawn pieces: an outlined logo, banner
 * buttons, two particle kinds and a swirl of motes.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Chrome;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.GateDelver;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.RankUnlocks;
import at.solmerel.gate.Soundtrack;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.android.play.GooglePlayGames;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Effects;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.PixelParticle;
import at.solmerel.gate.input.InputHandler;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.journal.Journal;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Online;
import at.solmerel.gate.online.ProgressSync;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.sprites.BossSheets;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.sprites.TitleHunter;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.Toast;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Glow;
import at.solmerel.gate.visuals.GlyphText;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.Stage;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.visuals.backend.BlendMode;
import at.solmerel.gate.windows.WndOptions;
import at.solmerel.gate.windows.WndPage;
import at.solmerel.gate.windows.WndSettings;

import android.content.ClipData;
import android.content.ClipboardManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

import unnamed.ClipboardHost;
import unnamed.DebugCommand;
import unnamed.FontFile;
import unnamed.RowSupplier;
import unnamed.SceneCallback;
import unnamed.ScreenSupplier;
import unnamed.AppGlobals;

//Title screen: the gate with its glows and particles, the guests around it,
//the logo and the main menu.
public class TitleScene extends UiScene {

	// ---- phase ---- //
	public float elapsed = 0;

	// ---- portal glows ---- //
	public Glow outerGlow, innerGlow;

	// ---- hunter idle / doze ---- //
	public TitleHunter hunter;
	/**
	 * Last seen InputHandler.inputCount; a different value means input arrived since the previous
	 * check, which resets the doze timer.
	 */
	public int lastInputState;
	public float dozeTimer = 0;

	// ---- flipbook + cracks ---- //
	public Flipbook gateFlipbook;
	/**
	 * Kept as a field so onDispose can pass the glow pulse to it through updateAlpha.
	 */
	public GateCracks cracks;

	public Emitter emberEmitter, sparkEmitter;
	/**
	 * RGB colours; Ember.respawn picks one at random for each particle.
	 */
	public static final int[] EMBER_COLORS = { 0xFF8A3C, 0xFFB44A, 0xF2552E, 0xFFD27A };

	// ---- tap counter for easter egg ---- //
	public int tapCount = 0;
	/**
	 * Time since the last easter-egg tap; onDispose zeroes tapCount once it passes 1.2.
	 */
	public float tapTimer = 0f;
	/**
	 * Set on the 20th tap; after that, taps on the version tag are ignored.
	 */
	public boolean easterEggUnlocked = false;

	// ---- "merged" notice ---- //
	public Toast mergedToast;
	/**
	 * Counts up while the merged toast is shown; above 8 the toast is removed. Its onClose jumps
	 * the timer to 8 so the next check removes it.
	 */
	public float mergedToastTimer;
	// ---- developer messages ---- //
	public Toast messageToast;
	/**
	 * Same scheme as the merged toast, but the limit is 6; onClose sets 8, so the toast goes on
	 * the next check.
	 */
	public float messageToastTimer;

	//dialogs queued before this scene exists; opened once the scene is built
	public static final ArrayList<Supplier<Dialog>> PENDING_DIALOGS
			= new ArrayList<Supplier<Dialog>>();

	@Override
	public final void createChildren() {
		// Used for both the guild row icon and the Google Play button glyph.
		Icons icons = Icons.BADGES;

		super.createChildren();

		Soundtrack.startMusic();

		// The shared hud is hidden while the title screen is up.
		UiScene.hud.drawable = false;

		Gate.resetFlags();

		ProgressSync.applyPendingSync();

		// Sizes come from the current view, so the whole layout below is in view units.
		int w = View.current.viewWidth;
		int h = View.current.viewHeight;
		boolean tablet = landscape();
		// Kept separate from w so the tablet split points (0.28, 0.42, 0.5, 0.72 of the width) all
		// scale from one value.
		float pivotX = w;

		//backdrop
		Swatch backdrop = new Swatch(w, h, 0xFF12040A);
		layer.add(backdrop);

		//logo scale by height
		int logoPx;
		if (tablet) {
			// Integer pixel scale for the gate and figures; tablets reach scale 3 at a lower
			// height, e.g. h = 200 gives 3 on a tablet but 2 on a phone.
			logoPx = h >= 190 ? 3 : 2;
		} else {
			logoPx = h >= 365 ? 3 : 2;
		}

		//gate sprite: 12 portal frames
		gateFlipbook = new Flipbook(Assets.Hud.titlePortalAnimImage);
		// Frames are 26 by 34 pixels; PortalSwirl's centre point (13, 17) is half of this frame.
		SpriteSheet sheet = new SpriteSheet(gateFlipbook.texture, 26, 34);
		Flipbook.Animation anim = new Flipbook.Animation(8, true);
		Object[] framesSequence = new Object[12];
		for (int i = 0; i < 12; i++) framesSequence[i] = i;
		anim.setFrames(sheet, framesSequence);
		gateFlipbook.playAnimation(anim, false);
		gateFlipbook.scale.x = logoPx;
		gateFlipbook.scale.y = logoPx;

		// The logo font follows the pixel scale: 24 at scale 3, else 18.
		int logoSize = logoPx == 3 ? 24 : 18;
		Logo logo = new Logo(logoSize, (tablet ? (int) (pivotX * 0.42f) : w - 40), Messages.get(this, "title_main"));
		String subText = Messages.get(this, "title_sub");
		WrappedText subTag = null;
		// A blank subtitle creates no text, and subH below then counts as 0.
		if (!subText.trim().isEmpty()) {
			subTag = renderText(6, subText);
			subTag.setColor(0xE8C890);
		}

		float gateH = gateFlipbook.getScaledHeight();
		float logoH = logo.height;
		float subH = subTag == null ? 0 : subTag.height + 4;

		float logoCenterX;
		float gateY;
		if (tablet) {
			logoCenterX = pivotX * 0.28f;
			// The group is gate, a 6-unit gap, logo and subtitle with its 4-unit gap, centred
			// vertically on the left side.
			float groupH = gateH + 6 + logoH + subH;
			gateY = (h - groupH) / 2f;
		} else {
			logoCenterX = pivotX / 2f;
			float menuH = 143;
			float groupH = gateH + 6 + logoH + subH;
			// 143 is the menu height and 16 the margin, so the group is centred in the space above
			// the menu but never starts higher than 22; e.g. h = 400 and groupH = 150 gives (400 -
			// 143 - 16 - 150) / 2 + 4 = 49.5.
			gateY = Math.max(22, (h - menuH - 16 - groupH) / 2f + 4);
		}
		gateFlipbook.posX = logoCenterX - gateFlipbook.getScaledWidth() / 2f;
		gateFlipbook.posY = gateY;

		// Snaps the position to whole pixels so the scaled pixel art stays sharp.
		align(gateFlipbook);

		//large soft spotlight covering the whole gate area
		Glow spotlight = new Glow(Math.max(w, h) * 0.8f, 0.55f, 0x7A1232);
		spotlight.posX = gateFlipbook.getCenter().x;
		spotlight.posY = gateFlipbook.getCenter().y;
		layer.add(spotlight);

		//outer and inner glow, both drawn premultiplied
		outerGlow = new Glow(gateFlipbook.getScaledHeight() * 0.8f, 0.18f, 0xD8305E) {
			@Override
			public final void draw() {
				// Only these two glows use premultiplied blending; disabling it after super.draw
				// keeps it from leaking into later draws.
				BlendMode.enablePremultiplied();
				super.draw();
				BlendMode.disablePremultiplied();
			}
		};
		outerGlow.posX = gateFlipbook.getCenter().x;
		outerGlow.posY = gateFlipbook.getCenter().y;
		add(outerGlow);

		innerGlow = new Glow(gateFlipbook.getScaledHeight() * 0.55f, 0.1f, 0x6FD8F8) {
			@Override
			public final void draw() {
				BlendMode.enablePremultiplied();
				super.draw();
				BlendMode.disablePremultiplied();
			}
		};
		innerGlow.posX = gateFlipbook.getCenter().x;
		innerGlow.posY = gateFlipbook.getCenter().y;
		add(innerGlow);

		//rising embers, pre-filled across the screen
		emberEmitter = new Emitter();
		// Embers spawn in the band from a quarter of the screen height down to the bottom edge and
		// drift upward.
		emberEmitter.setArea(0, h * 0.25f, w, h * 0.85f);
		add(emberEmitter);
		int initial = tablet ? 40 : 34;
		for (int i = 0; i < initial; i++) {
			Ember p = emberEmitter.obtain(Ember.class);
			// Random start life in [0, 1) gives each pre-filled ember a random share of its life
			// already used, so the screen starts full rather than empty.
			p.respawn(Random.nextFloat() * w, Random.nextFloatInRange(h * 0.1f, h * 1.05f), 1.0f * Random.nextFloat());
			// Sets alpha now; respawn leaves it at 0 and the first update would otherwise be
			// needed to show them.
			p.updateAlpha();
		}
		emberEmitter.start(new Emitter.Factory() {
			@Override
			public final void emitParticle(Emitter emitter, int index, float x, float y) {
				// New embers start with full life, so they fade in from alpha 0.
				emitter.obtain(Ember.class).respawn(x, y, 0f);
			}
		}, tablet ? 0.14f : 0.17f, 0);

		//drifting crack field over the gate
		cracks = new GateCracks(gateFlipbook, logoPx);
		layer.add(cracks);

		add(gateFlipbook);

		//the sister appears once the Nameless ending has been seen
		//(a desktop flag shows her on fallback)
		SisterLight sister = null;
		// On fallback the system property alone decides; the journal check is then skipped.
		if (DeviceCompat.fallbackActive && Boolean.getBoolean("gate.sister")) {
			sister = new SisterLight(logoPx);
		} else {
			Journal.loadOnce();
			if (Document.INTROS.isFound("Nameless_end")
					&& GameSettings.getBoolean("nameless_end_player", false)) {
				sister = new SisterLight(logoPx);
			}
		}
		if (sister != null) layer.add(sister);

		GateWhisper whisper = new GateWhisper(gateFlipbook, cracks, logoPx);
		layer.add(whisper);

		//the hunter shows whichever class the player last chose
		HeroClass portrayed = HeroClass.values()[GateSettings.lastClass()];
		TitleHunter hunterVisual = new TitleHunter(logoPx, portrayed);
		// The hunter stands left of the gate, separated by three scaled pixels, with his feet on
		// the gate's bottom edge.
		float hunterX = gateFlipbook.posX - hunterVisual.body.getScaledWidth() - logoPx * 3;

		//only shown when there is room left of the gate
		if (hunterX >= 4) {
			float hunterY = gateFlipbook.posY + gateFlipbook.getScaledHeight();
			hunterVisual.x = hunterX;
			hunterVisual.y = hunterY;
			hunterVisual.dozeBook.posX = hunterX;
			hunterVisual.body.posX = hunterX;
			hunterVisual.body.posY = hunterVisual.dozeBook.posY = hunterY - hunterVisual.body.getScaledHeight();
			layer.add(hunterVisual);
			hunter = hunterVisual;
			// Taken now so the doze timer in onDispose only counts from scene creation.
			lastInputState = InputHandler.inputCount;
		}

		//guest right of the gate; added to the layer after the menu
		float guestX = Math.min(gateFlipbook.posX + gateFlipbook.getScaledWidth() + logoPx * 2,
				(tablet ? pivotX * 0.5f : w) - 4 - BossSheets.getSheet("mobs/solmerel").width * logoPx);
		float guestY = gateFlipbook.posY + gateFlipbook.getScaledHeight();
		TitleGuest guest = new TitleGuest(guestX, guestY, logoPx,
				new WhisperAction(5, whisper),
				new SceneCallback(1, this));

		PortalSwirl swirl = new PortalSwirl(gateFlipbook, logoPx);
		layer.add(swirl);

		//sparks inside the portal opening
		sparkEmitter = new Emitter();
		// Sparks come from the middle 60% of the gate's width and a band from 15% to 65% of its
		// height.
		sparkEmitter.setArea(gateFlipbook.posX + gateFlipbook.getScaledWidth() * 0.2f,
				gateFlipbook.posY + gateFlipbook.getScaledHeight() * 0.15f,
				gateFlipbook.getScaledWidth() * 0.6f,
				gateFlipbook.getScaledHeight() * 0.5f);
		add(sparkEmitter);
		sparkEmitter.start(new Emitter.Factory() {
			@Override
			public final void emitParticle(Emitter emitter, int index, float x, float y) {
				emitter.obtain(Spark.class).respawn(x, y);
			}
		}, 0.5f, 0);

		//salt grain left of the gate, once bought (a desktop flag shows it on fallback)
		float saltX = gateFlipbook.posX - logoPx;
		float saltY = gateFlipbook.posY + gateFlipbook.getScaledHeight();
		SceneCallback saltCallback = new SceneCallback(1, this);
		TitleSalt salt = null;
		if ((DeviceCompat.fallbackActive && Boolean.getBoolean("gate.salt"))
				|| GameSettings.getBoolean("salt_grain_bought", false)) {
			salt = new TitleSalt(saltX, saltY, logoPx, saltCallback);
		}
		if (salt != null) {
			layer.add(salt);
		}

		//logo centered beneath the gate
		logo.setPosition(logoCenterX - logo.width / 2f, gateFlipbook.posY + gateFlipbook.getScaledHeight() + 6);
		layer.add(logo);

		if (subTag != null) {
			subTag.setPosition(logoCenterX - subTag.width / 2f, logo.getBottom() + 4);
			align(subTag);
			layer.add(subTag);
		}

		//main menu column
		Sprite gateGlyph = new Sprite(Assets.Hud.titlePortalImage);
		gateGlyph.scale.x = 0.5f;
		gateGlyph.scale.y = 0.5f;

		WndPage.Row gateButton = new WndPage.Row(Messages.get(this, "enter"), gateGlyph, null) {
			@Override
			public final void onTap() {
				if (GamesInProgress.loadAll().isEmpty()) {
					GamesInProgress.selectedClass = null;
					GamesInProgress.selectedSlot = 1;
					// With no saves, the new game goes straight to hero select in slot 1 with no
					// class chosen.
					Game.requestScene(HeroSelectScene.class, null);
				} else {
					// With saves present, the start screen opens without a fade.
					GateDelver.switchSceneNoFade(StartScene.class, null);
				}
			}

			@Override
			public final boolean isHoldTriggered() {
				//on fallback, holding goes straight to hero select
				if (DeviceCompat.fallbackActive) {
					GamesInProgress.selectedClass = null;
					GamesInProgress.selectedSlot = 1;
					Game.requestScene(HeroSelectScene.class, null);
					return true;
				}
				return false;
			}
		};
		gateButton.setTextColor(0x6FD8F8);

		WndPage.Row guildKey = new WndPage.Row(Messages.get(this, "guild"),
				Icons.get(icons), new DebugCommand(16));

		WndPage.Row rankKey = new WndPage.Row(Messages.get(this, "rankings"),
				Icons.get(Icons.RANKINGS), new DebugCommand(17));

		WndPage.Row tomeKey = new WndPage.Row(Messages.get(this, "journal"),
				new ItemSprite(367, null), new DebugCommand(18));

		WndPage.Row prefKey = new WndPage.Row(Messages.get(this, "settings"),
				Icons.get(Icons.PREFS), new DebugCommand(19));

		WndPage.Row[] knobs = { gateButton, guildKey, rankKey, tomeKey, prefKey };

		float gap = 3;
		float btnW, btnH, totalH;
		if (tablet) {
			//right-hand column
			btnW = Math.min(170, pivotX * 0.42f);
			btnH = 22;
			logoCenterX = pivotX * 0.72f - btnW / 2f;
			// Five 22-high rows with four 3-unit gaps take 122; a further 3-unit gap and the
			// 18-high banner row make 143.
			totalH = 143;
			gateY = (h - totalH) / 2f;
		} else {
			//column under the logo
			btnW = Math.min(w - 12, 168);
			btnH = 22;
			logoCenterX = (pivotX - btnW) / 2f;
			float subBottom = subTag != null ? subTag.getBottom() : logo.getBottom();
			float top = subBottom + 10;
			float bottom = h - 12;
			totalH = 143;
			// Centres the menu between the subtitle and 12 units above the bottom; if it does not
			// fit it starts at top and does not move up.
			gateY = Math.max(top, top + (bottom - top - totalH) / 2f);
		}

		for (WndPage.Row knob : knobs) {
			knob.setBounds(logoCenterX, gateY, btnW, btnH);
			align(knob);
			layer.add(knob);
			// Each row starts 3 below the previous one; after the loop gateY is where the banner
			// row goes.
			gateY = knob.getBottom() + gap;
		}

		//row of three small buttons under the menu
		String[] bannerTitles = {
				Messages.get(this, "premium"),
				Messages.get(this, "help"),
				Messages.get(this, "app_info"),
		};
		List<Supplier<Dialog>> bannerScreens = new ArrayList<>();
		bannerScreens.add(new ScreenSupplier(11));
		bannerScreens.add(new ScreenSupplier(12));
		bannerScreens.add(new ScreenSupplier(13));
		bannerScreens = Collections.unmodifiableList(bannerScreens);
		StyledButton[] banners = new StyledButton[3];
		// Three equal widths with two 3-unit gaps; e.g. btnW = 168 gives 54 each.
		float balance = (btnW - 6) / 3f;

		//shrink the text if any label does not fit
		int textSize = 8;
		// A single label that is too wide drops all three to size 6, so the row keeps one text
		// size.
		for (int i = 0; i < 3; i++) {
			StyledButton probe = new BannerButton(bannerTitles[i], textSize, null);
			if (probe.reqWidth() + 6 > balance) textSize = 6;
			// Probe buttons exist only to measure reqWidth and are detached at once.
			probe.detach();
		}
		for (int i = 0; i < 3; i++) {
			banners[i] = new BannerButton(bannerTitles[i], textSize, bannerScreens.get(i));
		}
		for (int i = 0; i < 3; i++) {
			// Banners share the menu's left edge and stand balance + 3 apart, so the row is
			// exactly btnW wide.
			banners[i].setBounds(logoCenterX + i * (balance + 3), gateY, balance, 18);
			align(banners[i]);
			add(banners[i]);
		}

		if (hunter != null) {
			TitleActs acts = new TitleActs(hunter, gateFlipbook, whisper, guest, logoPx);
			layer.add(acts);
		}

		layer.add(guest);

		//place the sister right of the gate, or drop her if she would overlap the menu / screen edge
		if (sister != null) {
			float lightX = gateFlipbook.posX + gateFlipbook.getScaledWidth() + logoPx * 2;
			float mustKeep = tablet ? logoCenterX : w;
			// Width estimate is the first row's character count times sister.size; if it would
			// reach within 4 of the limit, she is removed from the scene.
			if (SisterLight.rows[0].length() * sister.size + lightX > mustKeep - 4) {
				layer.removeNode(sister);
				sister.detach();
			} else {
				float lightY = gateFlipbook.posY + gateFlipbook.getScaledHeight();
				sister.sprite.posX = lightX;
				sister.sprite.posY = lightY - 13 * sister.size;
				align(sister.sprite);
				// The glow sits at a fixed point inside the sprite, 4.5 and 9.5 sprite pixels from
				// its corner.
				sister.glow.posX = 4.5f * sister.size + sister.sprite.posX;
				sister.glow.posY = sister.size * 9.5f + sister.sprite.posY;
			}
		}

		//accent bar beside the enter button
		Swatch topRule = new Swatch(3, 22, 0xFF6FD8F8);
		// The bar starts at the enter row's corner and shares its 22-unit height.
		topRule.posX = gateButton.posX;
		topRule.posY = gateButton.posY;
		layer.add(topRule);

		//corner version tag doubles as the developer easter-egg trigger
		Visual version = new GlyphText("v" + Game.baseTitle, UiScene.font);
		version.setColorHex(0x8A6F78);
		float vx = w - version.getScaledWidth();
		// On tablets the tag sits 4 from the right edge; on phones vx / 2 centres it.
		version.posX = tablet ? vx - 4 : vx / 2;
		version.posY = h - version.getScaledHeight() - 2;
		align(version);
		layer.add(version);

		//easter-egg hotspot
		Pressable developerEye = new Pressable() {
			@Override
			public final void onTap() {
				if (!easterEggUnlocked) {
					tapCount++;
					tapTimer = 0;
					// Only the exact 7th and 20th taps show a message; taps in between and after
					// do nothing visible.
					if (tapCount == 7) {
						showMessage(Messages.get(TitleScene.this, "nice_try"));
					} else if (tapCount == 20) {
						// Picks one of dev_comment_0 to dev_comment_3.
						showMessage(Messages.get(TitleScene.this, "dev_comment_" + Random.nextInt(4)));
						easterEggUnlocked = true;
					}
				}
			}
		};
		// The tap area reaches 6 past the text on each side, 6 above and 4 below.
		developerEye.setBounds(version.posX - 6, version.posY - 6, version.getScaledWidth() + 12, version.getScaledHeight() + 10);
		layer.add(developerEye);

		//Google Play button, only when Google Play Games is the active service
		if (Online.games instanceof GooglePlayGames) {
			float k = 20;
			Sprite controllerGlyph = Icons.get(icons);
			IconButton playKnob = new IconButton(controllerGlyph) {
				@Override
				public final void onTap() {
					Stage stage = Game.currentStage;
					stage.root.addToFront(new WndSettings.GooglePlay());
				}
			};
			// A 20 by 20 button in the top-left corner.
			playKnob.setBounds(0, 0, k, k);
			layer.add(playKnob);
		}

		WorldApi.refresh(0);
		GateBreak.sendThrottledRequest();
		RankUnlocks.fetchRanks();

		// Keyboard or controller focus starts at the enter row.
		focus.setNavigator(new RowSupplier(gateButton, 1));

		//surface crash logs on development builds
		String crashLog = null;
		// Crash logs are only read when the title contains INDEV; any failure while reading is
		// ignored and no window appears.
		if (Game.baseTitle != null && Game.baseTitle.contains("INDEV")) {
			try {
				FontFile crashFile = FileUtils.getFile("last_crash.txt");
				if (crashFile.exists()) {
					crashLog = crashFile.readString(null);
				}
			} catch (Exception ignored) {
			}
		}

		if (crashLog != null) {
			String[] lines = crashLog.split("\n");
			StringBuilder summary = new StringBuilder();
			// At most the first 10 lines are shown, with the package prefix removed and tabs
			// turned into spaces; the copy action still uses the full log.
			for (int i = 0; i < Math.min(lines.length, 10); i++) {
				String line = lines[i].replace("at.solmerel.gate.", "").replace("\t", " ").trim();
				summary.append(line).append("\n");
			}

			String title = Messages.get(this, "crash_title");
			String desc = Messages.get(this, "crash_body") + "\n\n" + summary.toString().trim();
			String[] actions = { Messages.get(this, "crash_copy"), Messages.get(this, "crash_delete") };

			final String finalCrashLog = crashLog;
			WndOptions crashWindow = new WndOptions(null, title, desc, actions) {
				@Override
				public final void onSelect(int index) {
					if (index == 0) {
						ClipboardHost clipboard = AppGlobals.app.clipboard;
						ClipData data = ClipData.newPlainText(finalCrashLog, finalCrashLog);
						((ClipboardManager) clipboard.manager).setPrimaryClip(data);
					}
					// Runs for either action, so the log file is removed whether or not it was
					// copied.
					FileUtils.delete("last_crash.txt");
				}
			};
			layer.add(crashWindow);
		}

		// Each queued supplier builds its dialog only now; clearing afterwards means each is shown
		// once.
		for (Supplier<Dialog> dialog : PENDING_DIALOGS) {
			showDialog(dialog.get());
		}
		PENDING_DIALOGS.clear();

		// Comes last so the fade starts with every element already added.
		fadeIn();
	}

	@Override
	public final int getPriority() {
		return 0x3C0A1A;
	}

	@Override
	public final void onDispose() {
		// The rest of this method advances timers by Game.frameDelta on each call, so they only
		// move forward when it is called.
		super.onDispose();

		//"merged" notice once both saves have landed on this install
		if (mergedToast != null) {
			mergedToastTimer += Game.frameDelta;
			// The toast is removed once its timer passes 8; onClose sets the timer to 8, so it
			// goes on the next call.
			if (mergedToastTimer > 8) {
				mergedToast.detach();
				mergedToast = null;
			}
		} else {
			ArrayList<String> conflicts = ProgressSync.conflicts;
			// The conflicts are taken and cleared in one step, so a set of conflicts produces at
			// most one toast.
			ProgressSync.conflicts = null;
			if (conflicts != null) {
				ArrayList<String> localized = new ArrayList<>();
				for (String key : conflicts) {
					// Each key maps to its own message, e.g. keys a and b give merged_a and
					// merged_b, and these are joined below with ", ".
					localized.add(Messages.get(this, "merged_" + key));
				}
				StringBuilder joined = new StringBuilder();
				for (Iterator<String> it = localized.iterator(); it.hasNext(); ) {
					joined.append(it.next());
					if (it.hasNext()) joined.append(", ");
				}
				String line = Messages.get(this, "merged", joined.toString());
				mergedToast = new Toast(line) {
					@Override
					public final void onClose() {
						mergedToastTimer = 8;
					}
				};
				mergedToast.setPosition((View.current.viewWidth - mergedToast.width) / 2f,
						View.current.viewHeight - mergedToast.height - 18);
				add(mergedToast);
				mergedToastTimer = 0;
			}
		}

		//easter-egg tap timeout
		tapTimer += Game.frameDelta;
		// More than 1.2 between taps starts the 7 and 20 count over.
		if (tapTimer > 1.2f) {
			tapCount = 0;
		}

		if (messageToast != null) {
			messageToastTimer += Game.frameDelta;
			if (messageToastTimer > 6) {
				messageToast.detach();
				messageToast = null;
			}
		}

		//hunter idle / doze
		if (hunter != null) {
			int inputCount = InputHandler.inputCount;
			if (inputCount != lastInputState) {
				lastInputState = inputCount;
				dozeTimer = 0;
				//any input wakes him up
				if (hunter.flashing) {
					hunter.zzActive = false;
					hunter.flashing = false;
					for (Sprite bubble : hunter.zzIcons) {
						bubble.drawable = false;
					}
					hunter.dozeBook.drawable = false;
					hunter.body.drawable = true;
					hunter.body.playAnimation(hunter.bodyAnim, true);
					hunter.zzSpawnTimer = 0;
				}
			} else {
				dozeTimer += Game.frameDelta;
				// Doze starts after 300 units of accumulated frameDelta without input; on fallback
				// the gate.doze system property can set a different threshold.
				float threshold = 300;
				if (DeviceCompat.fallbackActive) {
					Integer fast = Integer.getInteger("gate.doze");
					if (fast != null) threshold = fast.intValue();
				}
				// The check on flashing keeps the doze animation from restarting on every later
				// call.
				if (dozeTimer >= threshold && !hunter.flashing) {
					hunter.flashing = true;
					hunter.blinking = false;
					hunter.body.drawable = false;
					hunter.dozeBook.drawable = true;
					hunter.dozeBook.playAnimation(hunter.dozeAnim, true);
				}
			}
		}

		//reduced effects stop the particles and freeze the flipbook
		boolean calm = Effects.reduced;
		// Reduced effects stop new embers from being emitted, hide the sparks and pause the gate
		// animation; PortalSwirl hides itself the same way.
		if (emberEmitter != null) emberEmitter.active = !calm;
		if (sparkEmitter != null) sparkEmitter.drawable = !calm;
		if (gateFlipbook != null) gateFlipbook.paused = calm;

		//glow pulse
		elapsed += Game.frameDelta;
		// With reduced effects the pulse is 0, which fixes outer alpha at 0.18, inner at 0.1 and
		// brightness at 1.04.
		float pulse = calm ? 0 : (float) Math.sin(elapsed * 1.6f);

		// The outer glow ranges from 0.12 to 0.24 and the inner from 0.05 to 0.15 in the opposite
		// phase; one cycle is 2π / 1.6, about 3.9 units of elapsed time.
		if (outerGlow != null) outerGlow.alpha = 0.18f + pulse * 0.06f;
		if (innerGlow != null) innerGlow.alpha = 0.1f - pulse * 0.05f;
		if (gateFlipbook != null) gateFlipbook.setBrightness(1.04f + pulse * 0.06f);
		if (cracks != null) cracks.updateAlpha(pulse);
	}

	//replaces any shown developer message
	public final void showMessage(String text) {
		// The old toast is detached first, so only one developer message is on screen at a time.
		if (messageToast != null) {
			messageToast.detach();
		}
		messageToast = new Toast(text) {
			@Override
			public final void onClose() {
				// 8 is above the limit of 6, so the next call removes the closed toast.
				messageToastTimer = 8;
			}
		};
		messageToast.setPosition((View.current.viewWidth - messageToast.width) / 2f,
				View.current.viewHeight - messageToast.height - 18);
		add(messageToast);
		messageToastTimer = 0;
	}

	// ---- inner classes ---- //

	//per-copy offsets: three shadow copies below, eight outline copies, one fill
	private static final int[][] OUTLINE_OFFSETS = {
			{0, 2}, {1, 2}, {-1, 2},
			{-1, -1}, {0, -1}, {1, -1},
			{-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}, {0, 0},
	};

	//title text drawn as shadow, outline and fill
	public static class Logo extends Widget {

		public final WrappedText[] letters;
		/**
		 * Copy i is drawn at (1 + dx, 1 + dy); dx runs from -1 to 1 and dy from -1 to 2, so the
		 * shadow copies sit 3 below the top-left copy.
		 */
		public final int[][] letterOffsets = OUTLINE_OFFSETS;

		public Logo(int fontSize, int maxWidth, String title) {
			letters = new WrappedText[OUTLINE_OFFSETS.length];
			for (int i = 0; i < letters.length; i++) {
				WrappedText glyph = UiScene.createText(fontSize, title);
				glyph.setMaxWidth(maxWidth);
				glyph.setAlignment(2);
				// Copies 0 to 2 are the shadow, 3 to 10 the outline and 11 the fill; the fill is
				// added last so it draws on top.
				glyph.setColor(i < 3 ? 0x4A0A1E : i < 11 ? 0x0B1424 : 0x6FD8F8);
				add(glyph);
				letters[i] = glyph;
			}
			Widget ref = letters[0];
			//room for the offset copies
			width = ref.width + 2;
			height = ref.height + 3;
		}

		@Override
		public final void layout() {
			for (int i = 0; i < letters.length; i++) {
				letters[i].setPosition(posX + 1 + letterOffsets[i][0], posY + 1 + letterOffsets[i][1]);
				UiScene.align(letters[i]);
			}
		}
	}

	//button that opens the dialog from its supplier
	public static class BannerButton extends StyledButton {

		public final Supplier<Dialog> screen;

		public BannerButton(String title, int textSize, Supplier<Dialog> screen) {
			super(Chrome.Kind.GRAY_BUTTON_TR, title, textSize);
			this.screen = screen;
		}

		@Override
		public final void onTap() {
			if (screen != null) {
				// A null supplier, as given to the measuring probes, makes a tap do nothing.
				Game.currentStage.layer.addToFront(screen.get());
			}
		}
	}

	public static class Ember extends PixelParticle {

		public final void respawn(float cx, float cy, float startLife) {
			show();
			posX = cx;
			posY = cy;
			setColor(EMBER_COLORS[Random.nextInt(EMBER_COLORS.length)]);
			setSize(Random.nextFloat() < 0.3f ? 2 : 1);

			lifeSpan = Random.nextFloatInRange(4, 8);
			// startLife is the share of life already used; e.g. startLife 0.25 with lifeSpan 6
			// gives timeLeft 4.5.
			timeLeft = lifeSpan * (1 - startLife);

			velocity.x = Random.nextFloatInRange(-3, 3);
			// Negative y velocity, so embers rise.
			velocity.y = -Random.nextFloatInRange(5, 12);
			acceleration.x = Random.nextFloatInRange(-0.6f, 0.6f);
			acceleration.y = 0;

			alpha = 0;
		}

		public final void updateAlpha() {
			float lr = timeLeft / lifeSpan;
			// Alpha climbs to full once a sixth of the life is used and fades over the last third;
			// e.g. lr = 0.9 gives 0.85 × 0.6 = 0.51, and lr = 0.5 gives 0.85.
			float fadeIn = (1 - lr) * 6;
			float fadeOut = lr * 3;
			alpha = 0.85f * Math.min(1, Math.min(fadeIn, fadeOut));
		}

		@Override
		public final void update() {
			super.update();
			updateAlpha();
		}
	}

	//motes spiralling inward inside the portal opening
	public static class PortalSwirl extends Layer {

		public final Sprite center;
		public final int scale;
		public final Swatch[] motes = new Swatch[14];
		public final float[] phase = new float[14];
		public final float[] startAngle = new float[14];
		public final float[] direction = new float[14];
		public float time = 0;

		public PortalSwirl(Sprite center, int scale) {
			this.center = center;
			this.scale = scale;
			for (int i = 0; i < motes.length; i++) {
				Swatch p = new Swatch(scale, scale, (i % 3 == 0) ? 0xFFFFFF : 0xC4F2FF);
				motes[i] = p;
				p.alpha = 0;
				add(p);
				// Phases are evenly spaced in steps of 1/14, so the motes reach the rim one after
				// another.
				phase[i] = i / (float) motes.length;
				startAngle[i] = Random.nextFloat() * (2f * (float) Math.PI);
				// The angle in radians that each mote turns over one trip from rim to centre.
				direction[i] = Random.nextFloatInRange(4.5f, 6.5f);
			}
			// Places the motes once before the first draw.
			update();
		}

		@Override
		public final synchronized void update() {
			super.update();
			drawable = !Effects.reduced;
			time += Game.frameDelta;
			for (int i = 0; i < motes.length; i++) {
				// One trip takes 2.5 units of time; p runs from 0 to 1.
				float p = (time * 0.4f + phase[i]) % 1f;
				//arcs start at the rim and spiral in
				float r = 0.9f - 0.8f * p;
				double angle = startAngle[i] + direction[i] * p;
				int px = (int) Math.floor(13 + 11 * r * Math.cos(angle));
				// The offsets are in frame pixels around (13, 17) with radii 11 and 15, so each
				// path is an ellipse that follows the gate's shape before scaling.
				int py = (int) Math.floor(17 + 15 * r * Math.sin(angle));
				motes[i].posX = center.posX + px * scale;
				motes[i].posY = center.posY + py * scale;
				// Zero at the rim and at the centre, with a peak of 0.85 halfway.
				motes[i].alpha = 0.85f * (float) Math.sin(p * Math.PI);
			}
		}
	}

	public static class Spark extends PixelParticle {

		public final void respawn(float cx, float cy) {
			show();
			posX = cx;
			posY = cy;
			setColor(Random.nextInt(3) == 0 ? 0xFFFFFF : 0x6FD8F8);
			setSize(1);

			lifeSpan = Random.nextFloatInRange(1.6f, 2.8f);
			timeLeft = lifeSpan;

			velocity.x = Random.nextFloatInRange(-2, 2);
			velocity.y = -Random.nextFloatInRange(5, 10);
			acceleration.x = Random.nextFloatInRange(-1, 1);
			acceleration.y = 0;

			alpha = 0;
		}

		@Override
		public final void update() {
			super.update();
			float lr = timeLeft / lifeSpan;
			// Faster fade-in than the ember and a fade-out over the last 40% of life; e.g. lr =
			// 0.2 gives 0.9 × 0.5 = 0.45.
			float fadeIn = (1 - lr) * 5;
			float fadeOut = lr * 2.5f;
			alpha = 0.9f * Math.min(1, Math.min(fadeIn, fadeOut));
		}
	}

}
