/*
 * Builds a new sprite on each get: an item sprite for a heap when kind is 0, and otherwise the
 * sprite of the mob a corpse holds.
 */
package at.solmerel.gate.scenes;

import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.sprites.ItemSprite;

import java.util.function.Supplier;

// supplies the sprite of a heap (kind 0) or of a corpse's mob
public final class SpriteSupplier implements Supplier {

    public final int kind;
    /**
     * Cast to Heap or to a corpse by kind; a corpse must hold a mob, since get calls createSprite
     * on it directly.
     */
    public final Bundlable item;

    public SpriteSupplier(Bundlable item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new ItemSprite((Heap) item);
            default:
                return ((ShadowArmy.Corpse) item).getMob().createSprite();
        }
    }
}
