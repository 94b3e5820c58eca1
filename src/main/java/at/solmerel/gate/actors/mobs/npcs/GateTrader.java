/*
 * A shop NPC whose stock lives in three index-aligned lists: wares, prices, and whether each price
 * is paid in beast blood or in ore ingots. On the hero's first interaction with an empty stock, it
 * fills four slots, skipping any generated item that is null. openShop then turns each ware into a
 * WareEntry and opens the list window on the game thread. WareEntry.apply finds the ware by
 * identity, checks the hero's currency, removes the payment unit by unit, and deletes the same
 * index from all three lists. It then gives or drops the item and reopens the shop if any wares
 * remain.
 */
package at.solmerel.gate.actors.mobs.npcs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.OreIngot;
import at.solmerel.gate.items.inscriptions.BeastBlood;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.items.scrolls.gold.ScrollOfPassage;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.windows.WndGuildList;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.SpawnSupplier;
import unnamed.TaskCallback;

public class GateTrader extends NPC implements SheetMob {

    /**
     * Together with the prices and inBlood lists, this list must stay the same length and order,
     * so every add and remove has to touch all three at the same index.
     */
    public final ArrayList<Item> wares = new ArrayList<>();
    public final ArrayList<Integer> prices = new ArrayList<>();
    public final ArrayList<Boolean> inBlood = new ArrayList<>();

    public GateTrader() {
        this.spriteSupplier = new SpawnSupplier(24);
        properties.add(Char.Property.IMMOVABLE);
    }

    public static ArrayList<Item> playerItems() {
        // A copy is returned so that apply can detach currency items while iterating over it.
        ArrayList<Item> items = new ArrayList<>();
        Iterator<Item> it = Run.instance.hero.belongings.iterator();
        while (it.hasNext()) {
            items.add(it.next());
        }
        return items;
    }

    // Total quantity of the given item type the hero carries.
    public static int countItems(Class cls) {
        Iterator it = playerItems().iterator();
        int total = 0;
        while (it.hasNext()) {
            Item item = (Item) it.next();
            if (cls.isInstance(item)) {
                // Stacks count by quantity, so stacks of 3 and 2 count as 5.
                total += item.quantity;
            }
        }
        return total;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putBundlables("wares", this.wares);
        // Both arrays are sized from prices, so inBlood must hold at least as many entries.
        int[] priceArray = new int[this.prices.size()];
        boolean[] bloodArray = new boolean[this.prices.size()];
        for (int i = 0; i < priceArray.length; i++) {
            priceArray[i] = this.prices.get(i);
            bloodArray[i] = this.inBlood.get(i);
        }
        bundle.putInts("prices", priceArray);
        bundle.putBooleans("in_blood", bloodArray);
    }

    @Override
    public final boolean act() {
        spend(1.0f);
        return true;
    }

    @Override
    public final String getTextureName() {
        return "mobs/gate_trader";
    }

    @Override
    public final boolean interact(Char ch) {
        if (ch != Run.instance.hero) {
            return true;
        }
        // Any empty stock is refilled on the next interaction, including one that was bought out.
        if (this.wares.isEmpty()) {
            ScrollOfUpgrade upgrade = new ScrollOfUpgrade();
            Draught draught = new PotionOfHealing();
            draught.quantity = 2;
            // The third slot draws from a wand, bracelet or artifact category picked by
            // nextInt(3); the null check below skips that slot if nothing is generated.
            Item[] stock = {upgrade, draught, Generator.random(new Generator.Category[]{Generator.Category.WAND, Generator.Category.BRACELET, Generator.Category.ARTIFACT}[Random.nextInt(3)]), new ScrollOfPassage()};
            // Costs line up with the stock array: upgrade 3, healing 2, generated item 4, passage
            // 1.
            int[] costs = {3, 2, 4, 1};
            for (int i = 0; i < 4; i++) {
                if (stock[i] != null) {
                    // Items are identified before listing so the shop shows their real names and
                    // info.
                    stock[i].identify();
                    this.wares.add(stock[i]);
                    this.prices.add(costs[i]);
                    // Each ware is priced either in beast blood or in ore ingots
                    this.inBlood.add(Random.nextInt(2) == 0);
                }
            }
        }
        if (this.wares.isEmpty()) {
            GLog.info(Messages.lookup(this, "sold_out"));
            return true;
        }
        openShop();
        return true;
    }

    public final void openShop() {
        int ingots = countItems(OreIngot.class);
        int blood = countItems(BeastBlood.class);
        ArrayList entries = new ArrayList();
        for (int i = 0; i < this.wares.size(); i++) {
            // The label text and the currency class both come from the same inBlood flag, so the
            // shown price always matches the currency that isEnabled and apply check.
            entries.add(new WareEntry(this, this.wares.get(i),
                    Messages.get(GateTrader.class, this.inBlood.get(i).booleanValue() ? "price_blood" : "price_ingots",
                            this.prices.get(i)), this.inBlood.get(i).booleanValue() ? BeastBlood.class
                            : OreIngot.class,
                    this.prices.get(i).intValue()));
        }
        Game.runOnGameThread(new TaskCallback(this, ingots, blood, entries));
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // The lists are cleared first so that restoring into an existing trader does not append to
        // old stock.
        this.wares.clear();
        this.prices.clear();
        this.inBlood.clear();
        Iterator<Bundlable> it = bundle.getBundlables("wares").iterator();
        while (it.hasNext()) {
            this.wares.add((Item) it.next());
        }
        int[] ints = bundle.getInts("prices");
        boolean[] booleans = bundle.getBooleans("in_blood");
        // The loop stops at the shorter of the saved prices and the restored wares, so no price is
        // added without a matching ware.
        for (int i = 0; i < ints.length && i < this.wares.size(); i++) {
            this.prices.add(ints[i]);
            this.inBlood.add(booleans[i]);
        }
    }

    @Override
    public final float getScale() {
        return 1.0f;
    }

    static class WareEntry implements WndGuildList.Entry {
        public final Item item;
        public final String label;
        public final Class itemClass;
        public final int price;
        public final GateTrader trader;

        public WareEntry(GateTrader trader, Item item, String label, Class itemClass, int price) {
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
                Class currency = ((Boolean) inBlood.get(index)).booleanValue() ? BeastBlood.class : OreIngot.class;
                int remaining = ((Integer) prices.get(index)).intValue();
                // Funds are checked in full before anything is removed, so a purchase never takes
                // a partial payment.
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
                        // For a price of 4 paid from stacks of 3 and 5, all 3 units come from the
                        // first stack and 1 from the second; units are detached one at a time.
                        int min = Math.min(remaining, owned.quantity);
                        for (int n = 0; n < min; n++) {
                            owned.detach(Run.instance.hero.belongings.backpack);
                        }
                        remaining -= min;
                    }
                }
                // The same index is removed from all three lists so they stay aligned.
                wares.remove(index);
                prices.remove(index);
                inBlood.remove(index);
                if (!this.item.collect()) {
                    // If the backpack cannot take the item, it is dropped on the hero's cell
                    // instead.
                    Run.instance.level.drop(Run.instance.hero.pos, this.item).drop();
                }
                GLog.positive(Messages.get(GateTrader.class, "bought", this.item.name()));
                if (!wares.isEmpty()) {
                    // The window is reopened only while stock remains, so the last purchase closes
                    // the shop.
                    Game.runOnGameThread(new EntryTask(0, this));
                }
            }
        }

        @Override
        public final boolean isEnabled() {
            // This uses the currency class and price captured when the entry was built, not a
            // fresh lookup in the trader's lists.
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
}
