package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndGuildList;

/**
 * One purchasable heap shown in a list window, at a fixed price.
 */
public class Solmerel$2 implements WndGuildList.Entry {

    public final Item item;
    public final int price;
    public final Heap heap;

    public Solmerel$2(final Item item, final int price, final Heap heap) {
        this.item = item;
        this.price = price;
        this.heap = heap;
    }

    @Override
    public final String name() {
        return Messages.titleCase(item.trueName());
    }

    @Override
    public final String description() {
        return item.description();
    }

    @Override
    public final int iconIndex() {
        return item.image();
    }

    @Override
    public final boolean isEnabled() {
        return Run.instance.gold >= price;
    }

    @Override
    public final void apply() {
        // Rechecks both gold and that this heap is still on the level at its position. The list
        // may be stale by the time an entry is picked.
        if (
            Run.instance.gold >= price
                && Run.instance.level.heaps.get(heap.pos) == heap
        ) {
            final Item bought = heap.pickUp();
            Run.instance.gold -= price;
            // Records the purchase in the persistent settings.
            GameSettings.putBoolean("salt_grain_bought", true);

            // If the hero cannot take the item, it is dropped at the hero's feet instead, so
            // nothing is lost.
            if (!bought.doPickUp(
                Run.instance.hero.pos,
                Run.instance.hero
            )) {
                Run.instance.level.drop(
                    Run.instance.hero.pos,
                    bought
                ).drop();
            }

            GLog.info(Messages.forClass(
                Shopkeeper.class,
                "bought",
                bought.name()
            ));
        }
    }

    @Override
    public final String subtitle() {
        return priceText();
    }

    @Override
    public final String label() {
        return Messages.forClass(Shopkeeper.class, "buy");
    }

    public final String priceText() {
        return Messages.forClass(Shopkeeper.class, "price", price);
    }
}
