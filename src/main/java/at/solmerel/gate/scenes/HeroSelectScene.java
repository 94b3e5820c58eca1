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
import at.solmerel.gate.windows.WndGateMarks;
import at.solmerel.gate.windows.WndGateRank;
import at.solmerel.gate.windows.WndHeroInfo;
import at.solmerel.gate.windows.WndMessage;
import at.solmerel.gate.windows.WndPlayerName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.k4;

public class HeroSelectScene extends UiScene {

    public enum Retry { NONE, FIRST_GATE, DAILY, GATE_BREAK, ECHO }
    public static Retry retryMode = Retry.NONE;

    public static boolean cameFromGuild = false;

    private static final float SPACING = 84f;

    public View view;

    public boolean compact;
    public float topY;
    public float pedestalY;
    public float bottomY;
    public float footerY;
    public float panelWidth;
    public float centerX;

    public int columns;
    public boolean showTag;
    public boolean showItems;
    public float textY;
    public int columnWidth;
    public float panelX;

    public Sprite backdrop;
    public Glow glow;

    public final Pedestal[] pedestals = new Pedestal[5];
    public final Layer pedestalLayer = new Layer();

    public float scrollOffset = 0;
    public boolean dragging = false;

    public float time = 0;

    public final Layer labelLayer = new Layer();
    public final TileRow tileRow = new TileRow();

    public HeroClass selected;
    public ClassTile selectedTile;

    public IconButton backButton;
    public Widget lastFocus;

    public WrappedText title;
    public StartButton startButton;
    public IconButton infoButton;
    public IconButton optionsButton;
    public StartOptions startOptions;

    public boolean backToGuild;

    /**
     * Searches only the first five entries of HeroClass.d(). An unknown class maps to 0.
     */
    public static int indexOf(HeroClass hero) {
        HeroClass[] classes = HeroClass.d();
        for (int i = 0; i < 5; i++) {
            if (classes[i] == hero) return i;
        }
        return 0;
    }

    /**
     * Linear mix per RGB channel. The result's top byte is always 0. Example: blend(0.8, 0x000000,
     * 0xFFFFFF) gives 204 per channel, 0xCCCCCC.
     */
    public static int blend(float t, int from, int to) {
        float mt = 1f - t;
        int r = (int) (((from >> 16) & 0xff) * mt + ((to >> 16) & 0xff) * t);
        int g = (int) (((from >>  8) & 0xff) * mt + ((to >>  8) & 0xff) * t);
        int b = (int) (( from        & 0xff) * mt + ( to        & 0xff) * t);
        return (r << 16) | (g << 8) | b;
    }

    public static void shiftSelection(HeroSelectScene scene, int dir) {
        HeroClass[] classes = HeroClass.d();
        // floorMod keeps the index in 0..4 when stepping left from the first class (0 - 1 -> 4).
        int index = Math.floorMod(indexOf(scene.selected) + dir, 5);
        scene.selectClass(classes[index]);

        if (!scene.compact) {
            // The pedestals are shifted by one slot in the step's direction, so the new centre
            // class starts where it was drawn and eases back to 0 in i(). The clamp keeps the
            // offset within one slot either way.
            scene.scrollOffset += dir * SPACING;
            scene.scrollOffset = Math.max(-SPACING, Math.min(SPACING, scene.scrollOffset));
            scene.layoutPedestals();
        }
    }

    /**
     * Iterates over a copy of the child list, so the loop is unaffected if h() alters layer.h.
     * Null children are skipped.
     */
    public static void clearLayer(Layer layer) {
        for (Node child : layer.h.toArray(new Node[0])) {
            if (child != null) child.h();
        }
        layer.t();
    }

