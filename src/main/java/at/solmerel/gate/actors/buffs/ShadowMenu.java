/*
 * Builds the command dialog for one shadow mob: the mob's title with an info button, a grade line
 * when the mob belongs to the hero's shadow army, a line saying what it is doing, a SkillCard with
 * its cooldown, then a grid of action tiles. Each tile wraps a Runnable, and a mouse press or a
 * digit key both go through Tile.onClick, which closes the dialog and runs the action only when
 * the hero's acting flag is set. Every tile must be added through addButton before the grid loop
 * runs, because that loop places them and sizes the dialog from tiles.size().
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.ShadowStarter;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.PageCard;
import at.solmerel.gate.ui.StyledButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.windows.WndInfoMob;

import java.util.ArrayList;

import com.badlogic.gdx.Input;

import unnamed.ActionTask;
import unnamed.MobCommand;
import unnamed.StringFormat;

public final class ShadowMenu extends Dialog {

    /**
     * BTN is the tile height, GAP the spacing between tiles in both directions, and PAD the inset
     * from the dialog edge and between sections.
     */
    private static final int BTN = 30;
    private static final int GAP = 2;
    private static final int PAD = 3;

    /**
     * Kept in insertion order: tile i sits at column i % 3 and row i / 3, and digit key i + 1
     * presses it.
     */
    public final ArrayList<Tile> tiles = new ArrayList<>();

    public ShadowMenu(Mob mob, ShadowStarter starter) {
        // May be null; the activity line and the follow button both check it, and a null bound
        // falls back to showing the army's current order.
        ShadowBound bound = mob.buff(ShadowBound.class);

        Char hero0 = Run.instance.hero;
        ShadowArmy army = hero0 == null ? null : hero0.buff(ShadowArmy.class);
        // Finds the army entry whose resolved mob is this exact instance (identity comparison). It
        // stays null with no hero, no ShadowArmy buff or no match, which hides the rank line and
        // disables dismiss.
        ShadowArmy.Shadow owned = null;
        if (army != null) {
            for (ShadowArmy.Shadow sh : army.shadows) {
                if (ShadowArmy.findMob(sh) == mob) {
                    owned = sh;
                    break;
                }
            }
        }

        // Fixed at 150 in landscape, otherwise clampWidth decides from 136; inner widths derive
        // from w, e.g. text wraps at w - 8.
        final int w = UiScene.landscape() ? 150 : clampWidth(136);
        float y;

        // Header: mob title, with an info button beside it.
        Widget title = new WndInfoMob.MobTitle(mob);
        title.setBounds(PAD + 1, PAD + 1, w - 42, 0);
        add(title);
        addCloseButton(3, w, null);

        Widget info = new IconButton(Icons.get(Icons.INFO)) {
            @Override
            public void onClick() {
                GameScene.show(new WndInfoMob(mob));
            }
        };
        info.setBounds(w - 37, PAD, 16, 16);
        add(info);
        y = title.getBottom() + PAD + 1;

        if (owned != null) {
            String grayName = ShadowGrowth.describeGrade(owned.level);
            String trueName = ShadowGrowth.gradeName(owned.level);
            WrappedText rank = UiScene.createText(6,
                    Messages.get(ShadowMenu.class, "rank",
                            grayName, owned.level, trueName));
            // The rank indexes the colour table clamped to 0..5, so a rank of 7 uses the last
            // colour and -1 the first instead of going out of bounds.
            rank.setColor(HunterProfile.rankColors[Math.max(0, Math.min(5, owned.rank))]);
            rank.resetHighlight();
            rank.setMaxWidth(w - 8);
            rank.setPosition(PAD + 1, y);
            UiScene.align(rank);
            add(rank);
            y = rank.getBottom() + 2;
        }

        String doing;
        Actor attacked;
        // Attack wins only when attackId is non-zero and still resolves to a Char; a stale id
        // falls through. A non-negative moveTo then reads as holding once the mob stands on that
        // cell, else as moving.
        if (bound != null && bound.attackId != 0
                && (attacked = Actor.getByID(bound.attackId)) instanceof Char) {
            doing = Messages.get(ShadowMenu.class, "doing_attack", ((Char) attacked).name());
        } else if (bound != null && bound.moveTo >= 0) {
            doing = Messages.get(ShadowMenu.class, mob.pos == bound.moveTo ? "doing_hold" : "doing_move");
        } else {
            doing = Messages.get(ShadowMenu.class, "doing_order", ShadowArmy.currentOrder().getLabel());
        }
        WrappedText what = UiScene.createText(6, doing);
        what.setColor(0xBBBBBB);
        what.setMaxWidth(w - 8);
        what.setPosition(PAD + 1, y);
        UiScene.align(what);
        add(what);
        // top is the running y for the next section; each section adds its bottom plus padding.
        float top = what.getBottom() + 2 + PAD;

        // Card showing the live state of the shadow's skill
        // (name, ready/cooldown, bar, description).
        Widget card = new SkillCard(mob);
        card.setBounds(PAD + 1, top, w - 8, 0);
        add(card);
        top = card.getBottom() + PAD;

        // Swap needs the hero adjacent to the mob; follow needs the bound to carry a move target
        // or an attack id.
        boolean canSwap = hero0 != null && Run.instance.level.adjacent(hero0.pos, mob.pos);
        boolean canFollow = bound != null && (bound.moveTo >= 0 || bound.attackId != 0);
        // The order of these six calls fixes tile positions and keys: order is key 1, army is key
        // 6.
        addButton("order", Icons.get(Icons.TARGET), true, starter);
        Sprite skillIcon = Icons.get(Icons.TALENT);
        ShadowBound skillBound = mob.buff(ShadowBound.class);
        // Enabled when there is no bound or its skillWait is zero or below, the same rule
        // SkillCard uses to show the skill as ready.
        addButton("skill", skillIcon,
                (skillBound == null ? 0 : Math.max(0, skillBound.skillWait)) == 0,
                new MobCommand(mob, 0));
        addButton("swap", Icons.get(Icons.BUFFS), canSwap, new MobCommand(mob, 1));
        addButton("follow", Icons.get(Icons.REDO), canFollow, new ActionTask(12, bound));
        addButton("dismiss", Icons.get(Icons.EXIT), owned != null,
                new MobShadowAction(1, owned, army));
        addButton("army", new ItemSprite(311, null), army != null,
                new RosterOpener(army));

        // Tile geometry: fill the column width, each independently rounded so the
        // row never drifts.
        float col = (w - 12) / 3f;
        // With w = 150, col is 46: tile 0 spans x 4 to 50, tile 1 52 to 98, tile 2 100 to 146; row
        // 1 starts BTN + GAP = 32 below row 0.
        for (int i = 0; i < tiles.size(); i++) {
            float x = PAD + 1 + i % 3 * (col + GAP);
            float left = Math.round(x);
            float right = Math.round(x + col);
            tiles.get(i).setBounds(left, top + i / 3 * (BTN + GAP), right - left, BTN);
            add(tiles.get(i));
        }
        // Ceiling division, so six tiles give two rows. The height drops the trailing GAP and adds
        // bottom padding: top 100 gives 100 + 64 - 2 + 4 = 166.
        int rows = (tiles.size() + 2) / 3;
        setExtraSize(w, (int) Math.ceil(top + rows * (BTN + GAP) - GAP + PAD + 1));
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        // Digit keys 1-9 and numpad keys 1-9 press the matching tile.
        int index;
        // Relies on NUM_1 to NUM_9 and NUMPAD_1 to NUMPAD_9 being consecutive key codes, so
        // subtracting the first gives a zero-based tile index.
        if (keyCode >= Input.Keys.NUM_1 && keyCode <= Input.Keys.NUM_9) {
            index = keyCode - Input.Keys.NUM_1;
        } else if (keyCode >= Input.Keys.NUMPAD_1 && keyCode <= Input.Keys.NUMPAD_9) {
            index = keyCode - Input.Keys.NUMPAD_1;
        } else {
            index = -1;
        }
        // Keys past the tile count, or for a disabled tile, do nothing.
        if (index >= 0 && index < tiles.size() && tiles.get(index).active) {
            tiles.get(index).onClick();
        }
    }

    /**
     * The label comes from message key "btn_" + id; the tile is only queued here and gets its
     * bounds and parent in the constructor's grid loop.
     */
    public final void addButton(String id, Sprite icon, boolean on, Runnable act) {
        Tile b = new Tile(Messages.get(ShadowMenu.class, "btn_" + id), icon, act);
        b.setEnabled(on);
        tiles.add(b);
    }

    public final class Tile extends StyledButton {

        public final Runnable action;

        public Tile(String text, Sprite art, Runnable action) {
            super(Chrome.Kind.GRAY_BUTTON_TR, text, 7);
            this.action = action;
            setIcon(art);
        }

        @Override public final float getLabelWidth() { return width - 4; }

        @Override
        public final void layout() {
            super.layout();
            // A tile without an icon keeps the base layout unchanged.
            if (icon == null) {
                return;
            }

            // Icon placement is left to StringFormat; the label is centred by StringFormat.centerX
            // with its bottom 3 pixels above the tile's lower edge.
            icon.posX = StringFormat.spriteX(icon, width, 2, posX);
            icon.posY = StringFormat.spriteY(icon, 18, 2, posY + 2);
            UiScene.alignVisual(icon);

            label.setPosition(
                    StringFormat.centerX(width, label.width, 2, posX),
                    posY + height - 2 - 1 - label.height);
            UiScene.align(label);
        }

        @Override
        public final void onClick() {
            Hero h = Run.instance.hero;
            // Presses are ignored unless the hero exists and its acting flag is set; the dialog is
            // dismissed before the action runs, so the action runs with this menu already closed.
            if (h != null && h.acting) {
                ShadowMenu.this.dismiss();
                action.run();
            }
        }
    }

    /**
     * Card describing a shadow's skill: its name and a ready/cooldown status, a
     * cooldown bar beneath, then the skill description as body copy. Chrome via
     * {@link PageCard}; the layout lives in {@link #contentHeight}.
     */
    public static final class SkillCard extends PageCard {

        public final WrappedText title;
        public final WrappedText status;
        public final Swatch barBack;
        public final Swatch barFill;
        public final WrappedText description;
        /**
         * Share of the cooldown already elapsed, from 0 to 1, used as barFill's share of the full
         * bar width.
         */
        public final float fillFraction;

        public SkillCard(Mob mob) {
            ShadowSkills.Skill s = ShadowSkills.skillOf(mob);
            String key = s.key;
            ShadowBound bound = mob.buff(ShadowBound.class);
            // A negative skillWait counts as 0, meaning ready.
            int wait = bound == null ? 0 : Math.max(0, bound.skillWait);
            int accent = 0xB880FF;
            setBadge(accent);

            title = UiScene.createText(7, Messages.get(ShadowSkills.class, key));
            add(title);

            String statTxt = wait == 0
                    ? Messages.get(ShadowMenu.class, "ready")
                    : Messages.get(ShadowMenu.class, "wait", wait);
            status = UiScene.createText(7, statTxt);
            status.setColor(wait == 0 ? 0x8FE07A : 0xE0C060);
            add(status);

            barBack = new Swatch(1, 1, 0xFF3A3A3A);
            add(barBack);
            barFill = new Swatch(1, 1, 0xFFFFFFFF);
            add(barFill);
            barFill.setColorHex(wait == 0 ? 0x8FE07A : accent);

            // BOLT (cooldown 10) with wait 4 gives 1 - 0.4 = 0.6; a wait at or above the cooldown
            // clamps to 0, and wait 0 gives a full bar.
            fillFraction = 1f - Math.min(1f, wait / (float) s.cooldown);

            description = UiScene.createText(6, Messages.capitalize(Messages.get(ShadowSkills.class, key + "_desc")));
            description.setColor(0xBBBBBB);
            add(description);
        }

        @Override
        public final float contentHeight(float cx, float cy, float right) {
            // Title and status share one row; cursor is the y below it, and both bars sit at
            // cursor + gap, the fill added after the background.
            float cursor = PageCard.layoutTwoColumns(title, status, cx, cy, right, 9);
            float gap = 2;
            for (Swatch b : new Swatch[]{barBack, barFill}) {
                b.posX = cx;
                b.posY = cursor + gap;
                UiScene.alignVisual(b);
            }
            float cw = right - cx;
            barBack.width = cw;
            barBack.height = 2;
            barFill.width = cw * fillFraction;
            barFill.height = 2;
            // A zero fraction hides the fill rather than drawing a zero-width swatch.
            barFill.drawable = fillFraction > 0;
            StringFormat.placeText(description, (int) cw, cursor, 7, cx);
            UiScene.align(description);
            // The description's bottom is returned as the card's content height.
            return description.getBottom();
        }

    }

}
