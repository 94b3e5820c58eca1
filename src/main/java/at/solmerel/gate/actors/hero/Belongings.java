/*
 * Holds the hero's six equipment slots and the backpack. While the hero has the LostInventory
 * buff, it hides every item not flagged to be kept through it. The getters and most lookups pass
 * items through unlessLost, while the raw fields stay set. Iteration yields the filled slots in a
 * fixed order and then the backpack, so searches such as findItem prefer equipped items.
 * restoreItem rebuilds a slot from its gearSlots key and activates what is usable, and Pack's
 * capacity depends on the owner's second weapon slot.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.buffs.LostInventory;
import at.solmerel.gate.items.Accessory;
import at.solmerel.gate.items.EquipableItem;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public class Belongings implements Iterable<Item> {

    // Bundle keys of the equipment slots, indexed by restoreItem's slot number.
    public static final String[] gearSlots = {
            "gear_hand", "gear_body", "gear_artifact", "gear_misc", "gear_bracelet", "gear_second"};

    public Weapon mainWeapon;

    public Armor armor;
    public Artifact artifact;
    public Accessory accessory; // the "misc" slot
    public Bracelet bracelet;
    public Weapon secondWeapon;

    /**
     * In getWeapon the temporary weapons override the main weapon, tempWeapon first, and they are
     * returned without the lost-inventory check.
     */
    public HandWeapon tempHandWeapon;

    public  Weapon tempWeapon       = null;
    public  final Hero   hero;
    public  final Pack   backpack;

    public Belongings(Hero hero) {
        this.hero = hero;
        backpack   = new Pack();
        // The owner link lets Pack.capacity check whether this hero has a second weapon equipped.
        backpack.owner = hero;
    }

    public Weapon getMainWeapon() {
        return (Weapon) unlessLost(mainWeapon);
    }

    public Armor getArmor() {
        return (Armor) unlessLost(armor);
    }

    public Weapon getWeapon() {
        if (tempWeapon != null) {
            return tempWeapon;
        } else if (tempHandWeapon != null) {
            return tempHandWeapon;
        } else {
            return getMainWeapon();
        }
    }

    public Artifact getArtifact() {
        return (Artifact) unlessLost(artifact);
    }

    public Accessory getAccessory() {
        return (Accessory) unlessLost(accessory);
    }

    public Bracelet getBracelet() {
        return (Bracelet) unlessLost(bracelet);
    }

    public Weapon getSecondWeapon() {
        return (Weapon) unlessLost(secondWeapon);
    }

    // The backpack and every bag inside it that is currently usable.
    public ArrayList<Bag> getBags() {
        ArrayList<Bag> bags = new ArrayList<>();

        if (unlessLost(backpack) != null) {
            bags.add(backpack);
        }

        // Only direct children of the backpack are checked, so a bag held inside another bag is
        // not listed.
        for (Item item : backpack.items) {
            if (item instanceof Bag && unlessLost(item) != null) {
                bags.add((Bag) item);
            }
        }
        return bags;
    }

    // Returns the number of wand recharge buffs that were charged.
    public int rechargeWands(float turns) {
        // Each recharge buff on the hero is charged by the same number of turns, and its wand is
        // not checked against these belongings.
        ArrayList<Wand.Recharge> recharges = hero.buffs(Wand.Recharge.class);
        for (Wand.Recharge r : recharges) {
            r.wand.gainCharge(turns);
        }
        return recharges.size();
    }

    // The item itself, or null while it is unreachable because the inventory is lost.
    public Item unlessLost(Item item) {
        // A null item passes through as null, so callers can wrap empty slots directly.
        return (item == null || isUsable(item)) ? item : null;
    }

    public boolean isUsable(Item item) {
        // Unlike unlessLost, this returns false for null.
        return item != null && (!hero.hasBuff(LostInventory.class) || item.keptThroughLostInventory);
    }

    public boolean contains(Item item) {
        for (Item i : this) {
            // Matching is by reference, not by equals.
            if (i == item && unlessLost(i) != null) {
                return true;
            }
        }
        return false;
    }

    public <T extends Item> T findItem(Class<T> itemClass) {
        for (Item item : this) {
            if (itemClass.isInstance(item) && unlessLost(item) != null) {
                return itemClass.cast(item);
            }
        }
        return null;
    }

    public <T extends Item> ArrayList<T> getAllItems(Class<T> itemClass) {
        ArrayList<T> result = new ArrayList<>();
        for (Item item : this) {
            if (itemClass.isInstance(item) && unlessLost(item) != null) {
                result.add(itemClass.cast(item));
            }
        }
        return result;
    }

    // Reads the item stored for the given gear slot and activates it if it is equipable and usable.
    public Item restoreItem(Bundle bundle, int slot) {
        // slot must be 0 to 5. A missing key or a non-item entry gives null, and a lost item is
        // still returned but not activated.
        Bundlable b = bundle.getBundlable(gearSlots[slot]);
        if (!(b instanceof Item)) return null;
        Item item = (Item) b;
        Item equipped = unlessLost(item);
        if (equipped instanceof EquipableItem) ((EquipableItem) equipped).activate(hero);
        return item;
    }

    @Override
    public Iterator<Item> iterator() {
        return new Iterator<Item>() {

            // Slot references are copied when the iterator is created, so later slot changes are
            // not seen by it.
            private ArrayList<Item> items = new ArrayList<>(6);

            private Iterator<Item> backpackIterator = backpack.iterator();

            {
                // equipped items come first, in slot order, then the backpack's contents
                items.addAll(Arrays.asList(mainWeapon, armor, artifact, accessory,
                        bracelet, secondWeapon));
                // Empty slots are dropped so that hasNext and next see only real items.
                items.removeAll(Collections.singleton(null));
            }

            @Override
            public boolean hasNext() {
                return items.size() > 0 || backpackIterator.hasNext();
            }

            // This is set only when the last next came from the backpack, so remove works just for
            // backpack items.
            private Iterator<Item> lastIterator = null;

            @Override
            public Item next() {
                if (items.size() > 0) {
                    lastIterator = null;
                    // Slot items are taken from the front, which keeps the slot order.
                    return items.remove(0);
                } else {
                    lastIterator = backpackIterator;
                    return backpackIterator.next();
                }
            }

            @Override
            public void remove() {
                if (lastIterator == null) {
                    throw new UnsupportedOperationException(
                            "only items of the pack can be removed here");
                } else {
                    backpackIterator.remove();
                }
            }
        };
    }

    // The first other usable item that is similar to the given one.
    public Item findOther(Item other) {
        for (Item item : this) {
            // isSimilar is called on other, so other must not be null.
            if (item != other && other.isSimilar(item) && unlessLost(item) != null) {
                return item;
            }
        }
        return null;
    }

    public void updateAll() {
        // There is no unlessLost filter here, so lost items are updated too.
        for (Item item : this) item.update();
    }

    public static class Pack extends Bag {

        // Each carried bag adds a slot; an equipped second weapon takes one away.
        @Override
        public int capacity() {
            // Example: 20 base slots, two carried bags and an equipped second weapon give 20 + 2 -
            // 1 = 21.
            int slots = 20;
            for (Item item : items) {
                if (item instanceof Bag) slots++;
            }
            if (owner instanceof Hero && ((Hero) owner).belongings.secondWeapon != null) {
                slots -= 1;
            }
            return slots;
        }
    }
}