    @Override
    public final void d() {
        super.d();

        Run.instance.hero = null;
        Gate.quickMode = false;

        BadgeStore.c();
        Journal.a();

        int w = View.current.j;
        int h = View.current.k;
        float s = UiScene.defaultZoom;

        view = new View(0, 0, (int) Math.ceil(Game.f / s), (int) Math.ceil(Game.g / s), s);
        View.addView(view);

        Swatch bg = new Swatch(view.j, view.k, 0xFF12040A);
        bg.g = view;
        a.q(bg);

        compact = k();
        footerY = h - 26;
        bottomY = footerY - 5 - 36;
        topY = 24;

        if (compact) {
            panelWidth = w * 0.5f;
            centerX = panelWidth / 2 + 4;
            columnWidth = (int) Math.min(w - panelWidth - 12, 180);
            panelX = (w - panelWidth - columnWidth) / 2f + panelWidth;

            float available = bottomY - 20;
            // In compact mode a third avatar column is used when at least 125 units of height are
            // available. The avatar block is then centred vertically in that space.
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

            // Tiers run from roomiest to tightest, and the first one whose body fits wins. If none
            // fits, the last tier {2,0,0} stays in force. Example: {4,1,1} gives bodyH =
            // 21+25+13+37+19 = 115, so with topY 24 it needs 24+136-6+115 = 269 <= bottomY-3, i.e.
            // h >= 339.
            for (int[] tier : tiers) {
                columns = tier[0];
                showTag = tier[1] == 1;
                showItems = tier[2] == 1;
                int bodyH = 21 + 25 + (showTag ? 13 : 0) + 37 + (showItems ? 19 : 0);
                if (topY + columns * 34 - 6 + bodyH <= bottomY - 3) break;
            }

            textY = topY + columns * 34 - 6 + 21;
        }

        // The pedestal row sits directly under the avatar block, at the same height as in the tier
        // test.
        pedestalY = topY + columns * 34 - 6;

        backdrop = new Sprite(Assets.Hud.d);
        backdrop.l.a = backdrop.l.b = columns;
        backdrop.h = centerX - backdrop.E() / 2f;
        backdrop.i = topY;
        u(backdrop);

        Visual wash = new Glow(Math.max(w, h) * 0.8f, 0.55f, 0x7A1232);
        wash.h = backdrop.r().a;
        wash.i = backdrop.r().b;
        a.p(wash);

        glow = new Glow(backdrop.v() * 0.8f, 0.22f, 0xFFFFFF) {
            @Override public void i() { BlendMode.b(); super.i(); BlendMode.c(); }
        };
        glow.h = centerX;
        glow.i = backdrop.r().b + backdrop.v() * 0.2f;
        a(glow);

        Emitter embers = new Emitter();
        embers.z(0, h * 0.15f, w, h * 0.85f);
        a.p(embers);

        for (int i = 0; i < 30; i++) {
            TitleScene.Ember e = (TitleScene.Ember) embers.v(TitleScene.Ember.class);
            e.N(VisualRandom.a() * w, VisualRandom.b(h * 0.1f, h * 1.05f), VisualRandom.a());
        }

        embers.A(new Emitter.Factory() {
            @Override
            public void b(Emitter em, int idx, float x, float y) {
                TitleScene.Ember e = (TitleScene.Ember) em.v(TitleScene.Ember.class);
                e.N(x, y, 0);
            }
        }, 0.18f, 0);

        a(backdrop);

        a.p(new TitleScene.PortalSwirl(backdrop, columns));

        // Outer pairs are added first and the centre slot last, so in add order the centre
        // pedestal sits above its overlapping neighbours.
        int[] slots = {0, 4, 1, 3, 2};
        for (int slot : slots) {
            Pedestal pedestal = new Pedestal(pedestalY, columns);
            pedestals[slot] = pedestal;
            a(pedestal);
        }
        a(pedestalLayer);

        a.p(new StageArea());

        Sprite backIcon = Icons.get(Icons.ARROW);
        backIcon.C = true;
        backIcon.G(backIcon.A);
        backButton = new IconButton(backIcon) {
            @Override
            public final void J() {
                HeroSelectScene.this.m();
            }
        };
        backButton.z(0, 0, 20, 20);
        a(backButton);
        backButton.d = backButton.e = !GateSettings.B.a();

        String titleText = Messages.e(this, "title");
        title = v(9, titleText);
        if (title.o > w - 40) title = v(7, titleText);
        title.I(0xFFFF44);
        title.N(w - 40);
        title.C((w - title.o) / 2f, (20 - title.p) / 2f);
        t(title);
        a(title);

        a(labelLayer);

        a(tileRow);

        startButton = new StartButton();
        a.p(startButton);

        infoButton = new IconButton(Icons.get(Icons.INFO)) {
            @Override
            public final void J() {
                if (selected != null)
                    Game.t.a.r(new WndHeroInfo(selected));
            }
        };
        infoButton.E(18, 18);
        a(infoButton);

        startOptions = new StartOptions(this);
        startOptions.d = startOptions.e = false;
        startOptions.B();

        optionsButton = new IconButton(Icons.get(Icons.PREFS)) {
            @Override
            public final void J() {
                startOptions.e ^= true;
                startOptions.d ^= true;
            }

            @Override
            public final void O() {
                updateOptionsIcon();
            }
        };
        updateOptionsIcon();
        optionsButton.d = optionsButton.e = !GateSettings.B.a();
        a(optionsButton);
        a(startOptions);

        // Unless DeviceCompat.b is set, GateSettings.E and G are reset on every entry until the
        // FIRST_GATE badge is owned.
        if (!DeviceCompat.b && !BadgeStore.a.contains(Badge.FIRST_GATE)) {
            GateSettings.E.b("");
            GateSettings.G.b(false);
        }

        layoutButtons();

        HeroClass chosen = GamesInProgress.b;
        if (chosen == null) {
            HeroClass[] classes = HeroClass.values();
            // The stored index is clamped into range and used only if that class passes h().
            // Otherwise MONARCH is the default.
            HeroClass stored = classes[Math.max(0, Math.min(classes.length - 1, GateSettings.s()))];
            if (stored.h()) chosen = stored;
        }
        if (chosen == null) chosen = HeroClass.MONARCH;
        selectClass(chosen);

        // The flag is one-shot. It is consumed here so a later entry returns to the title or start
        // scene instead.
        backToGuild = cameFromGuild;
        cameFromGuild = false;

        l().d(new k4(3, this));

        WndPlayerName.P();

        // retryMode is cleared before use, so a retry popup appears at most once per request, and
        // never while GateSettings.B is set.
        Retry mode = retryMode;
        retryMode = Retry.NONE;
        HeroClass quickChoice = GamesInProgress.b;
        if (mode != Retry.NONE && quickChoice != null && !GateSettings.B.a()) {
            WndGateRank popup = null;
            if (mode == Retry.FIRST_GATE && Arrays.asList(FirstGate.b).contains(quickChoice))
                popup = new WndGateRank(WndGateRank.Kind.FIRST_GATE);
            else if (mode == Retry.GATE_BREAK)
                popup = new WndGateRank(WndGateRank.Kind.GATE_BREAK);
            else if (mode == Retry.ECHO)
                popup = new WndGateRank(WndGateRank.Kind.ECHO);
            else if (mode == Retry.DAILY && GateSettings.I.a() > 0)
                popup = new WndGateRank(WndGateRank.Kind.DAILY);
            if (popup != null) {
                Run.instance.hero = null;
                Game.t.a.r(popup);
            }
        }

        j();
    }

