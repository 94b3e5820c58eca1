/*
 * Lays out a summary card for one run as a tree of visuals in a 256-point-wide space, renders it
 * offscreen at four pixels per point and returns the pixels. Facts carries the values, either
 * filled from a rankings record by fromRecord or set by the caller. render places the blocks top
 * to bottom, measuring each block before it places the next one. Only after the last line is
 * placed does it fix the card height, the backdrop size and the view. exportCard wraps render,
 * passes the image to the platform share call and reports the outcome. makeText, placeText and
 * placeVisual keep text and positions on the 4x pixel grid.
 */
package at.solmerel.gate.scenes;

import android.opengl.GLES20;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.FirstGate;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.Rankings;
import at.solmerel.gate.RunSnapshot;
import at.solmerel.gate.WorldbreakerEcho;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.GateCrystal;
import at.solmerel.gate.levels.DeveloperRoom;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.SpillOver;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.utils.Numbers;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.ScrollingBackdrop;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.visuals.backend.QuadBatch;
import at.solmerel.gate.windows.WndGameInProgress;
import at.solmerel.gate.windows.WndGateMarks;
import at.solmerel.gate.windows.WndHeroInfo;
import at.solmerel.gate.windows.WndMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.Pixmap;
import unnamed.RenderTarget;

/**
 * Builds a shareable image card that summarises a run.
 */
public final class RunCard {

    /**
     * The values a run card shows.
     */
    public static final class Facts {

        /**
         * Hero class and variant pick the portrait icon, and the class also sets the colour of the
         * level and name line.
         */
        public HeroClass heroClass;
        public int heroVariant;
        public int heroLevel;
        public String heroName;

        /**
         * A negative rank, the default, leaves out the rank tag, and larger values are clamped to
         * the last rank.
         */
        public int rank = -1;

        /**
         * A relaxed run shows "-" in place of its score. It also falls back to the relaxed label
         * when no other state label applies.
         */
        public boolean relaxed;
        /**
         * Shown as given under the name line, tinted with the outcome colour when the run is won
         * or lost.
         */
        public String seed;
        public int floor;
        public int score;

        public int enemies;
        public int gold;
        public int turns;

        public Gate.GameMode mode;
        /**
         * biome picks the banner art, using RUINS when it is null or NONE. biome and biomeDepth
         * together build the location title.
         */
        public GateBiome biome;
        public GateBiome biomeDepth;

        /**
         * The restored save state, when present, drives the state pill, the mode icon and the seed
         * stamp.
         */
        public RunSnapshot snapshot;

        public String date;

        /**
         * won and lost pick the outcome stripe colour, and a run with neither set gets the third
         * colour.
         */
        public boolean won;
        public boolean lost;

        /**
         * A null record gives a blank Facts with rank -1, and a record without game data leaves
         * snapshot null. Hero, floor and count fields are not read from the record and stay at
         * their defaults unless they are set afterwards.
         */
        public static Facts fromRecord(Rankings.Record record) {
            Facts f = new Facts();
            if (record != null) {
                f.score = record.score;
                f.rank = record.rank;
                f.date = record.date;
                Bundle state = record.gameData;
                f.snapshot = state == null ? null : RunSnapshot.restore(state);
            }
            return f;
        }

        /**
         * When first is set, a missing record or one whose cause is the crystal class counts as a
         * cleared run. Otherwise the record's own description is used, and any exception while
         * building it falls back to the generic line.
         */
        public static String describe(Rankings.Record deepest, boolean first) {
            if (first && (deepest == null || deepest.cause == GateCrystal.class)) {
                return Messages.get(RunResultScene.class, "cleared");
            }
            try {
                return deepest.desc();
            } catch (Exception e) {
                //a record that cannot describe itself falls back to a generic line
                return Messages.get(Rankings.Record.class, "something");
            }
        }
    }

    private RunCard() {}

