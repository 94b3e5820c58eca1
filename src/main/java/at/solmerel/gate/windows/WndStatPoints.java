package at.solmerel.gate.windows;

import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.visuals.Swatch;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.Interpolator;

/**
 * Manual stat allocation. The user stages a plan with the +/- buttons and then commits it;
 * nothing is spent until they do.
 */
public class WndStatPoints extends Dialog {

    // Row keys, in display order - also the order the plan is spent in.
    public static final String[] statNames = { "str", "vit", "agi", "energy" };

    /**
     * The plan so far - how many ranks to spend on each stat, index for index with
     * {@link #statNames}.
     */
    public final int[] stack;
    /**
     * Run after a confirm has spent the plan. May be null.
     */
    public final Runnable onSpent;

    /**
     * @param stack   the plan so far (counts keyed by {@link #statNames} index)
     * @param onSpent run after the allocation is committed
     */
    public WndStatPoints(int[] stack, Runnable onSpent) {
        // Stored as given. The +/- and reset buttons build a new array for a new window, so this
        // window never changes the plan it was opened with.
        this.stack = stack;
        this.onSpent = onSpent;

        Hero hero = Run.instance.hero;

        IconTitle title = new IconTitle(HeroSprite.createClassIcon(0, HeroClass.MONARCH),
                Messages.capitalize(Messages.format(this, "title")));
        title.layout();
        title.setBounds(0, 0, clampWidth(123), 0);
        add(title);

        addCloseButton(0, clampWidth(123), title);

        WrappedText summary = UiScene.createText(7,
                Messages.format(this, "left", unspentPoints(), hero.statPoints));
        summary.setPosition((clampWidth(123) - summary.width) / 2f, title.getBottom() + 5);
        UiScene.align(summary);
        add(summary);

        // The stats as they are now, and with the plan applied.
        float[] current = simulateStats(new int[4]);
        float[] planned = simulateStats(stack);

        float y = summary.getBottom() + 6;

        for (int i = 0; i < statNames.length; i++) {
            final int index = i;

            // One background band per stat row; added first so the row's controls draw over it.
            Swatch band = new Swatch(clampWidth(123), 1, 0x14FFFFFF);
            band.posY = y;
            add(band);

            RedButton plus = new RedButton("+") {
                @Override
                public final void onClick() {
                    // Clone so this window's plan stays as it is. The window is rebuilt with the
                    // new plan instead of being updated in place.
                    int[] next = stack.clone();
                    next[index]++;
                    dismiss();
                    GameScene.show(new WndStatPoints(next, onSpent));
                }
            };
            plus.setBounds(clampWidth(123) - 19, y + 1, 18, 16);
            // Enabled only if the points left after the whole plan cover one more rank of this
            // stat. For example, with 5 left and a cost of 3 it is enabled; after staging that
            // rank, 2 are left and it is not.
            plus.setEnabled(unspentPoints() >= Hero.tierCosts[i]);
            add(plus);

            RedButton minus = new RedButton("-") {
                @Override
                public final void onClick() {
                    int[] next = stack.clone();
                    next[index]--;
                    dismiss();
                    GameScene.show(new WndStatPoints(next, onSpent));
                }
            };
            minus.setBounds(plus.posX - 21, y + 1, 18, 16);
            // Enabled only while this stat has staged ranks, so the buttons never push a count
            // below zero.
            minus.setEnabled(stack[i] > 0);
            add(minus);

            // Current value, and - once a stack is staged - what it becomes once spent.
            String currentText = statValue(i, current);
            String plannedText = statValue(i, planned);
            if (stack[i] > 0) {
                // The planned value sits between underscores, which is the part setHighlight below
                // colours.
                currentText += " \u00bb _" + plannedText + "_";
            }
            WrappedText value = UiScene.createText(7, currentText);
            value.setHighlight(0x70E070, true);
            value.setPosition(minus.posX - 4 - value.width,
                    Interpolator.align(16, value.height, 2, y + 1));
            UiScene.align(value);
            add(value);

            // Label, kept clear of the value to its right.
            WrappedText label = UiScene.createText(7, Messages.format(this, "row_" + statNames[i]));
            // Wraps the label so it ends 4px left of the value's text.
            label.setMaxWidth((int) (value.posX - 4));
            label.setPosition(2, Interpolator.align(16, label.height, 2, y + 1));
            UiScene.align(label);
            add(label);

            // With nothing staged, the effect of one more point; otherwise the effect of the staged stack.
            String tierCost = Messages.format(this, "cost", Hero.tierCosts[i]) + " - ";
            String effect = stack[i] > 0
                    ? describeEffects(i, current, planned)
                    : Messages.format(this, "next", describeEffects(i, current,
                            simulateStats(stackWith(i, 1))));
            WrappedText cost = UiScene.createText(6, tierCost + effect);
            cost.setMaxWidth(clampWidth(123) - 4);
            cost.setColor(stack[i] > 0 ? 0xDDDDDD : 0x9A9AA8);
            // Below whichever ends lower: a label that wrapped, or the 16px button row.
            cost.setPosition(2, Math.max(label.getBottom(), y + 1 + 16) + 2);
            UiScene.align(cost);
            add(cost);

            // The band's height is only known once the wrapped cost text is laid out. For example,
            // with the row at y=40 and cost bottom 70, the band is 33 tall and the next row starts
            // at 75.
            float bandBottom = cost.getBottom() + 3;
            band.width = clampWidth(123);
            band.height = bandBottom - y;
            y = bandBottom + 2;
        }

        WrappedText note = UiScene.createText(6, Messages.format(this, "note"));
        note.setMaxWidth(clampWidth(123));
        note.setColor(0x9A9AA8);
        note.setPosition(0, y + 1);
        add(note);
        y = note.getBottom() + 5;

        RedButton reset = new RedButton(
                WndCraft.measureWidth(Messages.format(this, "reset"), clampWidth(123) / 2f - 1),
                Messages.format(this, "reset")) {
            @Override
            public final void onClick() {
                int[] empty = new int[4];
                dismiss();
                GameScene.show(new WndStatPoints(empty, onSpent));
            }
        };
        reset.setBounds(0, y, clampWidth(123) / 2f - 1, 18);
        // Reset, like confirm below, is enabled only when at least one stat has a staged rank.
        boolean anyStaged = false;
        for (int staged : stack) {
            if (staged > 0) {
                anyStaged = true;
                break;
            }
        }
        reset.setEnabled(anyStaged);
        add(reset);

        RedButton confirm = new RedButton(
                WndCraft.measureWidth(Messages.format(this, "confirm"), clampWidth(123) / 2f - 1),
                Messages.format(this, "confirm")) {
            @Override
            public final void onClick() {
                Hero hero = Run.instance.hero;

                // Spent in statNames order. When points run short, the break ends only that stat's
                // loop, and the later stats are still tried with what is left.
                for (int i = 0; i < statNames.length; i++) {
                    for (int n = 0; n < stack[i]; n++) {
                        // Stop short rather than spend below zero.
                        if (hero.statPoints < Hero.tierCosts[i]) break;

                        hero.statPoints -= Hero.tierCosts[i];
                        hero.spendStatPoint(i);
                    }
                }

                GLog.log(Messages.format(WndStatPoints.this, "spent"));
                dismiss();
                // Runs after this window is dismissed.
                if (onSpent != null) onSpent.run();
            }
        };
        confirm.setBaseColor(0xFFFF44);
        confirm.setBounds((clampWidth(123) / 2f + 1), y, clampWidth(123) / 2f - 1, 18);
        boolean canConfirm = false;
        for (int staged : stack) {
            if (staged > 0) {
                canConfirm = true;
                break;
            }
        }
        confirm.setEnabled(canConfirm);
        add(confirm);

        setExtraSize(clampWidth(123), (int) confirm.getBottom());
    }

