/*
 * Catalog grid cell for an item, enchantment or glyph class. A tap inside its bounds opens a
 * journal dialog with the stored title and description, and a picture derived from the stored
 * sprite.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.ui.EnchantIcon;
import at.solmerel.gate.ui.ScrollingGridPane;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndJournalItem;

class CatalogEntryItem extends ScrollingGridPane.GridItem {
    public final   Sprite   sprite;
    /**
     * Class the entry stands for. It is read only to rebuild an EnchantIcon when the stored sprite
     * is an enchantment icon.
     */
    public final   Class    itemClass;
    public final   boolean  known;
    public final   String   title;
    public final   String   description;
    public CatalogEntryItem(Sprite gridSprite, Sprite sprite, Class itemClass, boolean known, String title, String description) {
        super(gridSprite);
        this.sprite = sprite;
        this.itemClass = itemClass;
        this.known = known;
        this.title = title;
        this.description = description;
    }

    @Override
    public final boolean handleTap(float x, float y) {
        if (this.contains(x, y)) {
            Sprite source = this.sprite;
            Sprite sp = new Sprite(source);
            source.copyColorTo(sp);
            // enchantment icons are recreated for the dialog
            if (source instanceof EnchantIcon) {
                // The copy made above is discarded here. An unknown entry's fresh icon gets fade
                // 0, matching how the grid marks unseen entries.
                sp = new EnchantIcon(this.itemClass);
                if (!this.known) {
                    sp.setFade(0.0F);
                }
            }

            JournalTabs.showDialog(new WndJournalItem(sp, this.title, this.description));
            return true;
        } else {
            return false;
        }
    }
}