    /**
     * Lays the card out and renders it. Returns an image the caller owns.
     */
    public static Pixmap render(Facts run) {
        //the card is laid out 256 points wide and rendered at 4 pixels per point
        View view = new View(0, 0, 256, 1, 4.0F);

        // The root layer draws through the card view, so every child below is positioned in card
        // points.
        Layer root = new Layer();
        root.view = view;

        // This fallback only affects the banner art, because the location line checks run.biome
        // itself.
        GateBiome biome = (run.biome == null || run.biome == GateBiome.NONE)
                ? GateBiome.RUINS : run.biome;

        //the biome banner behind a dark scrim
        ScrollingBackdrop banner = new ScrollingBackdrop(256f, 1f, biome.resolvePath("environment/loading.png"));
        // Banner and scrim start one point tall and are stretched to the final card height at the
        // end, once that height is known.
        root.add(banner);

        Visual scrim = new Swatch(256f, 1f, 0xB8101314);
        root.add(scrim);

        WrappedText brand = makeText(9, 0xFFFF44, "GATE DELVER");
        root.add(brand);
        placeText(brand, 8f, 8f);

        String state = null;
        RunSnapshot snap = run.snapshot;
        // State label priority is echo, then gate break, then first gate, then a plain saved run
        // through the in-progress label. Without a snapshot, only the relaxed fallback can produce
        // a label.
        if (snap != null && snap.echo > 0) {
            state = Messages.format(RunResultScene.class, "echo",
                    WorldbreakerEcho.sovereignFor(snap.echo).getTitle(), GateBreak.formatWeekLabel(snap.echo));
        } else if (snap != null && snap.gateBreak > 0) {
            state = Messages.format(RunResultScene.class, "gate_break", GateBreak.formatWeekLabel(snap.gateBreak));
        } else if (snap != null && snap.firstGate > 0) {
            HeroClass[] heroClasses = FirstGate.heroClasses;
            // The first-gate label is given the stored value minus one, so a stored 1 formats as
            // 0.
            state = Messages.format(RunResultScene.class, "first_gate", snap.firstGate - 1);
        } else if (snap != null) {
            state = WndGameInProgress.stateLabel(snap);
            //a daily run shows its seed beside the state
            if (snap.daily && state != null && snap.customSeed != null && !snap.customSeed.isEmpty()) {
                state = Messages.format(RunCard.class, "daily", state, snap.customSeed);
            }
        }
        if (state == null && run.relaxed) {
            state = Messages.get(WndGateMarks.class, "relaxed");
        }
        // The pill is the text width plus 5 points of padding on each side, with its right edge at
        // 248 for an 8-point margin. For example, 40-point text gives a 50-point pill at x 198.
        if (state != null) {
            //the state pill in the top right corner
            int accent = snap == null ? 0x999999 : WndGameInProgress.stateColor(snap);
            WrappedText stateText = makeText(7, accent, state);
            float pillH = 13f;
            float pillW = stateText.width + 10f;
            float pillX = 248f - pillW;
            float pillY = 6f;
            Panel9 pill = Chrome.getPanel(Chrome.Kind.CARD);
            root.add(pill);
            pill.setSize(pillW, pillH);
            placeVisual(pill, pillX, pillY);

            // A one-point strip on the pill's last row (pillY + 12 of a 13-point pill) in the
            // accent colour, made opaque by OR-ing in full alpha.
            Swatch pillChevron = new Swatch(pillW, 1, 0xFF000000 | accent);
            root.add(pillChevron);
            placeVisual(pillChevron, pillX, pillY + 12f);

            root.add(stateText);
            // Centres the text vertically in the 13-point pill.
            placeText(stateText, pillX + 5f, pillY + (13f - stateText.height) / 2.0f);
        }

        // The main panel is sized only after the ledger is laid out, because its height depends on
        // the tallest stats column.
        Panel9 glass = Chrome.getPanel(Chrome.Kind.WINDOW);
        root.add(glass);

        //the outcome stripe down the left edge of the panel
        int sealColour = run.won ? 0xF2C94C : run.lost ? 0x7FA7C9 : 0xB24C4C;
        // The RGB colour gets 0xFF000000 OR-ed in so the stripe draws opaque.
        Visual chit = new Swatch(3f, 1f, 0xFF000000 | sealColour);
        root.add(chit);

        Sprite portrait = HeroSprite.createClassIcon(run.heroVariant, run.heroClass);
        portrait.scale.x = 2f;
        portrait.scale.y = 2f;
        root.add(portrait);

        Gate.GameMode mode = run.mode;
        // The mode icon prefers the snapshot's own icon and falls back to the mode's. With no mode
        // there is no icon, and the text column extends to 240.
        Sprite tower = mode == null ? null
                : Icons.get(run.snapshot != null ? run.snapshot.icon() : mode.icon);
        if (tower != null) {
            tower.scale.x = 2f;
            tower.scale.y = 2f;
            root.add(tower);
        }

        // The text column starts 26 points past the portrait width, which is the 18-point left
        // inset plus an 8-point gap. It ends at 240, less the icon width and a 6-point gap. For
        // example, a 32-point portrait gives infoX 58.
        float infoX = portrait.getScaledWidth() + 18f + 8f;
        float infoRight = 240f - (tower == null ? 0f : tower.getScaledWidth() + 6f);

        WrappedText info = makeText(8, WndHeroInfo.classColor(run.heroClass),
                Messages.format(RunResultScene.class, "level", run.heroLevel, run.heroName).toUpperCase(Locale.ENGLISH));
        root.add(info);
        // The name, seed and location lines share one wrap width so they all wrap in the same
        // column.
        int wrapW = (int) (infoRight - infoX);
        info.setMaxWidth(wrapW);
        placeText(info, infoX, 34f);

        WrappedText seedText = makeText(7, run.won || run.lost ? sealColour : 0xDDDDDD, run.seed);
        root.add(seedText);
        seedText.setMaxWidth(wrapW);
        // Each line is placed from the bottom of the line above, so that line must already be laid
        // out and wrapped.
        placeText(seedText, infoX, info.getBottom() + 4f);

        String where;
        if (mode == null) {
            where = Messages.format(RankingsScene.class, "floor", run.floor);
        } else {
            where = Messages.format(RunResultScene.class, "where", run.floor, run.mode.toString(),
                    run.biome == null ? "?" : SpillOver.buildTitle(run.biome, run.biomeDepth));
        }
        WrappedText whereText = makeText(6, 0x999999, where);
        root.add(whereText);
        whereText.setMaxWidth(wrapW);
        placeText(whereText, infoX, seedText.getBottom() + 3f);

        // The head block ends at whichever is lower: the last text line, or the portrait's bottom
        // when it is top-aligned at 34. This way a tall portrait still fits when the text is
        // short.
        float headBottom = Math.max(whereText.getBottom(),
                portrait.getScaledHeight() + 34f);

        //portrait and tower icon are centred vertically in the head block
        float headHeight = headBottom - 26f - 8f;

        // Portrait and icon are placed only now, because headBottom depends on the wrapped text.
        // For example, headBottom 90 and a 32-point portrait give headHeight 56 and y = 34 + (56 -
        // 32) / 2 = 46.
        placeVisual(portrait, 18f,
                34f + (headHeight - portrait.getScaledHeight()) / 2f);
        if (tower != null) {
            placeVisual(tower, 240f - tower.getScaledWidth(),
                    34f + (headHeight - tower.getScaledHeight()) / 2f);
        }

        //the ledger
        Visual divider = new Swatch(224f, 1f, 0xFF3A4144);
        root.add(divider);
        placeVisual(divider, 16f, headBottom + 6f);

        // Reads the divider's snapped position, so the ledger starts on the pixel grid.
        float statsY = divider.posY + 7f;

        WrappedText scoreName = makeText(6, 0x999999, Messages.get(RunResultScene.class, "score"));
        root.add(scoreName);
        WrappedText scoreValue = makeText(12, 0xFFFFFF,
                run.relaxed ? "-" : Numbers.format(run.score));
        root.add(scoreValue);
        placeText(scoreName, 18f, statsY);
        placeText(scoreValue, 18f, scoreName.getBottom() + 3f);

        // Message keys and values are paired by index, so both arrays must keep the same order and
        // length.
        String[] stats = {"stat_floor", "stat_enemies", "stat_gold", "stat_turns"};
        int[] vals = {run.floor, run.enemies, run.gold, run.turns};

        //four 35pt columns, each with a rule on its left
        float rowBottom = scoreValue.getBottom();
        for (int i = 0; i < stats.length; i++) {
            // Columns start at 100, 135, 170 and 205, so the last one ends at 240. colMid is the
            // column centre, used to centre both the number and the label.
            float colX = 35f * i + 100f;
            float colMid = 17.5f + colX;

            WrappedText num = makeText(8, 0xFFFFFF, Numbers.format(vals[i]));
            root.add(num);
            WrappedText label = makeText(6, 0x999999,
                    Messages.get(RunResultScene.class, stats[i]));
            root.add(label);
            // 33 points leaves one point on each side inside the 35-point column.
            label.setMaxWidth(33);
            placeText(num, colMid - num.width / 2f, statsY + 3f);
            placeText(label, colMid - label.width / 2f, num.getBottom() + 3f);
            // rowBottom is a running maximum seeded with the score value's bottom, so the ledger
            // is at least as tall as the score block.
            rowBottom = Math.max(rowBottom, label.getBottom());

            Visual rule = new Swatch(1f, 1f, 0xFF3A4144);
            root.add(rule);
            rule.width = 1f;
            // Each rule's height comes from the running maximum at the moment its column is
            // placed, plus 2 points.
            rule.height = (rowBottom - statsY) + 2f;
            placeVisual(rule, colX - 1f, statsY);
        }

        // The panel spans x 8 to 248, from y 26 down to 8 points below the ledger. The stripe sits
        // one point inside it at the top, left and bottom.
        float cardBottom = rowBottom + 8f;
        float glassHeight = cardBottom - 26f;
        glass.setSize(240f, glassHeight);
        glass.posX = 8f;
        glass.posY = 26f;
        chit.width = 3f;
        chit.height = glassHeight - 2f;
        chit.posX = 9f;
        chit.posY = 27f;

        float tagBottom = cardBottom + 6f;
        if (run.rank >= 0) {
            // The index is clamped to the last rank, so an out-of-range stored rank shows the last
            // rank's tag.
            HunterProfile.Rank gateRank = HunterProfile.Rank.values()[
                    Math.min(run.rank, HunterProfile.Rank.values().length - 1)];
            // WORLD has its own message, and other ranks use the generic rank message with their
            // display name.
            String tag = gateRank == HunterProfile.Rank.WORLD ? Messages.get(GuildScene.class, "rank_world")
                    : Messages.format(GuildScene.class, "rank", gateRank.displayName());
            WrappedText rankTag = makeText(7, HunterProfile.rankColors[gateRank.ordinal()], tag);
            root.add(rankTag);
            placeText(rankTag, 8f, tagBottom);
        }

        //the bottom right stamp: seed and date, just the date, or nothing for a daily run
        float right = tagBottom + 6f;
        String date;
        // Normal runs, with no first gate, gate break or echo, get a seed reference: the custom
        // seed text when set, otherwise the numeric seed as a code. Developer seeds show only the
        // date. Other snapshot kinds and runs without a snapshot show just the date, or no stamp
        // when the date is null.
        if (run.snapshot != null && run.snapshot.daily) {
            date = null;
        } else if (run.snapshot != null && run.snapshot.firstGate <= 0 && run.snapshot.gateBreak <= 0
                && run.snapshot.echo <= 0) {
            boolean hasCustomSeed = run.snapshot.customSeed != null && !run.snapshot.customSeed.isEmpty();
            if (hasCustomSeed && DeveloperRoom.isDeveloperSeed(run.snapshot.customSeed)) {
                date = run.date;
            } else {
                String seedRef = hasCustomSeed ? run.snapshot.customSeed : GateSeed.toCode(run.snapshot.seed);
                // Without a date, the stamp is the seed reference alone.
                date = run.date == null
                        ? Messages.format(RunCard.class, "seed", seedRef)
                        : Messages.format(RunCard.class, "seed_date", seedRef, run.date);
            }
        } else {
            date = run.date;
        }
        if (date != null) {
            WrappedText stamp = makeText(6, 0x8A9399, date);
            root.add(stamp);
            // Right-aligned to the 248 margin and set one point below the rank tag's top.
            placeText(stamp, 248f - stamp.width, tagBottom + 1f);
            right = Math.max(right, stamp.getBottom());
        }

        // The height is rounded up to whole points after an 8-point bottom margin, so the pixel
        // height is a multiple of 4. For example, right 150.3 gives 159 points and 636 pixels.
        int raw = (int) Math.ceil(right + 8f);
        float cardHeight = raw;

        banner.resize(256f, cardHeight);
        scrim.width = 256f;
        scrim.height = cardHeight;

        int canvasHeight = raw * 4;
        view.viewWidth = 256;
        view.viewHeight = raw;
        // The view's screen offset is the screen height less the canvas height, for example 1920 -
        // 636 = 1284.
        view.screenY = Game.screenHeight - canvasHeight;

        //draw the layer into an offscreen target and read the pixels back
        QuadBatch.flush();
        RenderTarget surface = new RenderTarget(canvasHeight);
        Pixmap rendered;
        // The inner finally always unbinds the target. The outer finally always disposes the
        // target, destroys the layer tree and clears the cached bound texture, even when drawing
        // or reading throws.
        try {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, surface.handle);
            GLES20.glViewport(0, 0, surface.texture.width, surface.texture.height);
            try {
                GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
                // The target's width is 256 points at 4 pixels each.
                GLES20.glViewport(0, 0, RenderTarget.WIDTH, canvasHeight);
                // The target is cleared to opaque black before drawing.
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                root.draw();
                // Pushes the quads queued by root.draw into the bound target before the pixels are
                // read back. The flush before the target was created does the same for anything
                // queued earlier.
                QuadBatch.flush();
                rendered = Pixmap.fromFramebuffer(RenderTarget.WIDTH, canvasHeight);
            } finally {
                surface.unbind();
            }
        } finally {
            surface.dispose();
            root.destroy();
            GLTexture.bound = null;
        }
        // The read-back is flipped top to bottom into a new pixmap and then disposed. The caller
        // owns the returned pixmap and must dispose it.
        Pixmap image = ParadeScene.flipVertically(rendered);
        rendered.dispose();
        return image;
    }

    //positions snap to a quarter point, one pixel of the 4x card
    public static void placeText(WrappedText t, float x, float y) {
        // Rounds each coordinate to the nearest quarter point: x 10.3 becomes round(41.2) / 4 =
        // 10.25.
        t.setPosition(Math.round(x * 4.0F) / 4.0F, Math.round(y * 4.0F) / 4.0F);
    }

    public static void placeVisual(Visual v, float x, float y) {
        v.posX = Math.round(x * 4.0F) / 4.0F;
        v.posY = Math.round(y * 4.0F) / 4.0F;
    }

    /**
     * Renders the card, hands it to the platform and tells the player where it went.
     */
    public static void exportCard(Facts run) {
        // where ends up null on any failure and empty when the platform reports nothing to show.
        // Otherwise it holds the location shown in the saved message.
        String where;
        try {
            Pixmap image = RunCard.render(run);
            try {
                // The timestamped name is formatted with Locale.ROOT, so its digits do not depend
                // on the device locale.
                String name = "gate-delver-run-"
                        + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT).format(new Date())
                        + ".png";
                where = Game.platform.shareImage(Messages.get(RunCard.class, "subject"), name, image);
            } finally {
                // The image is disposed after sharing, even if the share call throws.
                image.dispose();
            }
        } catch (Exception e) {
            // Render or share failures are reported and shown as the failed message instead of
            // being thrown to the caller.
            Game.reportError(e);
            where = null;
        }

        if (where == null) {
            Game.currentStage.layer.addToFront(new WndMessage(
                    Messages.get(RunCard.class, "failed")));
        } else if (!where.isEmpty()) {
            Game.currentStage.layer.addToFront(new WndMessage(
                    Messages.format(RunCard.class, "saved", where)));
        }
    }

    //text is built from a 4x font and scaled down to card points
    public static WrappedText makeText(int size, int color, String text) {
        // Size 8 becomes a 32-pixel font scaled by a quarter, so it takes 8 card points while
        // keeping one font pixel per output pixel at 4x. Layout runs here so callers can read
        // width and height right away.
        WrappedText t = new WrappedText(size * 4, text);
        t.scale = 0.25F;
        t.layout();
        t.setColor(color);
        return t;
    }
}