    /** A fresh plan with {@code amount} ranks on {@code stat} and none on the others. */
    private static int[] stackWith(int stat, int amount) {
        // Four entries, one per statNames row.
        int[] staged = new int[4];
        staged[stat] = amount;
        return staged;
    }

    /**
     * The hero's stats with {@code stack} applied. The ranks are spent on the live hero,
     * the stats are read, and the hero's fields are restored afterwards.
     */
    public static float[] simulateStats(int[] stack) {
        Hero hero = Run.instance.hero;

        // Slots read by this window: 0-3 are the row values (1 is also HP, 3 also mana), 4 and 5
        // are the agility effects, 6 is damage and 7 is armor.
        float[] stats = new float[8];
        EnergizeOrStatsAction act = new EnergizeOrStatsAction(1, hero, stats);

        // Snapshot of every hero field spendStatPoint may change. Any field it starts changing
        // must be saved and restored here too, or previews leak into the real hero. Restoring in
        // finally keeps the hero unchanged even if a step throws.
        int str = hero.strength, htBoost = hero.htBoost, hp = hero.hp, maxHp = hero.maxHp;
        int agility = hero.agility, accuracy = hero.accuracy, evasion = hero.evasion;
        int maxMana = hero.maxMana, mana = hero.mana;
        try {
            // statPoints is neither checked nor deducted, so the preview ignores cost.
            for (int i = 0; i < stack.length; i++) {
                for (int n = 0; n < stack[i]; n++) hero.spendStatPoint(i);
            }

            act.run();
        } finally {
            hero.strength = str;
            hero.htBoost = htBoost;
            hero.hp = hp;
            hero.maxHp = maxHp;
            hero.agility = agility;
            hero.accuracy = accuracy;
            hero.evasion = evasion;
            hero.maxMana = maxMana;
            hero.mana = mana;
        }

        return stats;
    }

