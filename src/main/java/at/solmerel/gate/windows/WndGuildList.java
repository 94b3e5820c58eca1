/*
 * Builds a dialog that lists entries, stacked from the top inside a plain widget that a scroll
 * pane wraps. Each row has an optional icon, a name, a button, a summary or description, and an
 * optional badge. When a row's detail line differs from the shown text, the row also gets a tap
 * area. The pane's onTap walks two parallel lists, buttons and actions, so the element at index i
 * always runs the action at index i. Button taps run a DeferredAction built from the dialog, entry
 * and label, and tap-area taps run a DeferredAction2 built with the detail line. ConfirmEntry
 * applies its entry on option 0, closes the owner, and clears the owner's menuOpen when it is
 * dismissed.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.ui.Pressable;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.ScrollPane;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.Swatch;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;

import unnamed.DeferredAction;
import unnamed.DeferredAction2;
import unnamed.Interpolator;

public class WndGuildList extends Dialog {

    /**
     * Only name, description, label, apply and isEnabled must be implemented. The defaults stand
     * for an absent value: null for the text parts, -1 for iconIndex, accentColor and fraction,
     * true for needsConfirm, isAffordable and isVisible, and false for isDimmed and isHighlighted.
     */
    public interface Entry {
        String name();
        String description();
        String label();
        void apply();

        boolean isEnabled();

        default boolean needsConfirm() {
            return true;
        }

        default boolean isAffordable() {
            return true;
        }

        default boolean isDimmed() {
            return false;
        }

        default String subtitle() {
            return null;
        }

        default int iconIndex() {
            return -1;
        }

        /**
         * With no summary, the row already shows the description, so this default equals the shown
         * text and no tap area is built for the row.
         */
        default String detailLine() {
            return description();
        }

        default String summary() {
            return null;
        }

        default String badge() {
            return null;
        }

        default String hint() {
            return null;
        }

        default int accentColor() {
            return -1;
        }

        default boolean isHighlighted() {
            return false;
        }

        /**
         * A negative value means no progress bar. A page card clamps values above 1 to a full bar.
         */
        default float fraction() {
            return -1f;
        }

        /** A heading shown above this entry, for the first entry of a group; null for none. */
        default String heading() {
            return null;
        }

        /** False while the action can't be taken now: a guild page card hides its button, a list leaves the entry out. */
        default boolean isVisible() {
            return true;
        }
    }

    /**
     * Cleared when the confirmation dialog ConfirmEntry is dismissed.
     */
    public boolean menuOpen = false;
    // a join request is on its way; further taps wait for it
    public boolean requestPending = false;

    public WndGuildList(Sprite icon, String title, String description, Entry[] entries) {
        // Rows reserve the right 54 px for the button, so names and summaries get width - 62 -
        // contentLeft.
        int width = UiScene.landscape() ? 210 : clampWidth(123);

        IconTitle titlebar = new IconTitle(icon, title);
        titlebar.refresh();
        titlebar.setBounds(0, 0, width, 0);
        add(titlebar);

        addCloseButton(0, width, titlebar);

        WrappedText desc = UiScene.createText(6, description);
        desc.setMaxWidth(width - 8);
        desc.setAlignment(2);
        desc.setColor(0xBBBBBB);
        desc.setPosition((width - desc.width) / 2, titlebar.getBottom() + 4);
        add(desc);

        Visual sep = new Swatch(width, 1, 0x60FFFFFF);
        sep.posY = desc.getBottom() + 4;
        add(sep);

        Widget list = new Widget();
        // Parallel to buttons: each Pressable added there must be matched by one Runnable added
        // here at the same index, or a tap runs another row's action.
        ArrayList<Pressable> buttons = new ArrayList<>();
        ArrayList<Runnable> actions = new ArrayList<>();

        // Taps inside the list run the action registered for the pressed element
        Widget scroll = new ScrollPane(list) {
            @Override
            public void onTap(float x, float y) {
                for (int i = 0; i < buttons.size(); i++) {
                    Pressable btn = buttons.get(i);
                    // Only active elements count, and the first hit ends the search. A row's tap
                    // area stops at width - 58 and its button starts at width - 54, so the two
                    // never overlap.
                    if (btn.active && btn.contains(x, y)) {
                        actions.get(i).run();
                        break;
                    }
                }
            }
        };

        // pos is the current row's top in list coordinates; after the loop it is the total list
        // height.
        float pos = 0;

        for (Entry entry : entries) {
            if (!entry.isVisible()) continue;
            // top tracks the lowest bottom in the row. It starts 14 px below, the button height,
            // so a row is never shorter than its button.
            float top = pos + 14;
            float contentLeft = 0;

            if (entry.iconIndex() >= 0) {
                ItemSprite sprite = new ItemSprite(entry.iconIndex(), glowFor(entry));
                sprite.posX = (16 - sprite.getScaledWidth()) / 2;
                sprite.posY = pos + (16 - sprite.getScaledHeight()) / 2;
                UiScene.align(sprite);
                list.add(sprite);

                top = Math.max(top, pos + 16);
                // The icon takes a 16 px column plus a 3 px gap, so the row's text starts at x =
                // 19.
                contentLeft = 16 + 3;
            }

            WrappedText name = UiScene.createText(7, entry.name());
            name.setColor(entry.isDimmed() ? 0x8C8C8C : 0xFFFF44);
            Interpolator.fitText(name, width - 62 - (int) contentLeft, pos, 1, contentLeft);
            list.add(name);

            top = Math.max(top, name.getBottom());

            String label = entry.label();
            RedButton btn = new RedButton(6, label){
                @Override
                public void init() {
                    super.init();
                    touch.blockLevel = 0;
                }
            };
            // An all-digit label such as "150" gets the small coin icon; a word label gets none.
            if (label.matches("\\d+")) {
                btn.setIcon(Icons.get(Icons.COIN_SML));
            }
            buttons.add(btn);
            // Added right after the button, which keeps the two lists aligned.
            actions.add(new DeferredAction(this,entry,label));

            btn.setEnabled(entry.isEnabled());
            btn.setBounds(width - 54, pos, 54, 14);
            list.add(btn);

            String detail = entry.summary() != null ? entry.summary() : entry.description();
            if (detail != null && !detail.isEmpty()) {
                WrappedText desc2 = UiScene.createText(6, detail);
                desc2.setMaxWidth(width - 62 - (int) contentLeft);
                desc2.setColor(0xBBBBBB);
                desc2.setPosition(contentLeft, name.getBottom() + 2);
                list.add(desc2);
                top = Math.max(top, desc2.getBottom());
            }

            String badge = entry.badge();
            if (badge != null && !badge.isEmpty()) {
                WrappedText badgeText = UiScene.createText(6, badge);
                badgeText.setMaxWidth(56);
                badgeText.setAlignment(2);
                badgeText.setColor(entry.isAffordable() ? 0x9FE07A : 0x999999);
                // The badge is centred on x = width - 27, the middle of the 54 px button column,
                // and placed 16 px below the row top, under the button.
                badgeText.setPosition(width - 27 - badgeText.width / 2f, pos + 16);
                list.add(badgeText);
                top = Math.max(top, badgeText.getBottom());
            }

            float blockHeight = top - pos;
            String detailLine = entry.detailLine();
            if (detailLine != null && !detailLine.isEmpty() && !detailLine.equals(detail)) {
                Pressable hotspot = new Pressable(){
                    @Override
                    public void init() {
                        super.init();
                        touch.blockLevel = 0;
                    }
                };
                // The tap area spans from x = 0 to width - 58 over the block height measured so
                // far, leaving 4 px before the button.
                hotspot.setBounds(0, pos, width - 58, blockHeight);
                list.add(hotspot);
                buttons.add(hotspot);
                actions.add(new DeferredAction2(6,entry,detailLine));
            }

            // The background is 4 px taller than the block and starts 2 px above it. For example,
            // a 20 px block at pos 0 gets a background from -2 to 22, a separator at 24, and the
            // next row starts at 26. addToBack keeps it behind the row's text.
            Visual blockBg = new Swatch(width, blockHeight + 4, 0x18FFFFFF);
            blockBg.posX = 0;
            blockBg.posY = pos - 2;
            list.addToBack(blockBg);
            pos += blockHeight + 6;

            Visual lineSep = new Swatch(width, 1, 0x40FFFFFF);
            lineSep.posY = pos - 2;
            list.add(lineSep);
        }

        list.setSize(width, pos);

        float scrollTop = desc.getBottom() + 8;
        // The visible height is the list height, capped so the pane ends at 80% of the view
        // height. For example, a view of 300 with scrollTop 60 allows at most 180.
        float scrollHeight = Math.min(pos, UiScene.uiView.viewHeight * 0.8f - scrollTop);

        add(scroll);
        scroll.setBounds(0, scrollTop, width, scrollHeight);
        setExtraSize(width, (int)(scrollTop + scrollHeight));
    }

    public static ItemSprite.Glowing glowFor(Entry entry) {
        // Highlighted entries get a glow; every other entry gets null.
        return entry.isHighlighted() ? new ItemSprite.Glowing(2f, 0xFFD060) : null;
    }

    static class ConfirmEntry extends WndOptions {
        public final WndGuildList.Entry entry;
        public final WndGuildList owner;

        public ConfirmEntry(ItemSprite icon, String title, String message, String[] options, WndGuildList.Entry paramEntry,
                WndGuildList owner) {
            super(icon, title, message, options);
            this.entry = paramEntry;
            this.owner = owner;
        }

        @Override
        public void dismiss() {
            // menuOpen is cleared on every dismissal, whichever option closed the dialog.
            super.dismiss();
            owner.menuOpen = false;
        }

        @Override
        public void onSelect(int index) {
            // Only option 0 confirms; any other index does nothing here.
            if (index != 0){
                return;
            }
            entry.apply();
            // The entry is applied first, then the list that opened this dialog is dismissed.
            owner.dismiss();
        }
    }
}
