/*
 * Builds a dialog that lists four skill tiers as a vertical track of coloured numbered nodes, each
 * with its title, level range and condition text. When a hero is given, it also writes a summary
 * line and a per-tier status, and it rings the node of the tier the hero's next level falls in.
 * Layout moves down through y and then y2. The connecting track is created before the loop but
 * sized only after it, because its length depends on where the last node lands. Level ranges come
 * from Skill.levelThresholds, read at indices 1 through 5.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.IconButton;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

import unnamed.Interpolator;

public class WndSkillTiers extends Dialog {

    /**
     * The numerals and the colours are both indexed by t from 0 to 3, so each array must hold four
     * entries.
     */
    public static final String[] TIER_NUMERALS = {"I", "II", "III", "IV"};

    /**
     * These are plain RGB values. Nodes OR in 0xFF000000 to make them opaque, while text colour
     * uses them as they are.
     */
    public static final int[] TIER_COLORS = {
            0x60C060,
            0x60A0FF,
            0xC070FF,
            0xFFB040
    };

    /**
     * A null hero leaves out the summary and every status line, and no node gets a ring.
     */
    public WndSkillTiers() {
        this(null);
    }

    public WndSkillTiers(Hero hero) {
        float y;
        WrappedText text;
        IconTitle icon = new IconTitle(Icons.get(Icons.TALENT),
                Messages.titleCase(Messages.getForClass(WndHeroInfo.class, "skills")));
        icon.label.setColor(0xFFFF44);
        icon.refresh();
        icon.setBounds(0, 0, Dialog.clampWidth(123), 0);
        add(icon);

        final WndSkillTiers wnd = this;
        Widget btnClose = new IconButton(Icons.get(Icons.CLOSE)) {
            @Override
            public final void onClick() {
                wnd.dismiss();
            }
        };
        btnClose.setBounds(Dialog.clampWidth(123) - 16, 0, 16, 16);
        add(btnClose);

        text = UiScene.createText(6, Messages.get(this, "intro"));
        text.setMaxWidth(Dialog.clampWidth(123));
        text.setColor(0xCCCCCC);
        text.setPosition(0, icon.getBottom() + 6);
        add(text);
        y = text.getBottom();

        // Tier t covers levels from thresholds[t] up to, but not including, thresholds[t + 1], so
        // the array must reach index 5.
        int[] thresholds = Skill.levelThresholds;

        int currentTier = -1;
        if (hero != null) {
            int spent = 0;
            for (int t = 1; t <= 4; t++) {
                spent += hero.skillCostFor(t);
            }
            // Matching uses the level after the current one. If thresholds[1] were 2 and
            // thresholds[2] were 6, a hero at level 3 tests 4 and lands in tier 1. With
            // overlapping ranges, the last match wins.
            int levelUsed = hero.level + 1;
            for (int t = 1; t <= 4; t++) {
                if (levelUsed >= thresholds[t] && levelUsed < thresholds[t + 1]) {
                    currentTier = t;
                }
            }
            // When no range matched but a later skill point level exists, tier 4 is marked and
            // that level becomes the one shown in the summary.
            if (currentTier < 0 && Hero.nextSkillPointLevel(hero.level) > 0) {
                currentTier = 4;
                levelUsed = Hero.nextSkillPointLevel(hero.level);
            }

            // A positive cost total takes precedence. Otherwise the next level and tier are shown,
            // and only when no tier was found is the all-earned text used.
            WrappedText summary = UiScene.createText(6,
                    spent > 0 ? Messages.get(this, "to_spend", spent)
                            : currentTier > 0 ? Messages.get(this, "next", levelUsed, currentTier)
                            : Messages.get(this, "all_earned"));
            summary.setMaxWidth(Dialog.clampWidth(123));
            summary.setPosition(0, y + 4);
            add(summary);
            y = summary.getBottom();
        }

        y += 8;

        float y2 = y;
        // The track begins 8 below the first node's top, which is the vertical centre of that
        // 16-pixel node.
        float trackStart = y2 + 8;
        float trackTop = trackStart;

        Visual trackDefault = new Swatch(2, 1, 0xFF3A3442);
        add(trackDefault);

        for (int t = 0; t < 4; t++) {
            int tier = t + 1;
            int start = thresholds[tier];
            int length = thresholds[tier + 1] - start;

            if (tier == currentTier) {
                // The 20-pixel glow, offset by -2 on both axes, leaves a 2-pixel halo around the
                // 16-pixel node.
                Visual glow = new Swatch(20, 20, 0x55FFFFFF);
                glow.posX = -2;
                glow.posY = y2 - 2;
                add(glow);
            }

            Visual node = new Swatch(16, 16, 0xFF000000 | TIER_COLORS[t]);
            node.posX = 0;
            node.posY = y2;
            add(node);

            // The dark core is inset by 2, leaving a coloured ring of the node visible around it.
            Visual core = new Swatch(12, 12, 0xFF1E1A22);
            core.posX = 2;
            core.posY = y2 + 2;
            add(core);

            WrappedText num = UiScene.createText(7, TIER_NUMERALS[t]);
            num.setColor(TIER_COLORS[t]);
            num.setPosition((16 - num.width) / 2f, Interpolator.centered(16, num.height, 2, y2));
            UiScene.align(num);
            add(num);

            WrappedText tierTitle = UiScene.createText(8, Messages.get(this, "tier", tier));
            tierTitle.setColor(TIER_COLORS[t]);
            tierTitle.setPosition(22, y2);
            add(tierTitle);

            text = UiScene.createText(6, Messages.get(this, "meta", start, length));
            text.setColor(0xFFFF44);
            // The range text is right-aligned to the dialog width and vertically centred on the
            // tier title.
            text.setPosition(
                    Dialog.clampWidth(123) - text.width,
                    Interpolator.centered(tierTitle.height, text.height, 2, tierTitle.posY));
            UiScene.align(text);
            add(text);

            text = UiScene.createText(6, Messages.get(this, "cond_" + tier));
            text.setMaxWidth(Dialog.clampWidth(123) - 22);
            text.setPosition(22, tierTitle.getBottom() + 2);
            add(text);

            float rowBottom;
            if (hero == null) {
                rowBottom = text.getBottom();
            } else {
                // Unless the fallback flag is active, tier 3 is blocked until the hero has a
                // subclass, and tier 4 until the hero has an ability.
                boolean classGated = !DeviceCompat.fallbackActive
                        && (tier == 3 && hero.subClass == HeroSubClass.NONE
                        || tier == 4 && hero.ability == null);
                int have = hero.level + 1;

                String status;
                int statusColor;

                // The locked test uses the raw level, while the slot count below uses level + 1.
                // For example, with start 6 and level 7, have is 8 and slots is min(length, 2).
                // The text turns green only when slots exceed the cost.
                if (hero.level < start) {
                    status = Messages.get(this, "st_level", start);
                    statusColor = 0x9A9AA8;
                } else if (classGated) {
                    status = Messages.get(this, tier == 3 ? "st_subclass" : "st_ultimate");
                    statusColor = 0xFFCC66;
                } else {
                    int slots = Math.min(length, have - start);
                    int cost = hero.skillPointCost(tier);
                    status = Messages.get(this, "st_open", slots, length, cost);
                    statusColor = slots > cost ? 0x70E070 : 0xDDDDDD;
                }

                WrappedText tierHeader = UiScene.createText(6, status);
                tierHeader.setColor(statusColor);
                Interpolator.placeBelow(tierHeader, Dialog.clampWidth(123) - 22, text.getBottom(), 2, 22);
                add(tierHeader);
                rowBottom = tierHeader.getBottom();
            }

            // trackTop keeps the centre of the latest node. The next row starts 8 below whichever
            // is lower, the row's text or the node's bottom.
            trackTop = y2 + 8;
            y2 = Math.max(rowBottom, y2 + 16) + 8;
        }

        // The 2-pixel line at x 7 sits centred on the 16-pixel nodes. It runs from the first
        // node's centre to the last node's centre.
        trackDefault.width = 2;
        trackDefault.height = trackTop - trackStart;
        trackDefault.posX = 7;
        trackDefault.posY = trackStart;

        // The final y2 already includes the 8-pixel gap after the last row, and subtracting 6
        // keeps only 2 of it.
        setExtraSize(Dialog.clampWidth(123), (int)(y2 - 6));
    }
}