    @Override
    public final void e() {
        super.e();
        // Undoes the View.addView made when the scene was built.
        View.z.remove(view);
    }

    @Override
    public final void i() {
        super.i();

        // GateSettings.B is switched off for good once Rankings.h.c is positive. The back and
        // options buttons stay hidden while it is on.
        if (GateSettings.B.a() && Rankings.h.c > 0)
            GateSettings.B.b(false);

        backButton.d = backButton.e = !GateSettings.B.a();

        Widget newFocus = f == null ? null : f.a();
        if (newFocus != lastFocus) {
            // Closes the options sheet only when focus moves from the options button or sheet (or
            // their children) to a widget outside both. Focus turning null does not close it.
            if (startOptions.e && newFocus != null && lastFocus != null) {

                boolean wasInSheet = false;
                for (Node p = lastFocus; p != null; p = p.f) {
                    if (p == optionsButton || p == startOptions) { wasInSheet = true; break; }
                }
                if (wasInSheet) {
                    boolean nowInSheet = false;
                    for (Node p = newFocus; p != null; p = p.f) {
                        if (p == optionsButton || p == startOptions) { nowInSheet = true; break; }
                    }
                    if (!nowInSheet) startOptions.d = startOptions.e = false;
                }
            }
            lastFocus = newFocus;
        }

        if (!dragging && scrollOffset != 0) {
            // Exponential ease toward 0. The factor is capped at 1 so a long frame can't overshoot
            // past zero. At 60 fps it is 0.15, so an offset of 84 becomes about 71.4. Below 0.3 it
            // snaps to 0, which stops the relayout each frame.
            scrollOffset -= Math.min(1f, Game.l * 9f) * scrollOffset;
            if (Math.abs(scrollOffset) < 0.3f) scrollOffset = 0;
            layoutPedestals();
        }

        time += Game.l;
        // s lies in [-1,1], so glow alpha pulses between 0.17 and 0.27 and the backdrop scale
        // between 0.98 and 1.10.
        float s = (float) Math.sin(time * 1.6f);
        glow.t = 0.22f + s * 0.05f;
        backdrop.q(1.04f + s * 0.06f);
    }

