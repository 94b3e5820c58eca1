/*
 * Builds and runs a hero-selection screen. create() works out a layout from orientation and
 * available height, then adds a backdrop, five pedestals showing playable classes around the
 * selected one, indicator dots, an info column, a tile row and start and options controls.
 * selectClass() rebuilds everything that depends on the chosen class and then calls
 * layoutPedestals(), which places the pedestals from centerX plus scrollOffset. shiftSelection()
 * and the StageArea pointer handlers change the selection and the offset, and update() eases the
 * offset back to zero each frame. The static retryMode and cameFromGuild are read once and reset
 * by create().
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.FirstGate;
import at.solmerel.gate.GamesInProgress;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.guild.Exam;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.input.PointerArea;
import at.solmerel.gate.input.PointerEvent;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.journal.Journal;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.HeroLook;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.FocusRow;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Palette;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Flipbook;
import at.solmerel.gate.visuals.Glow;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Node;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.SpriteSheet;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.visuals.backend.BlendMode;
import at.solmerel.gate.GateDelver;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.windows.WndGateMarks;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndHeroInfo;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndPlayerName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;


public class HeroSelectScene extends UiScene {

    /**
     * Chooses which rank popup create() may open on entry; NONE opens none.
     */
    public enum Retry { NONE, FIRST_GATE, DAILY, GATE_BREAK, ECHO }
    /**
     * Set before switching to this scene, then consumed and reset to NONE in create().
     */
    public static Retry retryMode = Retry.NONE;

    /**
     * Copied into backToGuild and cleared in create(), so it affects only the next entry.
     */
    public static boolean cameFromGuild = false;

    /**
     * Horizontal distance between neighbouring pedestal centres; scrollOffset is also clamped to
     * plus or minus this value.
     */
    private static final float SPACING = 84f;

    public View view;

    /**
     * Set from landscape(). When true, the info column sits to the right of a half-width pedestal
     * panel, and layoutPedestals() shows only the centre pedestal.
     */
    public boolean compact;
    /**
     * topY, pedestalY, bottomY and footerY are computed once in create(); bottomY is the top of
     * the tile row and footerY the top of the start button.
     */
    public float topY;
    public float pedestalY;
    public float bottomY;
    public float footerY;
    public float panelWidth;
    public float centerX;

    /**
     * Despite its name, this is the integer scale for the backdrop and portal swirl and sets the
     * art height to columns*34 pixels; it is also passed to each Pedestal.
     */
    public int columns;
    public boolean showTag;
    public boolean showItems;
    /**
     * Y coordinate where selectClass() starts laying out the info column.
     */
    public float textY;
    public int columnWidth;
    public float panelX;

    public Sprite backdrop;
    public Glow glow;

    /**
     * Indexed by offset+2, so pedestals[2] is always the centre one showing the selected class.
     */
    public final Pedestal[] pedestals = new Pedestal[5];
    /**
     * Holds only the five indicator dots, which selectClass() clears and redraws.
     */
    public final Layer pedestalLayer = new Layer();

    /**
     * Pixel shift added to every pedestal's x. It stays within plus or minus SPACING, and while no
     * drag is active update() eases it toward 0.
     */
    public float scrollOffset = 0;
    public boolean dragging = false;

    public float time = 0;

    public final Layer labelLayer = new Layer();
    public final TileRow tileRow = new TileRow();

    public HeroClass selected;
    /**
     * The tile for the selected class; the focus navigator set in create() starts from it.
     */
    public ClassTile selectedTile;

    public IconButton backButton;
    /**
     * The focused widget as of the previous update(), used to notice when focus leaves the options
     * sheet.
     */
    public Widget lastFocus;

    public WrappedText title;
    public StartButton startButton;
    public IconButton infoButton;
    public IconButton optionsButton;
    public StartOptions startOptions;

    /**
     * When true, going back returns to GuildScene instead of the title or start scene.
     */
    public boolean backToGuild;

    /**
     * Searches only the first five entries of HeroClass.playable(). An unknown class maps to 0.
     */
    public static int indexOf(HeroClass hero) {
        HeroClass[] classes = HeroClass.playable();
        for (int i = 0; i < 5; i++) {
            if (classes[i] == hero) return i;
        }
        return 0;
    }

    /**
     * Mixes two 0xRRGGBB colours channel by channel; t=0 gives from, t=1 gives to, and the alpha
     * byte is dropped. For example, blend(0.8f, 0x000000, 0xFFFFFF) gives 255*0.8 = 204 per
     * channel, or 0xCCCCCC.
     */
    public static int blend(float t, int from, int to) {
        float mt = 1f - t;
        int r = (int) (((from >> 16) & 0xff) * mt + ((to >> 16) & 0xff) * t);
        int g = (int) (((from >>  8) & 0xff) * mt + ((to >>  8) & 0xff) * t);
        int b = (int) (( from        & 0xff) * mt + ( to        & 0xff) * t);
        return (r << 16) | (g << 8) | b;
    }

    /**
     * Moves the selection one class left or right among the five playable classes, wrapping
     * around. For example, index 0 with dir -1 gives floorMod(-1, 5) = 4.
     */
    public static void shiftSelection(HeroSelectScene scene, int dir) {
        HeroClass[] classes = HeroClass.playable();
        int index = Math.floorMod(indexOf(scene.selected) + dir, 5);
        scene.selectClass(classes[index]);

        if (!scene.compact) {
            // The pedestals are shifted by one slot in the step's direction, so the new centre
            // class starts where it was drawn and eases back to 0 in update(). The clamp keeps the
            // offset within one slot either way.
            scene.scrollOffset += dir * SPACING;
            scene.scrollOffset = Math.max(-SPACING, Math.min(SPACING, scene.scrollOffset));
            scene.layoutPedestals();
        }
    }

    /**
     * Iterates over a copy of the child list, so the loop is unaffected if detach() alters layer.children.
     * Null children are skipped.
     */
    public static void clearLayer(Layer layer) {
        for (Node child : layer.children.toArray(new Node[0])) {
            if (child != null) child.detach();
        }
        layer.clear();
    }

    @Override
    public void create() {
        super.create();

        // Clears any hero left from a previous run.
        Run.instance.hero = null;
        Gate.quickMode = false;

        BadgeStore.load();
        Journal.loadOnce();

        int w = View.current.viewWidth;
        int h = View.current.viewHeight;
        float s = UiScene.defaultZoom;

        // A full-screen view at the default zoom, used for the dark background swatch; destroy()
        // removes it again.
        view = new View(0, 0, (int) Math.ceil(Game.screenWidth / s), (int) Math.ceil(Game.screenHeight / s), s);
        View.addView(view);

        Swatch bg = new Swatch(view.viewWidth, view.viewHeight, 0xFF12040A);
        bg.view = view;
        layer.addToBack(bg);

        compact = landscape();
        // With h=240, footerY is 214 and bottomY is 214-5-36 = 173, so the 36-pixel tile row ends
        // 5 pixels above the start button.
        footerY = h - 26;
        bottomY = footerY - 5 - 36;
        topY = 24;

        if (compact) {
            // Compact layout, with the pedestal panel on the left half. With w=400: panelWidth is
            // 200, centerX is 104, columnWidth is min(188,180) = 180, and panelX is
            // (400-200-180)/2+200 = 210.
            panelWidth = w * 0.5f;
            centerX = panelWidth / 2 + 4;
            columnWidth = (int) Math.min(w - panelWidth - 12, 180);
            panelX = (w - panelWidth - columnWidth) / 2f + panelWidth;

            float available = bottomY - 20;
            // Three scale units are used when at least 125 pixels are available, otherwise two.
            // topY is then moved down to centre the art block of columns*34+15 pixels, but never
            // above 24.
            columns = available - 8 >= 117 ? 3 : 2;
            int avatarH = columns * 34 + 15;
            textY = 24;
            topY = Math.max(topY, 20 + (available - avatarH) / 2);

            showTag = true;
            showItems = true;
        } else {
            panelWidth = w;
            centerX = panelWidth / 2;
            columnWidth = Math.min(w - 12, 168);
            panelX = (w - columnWidth) / 2f;

            // Try layouts from roomiest to tightest until the class panel fits above the tiles.
            int[][] tiers = {{4,1,1},{4,1,0},{3,1,1},{3,1,0},{3,0,0},{2,1,1},{2,0,0}};

            // If no tier fits, the loop ends on the last tier {2,0,0}. With h=400, bottomY is 333;
            // the first tier needs 24+136-6 plus a body of 21+25+13+37+19 = 115, which is 269 ≤
            // 330, so it is taken.
            for (int[] tier : tiers) {
                columns = tier[0];
                showTag = tier[1] == 1;
                showItems = tier[2] == 1;
                int bodyH = 21 + 25 + (showTag ? 13 : 0) + 37 + (showItems ? 19 : 0);
                if (topY + columns * 34 - 6 + bodyH <= bottomY - 3) break;
            }

            // The name line starts 21 pixels below the pedestal line.
            textY = topY + columns * 34 - 6 + 21;
        }

        // The line that pedestals and dots are positioned from, at the bottom of the scaled art
        // area.
        pedestalY = topY + columns * 34 - 6;

        backdrop = new Sprite(Assets.Hud.titlePortalImage);
        backdrop.scale.x = backdrop.scale.y = columns;
        backdrop.posX = centerX - backdrop.getScaledWidth() / 2f;
        backdrop.posY = topY;
        alignVisual(backdrop);

        Visual wash = new Glow(Math.max(w, h) * 0.8f, 0.55f, 0x7A1232);
        wash.posX = backdrop.getCenter().x;
        wash.posY = backdrop.getCenter().y;
        layer.add(wash);

        // Premultiplied blending is switched on only around this glow's own draw call.
        glow = new Glow(backdrop.getScaledHeight() * 0.8f, 0.22f, 0xFFFFFF) {
            @Override public void draw() { BlendMode.enablePremultiplied(); super.draw(); BlendMode.disablePremultiplied(); }
        };
        glow.posX = centerX;
        glow.posY = backdrop.getCenter().y + backdrop.getScaledHeight() * 0.2f;
        add(glow);

        Emitter embers = new Emitter();
        embers.setArea(0, h * 0.15f, w, h * 0.85f);
        layer.add(embers);

        // Thirty embers are placed at random positions across the screen up front, before the
        // emitter begins producing new ones.
        for (int i = 0; i < 30; i++) {
            TitleScene.Ember e = embers.obtain(TitleScene.Ember.class);
            e.respawn(VisualRandom.nextFloat() * w, VisualRandom.nextFloatInRange(h * 0.1f, h * 1.05f), VisualRandom.nextFloat());
        }

        embers.start(new Emitter.Factory() {
            @Override
            public void emitParticle(Emitter em, int idx, float x, float y) {
                TitleScene.Ember e = em.obtain(TitleScene.Ember.class);
                e.respawn(x, y, 0);
            }
        }, 0.18f, 0);

        add(backdrop);

        layer.add(new TitleScene.PortalSwirl(backdrop, columns));

        // Pedestals are added outermost first and centre last, so slot 2 is the last pedestal
        // child.
        int[] slots = {0, 4, 1, 3, 2};
        for (int slot : slots) {
            Pedestal pedestal = new Pedestal(pedestalY, columns);
            pedestals[slot] = pedestal;
            add(pedestal);
        }
        add(pedestalLayer);

        // Adds the pointer region over the pedestals that handles taps and swipes.
        layer.add(new StageArea());

        Sprite backIcon = Icons.get(Icons.ARROW);
        backIcon.flipX = true;
        backButton = new IconButton(backIcon) {
            @Override
            public final void onClick() {
                HeroSelectScene.this.onBackPressed();
            }
        };
        backButton.setBounds(0, 0, 20, 20);
        add(backButton);
        // The back button is hidden and inactive while the intro setting is on.
        backButton.visible = backButton.active = !GateSettings.intro.get();

        String titleText = Messages.get(this, "title");
        title = createText(9, titleText);
        // Falls back to size 7 when the size-9 title is wider than w-40.
        if (title.width > w - 40) title = createText(7, titleText);
        title.setColor(0xFFFF44);
        title.setMaxWidth(w - 40);
        // Centres the title horizontally and vertically within the top 20-pixel strip.
        title.setPosition((w - title.width) / 2f, (20 - title.height) / 2f);
        align(title);
        add(title);

        add(labelLayer);

        add(tileRow);

        startButton = new StartButton();
        layer.add(startButton);

        infoButton = new IconButton(Icons.get(Icons.INFO)) {
            @Override
            public final void onClick() {
                if (selected != null)
                    Game.currentStage.layer.addToFront(new WndHeroInfo(selected));
            }
        };
        infoButton.setSize(18, 18);
        add(infoButton);

        // Created hidden, and before selectClass(), because selectClass() calls
        // startOptions.updateRenameIcon().
        startOptions = new StartOptions(this);
        startOptions.visible = startOptions.active = false;
        startOptions.layout();

        optionsButton = new IconButton(Icons.get(Icons.PREFS)) {
            @Override
            public final void onClick() {
                // XOR flips visibility and activity together, opening or closing the options
                // sheet.
                startOptions.active ^= true;
                startOptions.visible ^= true;
                updateOptionsIcon();
            }
        };
        updateOptionsIcon();
        optionsButton.visible = optionsButton.active = !GateSettings.intro.get();
        add(optionsButton);
        add(startOptions);

        // Unless DeviceCompat.fallbackActive is set, GateSettings.customSeed and relaxed are reset on
        // every entry until the FIRST_GATE badge is owned.
        if (!DeviceCompat.fallbackActive && !BadgeStore.earnedBadges.contains(Badge.FIRST_GATE)) {
            GateSettings.customSeed.set("");
            GateSettings.relaxed.set(false);
        }

        layoutButtons();

        // A class already chosen in GamesInProgress takes priority over the stored setting.
        HeroClass chosen = GamesInProgress.selectedClass;
        if (chosen == null) {
            HeroClass[] classes = HeroClass.values();
            // The stored index is clamped into range and used only if that class passes isUnlocked().
            // Otherwise MONARCH is the default.
            HeroClass stored = classes[Math.max(0, Math.min(classes.length - 1, GateSettings.lastClass()))];
            if (stored.isUnlocked()) chosen = stored;
        }
        if (chosen == null) chosen = HeroClass.MONARCH;
        // The stored class comes from HeroClass.values(). If it is not one of the first five
        // playable() entries, indexOf() maps it to slot 0 of the pedestals.
        selectClass(chosen);

        backToGuild = cameFromGuild;
        // Reset so that a later entry from elsewhere does not return to the guild.
        cameFromGuild = false;

        // keys and the controller start on the selected class tile
        if (focus != null) focus.setNavigator(() -> selectedTile);

        WndPlayerName.promptForName();

        // retryMode is cleared before use, so a retry popup appears at most once per request, and
        // never while GateSettings.intro is set.
        Retry mode = retryMode;
        retryMode = Retry.NONE;
        HeroClass quickChoice = GamesInProgress.selectedClass;
        // A retry popup needs both a class in GamesInProgress and the intro off. FIRST_GATE also
        // requires that class to be listed in FirstGate.heroClasses, and DAILY requires a positive
        // lastDaily.
        if (mode != Retry.NONE && quickChoice != null && !GateSettings.intro.get()) {
            WndGateRank popup = null;
            if (mode == Retry.FIRST_GATE && Arrays.asList(FirstGate.heroClasses).contains(quickChoice))
                popup = new WndGateRank(WndGateRank.Kind.FIRST_GATE);
            else if (mode == Retry.GATE_BREAK)
                popup = new WndGateRank(WndGateRank.Kind.GATE_BREAK);
            else if (mode == Retry.ECHO)
                popup = new WndGateRank(WndGateRank.Kind.ECHO);
            else if (mode == Retry.DAILY && GateSettings.lastDaily.get() > 0)
                popup = new WndGateRank(WndGateRank.Kind.DAILY);
            if (popup != null) {
                // The run's hero is cleared again just before the popup is shown.
                Run.instance.hero = null;
                Game.currentStage.layer.addToFront(popup);
            }
        }

        fadeIn();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removes the extra view that create() added, so it does not remain in View.views.
        View.views.remove(view);
    }

    @Override
    public void update() {
        super.update();

        // GateSettings.intro is switched off for good once Rankings.INSTANCE.totalNumber is positive. The back and
        // options buttons stay hidden while it is on.
        if (GateSettings.intro.get() && Rankings.INSTANCE.totalNumber > 0)
            GateSettings.intro.set(false);

        // Resynced every frame, so the back button appears in the same frame the intro ends.
        backButton.visible = backButton.active = !GateSettings.intro.get();

        // When focus moves from the options button or the sheet to a widget outside both, the
        // sheet is closed. Each parent chain is walked to test membership. Nothing happens if
        // either focus is null.
        Widget newFocus = focus == null ? null : focus.getFocused();
        if (newFocus != lastFocus) {
            if (startOptions.visible && newFocus != null && lastFocus != null) {

                boolean wasInSheet = false;
                for (Node p = lastFocus; p != null; p = p.parent) {
                    if (p == optionsButton || p == startOptions) { wasInSheet = true; break; }
                }
                if (wasInSheet) {
                    boolean nowInSheet = false;
                    for (Node p = newFocus; p != null; p = p.parent) {
                        if (p == optionsButton || p == startOptions) { nowInSheet = true; break; }
                    }
                    if (!nowInSheet) startOptions.visible = startOptions.active = false;
                }
            }
            lastFocus = newFocus;
        }

        // Each frame removes a fraction min(1, frameDelta*9) of the offset. At 60 fps that is
        // 0.15, so 84 becomes 71.4. Below 0.3 it snaps to 0, and a frame of 1/9 s or longer clears
        // it at once.
        if (!dragging && scrollOffset != 0) {
            scrollOffset -= Math.min(1f, Game.frameDelta * 9f) * scrollOffset;
            if (Math.abs(scrollOffset) < 0.3f) scrollOffset = 0;
            layoutPedestals();
        }

        time += Game.frameDelta;
        // s lies in [-1,1], so glow alpha pulses between 0.17 and 0.27 and the backdrop's
        // brightness between 0.98 and 1.10.
        float s = (float) Math.sin(time * 1.6f);
        glow.alpha = 0.22f + s * 0.05f;
        backdrop.setBrightness(1.04f + s * 0.06f);
    }

    @Override
    public void onBackPressed() {
        if (startOptions.visible) {
            startOptions.visible = startOptions.active = false;
        } else if (backButton.visible) {
            WndGateRank.pendingMode = null;
            // Goes to GuildScene when entered from the guild; otherwise to TitleScene if there are
            // no saved games in progress, or StartScene if there are.
            if (backToGuild) GateDelver.switchScene(GuildScene.class, null);
            else GateDelver.switchScene(GamesInProgress.loadAll().isEmpty() ? TitleScene.class : StartScene.class, null);
        }
    }

    /**
     * Rebuilds everything that depends on the chosen class: pedestal sprites, dots, the info
     * column, tiles and the start button. Locked classes can be selected and shown, but cannot be
     * started.
     */
    public final void selectClass(HeroClass hero) {
        selected = hero;
        boolean unlocked = hero.isUnlocked();

        // Only unlocked classes are written to GamesInProgress.selectedClass, so selecting a
        // locked one keeps the previous stored choice.
        if (unlocked && GamesInProgress.selectedClass != hero) {
            GamesInProgress.selectedClass = hero;
            startOptions.updateRenameIcon();
        }

        int accent = unlocked ? WndHeroInfo.classColor(hero) : 0x6A6A78;
        glow.setColorHex(accent);

        HeroClass[] classes = HeroClass.playable();
        int center = indexOf(hero);
        // Pedestal offset+2 shows classes[(center+offset) mod 5]. With center 0, the slots from
        // left to right show classes 3, 4, 0, 1 and 2.
        for (int offset = -2; offset <= 2; offset++) {
            Pedestal pedestal = pedestals[offset + 2];
            HeroClass shown = classes[Math.floorMod(center + offset, 5)];
            boolean faded = offset != 0;

            Visual platform = pedestal.highlight;

            Flipbook old = pedestal.flipbook;
            // The previous sprite is removed first, so each pedestal holds at most one flipbook.
            if (old != null) {
                pedestal.removeNode(old);
                old.detach();
            }

            boolean owned = shown.isUnlocked();
            Flipbook fb = new Flipbook(shown.spritePath);
            SpriteSheet frames = HeroLook.sliceSheet(fb.texture, 0, 12, 15, 0, 0.5f);
            Flipbook.Animation idle = new Flipbook.Animation(1, true);
            idle.setFrames(frames, 0, 0, 0, 1, 0, 0, 1, 1);
            fb.playAnimation(idle, false);
            pedestal.flipbook = fb;
            fb.scale.x = fb.scale.y = Math.max(2, pedestal.index - 1);
            fb.posY = pedestal.baseX + 2 - fb.getScaledHeight();
            // a locked class stands as a dark silhouette
            if (!owned) fb.setColorHex(0x2A2234);
            pedestal.add(fb);

            platform.setColorHex(!owned ? 0x6A6A78 : WndHeroInfo.classColor(shown));
            // Side pedestals are dimmed and made partly transparent, and the centre one is drawn
            // at full strength.
            float a = faded ? 0.6f : 1f;
            for (Visual v : new Visual[]{pedestal.stand, pedestal.plate, pedestal.rim}) {
                v.setBrightness(a);
                v.alpha = faded ? 0.55f : 1f;
            }
            platform.alpha = faded ? 0.35f : 1f;
            pedestal.glowBar.alpha = faded ? 0.3f : 0.7f;
            if (faded) {
                fb.alpha = 0.45f;
                // Only owned side sprites are darkened, since locked ones already carry the
                // silhouette colour.
                if (owned) fb.setBrightness(0.7f);
            }
        }
        // Positions the new flipbooks, which were created without an x coordinate.
        layoutPedestals();

        Layer dots = pedestalLayer;
        clearLayer(dots);
        // Five 3-pixel dots spaced 6 apart span 4*6+3 = 27 pixels, so starting at centerX-13.5
        // centres them.
        float dotX = centerX - 13.5f;
        for (int i = 0; i < 5; i++) {
            HeroClass shown = classes[i];
            // The selected class's dot uses the accent colour made opaque; other dots are light
            // grey when unlocked and dark when locked.
            int color = shown == hero ? 0xFF000000 | accent : shown.isUnlocked() ? 0xFF8A7A84 : 0xFF3A2E3A;
            Visual dot = new Swatch(3, 3, color);
            dot.posX = dotX;
            dot.posY = pedestalY + 17;
            dots.add(dot);
            dotX += 6;
        }

        ClassSheet sheet = new ClassSheet(this);
        Layer body = sheet.body;
        clearLayer(body);

        float midX = panelX + columnWidth / 2f;
        float cursorY = textY;

        int tierColor = unlocked ? WndHeroInfo.classColor(hero) : 0x6A6A78;

        String tagline;
        if (!unlocked) {
            tagline = Messages.titleCase(hero.title());
        } else {
            // An unlocked class shows the player's chosen name when one is set and non-empty,
            // otherwise its title-cased class title.
            String chosenName = GateSettings.heroName(hero);
            tagline = (chosenName != null && !chosenName.isEmpty())
                    ? chosenName
                    : Messages.titleCase(hero.title());
        }
        WrappedText nameText = sheet.text(12, unlocked ? 0xFFFF44 : 0x8A8A8A, tagline);
        // Drops to size 9 when the name leaves less than 20 pixels for the 2-pixel gap and the
        // 18-pixel info button.
        if (nameText.width > columnWidth - 20) {
            body.removeNode(nameText);
            nameText.detach();
            nameText = sheet.text(9, unlocked ? 0xFFFF44 : 0x8A8A8A, tagline);
        }
        nameText.setPosition(midX - (nameText.width + 2 + 18) / 2f, cursorY);
        align(nameText);

        // Locale.ROOT keeps upper-casing independent of the device language.
        WrappedText pill = sheet.text(6, tierColor, hero.text("role_").toUpperCase(Locale.ROOT));
        if (!unlocked) {
            pill.setPosition(nameText.posX + nameText.width / 2f - pill.width / 2f, nameText.getBottom() + 3);
            align(pill);
        } else {
            HunterProfile.Rank rank = HunterProfile.getClassRank(hero);
            String rankLabel = rank == HunterProfile.Rank.WORLD
                    ? Messages.get(HeroSelectScene.class, "license_world")
                    : Messages.get(HeroSelectScene.class, "license", rank.displayName());
            // The exam suffix is added only when Exam.canTakeExam() allows it for this class.
            if (Exam.canTakeExam(hero))
                rankLabel = rankLabel + " " + Messages.get(HeroSelectScene.class, "license_exam");
            WrappedText rankPill = sheet.text(6, HunterProfile.colorFor(rank.ordinal()),
                    rankLabel.toUpperCase(Locale.ROOT));
            // The role pill and rank pill form one row, centred under the name with a 6-pixel gap
            // between them.
            float rowW = pill.width + 6 + rankPill.width;
            pill.setPosition(nameText.posX + nameText.width / 2f - rowW / 2f, nameText.getBottom() + 3);
            align(pill);
            rankPill.setPosition(pill.getRight() + 6, pill.posY);
            align(rankPill);
        }
        // The info button sits 2 pixels right of the name and is centred on its height.
        infoButton.setPosition(nameText.getRight() + 2, (nameText.height - 18) / 2f + cursorY);
        align(infoButton);

        cursorY = Math.max(pill.getBottom(), infoButton.getBottom()) + 6;
        // Content must end 3 pixels above the tile row.
        float limitY = bottomY - 3;
        if (!unlocked) {
            WrappedText locked = sheet.text(6, 0xBBBBBB, Messages.get(HeroClass.class, hero.name() + "_unlock"));
            locked.setMaxWidth(columnWidth - 10);
            float lockW = locked.width + 10;
            float lockX = midX - lockW / 2f;
            ClassSheet.addLock(body, lockX, cursorY, 0xFFE8B040);
            locked.setPosition(lockX + 10, cursorY);
            align(locked);
            cursorY = locked.getBottom() + 6;
            // Stats are added for a locked class only if their 37-pixel block fits above limitY.
            if (37 + cursorY - 3 <= limitY) sheet.addStats(hero, midX, cursorY);
        } else {
            if (showTag) {
                WrappedText tag = sheet.text(6, 0xB8A8B0, hero.text("tag_"));
                tag.setMaxWidth(columnWidth);
                tag.setAlignment(2);
                // The tag line is kept only if it still leaves room for the stats block; otherwise
                // it is removed again.
                if (tag.height + cursorY + 5 + 37 - 3 <= limitY) {
                    tag.setPosition(midX - tag.width / 2f, cursorY);
                    align(tag);
                    cursorY = tag.getBottom() + 5;
                } else {
                    body.removeNode(tag);
                    tag.detach();
                }
            }

            // The y value returned by addStats(), plus 3, becomes the new cursor for the gear
            // strip.
            cursorY = sheet.addStats(hero, midX, cursorY) + 3;

            if (showItems && cursorY + 18 <= limitY + 3) {
                Item[] items = hero.startingGear();
                int[] keys = new int[items.length];
                for (int i = 0; i < keys.length; i++) keys[i] = items[i].image();
                // Each 18-pixel plate is followed by a 2-pixel gap, so three items make a strip of
                // 3*20-2 = 58 pixels centred on midX.
                float strip = items.length * 20 - 2;
                float iconX = midX - strip / 2f;
                for (int key : keys) {
                    Visual plate = new Swatch(18, 18, 0xFF000000);
                    plate.alpha = 0.45f;
                    plate.posX = iconX;
                    plate.posY = cursorY;
                    body.add(plate);

                    Visual icon = new ItemSprite(key, null);
                    // The item sprite is centred inside its 18-pixel plate.
                    icon.posX = iconX + (18 - icon.getScaledWidth()) / 2f;
                    icon.posY = cursorY + (18 - icon.getScaledHeight()) / 2f;
                    alignVisual(icon);
                    body.add(icon);
                    iconX += 20;
                }
            }
        }

        Layer tiles = tileRow;
        clearLayer(tiles);
        HeroClass[] row = HeroClass.playable();
        // Tiles are at most 28 pixels wide, with 1-pixel gaps. For columnWidth 168, (164)/5 = 32
        // is capped at 28, the row is 28*5+4 = 144 wide, and it starts at panelX+12.
        int tileW = Math.min(28, (columnWidth - 4) / 5);
        float tx = panelX + (columnWidth - (tileW * 5 + 4)) / 2f;
        for (int i = 0; i < 5; i++) {
            HeroClass rowHero = row[i];
            boolean tileSelected = rowHero == selected;
            ClassTile tile = new ClassTile(this, rowHero, tileSelected);
            tile.setBounds(tx, bottomY, tileW, 36);
            align(tile);
            tiles.add(tile);
            // Kept so the focus navigator set in create() lands on the current class.
            if (rowHero == selected) selectedTile = tile;
            tx += tileW + 1;
        }

        startButton.setText(Messages.get(this, unlocked ? "enter" : "locked"));
        startButton.setIcon(unlocked ? Icons.get(Icons.ENTER) : null);
        startButton.setTextColor(unlocked ? 0xFFFF44 : 0x888888);
        // For unlocked classes the start button tint is the accent colour moved 80 percent toward
        // white.
        startButton.tintColor = unlocked ? blend(0.8f, accent, 0xFFFFFF) : 0xFFFFFFFF;
        // Locked classes have no icon, so the tint is applied only when an icon is present.
        if (startButton.icon != null) startButton.applyTint();
        startButton.setEnabled(unlocked);

        layoutButtons();
        updateOptionsIcon();
    }

    /**
     * Places each pedestal at centerX + offset*SPACING + scrollOffset, except in compact mode. A
     * pedestal is hidden when its 76-pixel span lies wholly outside 0..panelWidth. For example,
     * with panelWidth 240 and centerX 120, the slot at offset 2 sits at x=288 and is hidden, but
     * with scrollOffset -30 it sits at 258, its left edge 220 is inside, and it is shown.
     */
    public final void layoutPedestals() {
        for (int offset = -2; offset <= 2; offset++) {
            float x = offset * SPACING + (scrollOffset + centerX);
            Pedestal pedestal = pedestals[offset + 2];

            boolean shown = compact ? offset == 0
                    : (x + 38 > 0 && x - 38 < panelWidth);
            pedestal.visible = shown;

            // In compact mode only the centre pedestal is visible, so every slot sits at the centre.
            float baseX = compact ? centerX : x;

            pedestal.stand.posX = baseX - 38;
            pedestal.highlight.posX = baseX - 38;
            pedestal.plate.posX = baseX - 34;
            pedestal.rim.posX = baseX - 34;
            pedestal.glowBar.posX = baseX - 18;

            alignVisual(pedestal.stand);
            alignVisual(pedestal.highlight);
            alignVisual(pedestal.plate);
            alignVisual(pedestal.rim);
            alignVisual(pedestal.glowBar);

            Flipbook fb = pedestal.flipbook;
            if (fb != null) {
                fb.posX = baseX - fb.getScaledWidth() / 2f;
                alignVisual(fb);
            }
        }
    }

    public final void layoutButtons() {
        // The start button spans the info column at footerY. The options sheet hangs 22 pixels
        // down, right-aligned to the top-right options button, and is clamped so it never starts
        // left of 0.
        startButton.setBounds(panelX, footerY, columnWidth, 22);
        align(startButton);
        optionsButton.setBounds(View.current.viewWidth - 20, 0, 20, 20);
        startOptions.setPosition(Math.max(0, optionsButton.getRight() - startOptions.width), 22);
        align(startOptions);
    }

    public final void updateOptionsIcon() {
        // Returns quietly while the options button or its icon does not exist yet.
        if (optionsButton == null || optionsButton.icon == null) return;
        // A non-empty custom seed takes priority over the WndGateMarks.hasMarks() highlight.
        if (!GateSettings.customSeed.get().isEmpty())
            Palette.applyScale(optionsButton.icon, Palette.BOUNCE_SCALES);
        else if (WndGateMarks.hasMarks())
            optionsButton.icon.tint(2f, 1.33f, 0.5f);
        else
            optionsButton.icon.reset();
    }

    /**
     * Exposes the class tiles, in child order, as one row for keyboard or controller focus;
     * children that are not tiles are skipped.
     */
    public static final class TileRow extends Layer implements FocusRow {
        private TileRow() {}

        @Override
        public final List<Widget> getWidgets() {
            ArrayList<Widget> widgets = new ArrayList<>();
            for (Node node : children) {
                if (node instanceof ClassTile) widgets.add((ClassTile) node);
            }
            return widgets;
        }
    }

    /**
     * Pointer region over the pedestal area. A press starts a drag, a drag moves scrollOffset, and
     * a release decides between a tap and a swipe.
     */
    public class StageArea extends PointerArea {

        public float dragStart;

        public StageArea() {
            // Covers the panel width from just below the 20-pixel top bar down to 16 pixels below
            // pedestalY.
            super(0, 20, HeroSelectScene.this.panelWidth, HeroSelectScene.this.pedestalY + 16 - 20);
        }

        public float toSceneX(PointF screen) {
            // Screen coordinates are truncated to int before being mapped through the current
            // view.
            return View.current.screenToWorld((int) screen.x, (int) screen.y).x;
        }

        @Override
        public final void onPress(PointerEvent event) {
            dragging = true;
            // Saving the offset at press lets the drag add the finger's movement on top of any
            // offset still easing out.
            dragStart = scrollOffset;
        }

        @Override
        public final void onRelease(PointerEvent event) {
            if (dragging) {
                dragging = false;

                // Movement under 4 pixels counts as a tap. In the wide layout, a tap more than 42
                // pixels left or right of centre steps the selection; otherwise it opens class
                // info, or the unlock hint for a locked class.
                float dx = toSceneX(event.current) - toSceneX(event.start);
                if (Math.abs(dx) < 4) {
                    float x = toSceneX(event.current);
                    if (!compact && x < centerX - 38 - 4)
                        shiftSelection(HeroSelectScene.this, -1);
                    else if (!compact && x > centerX + 38 + 4)
                        shiftSelection(HeroSelectScene.this, 1);
                    else {
                        Dialog dialog = selected.isUnlocked()
                                ? new WndHeroInfo(selected)
                                : new WndMessage(Messages.get(HeroClass.class, selected.name() + "_unlock"));
                        Game.currentStage.layer.addToFront(dialog);
                    }
                } else if (dx < -SPACING * 0.2f) {
                    // A swipe of more than 20 percent of SPACING (16.8 pixels) steps the
                    // selection. For example, a drag left to -30 selects the next class and
                    // shiftSelection() sets the offset to -30+84 = 54, so that class stays where
                    // it was drawn and then eases back to centre.
                    shiftSelection(HeroSelectScene.this, 1);
                } else if (dx > SPACING * 0.2f) {
                    shiftSelection(HeroSelectScene.this, -1);
                }
            }
        }

        @Override
        public final void onDrag(PointerEvent event) {
            // In compact mode dragging does not move the pedestals, but a swipe on release still
            // changes the selection.
            if (dragging && !compact) {
                scrollOffset = dragStart + toSceneX(event.current) - toSceneX(event.start);
                scrollOffset = Math.max(-SPACING, Math.min(SPACING, scrollOffset));
                layoutPedestals();
            }
        }
    }
}
