package at.solmerel.gate.effects;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.utils.Callback;

/**
 * Shows the enchanting effect for an item over a char's sprite, if that sprite
 * is shown.
 */
public final class EnchantingCallback implements Callback {

    public final Char character;
    public final Item item;

    public EnchantingCallback(Char character, Item item) {
        this.character = character;
        this.item = item;
    }

    @Override
    public void call() {
        // Nothing is shown when the char or the item is null, or when the char's sprite is not
        // shown.
        if (character != null && item != null && Overhead.isShown(
                character.sprite)) new Enchanting(character.sprite, item);
    }
}