    @Override
    public final void m() {
        // Back first closes an open options sheet. It only leaves the scene when the back button
        // is visible.
        if (startOptions.e) {
            startOptions.d = startOptions.e = false;
        } else if (backButton.d) {
            WndGateRank.S = null;
            // Returns to the guild if entered from there. Otherwise it goes to the title scene
            // when no games are in progress, else to the start scene.
            if (backToGuild) Game.a(GuildScene.class, null); else Game.a(GamesInProgress.a().isEmpty() ? TitleScene.class : StartScene.class, null);
        }
    }

    public final void selectClass(HeroClass hero) {
        selected = hero;
        boolean unlocked = hero.h();

        // The stored choice and the start options change only for unlocked classes, and only when
        // the class actually changes.
        if (unlocked && GamesInProgress.b != hero) {
            GamesInProgress.b = hero;
            startOptions.F();
        }

        int accent = unlocked ? WndHeroInfo.Q(hero) : 0x6A6A78;
        glow.u(accent);

        HeroClass[] classes = HeroClass.d();
        int center = indexOf(hero);
        // Slot offset+2 always shows the class offset steps from the selected one, wrapping over
        // the five classes. The centre slot (index 2) holds the selection.
        for (int offset = -2; offset <= 2; offset++) {
            Pedestal pedestal = pedestals[offset + 2];
            HeroClass shown = classes[Math.floorMod(center + offset, 5)];
            boolean faded = offset != 0;

            Visual platform = pedestal.p;

            Flipbook old = pedestal.t;
            // The previous flipbook is detached and released before a new one replaces it, so
            // repeated selections don't stack sprites.
            if (old != null) {
                pedestal.w(old);
                old.h();
            }

            boolean owned = shown.h();
            Flipbook fb = new Flipbook(shown.a);
            SpriteSheet frames = HeroLook.c(fb.z, 0, 12, 15, 0, 0.5f);
            Flipbook.Animation idle = new Flipbook.Animation(1, true);
            idle.b(frames, new Object[]{0, 0, 0, 1, 0, 0, 1, 1});
            fb.L(idle, false);
            pedestal.t = fb;
            fb.l.a = fb.l.b = Math.max(2, pedestal.n - 1);
            pedestal.t.i = pedestal.m + 2 - pedestal.t.v();
            if (!owned) pedestal.t.u(0x2A2234);
            pedestal.p(pedestal.t);

            platform.u(!owned ? 0x6A6A78 : WndHeroInfo.Q(shown));
            float a = faded ? 0.6f : 1f;
            for (Visual v : new Visual[]{pedestal.o, pedestal.q, pedestal.r}) {
                v.q(a);
                v.t = faded ? 0.55f : 1f;
            }
            platform.t = faded ? 0.35f : 1f;
            pedestal.s.t = faded ? 0.3f : 0.7f;
            if (faded) {
                pedestal.t.t = 0.45f;
                if (owned) pedestal.t.q(0.7f);
            }
        }
        layoutPedestals();

        Layer dots = pedestalLayer;
        clearLayer(dots);
        // Five 3-wide dots spaced 6 apart span 4*6+3 = 27, so starting at centerX-13.5 centres the
        // row.
        float dotX = centerX - 13.5f;
        for (int i = 0; i < 5; i++) {
            HeroClass shown = classes[i];
            int color = shown == hero ? 0xFF000000 | accent : shown.h() ? 0xFF8A7A84 : 0xFF3A2E3A;
            Visual dot = new Swatch(3, 3, color);
            dot.h = dotX;
            dot.i = pedestalY + 17;
            dots.p(dot);
            dotX += 6;
        }

        ClassSheet sheet = new ClassSheet(this);
        Layer body = sheet.b;
        clearLayer(body);

        float midX = panelX + columnWidth / 2f;
        float cursorY = textY;

        int tierColor = unlocked ? WndHeroInfo.Q(hero) : 0x6A6A78;

        String tagline;
        if (!unlocked) {
            tagline = Messages.k(hero.f());
        } else {
            String chosenName = GateSettings.p(hero);
            tagline = (chosenName != null && !chosenName.isEmpty())
                    ? chosenName
                    : Messages.k(hero.f());
        }
        WrappedText nameText = sheet.d(12, unlocked ? 0xFFFF44 : 0x8A8A8A, tagline);
        // A name wider than the column minus 20 is rebuilt at size 9. There is no further
        // fallback.
        if (nameText.o > columnWidth - 20) {
            nameText.h();
            nameText = sheet.d(9, unlocked ? 0xFFFF44 : 0x8A8A8A, tagline);
        }
        // The name is centred together with the 2-unit gap and 18-wide info button that follow it.
        nameText.C(midX - (nameText.o + 2 + 18) / 2f, cursorY);
        t(nameText);

        Widget pill = sheet.d(6, tierColor, hero.e("role_").toUpperCase(Locale.ROOT));
        if (!unlocked) {
            pill.C(nameText.m + nameText.o / 2f - pill.o / 2f, nameText.y() + 3);
            t(pill);
        } else {
            HunterProfile.Rank rank = HunterProfile.k(hero);
            String rankLabel = rank == HunterProfile.Rank.WORLD
                    ? Messages.d(HeroSelectScene.class, "license_world")
                    : Messages.d(HeroSelectScene.class, "license", rank.b());
            if (Exam.b(hero))
                rankLabel = rankLabel + " " + Messages.d(HeroSelectScene.class, "license_exam");
            Widget rankPill = sheet.d(6, HunterProfile.s(rank.ordinal()),
                    rankLabel.toUpperCase(Locale.ROOT));
            float rowW = pill.o + 6 + rankPill.o;
            pill.C(nameText.m + nameText.o / 2f - rowW / 2f, nameText.y() + 3);
            t(pill);
            rankPill.C(pill.D() + 6, pill.n);
            t(rankPill);
        }
        infoButton.C(nameText.D() + 2, (nameText.p - 18) / 2f + cursorY);
        t(infoButton);

        cursorY = Math.max(pill.y(), infoButton.y()) + 6;
        float limitY = bottomY - 3;
        if (!unlocked) {
            WrappedText locked = sheet.d(6, 0xBBBBBB, Messages.d(HeroClass.class, hero.name() + "_unlock"));
            locked.N(columnWidth - 10);
            float lockW = locked.o + 10;
            float lockX = midX - lockW / 2f;
            ClassSheet.b(body, lockX, cursorY, 0xFFE8B040);
            locked.C(lockX + 10, cursorY);
            t(locked);
            cursorY = locked.y() + 6;
            // 37 is the block height the tier table reserves for the class stats. It is only drawn
            // if it still ends above limitY.
            if (37 + cursorY - 3 <= limitY) sheet.c(hero, midX, cursorY);
        } else {
            if (showTag) {
                WrappedText tag = sheet.d(6, 0xB8A8B0, hero.e("tag_"));
                tag.N(columnWidth);
                tag.F(2);
                // The tag is dropped rather than pushing the 37-high stats block past limitY.
                if (tag.p + cursorY + 5 + 37 - 3 <= limitY) {
                    tag.C(midX - tag.o / 2f, cursorY);
                    t(tag);
                    cursorY = tag.y() + 5;
                } else {
                    body.w(tag);
                    tag.h();
                }
            }

            cursorY = sheet.c(hero, midX, cursorY) + 3;

            if (showItems && cursorY + 18 <= limitY + 3) {
                Item[] items = hero.b();
                int[] keys = new int[items.length];
                for (int i = 0; i < keys.length; i++) keys[i] = items[i].image();
                // 18-wide plates with 2-unit gaps: three items span 3*20-2 = 58.
                float strip = items.length * 20 - 2;
                float iconX = midX - strip / 2f;
                for (int key : keys) {
                    Visual plate = new Swatch(18, 18, 0xFF000000);
                    plate.t = 0.45f;
                    plate.h = iconX;
                    plate.i = cursorY;
                    body.p(plate);

                    Visual icon = new ItemSprite(key, null);
                    icon.h = iconX + (18 - icon.E()) / 2f;
                    icon.i = cursorY + (18 - icon.v()) / 2f;
                    u(icon);
                    body.p(icon);
                    iconX += 20;
                }
            }
        }

        Layer tiles = tileRow;
        clearLayer(tiles);
        HeroClass[] row = HeroClass.d();
        // Tiles are at most 28 wide with 1-unit gaps. With columnWidth 168 this gives tileW 28, a
        // row of 144 and a 12-unit left margin.
        int tileW = Math.min(28, (columnWidth - 4) / 5);
        float tx = panelX + (columnWidth - (tileW * 5 + 4)) / 2f;
        for (int i = 0; i < 5; i++) {
            HeroClass rowHero = row[i];
            boolean tileSelected = rowHero == selected;
            ClassTile tile = new ClassTile(this, rowHero, tileSelected);
            tile.z(tx, bottomY, tileW, 36);
            t(tile);
            tiles.p(tile);
            if (rowHero == selected) selectedTile = tile;
            tx += tileW + 1;
        }

        startButton.X(Messages.e(this, unlocked ? "enter" : "locked"));
        startButton.T(unlocked ? Icons.get(Icons.ENTER) : null);
        startButton.Y(unlocked ? 0xFFFF44 : 0x888888);
        startButton.L = unlocked ? blend(0.8f, accent, 0xFFFFFF) : 0xFFFFFFFF;
        startButton.a0();
        // Starting is possible only for an unlocked class.
        startButton.S(unlocked);

        layoutButtons();
        updateOptionsIcon();
    }

