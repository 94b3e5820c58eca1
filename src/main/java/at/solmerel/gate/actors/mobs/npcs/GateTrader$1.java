package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.Run;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.OreIngot;
import at.solmerel.gate.items.inscriptions.BeastBlood;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndGuildList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One row of the trader's shop list. The item, label, currency and price are captured when the
 * window opens.
 */
class GateTrader$1 implements WndGuildList.Entry {
    public final Item item;
    public final String label;
    public final Class itemClass;
    public final int price;
    public final GateTrader trader;

    public GateTrader$1(GateTrader trader, Item item, String label, Class itemClass, int price) {
        this.item = item;
        this.label = label;
        this.itemClass = itemClass;
        this.price = price;
        this.trader = trader;
    }

    @Override
    public final String subtitle() {
        return this.label;
    }

    @Override
    public final String label() {
        return Messages.get(GateTrader.class, "buy");
    }

    @Override
    public final void apply() {
        int index;
        ArrayList prices = this.trader.prices;
        ArrayList inBlood = this.trader.inBlood;
        ArrayList wares = this.trader.wares;
        int i = 0;
        // Finds the ware by identity, because earlier purchases shift the indices. If it has
        // already been removed, nothing happens.
        while (true) {
            if (i >= wares.size()) {
                index = -1;
                break;
            } else if (wares.get(i) == this.item) {
                index = i;
                break;
            } else {
                i++;
            }
        }
        if (index >= 0) {
            // Currency and price are read again from the trader's lists at the found index.
            Class currency = ((Boolean) inBlood.get(index)).booleanValue() ? BeastBlood.class : OreIngot.class;
            int remaining = ((Integer) prices.get(index)).intValue();
            // Affordability is checked before anything is removed, so a purchase is never partly
            // paid.
            if (GateTrader.countItems(currency) < remaining) {
                GLog.warning(Messages.get(GateTrader.class, "too_poor"));
                return;
            }
            // Pay by removing currency items from the hero's backpack one by one
            Iterator it = GateTrader.playerItems().iterator();
            while (it.hasNext()) {
                Item owned = (Item) it.next();
                if (remaining <= 0) {
                    break;
                } else if (currency.isInstance(owned)) {
                    int min = Math.min(remaining, owned.quantity);
                    // Detaches one unit per call, up to the smaller of the amount still owed and
                    // the stack size.
                    for (int n = 0; n < min; n++) {
                        owned.detach(Run.instance.hero.belongings.backpack);
                    }
                    remaining -= min;
                }
            }
            // Removes the same index from all three lists to keep them aligned.
            wares.remove(index);
            prices.remove(index);
            inBlood.remove(index);
            // If the item cannot be collected, it is dropped at the hero's feet.
            if (!this.item.collect()) {
                Run.instance.level.drop(Run.instance.hero.pos, this.item).drop();
            }
            GLog.positive(Messages.get(GateTrader.class, "bought", this.item.name()));
            // The list reopens only while wares remain.
            if (!wares.isEmpty()) {
                Game.runOnGameThread(new EntryTask(0, this));
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        // Uses the currency and price captured when the window opened.
        return GateTrader.countItems(this.itemClass) >= this.price;
    }

    @Override
    public final int iconIndex() {
        return this.item.image();
    }

    @Override
    public final String description() {
        return this.item.info();
    }

    @Override
    public final String name() {
        return Messages.capitalize(this.item.name());
    }

    @Override
    public final String detailLine() {
        return this.label;
    }
}
