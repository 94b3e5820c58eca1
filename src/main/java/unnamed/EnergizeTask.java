/*
 * Runs one of two jobs chosen by an action code that each constructor fixes: action 0 passes an
 * amount and payload to a holder's callback, and action 1 carries out a confirmed energize from
 * WndEnergizeItem. The energize branch removes count units of the item from the hero's backpack,
 * adds their energy to the run's total and plays a chime, then closes the window whether or not
 * anything was removed.
 */
package unnamed;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.EquipableItem;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.windows.WndEnergizeItem;

public final class EnergizeTask implements Runnable {
    public final int action;
    public final Object target;
    public final Object payload;
    public final int amount;

    public EnergizeTask(EnergizeWindowHolder target, int amount, Object payload) {
        this.action = 0;
        this.target = target;
        this.amount = amount;
        this.payload = payload;
    }

    public EnergizeTask(WndEnergizeItem target, Item payload, int amount) {
        this.action = 1;
        this.target = target;
        this.payload = payload;
        this.amount = amount;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((EnergizeWindowHolder) this.target).callback.deliver(this.amount, this.payload);
                return;
            default:
                WndEnergizeItem wndEnergizeItem = (WndEnergizeItem) this.target;
                Item item = (Item) this.payload;
                int count = this.amount;
                // confirmed is set before any checks, so it is true even when there is no hero or
                // the item is no longer held.
                wndEnergizeItem.confirmed = true;
                Hero hero = Run.instance.hero;
                if (hero != null) {
                    Belongings belongings = hero.belongings;
                    if (belongings.contains(item)) {
                        // Energy per unit is the stack's energy divided by its quantity (at least
                        // 1), times count: energyValue 30, quantity 4, count 2 gives 30/4 = 7 by
                        // integer division, then 7 * 2 = 14.
                        int energy = item.energyValue() / Math.max(1, item.quantity) * count;
                        boolean equipped = item.isEquipped(hero);
                        Belongings.Pack pack = belongings.backpack;
                        // An equipped item is unequipped before any units are detached.
                        if (equipped && (item instanceof EquipableItem)) {
                            ((EquipableItem) item).unequip(hero, false, true);
                        }
                        // Asking for the whole stack or more removes it all at once; a smaller
                        // count detaches one unit per loop pass.
                        if (count >= item.quantity) {
                            item.detachAll(pack);
                        } else {
                            for (int i = 0; i < count; i++) {
                                item.detach(pack);
                            }
                        }
                        Run.instance.energy += energy;
                        Sample.INSTANCE.playDefault(Assets.Sounds.arcaneChimeSound);
                    }
                }
                wndEnergizeItem.hide();
                return;
        }
    }
}