    /** The number a stat's row shows by itself, for a simulated vector. */
    public static String statValue(int stat, float[] sim) {
        switch (stat) {
            case 0: return Integer.toString((int) sim[0]);
            case 1: return Integer.toString((int) sim[1]);
            case 2: return Integer.toString((int) sim[2]);
            default: return Integer.toString((int) sim[3]);
        }
    }

    /**
     * The changes a stat's stack makes, comparing the simulated vectors before and after,
     * joined with commas.
     */
    public final String describeEffects(int stat, float[] current, float[] planned) {
        ArrayList<String> parts = new ArrayList<>();

        switch (stat) {
            case 0: // strength
                // Whole values are shown without decimals, others to one place.
                if (current[6] != planned[6]) {
                    float c = current[6], p = planned[6];
                    String from = c == (int) c ? Integer.toString((int) c) : String.format(Locale.ROOT, "%.1f", c);
                    String to = p == (int) p ? Integer.toString((int) p) : String.format(Locale.ROOT, "%.1f", p);
                    parts.add(Messages.format(this, "eff_damage", from, to));
                }
                if (current[7] != planned[7]) {
                    parts.add(Messages.format(this, "eff_armor", (int) current[7], (int) planned[7]));
                }
                int before = (int) current[0], after = (int) planned[0];
                // Weapons and armor whose requirement falls in the newly reached range; up to
                // two names are listed and the rest counted.
                ArrayList<String> names = new ArrayList<>();
                int hidden = 0;
                for (Item item : Run.instance.hero.belongings) {
                    int cap;
                    if (item instanceof Weapon) {
                        cap = item.identified ? ((Weapon) item).getStrengthRequirement() : ((Weapon) item).getStrengthFor(0);
                    } else if (item instanceof Armor) {
                        cap = item.identified ? ((Armor) item).getStrengthRequirement() : ((Armor) item).getStrengthFor(0);
                    } else {
                        continue;
                    }
                    // Keeps requirements above the current strength and at most the planned one.
                    // For example, going from 10 to 12 lists requirements 11 and 12 but not 10.
                    if (cap <= before || cap > after) continue;

                    String name = Messages.capitalize(item.name());
                    // Repeated names are skipped entirely, so hidden counts distinct extra names.
                    if (!names.contains(name)) {
                        if (names.size() < 2) {
                            names.add(name);
                        } else {
                            hidden++;
                        }
                    }
                }
                String wield = null;
                if (!names.isEmpty()) {
                    // For example, "Axe, Mail (+3)" for five distinct names.
                    wield = names.size() == 2
                            ? Interpolator.concat(names.get(0), ", ", names.get(1))
                            : names.get(0);
                    if (hidden > 0) {
                        wield = wield + " (+" + hidden + ")";
                    }
                }
                if (wield != null) parts.add(Messages.format(this, "eff_wield", wield));
                break;
            case 1: // vitality
                parts.add(Messages.format(this, "eff_hp", (int) current[1], (int) planned[1]));
                break;
            case 2: // agility
                parts.add(Messages.format(this, "eff_agi",
                        (int) current[4], (int) planned[4],
                        (int) current[5], (int) planned[5]));
                break;
            default: // energy
                parts.add(Messages.format(this, "eff_mana", (int) current[3], (int) planned[3]));
                break;
        }

        // Only reachable for strength, when no shown value changes.
        if (parts.isEmpty()) parts.add(Messages.format(this, "eff_none"));

        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (out.length() > 0) out.append(", ");
            out.append(part);
        }
        return out.toString();
    }

    public final int unspentPoints() {
        int spent = 0;
        // Fixed at 4, so the plan must have exactly 4 entries. For example, with costs 2 and 3, 10
        // points minus 2 ranks at 2 and 1 at 3 leaves 3. The result goes below zero if the plan
        // costs more than the hero has.
        for (int i = 0; i < 4; i++) {
            spent += stack[i] * Hero.tierCosts[i];
        }
        return Run.instance.hero.statPoints - spent;
    }

}
