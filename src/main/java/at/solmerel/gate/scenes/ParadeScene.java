/*
 * Shows the hunter's shadow army as a staged parade before the run result: the monarch's sprite at
 * the bottom, a crystal pedestal near the top and the shadows in centered rows stacked upward from
 * the monarch. The caller fills the static shadows, heroClass and heroIndex before the scene is
 * entered, and every exit path clears shadows. create() picks a layout tier that fits, builds the
 * backdrop and one Riser per card, and update() moves a shared reveal clock that every Riser
 * reads. Share is a flag passed to postDraw, which captures the frame, and the result goes back to
 * update on a later frame.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.Assets;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.ShadowGrowth;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.effects.Flare;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.PointF;
import at.solmerel.gate.utils.VisualRandom;
import at.solmerel.gate.visuals.Layer;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.View;
import at.solmerel.gate.visuals.Visual;
import at.solmerel.gate.visuals.backend.QuadBatch;
import at.solmerel.gate.windows.WndMessage;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import unnamed.Pixmap;
import unnamed.KeyHandler;
import unnamed.Util;

public class ParadeScene extends UiScene {
    // The shadows to parade; cleared when the scene is left.
    public static ArrayList<ShadowArmy.Shadow> shadows = null;
    // The hero shown above the army.
    public static HeroClass heroClass = HeroClass.MONARCH;
    public static int heroIndex = 0;

    // Card geometry per layout tier, from the largest tier to the densest one.
    public static final int[] tierSizes        = {44, 34, 26, 18};
    public static final int[] tierSpacings     = {44, 38, 26, 18};
    public static final int[] tierIconSizes    = {22, 16, 14, 14};
    public static final boolean[] tierShowNames = {true, true, false, false};
    public static final boolean[] tierShowTitles = {true, true, true, false};

    public final ArrayList<Riser> risers = new ArrayList<>();
    /**
     * Seconds since the reveal started; update() and finishReveal() clamp it to revealEnd, and
     * every Riser derives its state from it.
     */
    public float revealed = 0f;        // progress into the reveal timeline
    public float revealEnd = 0f;       // total reveal time
    /**
     * Hand-off between frames: ShareButton sets shareRequested, postDraw clears it and sets
     * shareDone, and update clears shareDone and reports shareResult.
     */
    public boolean shareRequested = false;
    public boolean shareDone = false;
    public String shareResult = null;

    public StyledButton shareButton;
    public StyledButton skipButton;

    /**
     * Registered in create() and removed in destroy(), so the two must stay paired.
     */
    public final KeyHandler keyListener = new KeyHandler(0, this);

    public ParadeScene() {
        persistent = true;
    }

    /**
     * Returns a copy of the given image with its rows in reverse order.
     */
    public static Pixmap flipVertically(Pixmap source) {
        Gdx2DPixmap src = source.pixmap;
        int width = src.getWidth();
        int height = src.getHeight();
        Pixmap flipped = new Pixmap(width, height, 6);
        flipped.setBlending(1);
        // Copies one full-width row at a time into the mirrored row; with height 4, row 0 goes to
        // row 3 and row 3 to row 0.
        for (int row = 0; row < height; row++) {
            flipped.pixmap.drawPixmap(src, 0, row, width, 1, 0, height - 1 - row, width, 1);
        }
        return flipped;
    }

    @Override
    public final void create() {
        super.create();
        KeyEvent.addListener(keyListener);

        // A null army is shown as zero shadows, so only the monarch, the pedestal and the buttons
        // appear.
        ArrayList<ShadowArmy.Shadow> list = shadows != null ? shadows : new ArrayList<>();
        int shadowCount = list.size();

        View view = View.current;
        float vw = view.viewWidth;
        float vh = view.viewHeight;

        // Two buttons with a 4-pixel gap between them, each at most 90 wide; with a view width of
        // 160 each is min(90, 74) = 74.
        float btnW = Math.min(90f, (vw - 12f) / 2f);
        float btnH = 18f;
        float btnY = vh - 4f - btnH;

        WrappedText monarchLabel = UiScene.createText(6, Messages.get(this, "monarch"));
        monarchLabel.setColor(0xFFFF44);
        // The label sits 2 pixels above the button row, and the monarch 1 pixel above the label,
        // so the layout is built upward from the buttons.
        monarchLabel.setPosition((vw - monarchLabel.width) / 2, (btnY - 2) - monarchLabel.height);
        UiScene.align(monarchLabel);

        HeroClass hc = heroClass;
        Sprite heroVisual = HeroSprite.createClassIcon(heroIndex, hc);
        heroVisual.posX = (vw - heroVisual.getScaledWidth()) / 2;
        heroVisual.posY = monarchLabel.posY - 1f - heroVisual.getScaledHeight();
        UiScene.alignVisual(heroVisual);

        WrappedText title = UiScene.createText(9, Messages.get(this, "title"));
        title.setColor(0xFFFF44);
        title.setPosition((vw - title.width) / 2, 4);
        UiScene.align(title);
        WrappedText subtitle = UiScene.createText(6, shadowCount == 1 ? Messages.get(this, "sub_one") : Messages.get(this, "sub", Integer.valueOf(shadowCount)));
        subtitle.setMaxWidth((int) vw - 8);
        subtitle.setAlignment(2);
        subtitle.setPosition((vw - subtitle.width) / 2, title.getBottom() + 2);
        UiScene.align(subtitle);

        Visual pedestal = new Sprite(Assets.Sprites.gateCrystalSprite);

        float innerW = vw - 8f;
        // Bottom edge of the lowest shadow row; further rows are stacked upward from here toward
        // crowdTop.
        float rowBottom = heroVisual.posY - 2f;

        // Pick the largest tier whose rows fit between the pedestal and the hero.
        // If that tier has to drop the titles, retry once with a smaller pedestal
        // placed under the title instead of the subtitle.
        boolean showSubtitle = true;
        int tier = 0;
        float pedBottom = 0f;
        float crowdTop = 0f;
        for (int attempt = 0; attempt < 2; attempt++) {
            float pedestalScale = showSubtitle ? 0.75f : 0.5f;
            pedestal.scale.x = pedestalScale;
            pedestal.scale.y = pedestalScale;
            float pedTop = (showSubtitle ? subtitle.getBottom() : title.getBottom()) + 3f;
            // pedBottom lies 6 pixels above the pedestal's real bottom, so the floor and the first
            // row overlap the base of the crystal.
            pedBottom = pedestal.getScaledHeight() + pedTop - 6f;
            crowdTop = pedBottom + 2f;
            float usable = rowBottom - crowdTop;

            // Example: innerW 152 and 20 shadows. Tier 0 gives 3 columns and 7 rows needing 308;
            // tier 1 gives 4 columns and 5 rows needing 190; tier 2 gives 5 columns and 4 rows
            // needing 104, which fits if usable is at least 104.
            for (tier = 0; tier < 4; tier++) {
                int candCol = Math.max(1, (int) (innerW / tierSizes[tier]));
                int candRows = (shadowCount + candCol - 1) / candCol;
                if (tierSpacings[tier] * candRows <= usable) break;
            }
            // When no tier fits, the densest one is used anyway; the cellH clamp below then
            // squeezes its rows into the space.
            if (tier >= 4) tier = 3;
            // Only the first pass can trigger the retry; the second pass always keeps its result
            // because showSubtitle is already false.
            if (!tierShowTitles[tier] && showSubtitle) {
                showSubtitle = false;
                continue;
            }
            break;
        }
        pedestal.posX = (vw - pedestal.getScaledWidth()) / 2;
        // This puts the pedestal's top edge back at pedTop.
        pedestal.posY = pedBottom - pedestal.getScaledHeight() + 6f;
        UiScene.alignVisual(pedestal);

        Layer layer = this.layer;
        Swatch backdrop = new Swatch(vw, vh, -15594974);
        layer.add(backdrop);
        Swatch roofLine = new Swatch(vw, 3f, -13886388);
        layer.add(roofLine);
        // A 3-pixel band sits directly above the floor, which runs from pedBottom down to the
        // bottom of the view.
        roofLine.posY = pedBottom - 3f;
        float floorHeight = vh - pedBottom;
        Swatch floor = new Swatch(vw, floorHeight, -14534625);
        layer.add(floor);
        floor.posY = pedBottom;
        for (float stripeY = pedBottom + 4f; stripeY < vh; stripeY += 12f) {
            Swatch stripe = new Swatch(vw, 5f, -14138844);
            layer.add(stripe);
            stripe.posY = stripeY;
        }
        // One speck per 300 square pixels of floor: a 160-wide view with 150 pixels of floor gets
        // 80. Positions are cut to whole pixels.
        for (int d = 0; d < (int) (vw * floorHeight / 300f); d++) {
            Swatch dust = new Swatch(1f, 1f, -7346433);
            layer.add(dust);
            dust.posX = (int) VisualRandom.range(0f, vw);
            dust.posY = (int) VisualRandom.range(pedBottom + 1f, vh);
            dust.alpha = VisualRandom.range(0.3f, 0.9f);
        }
        layer.add(title);
        // The subtitle is added only in the layout where the pedestal was placed below it;
        // otherwise it would overlap the crystal.
        if (showSubtitle) {
            layer.add(subtitle);
        }

        // The flare size follows the pedestal scale: 28 at 0.75 and about 18.7 at 0.5.
        Flare pedestalFlare = new Flare(pedestal.scale.x * 28f / 0.75f, 8);
        pedestalFlare.setColorHex(10119935);
        pedestalFlare.lightMode = true;
        PointF pedestalCenter = pedestal.center();
        pedestalFlare.posX = pedestalCenter.x;
        pedestalFlare.posY = pedestalCenter.y;
        layer.add(pedestalFlare);
        pedestalFlare.angle = 0f;
        pedestalFlare.angleOffset = 0f;
        GateSettings.Flag reduceMotion = GateSettings.reduceMotion;
        pedestalFlare.angularSpeed = reduceMotion.get() ? 0f : 20f;
        layer.add(pedestal);

        // The monarch rises first, from 0 to 0.4 seconds, and the first shadow starts at 0.4.
        Riser heroRiser = new Riser(heroVisual, null, monarchLabel, 0f, 0.4f);
        add(heroRiser.addPool(heroVisual.getScaledWidth() + 8f));
        Flare heroFlare = new Flare(18f, 6);
        heroFlare.setColorHex(6953727);
        heroFlare.lightMode = true;
        PointF heroCenter = heroVisual.center();
        heroFlare.posX = heroCenter.x;
        heroFlare.posY = heroCenter.y;
        layer.add(heroFlare);
        heroFlare.angle = 0f;
        heroFlare.angleOffset = 0f;
        heroFlare.angularSpeed = reduceMotion.get() ? 0f : 25f;
        heroRiser.flare = heroFlare;
        layer.add(heroVisual);
        layer.add(monarchLabel);
        risers.add(heroRiser);

        int cols = Math.max(1, (int) (innerW / tierSizes[tier]));
        // Kept at least 1 so the cellH division below stays valid when there are no shadows.
        int rows = Math.max(1, (shadowCount + cols - 1) / cols);
        // The caps keep a small army clustered near the middle instead of spread across the whole
        // width; cellH also shrinks when the rows would overflow.
        float cellW = Math.min(innerW / cols, tierSizes[tier] * 1.3f);
        float cellH = Math.min(tierSpacings[tier] * 1.3f, (rowBottom - crowdTop) / rows);
        // Cards start at most 0.15 seconds apart, and the starts never spread over more than 2.4
        // seconds; 40 shadows give 0.06 each, so the last one starts at 39 × 0.06 + 0.4 = 2.74.
        float stagger = Math.min(0.15f, 2.4f / Math.max(1, shadowCount));
        for (int i = 0; i < shadowCount; i++) {
            int row = i / cols;
            // A partial last row is centered on its own card count rather than on cols.
            int inRow = Math.min(cols, shadowCount - row * cols);
            int slot = i % cols;
            // Cards fill a row from its middle outwards, alternating sides.
            int col;
            // Odd count 5: slots 0 to 4 go to columns 2, 1, 3, 0, 4. Even count 4: slots 0 to 3 go
            // to columns 1, 2, 0, 3.
            if (inRow % 2 == 1) {
                col = (inRow - 1) / 2;
                if (slot != 0) {
                    if (slot % 2 == 1) {
                        slot++;
                        col -= slot / 2;
                    } else {
                        col = slot / 2 + col;
                    }
                }
            } else {
                int half = inRow / 2;
                int leftMiddle = half - 1;
                if (slot % 2 == 0) {
                    col = leftMiddle - slot / 2;
                } else {
                    slot--;
                    col = slot / 2 + half;
                }
            }
            // Centers the row on the view: with 3 cards, cellW 30 and width 160, columns 0, 1 and
            // 2 land at x 50, 80 and 110.
            float cx = (col - (inRow - 1) / 2.0f) * cellW + vw / 2.0f;
            // Items stack upward from the row's bottom: the title lowest, then the name, then the
            // sprite. Each label moves cy up by its own height.
            float cy = rowBottom - row * cellH;
            ShadowArmy.Shadow shadow = list.get(i);
            int labelWidth = (int) cellW - 2;
            float delay = i * stagger + 0.4f;
            // Clamped to 0–6 so an out-of-range rank still indexes rankColors.
            int rank = Math.max(0, Math.min(6, shadow.rank));
            int rankColor = HunterProfile.rankColors[rank];

            Sprite sprite = null;
            WrappedText titleLabel;
            if (tierShowTitles[tier]) {
                titleLabel = UiScene.createText(6, ShadowGrowth.gradeName(shadow.level));
                titleLabel.setColor(rankColor);
                cy -= titleLabel.height;
                titleLabel.setPosition(cx - titleLabel.width / 2.0f, cy);
                UiScene.align(titleLabel);
            } else {
                titleLabel = null;
            }
            WrappedText nameLabel;
            if (tierShowNames[tier]) {
                nameLabel = UiScene.createText(6, shadow.displayName());
                nameLabel.setMaxWidth(labelWidth);
                nameLabel.setAlignment(2);
                nameLabel.setColor(shadow.rightHand ? 15786128 : 16777215);
                cy -= nameLabel.height;
                nameLabel.setPosition(cx - nameLabel.width / 2.0f, cy);
                UiScene.align(nameLabel);
            } else {
                nameLabel = null;
            }

            // the shadow's live summon, else a mob of its kind for the look
            Mob mob = shadow.mob != null ? shadow.mob : ShadowArmy.createMob(shadow.kind, shadow.bossKind);
            if (mob != null) {
                sprite = mob.createSprite();
            }
            // The pool image is the fallback when no mob or mob sprite is available.
            if (sprite == null) {
                sprite = new Sprite("effects/shadow_pool.png");
            }
            // Scales sprites down until their larger side fits the tier's icon size, and never
            // scales them up.
            float iconScale = Math.min(1.0f, tierIconSizes[tier] / Math.max(sprite.width, sprite.height));
            sprite.scale.x = iconScale;
            sprite.scale.y = iconScale;
            sprite.tint(0.4370588F, 0.29588234F, 0.7F);
            sprite.posX = cx - sprite.getScaledWidth() / 2.0f;
            // The sprite sits 1 pixel above the highest label, or above the row's base if there
            // are no labels.
            sprite.posY = cy - 1.0f - sprite.getScaledHeight();
            UiScene.alignVisual(sprite);

            // The sprite must already be positioned here, because Riser stores its posY as the
            // resting height.
            Riser riser = new Riser(sprite, titleLabel, nameLabel, delay, 0.35f);
            // The pool is at least 0.6 of the tier's cell size wide, so very small sprites still
            // get a visible pool.
            add(riser.addPool(Math.max(sprite.getScaledWidth() + 4f, tierSizes[tier] * 0.6f)));
            // Only right-hand shadows get a flare, and setProgress keeps it hidden until the card
            // has fully risen.
            if (shadow.rightHand) {
                Flare flare = new Flare(tierIconSizes[tier], 6);
                flare.setColorHex(15786128);
                flare.lightMode = true;
                PointF center = sprite.center();
                flare.posX = center.x;
                flare.posY = center.y;
                layer.add(flare);
                flare.angle = 0f;
                flare.angleOffset = 0f;
                flare.angularSpeed = reduceMotion.get() ? 0f : 30f;
                riser.flare = flare;
            }
            layer.add(sprite);
            if (nameLabel != null) {
                layer.add(nameLabel);
            }
            if (titleLabel != null) {
                layer.add(titleLabel);
            }
            risers.add(riser);
        }

        // Runs from the last shadow back to the monarch's riser, and within each riser from the
        // pool up to the top label.
        for (int i = risers.size() - 1; i >= 0; i--) {
            Riser riser = risers.get(i);
            if (riser.pool != null) {
                addOnTop(riser.pool);
            }
            if (riser.flare != null) {
                addOnTop(riser.flare);
            }
            addOnTop(riser.visual);
            if (riser.nameLabel != null) {
                addOnTop(riser.nameLabel);
            }
            if (riser.topLabel != null) {
                addOnTop(riser.topLabel);
            }
        }
        for (Riser riser : risers) {
            // The reveal ends when the latest riser finishes: with 40 shadows, 2.74 + 0.35 = 3.09
            // seconds.
            revealEnd = Math.max(revealEnd, riser.delay + riser.duration);
        }

        (shareButton = new ShareButton(this, Messages.get(this, "share"))).setIcon(Icons.get(Icons.DISPLAY));
        shareButton.setSize(btnW, btnH);
        float centerX = vw / 2f;
        shareButton.setPosition(centerX - 2f - btnW, btnY);
        add(shareButton);
        (skipButton = new SkipButton(this, Messages.get(this, "skip"))).setIcon(Icons.get(Icons.ARROW));
        skipButton.setSize(btnW, btnH);
        skipButton.setPosition(centerX + 2f, btnY);
        add(skipButton);

        // With reduced motion the reveal starts already complete, so nothing animates and Skip
        // already reads as continue.
        if (reduceMotion.get()) {
            revealed = revealEnd;
        }
        // Applied before the first frame so every card starts transparent and lowered instead of
        // showing for one frame.
        for (Riser r : risers)
            r.setProgress(revealed);
        updateSkipLabel();
        layoutScene();
        fadeIn();
    }

    @Override
    public final void destroy() {
        KeyEvent.removeListener(keyListener);
        super.destroy();
    }

    @Override
    public final void postDraw() {
        super.postDraw();
        // This runs on the frame after the Share click; by then both buttons are hidden, so they
        // are left out of the capture.
        if (!shareRequested) return;
        shareRequested = false;

        // Capture the finished frame, flip it upright and hand it to the platform.
        QuadBatch.flush();
        // The surface is the back buffer: its size is the screen's.
        Pixmap frame = Pixmap.fromFramebuffer(Game.screenWidth, Game.screenHeight);
        Pixmap flipped = flipVertically(frame);
        frame.dispose();
        // Locale.ROOT keeps the timestamp in ASCII digits whatever the user's locale.
        String fileName = Util.concat("gate-delver-parade-", new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ROOT).format(new Date()),
                ".png");
        shareResult = Game.platform.shareImage(Messages.get(this, "share_subject"), fileName, flipped);
        flipped.dispose();
        shareDone = true;
        // The buttons come back only after the capture and the share call are done.
        shareButton.visible = true;
        skipButton.visible = true;
    }

    @Override
    public final void update() {
        super.update();
        if (revealed < revealEnd) {
            revealed = Math.min(revealEnd, revealed + Game.frameDelta);
            for (Riser r : risers)
                r.setProgress(revealed);
            // The label is updated once, on the frame the reveal completes, not on every frame.
            if (revealed >= revealEnd) updateSkipLabel();
        }
        if (shareDone) {
            shareDone = false;
            // A null result reports failure, an empty result shows nothing, and any other result
            // is passed into the saved message.
            if (shareResult == null) layer.addToFront(new WndMessage(Messages.get(this, "failed")));
            else if (!shareResult.isEmpty()) layer.addToFront(new WndMessage(Messages.get(this, "saved", shareResult)));
        }
    }

    @Override
    public final void onContinue() {
        // Clearing the static list stops a later parade from showing this army again.
        shadows = null;
        Game.requestScene(RunResultScene.class, null);
    }

    public final void finishReveal() {
        // Returns early so a reveal that is already complete does not reset the label or the
        // risers again.
        if (revealed >= revealEnd) return;
        revealed = revealEnd;
        for (Riser r : risers) r.setProgress(revealed);
        updateSkipLabel();
    }

    public final void updateSkipLabel() {
        skipButton.setText(Messages.get(this, revealed >= revealEnd ? "go_on" : "skip"));
    }

    /**
     * One rising card: the sprite, its optional labels, the pool under it and an
     * optional flare. Progress drives alpha and the rise.
     */
    public static final class Riser {
        public Flare flare;
        public final Sprite visual;
        public final WrappedText topLabel;
        public final WrappedText nameLabel;
        public Sprite pool;
        public final float delay;
        public final float duration;
        public final float baseY;

        public Riser(Sprite visual, WrappedText topLabel, WrappedText nameLabel, float delay, float duration) {
            this.visual = visual;
            this.topLabel = topLabel;
            this.nameLabel = nameLabel;
            pool = null;
            this.delay = delay;
            this.duration = duration;
            // The resting height is captured here; setProgress moves the visual relative to it, so
            // the visual must be placed before construction.
            baseY = visual.posY;
        }

        public final void setProgress(float time) {
            // Example: delay 0.4, duration 0.35 and time 0.575 give progress 0.5; before the delay
            // it stays 0, and after the duration it stays 1.
            float progress = Math.max(0.0f, Math.min(1.0f, (time - delay) / duration));
            visual.alpha = progress;
            visual.posY = Util.interpolate(1.0f, progress, 5.0f, baseY);
            if (pool != null) {
                // The pool reaches its 0.8 ceiling halfway through the rise; progress 0.25 gives
                // 0.4.
                pool.alpha = Math.min(1.0f, 2.0f * progress) * 0.8f;
            }
            if (topLabel != null) {
                topLabel.setAlpha(progress);
            }
            if (nameLabel != null) {
                nameLabel.setAlpha(progress);
            }
            if (flare != null) {
                flare.visible = progress >= 1.0f;
            }
        }

        public final Sprite addPool(float size) {
            Sprite sprite = new Sprite("effects/shadow_pool.png");
            pool = sprite;
            // Uniform scale so the pool's width equals size. It is centered under the visual with
            // 60% of its height above the visual's bottom edge, measured at its resting position.
            float poolScale = size / sprite.width;
            sprite.scale.x = poolScale;
            sprite.scale.y = poolScale;
            sprite.posX = visual.getScaledWidth() / 2.0f + visual.posX - pool.getScaledWidth() / 2.0f;
            pool.posY = visual.getScaledHeight() + visual.posY - pool.getScaledHeight() * 0.6f;
            UiScene.alignVisual(pool);
            return pool;
        }
    }

    static class ShareButton extends RedButton {
        public final ParadeScene scene;
        public ShareButton(ParadeScene scene, String label) { super(label); this.scene = scene; }
        @Override public final void onClick() {
            // The reveal is completed first so every card is fully shown in the captured frame.
            scene.finishReveal();
            // Hide both buttons while the screenshot is taken.
            scene.shareButton.visible = false;
            scene.skipButton.visible = false;
            scene.shareRequested = true;
        }
    }

    static class SkipButton extends RedButton {
        public final ParadeScene scene;
        public SkipButton(ParadeScene scene, String label) { super(label); this.scene = scene; }
        @Override public final void onClick() {
            // The first press only completes the reveal; a press after that leaves the scene, just
            // as onContinue does.
            if (scene.revealed < scene.revealEnd) {
                scene.finishReveal();
                return;
            }
            // Reveal finished: drop the army and leave.
            ParadeScene.shadows = null;
            Game.requestScene(RunResultScene.class, null);
        }
    }
}