    public final void layoutPedestals() {
        for (int offset = -2; offset <= 2; offset++) {
            float x = offset * SPACING + (scrollOffset + centerX);
            Pedestal pedestal = pedestals[offset + 2];

            // Outside compact mode a pedestal shows while any part of its 76-wide body overlaps
            // the panel.
            boolean shown = compact ? offset == 0
                    : (x + 38 > 0 && x - 38 < panelWidth);
            pedestal.e = shown;

            // In compact mode only the centre pedestal is visible, so every slot sits at the centre.
            float baseX = compact ? centerX : x;

            pedestal.o.h = baseX - 38;
            pedestal.p.h = baseX - 38;
            pedestal.q.h = baseX - 34;
            pedestal.r.h = baseX - 34;
            pedestal.s.h = baseX - 18;

            u(pedestal.o);
            u(pedestal.p);
            u(pedestal.q);
            u(pedestal.r);
            u(pedestal.s);

            Flipbook fb = pedestal.t;
            if (fb != null) {
                fb.h = baseX - fb.E() / 2f;
                u(pedestal.t);
            }
        }
    }

    public final void layoutButtons() {
        startButton.z(panelX, footerY, columnWidth, 22);
        t(startButton);
        optionsButton.z(View.current.j - 20, 0, 20, 20);
        // The options sheet is right-aligned to the options button, clamped to x >= 0, and placed
        // just below the 20-high top bar.
        startOptions.C(Math.max(0, optionsButton.D() - startOptions.o), 22);
        t(startOptions);
    }

