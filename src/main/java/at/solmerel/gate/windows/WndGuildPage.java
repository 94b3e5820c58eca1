/*
 * Shows guild page entries as cards. Each Card builds its widgets once in the constructor from a
 * WndGuildList.Entry. layout then places them inside a nine-patch frame and sets the card's height
 * from its lowest content. If the name is too wide for the space left of the action button, the
 * first layout swaps in a smaller or hyphenated version, or else moves the button below the name.
 * The button applies the entry at once or, when the entry needs confirmation, posts a
 * GuildPageCallback to the game thread. A direct apply and ConfirmCard's option 0 each raise
 * GuildScene.pageLimit by one.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Chrome;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Panel9;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;

import unnamed.Interpolator;

public class WndGuildPage extends GuildScene.Page {

    public WndGuildPage(String title, Runnable backAction) {
        super(title, backAction);
    }

    public static class Card extends Widget {

        public final WndGuildList.Entry entry;
        public final Panel9 frame;
        public final Swatch accent;
        public ItemSprite icon;
        public WrappedText nameText;
        public Swatch barTrack;
        public Swatch barFill;
        public WrappedText detailText;
        public WrappedText badgeText;
        public Pressable hitArea;
        public final RedButton actionButton;
        public final boolean warn;
        /**
         * Set by the first layout, so the name-fitting pass runs once and later layouts reuse its
         * choice of nameText or buttonBelow.
         */
        public boolean measured = false;
        public boolean buttonBelow = false;
        /**
         * Width of the action button. It is also reserved to the right of the name when the button
         * shares the name's row.
         */
        public float buttonWidth = 52f;

        public Card(WndGuildList.Entry entry) {
            this.entry = entry;

            frame = Chrome.getPanel(Chrome.Kind.CARD);
            add(frame);

            String label = entry.label();
            // warn is set for highlighted entries and for labels equal to the localized "unequip"
            // or "taken" text. It selects the accent, name and bar colours.
            warn = entry.isHighlighted()
                    || label.equals(Messages.lookup(GuildScene.class, "unequip"))
                    || label.equals(Messages.lookup(Titles.class, "taken"));

            // An explicit accent colour wins. -1 falls back to a colour chosen by warn, then by
            // isEnabled.
            int accentColor = entry.accentColor() != -1 ? entry.accentColor()
                    : warn ? 0x9FE07A
                    : entry.isEnabled() ? 0xFFD060 : 0x555555;
            // OR-ing with 0xFF000000 sets the top byte to full opacity. The size here is only a
            // start value; layout resizes the strip to the card height.
            accent = new Swatch(3, 1, 0xFF000000 | accentColor);
            add(accent);

            if (entry.iconIndex() >= 0) {
                icon = new ItemSprite(entry.iconIndex(), null);
                if (entry.isDimmed()) {
                    icon.setBrightness(0.5f);
                }
                add(icon);
            }

            nameText = UiScene.createText(7, entry.name());
            nameText.setColor(entry.isDimmed() ? 0x8C8C8C
                    : warn ? 0xFFFF44 : 0xFFFFFF);
            add(nameText);

            // The bar widgets exist only for a fraction of zero or more. layout tests barFill for
            // null to decide whether to draw a bar.
            if (entry.fraction() >= 0) {
                barTrack = new Swatch(1, 1, 0xFF3A3A3A);
                add(barTrack);
                barFill = new Swatch(1, 1, 0xFF000000 | (warn ? 0x9FE07A : 0xFFD060));
                add(barFill);
            }

            String detail = entry.summary() != null ? entry.summary() : entry.description();
            if (detail != null && !detail.isEmpty()) {
                detailText = UiScene.createText(6, detail);
                detailText.setColor(entry.isDimmed() ? 0x777777 : 0xBBBBBB);
                add(detailText);
            }

            String badge = entry.badge();
            if (badge != null && !badge.isEmpty()) {
                badgeText = UiScene.createText(6, badge);
                badgeText.setColor(entry.isAffordable() ? 0x9FE07A : 0x999999);
                add(badgeText);
            }

            String detailLine = entry.detailLine();
            // Same rule as in the list dialog: the detail tap area exists only when the detail
            // line adds something beyond the shown detail text.
            if (detailLine != null && !detailLine.isEmpty() && !detailLine.equals(detail)) {
                hitArea = new Pressable() {
                    @Override
                    public void onTap() {
                        // The info window reuses the entry's icon, or the generic info icon when
                        // iconIndex is negative.
                        Sprite icon = entry.iconIndex() >= 0
                                ? new ItemSprite(entry.iconIndex(), null)
                                : Icons.get(Icons.INFO);
                        Game.currentStage.layer.addToFront(new WndTitledMessage(
                                icon, entry.name(), detailLine));
                    }

                    @Override
                    public void onPressed() {
                        // Pressing brightens the frame and plays a click; releasing restores it
                        // through reset.
                        frame.setBrightness(1.2f);
                        Sample.INSTANCE.playDefault(Assets.Sounds.clickSound);
                    }

                    @Override
                    public void onReleased() {
                        frame.reset();
                    }
                };
                add(hitArea);
            }

            actionButton = new RedButton(6, label) {
                @Override
                public void onTap() {
                    // Without confirmation the entry applies at once and pageLimit rises, the same
                    // as ConfirmCard does after option 0. Otherwise a callback is posted to the
                    // game thread.
                    if (!entry.needsConfirm()) {
                        entry.apply();
                        GuildScene.pageLimit++;
                    } else {
                        Game.runOnGameThread( new GuildPageCallback(entry, entry.label(), 0));
                    }
                }
            };
            // An all-digit label is treated as a price and gets the coin icon.
            if (label.matches("\\d+")) {
                actionButton.setIcon(Icons.get(Icons.COIN_SML));
            }
            actionButton.setEnabled(entry.isEnabled());
            // the button shows only while its action can be taken now
            actionButton.visible = entry.isVisible();
            add(actionButton);
        }

        @Override
        public void layout() {
            // Works in absolute coordinates. The inner area is inset from the frame borders by 5
            // px on the left and 2 px on the right and top.
            float left = this.posX;
            frame.posX = left;
            frame.posY = this.posY;

            float innerLeft = left + frame.leftBorder + 5;
            float innerRight = left + this.width - frame.rightBorder - 2;
            float innerTop = this.posY + frame.topBorder + 2;

            // The first row is at least 14 px tall (the button height), or 16 px with an icon.
            float rowBottom = innerTop + 14;
            float textLeft = innerLeft;
            if (icon != null) {
                textLeft += 16 + 4;
                rowBottom = Math.max(rowBottom, innerTop + 16);
            }

            // textWidth leaves room for the button plus a 4 px gap; wideWidth is the whole text
            // column. For example, with innerRight 200 and textLeft 30, textWidth is 144 and
            // wideWidth is 170.
            float textWidth = innerRight - buttonWidth - 4 - textLeft;
            float wideWidth = innerRight - textLeft;
            nameText.setMaxWidth((int) textWidth);

            if (!measured) {
                measured = true;
                // The 0.5 px slack keeps a name that fits exactly from counting as too wide.
                float fitWidth = textWidth + 0.5f;
                if (nameText.width > fitWidth) {
                    // ellipsize returns null when it finds no break point. Attempts 1 and 2 are
                    // then skipped, and only the full name at size 6 is tried.
                    String ellipsized = ellipsize(entry.name().split(" "));
                    // Try the full name at size 6, then the hyphenated name at sizes 7 and 6
                    WrappedText compact = null;
                    for (int attempt = 0; attempt < 3 && compact == null; attempt++) {
                        String candidate = attempt == 0 ? entry.name() : ellipsized;
                        if (candidate != null) {
                            WrappedText probe = UiScene.createText(attempt == 1 ? 7 : 6, candidate);
                            probe.setMaxWidth((int) textWidth);
                            if (probe.width <= fitWidth) {
                                compact = probe;
                            } else {
                                // Rejected probes are detached; only an accepted probe is added to
                                // the card.
                                probe.detach();
                            }
                        }
                    }

                    if (compact != null) {
                        compact.setColor(entry.isDimmed() ? 0x8C8C8C
                                : warn ? 0xFFFF44 : 0xFFFFFF);
                        add(compact);
                        // The old name text is removed and detached before the reference is
                        // replaced, so the card keeps a single name text.
                        removeNode(nameText);
                        nameText.detach();
                        nameText = compact;
                    } else {
                        // When no version fits, the original name stays, and the button moves
                        // under it so the name can use wideWidth.
                        buttonBelow = true;
                    }
                }
            }

            if (buttonBelow) {
                nameText.setMaxWidth((int) wideWidth);
                nameText.setPosition(textLeft, innerTop + 1);
                UiScene.align(nameText);

                actionButton.setBounds(innerRight - buttonWidth,
                        nameText.getBottom() + 2, buttonWidth, 14);
            } else {
                actionButton.setBounds(innerRight - buttonWidth,
                        innerTop, buttonWidth, 14);

                // The name is centred against the 14 px button but kept at least 1 px below
                // innerTop. For example, a 10 px name is offset 2 px.
                nameText.setPosition(textLeft,
                        innerTop + Math.max(1, (14 - nameText.height) / 2));
                UiScene.align(nameText);
            }

            UiScene.align(actionButton);

            float barLeft = textLeft;
            float barWidth = wideWidth;

            // contentBottom is the lowest point placed so far. belowTop is where the bar, detail
            // and badge begin.
            float contentBottom = Math.max(rowBottom, Math.max(nameText.getBottom(), actionButton.getBottom()));
            float belowTop = Math.max(nameText.getBottom() + 2, actionButton.getBottom() + 1);

            if (barFill != null) {
                Swatch[] segments = {barTrack, barFill};
                for (Swatch bar : segments) {
                    bar.posX = barLeft;
                    bar.posY = contentBottom + 2;
                    UiScene.align(bar);
                }
                // barFill exists only when the fraction is zero or more; values above 1 fill the
                // bar. For example, 0.25 on a 160 px bar gives a 40 px fill, and a fraction of 0
                // hides the fill.
                float pct = Math.min(1, entry.fraction());
                barTrack.width = barWidth;
                barTrack.height = 2;
                barFill.width = pct * barWidth;
                barFill.height = 2;
                barFill.drawable = pct > 0;
                contentBottom = barTrack.posY + 2;
                // The bar is 2 px tall, and the text below starts 3 px under it.
                belowTop = contentBottom + 3;
            }

            if (badgeText != null) {
                badgeText.setMaxWidth((int) wideWidth);
            }

            // With the button below the name and no bar, the detail text sits left of the button,
            // centred on its 14 px height. The badge then goes right-aligned under both.
            if (buttonBelow && detailText != null && barFill==null) {
                detailText.setMaxWidth((int) textWidth);
                detailText.setPosition(textLeft,
                        actionButton.posY + Math.max(0, (14 - detailText.height) / 2));
                UiScene.align(detailText);
                contentBottom = Math.max(contentBottom, detailText.getBottom());

                if (badgeText != null) {
                    badgeText.setPosition(innerRight - badgeText.width, Math.max(detailText.getBottom(), actionButton.getBottom()) + 2);
                    UiScene.align(badgeText);
                    contentBottom = Math.max(contentBottom, badgeText.getBottom());
                }
            } else if (detailText != null) {
                detailText.setMaxWidth((int) wideWidth);
                // If detail and badge fit on one line with a 6 px gap, the detail is narrowed to
                // leave the badge room. For example, wideWidth 170, detail 100 and badge 40 give
                // 146, which is at most 170, so the detail gets 124.
                if (badgeText != null && detailText.width + badgeText.width + 6 <= wideWidth) {
                    detailText.setMaxWidth((int) (wideWidth - badgeText.width - 6));
                }

                detailText.setPosition(textLeft, belowTop);
                UiScene.align(detailText);
                contentBottom = Math.max(contentBottom, detailText.getBottom());
            }

            // The condition is the negation of the branch above, so the badge is placed once. It
            // goes right-aligned on the detail's line when it fits after a 6 px gap, otherwise 2
            // px below the detail.
            if (badgeText != null && !(buttonBelow && detailText != null && barFill==null)) {
                boolean appendRight = detailText == null || detailText.getRight() + 6 + badgeText.width <= innerRight + 0.5f;
                float y = appendRight ? belowTop : detailText.getBottom() + 2;
                badgeText.setPosition(innerRight - badgeText.width, y);
                UiScene.align(badgeText);
                contentBottom = Math.max(contentBottom, badgeText.getBottom());
            }

            // The card's height is the lowest content plus 3 px and the bottom border, measured
            // from the card top. The frame and accent strip are then sized to it.
            this.height = (contentBottom + 3 + frame.bottomBorder) - this.posY;
            frame.setSize(this.width, this.height);

            accent.posX = this.posX;
            accent.posY = this.posY;
            accent.width = 3;
            accent.height = this.height;

            if (icon != null) {
                icon.posX = innerLeft + (16 - icon.getScaledWidth()) / 2;
                // The icon is centred vertically in the whole card, not only in the first row.
                icon.posY = this.posY + (this.height - icon.getScaledHeight()) / 2;
                UiScene.align(icon);
            }

            if (hitArea != null) {
                // The tap area covers the card from its left edge to 2 px before the button's left
                // edge.
                hitArea.setBounds(this.posX, this.posY, actionButton.posX - 2 - this.posX, this.height);
            }
        }

        // Breaks the longest word after a hyphen or before a letter following an 's'; null when no break fits
        private String ellipsize(String[] words) {
            // Picks the longest word, the first one on a tie. The array comes from splitting the
            // name on spaces and is changed in place.
            int idx = 0;
            for (int i = 1; i < words.length; i++) {
                if (words[i].length() > words[idx].length()) {
                    idx = i;
                }
            }

            String w = words[idx];
            String hyphenated = null;
            int dashIdx = w.indexOf('-');
            // A hyphen at neither end of the word: the break goes after it, so "Guild-hall"
            // becomes "Guild-" and "hall" on two lines.
            if (dashIdx > 0 && dashIdx < w.length() - 1) {
                hyphenated = Interpolator.concat(w.substring(0, dashIdx + 1),
                        "\n", w.substring(dashIdx + 1));
            } else {
                int syllableIdx = -1;
                int mid = w.length() / 2;
                // Candidate positions leave at least 4 characters on each side, so words shorter
                // than 8 have none. The candidate closest to the middle wins, and a tie keeps the
                // earlier index.
                for (int i = 4; i <= w.length() - 4; i++) {
                    boolean vowel = "aeiou\u00e4\u00f6\u00fctpck".indexOf(w.charAt(i)) == -1;
                    // A break goes before position i when the previous character is 's' and the
                    // character at i is outside the listed set.
                    if (w.charAt(i - 1) == 's' && vowel) {
                        if (syllableIdx == -1 || Math.abs(i - mid) < Math.abs(syllableIdx - mid)) {
                            syllableIdx = i;
                        }
                    }
                }
                if (syllableIdx != -1) {
                    // Inserts a hyphen and a line break at the chosen position.
                    hyphenated = Interpolator.concat(w.substring(0, syllableIdx), "-\n", w.substring(syllableIdx));
                }
            }

            if (hyphenated == null) {
                return null;
            }
            // The changed word replaces its slot, and the words are rejoined with single spaces.
            words[idx] = hyphenated;
            StringBuilder sb = new StringBuilder();
            if (words.length > 0) {
                sb.append(words[0]);
                for (int i = 1; i < words.length; i++) {
                    sb.append(" ").append(words[i]);
                }
            }
            return sb.toString();
        }
    }

    /**
     * Options dialog for one card's entry. Confirming applies the entry and raises pageLimit, as
     * the card button's direct path does.
     */
    static class ConfirmCard extends WndOptions {
        public final WndGuildList.Entry entry;

        public ConfirmCard(ItemSprite icon, String title, String message, String[] options, WndGuildList.Entry paramEntry) {
            super(icon, title, message, options);
            this.entry = paramEntry;
        }

        @Override
        public void onSelect(int index) {
            // Only option 0 confirms; any other index does nothing here.
            if (index != 0){
                return;
            }
            entry.apply();
            GuildScene.pageLimit++;
        }
    }
}
