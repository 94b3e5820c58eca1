/*
 * Draws one item slot over a coloured background swatch: the swatch follows the slot's bounds and
 * brightens while pressed. setItem restyles the slot for its item, choosing the background colour
 * from usability, the enabled state from the hero's belongings, and a sprite tint from curse,
 * identification and blessing. init creates the swatch, so the background styling applies only
 * after init has run.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.visuals.Swatch;

public class InventorySlot extends ItemSlot {

    public Swatch background;

    public InventorySlot() {
    }

    public InventorySlot(Item item) {
        setItem(item);
    }

    @Override
    public final void layout() {
        super.layout();
        if (background != null) {
            background.posX = posX;
            background.posY = posY;
            background.width = width;
            background.height = height;
        }
    }

    @Override
    public final void onPressed() {
        // The swatch is brightened to 1.4 while the slot is held down, and onReleased resets it.
        background.setBrightness(1.4f);
    }

    @Override
    public final void onReleased() {
        background.reset();
    }

    @Override
    public final void setItem(Item item) {
        super.setItem(item);
        // setItem stops here until init has created the swatch, for example when the item is set
        // from the constructor.
        if (background == null) return;
        if (item == null) {
            background.drawable = true;
            background.setColor(0x9953564D);
        } else {
            // Gold and bags get no background swatch.
            background.drawable = !(item instanceof Gold) && !(item instanceof Bag);
            boolean usable = item.isUsableBy(Run.instance.hero);
            background.setColor(usable ? 0x9991938C : 0x9953564D);
            // The slot is always enabled when there is no hero. Otherwise the item needs a
            // non-null name and must be usable according to the hero's belongings.
            setEnabled(Run.instance.hero == null || (item.name() != null && Run.instance.hero.belongings.isUsable(item)));

            // The sprite tint is reset first, so a slot that is reused for another item doesn't
            // keep an old tint.
            sprite.reset();
            if (item.cursed && item.cursedKnown) {
                // Known-cursed items are tinted red.
                sprite.setTintArgb(ColorVision.remapRed(0xFF0000) | 0x44000000);
            } else if (!item.isIdentified() && item.cursed) {
                // Unidentified cursed items get a tint of their own.
                sprite.setTintArgb(0x4400AAFF);
            } else if (!item.isIdentified() && !item.cursed && item.isBlessed()) {
                sprite.setTintArgb(ColorVision.isEnabled() ? 0x44888888 : 0x449C5CC8);
            }
        }
    }

    @Override
    public final void init() {
        // The swatch is added before super.init, so it is drawn beneath the slot's other visuals.
        add(background = new Swatch(1f, 1f, 0x9953564D));
        super.init();
    }
}