    public final void updateOptionsIcon() {
        // A non-empty custom seed takes priority over the WndGateMarks.Q() highlight.
        if (!GateSettings.customSeed.a().isEmpty())
            Palette.a(optionsButton.z, Palette.c);
        else if (WndGateMarks.Q())
            optionsButton.z.t(2f, 1.33f, 0.5f);
        else
            optionsButton.z.A();
    }

    public static final class TileRow extends Layer implements FocusRow {
        private TileRow() {}

        /**
         * Only ClassTile children are returned, in layer order, as the focus row.
         */
        @Override
        public final List getWidgets() {
            ArrayList<Widget> widgets = new ArrayList<>();
            for (Node node : h) {
                if (node instanceof ClassTile) widgets.add((ClassTile) node);
            }
            return widgets;
        }
    }

    public class StageArea extends PointerArea {

        public float dragStart;

        public StageArea() {
            // The drag area spans the panel width from below the top bar to 16 units under the
            // pedestal row.
            super(0, 20, HeroSelectScene.this.panelWidth, HeroSelectScene.this.pedestalY + 16 - 20);
        }

        public static float toSceneX(PointF screen) {
            return View.current.w((int) screen.a, (int) screen.b).a;
        }

        @Override
        public final void K(PointerEvent event) {
            dragging = true;
            dragStart = scrollOffset;
        }

        @Override
        public final void L(PointerEvent event) {
            if (dragging) {
                dragging = false;

                float dx = toSceneX(event.e) - toSceneX(event.d);
                // Movement under 4 units is a tap. Outside compact mode, a tap beyond the centre
                // pedestal's half-width plus 4 (42 units) steps that way. Otherwise it opens info
                // for an unlocked class or the unlock message for a locked one.
                if (Math.abs(dx) < 4) {
                    float x = toSceneX(event.e);
                    if (!compact && x < centerX - 38 - 4)
                        shiftSelection(HeroSelectScene.this, -1);
                    else if (!compact && x > centerX + 38 + 4)
                        shiftSelection(HeroSelectScene.this, 1);
                    else {
                        Dialog dialog = selected.h()
                                ? new WndHeroInfo(selected)
                                : new WndMessage(selected.g());
                        Game.t.a.r(dialog);
                    }
                } else if (dx < -SPACING * 0.2f) {
                    shiftSelection(HeroSelectScene.this, 1);
                } else if (dx > SPACING * 0.2f) {
                    shiftSelection(HeroSelectScene.this, -1);
                }
            }
        }

        @Override
        public final void M(PointerEvent event) {
            dragging = false;
        }

        @Override
        public final void N(PointerEvent event) {
            if (dragging && !compact) {
                // Pedestals follow the pointer only outside compact mode. In compact mode the
                // release still acts on the swipe distance.
                scrollOffset = dragStart + toSceneX(event.e) - toSceneX(event.d);
                scrollOffset = Math.max(-SPACING, Math.min(SPACING, scrollOffset));
                layoutPedestals();
            }
        }
    }
}
