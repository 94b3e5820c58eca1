/*
 * Builds a shop around a shopkeeper on a 5x5 ring. paint draws the stock, shuffles it in a stream
 * seeded from the run seed and depth, sorts it, and trims it to at most six wares placed on shelf
 * spots. Shelf spots left empty, plus the other ring cells, are saved in saleCells.
 * addSandForSale, run from onPlaced, later drops sand pouches onto those cells if they still hold
 * no heap. Until paint has run, saleCells is empty, so no pouches can be placed.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.FestiveDays;
import at.solmerel.gate.Gate;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.npcs.Shopkeeper;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.PhoenixFeather;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.artifacts.StasisHourglass;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.food.BirthdayCake;
import at.solmerel.gate.items.food.Candy;
import at.solmerel.gate.items.food.RiceBall;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.potions.PotionOfStrength;
import at.solmerel.gate.items.scrolls.ScrollOfIdentify;
import at.solmerel.gate.items.scrolls.ScrollOfMagicMapping;
import at.solmerel.gate.items.scrolls.ScrollOfRemoveCurse;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.items.stones.EnchantingPowder;
import at.solmerel.gate.items.stones.StoneOfAugmentation;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.missiles.darts.Dart;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ItemComparator;
import unnamed.SpawnSupplier;

public class ShopRoom extends FeatureRoom {

    /**
     * Level cell indices that hold no painted ware and where sand pouches may be offered.
     */
    public int[] saleCells;

    public ShopRoom() {
        set(7, 7, 7, 7);
        saleCells = new int[0];
    }

    @Override
    public final Place getPlace() {
        return Place.SHOP;
    }

    /**
     * The pushed random stream is popped in finally, so a failure while adding sand still restores
     * the caller's stream.
     */
    @Override
    public final void onPlaced(Level level) {
        Random.pushStream();
        try {
            addSandForSale(level);
        } finally {
            Random.popStream();
        }
    }

    public final void addSandForSale(Level level) {
        StasisHourglass hourglass = null;

        Hero hero = Run.instance.hero;
        if (hero != null) {
            hourglass = hero.belongings.findItem(StasisHourglass.class);
        }

        // Nothing is sold unless a hero exists and carries an active hourglass that is not
        // flagged.
        if (hourglass == null || !hourglass.isActive() || hourglass.flagged) {
            return;
        }

        float saleChance;
        // Worlds 1 to 4 set the sale chance; any other world index sells no sand.
        switch (Gate.worldIndex()) {
            case 1:
                saleChance = .20f;
                break;
            case 2:
                saleChance = .25f;
                break;
            case 3:
                saleChance = .50f;
                break;
            case 4:
                saleChance = .80f;
                break;
            default:
                return;
        }

        // The count scales the unused sand by the sale chance, rounded up. For example, sandUsed 2
        // in world 3 gives ceil(3 * 0.5) = 2 pouches.
        int count = (int) Math.ceil((5 - hourglass.sandUsed) * saleChance);
        ArrayList<Integer> cells = new ArrayList<>();
        // Only cells still without a heap qualify, so stock already placed there is never covered.
        int[] sellList = saleCells;
        for (int c : sellList) {
            if (level.heaps.get(c) == null) {
                cells.add(c);
            }
        }
        int n = 0;
        // Each pouch adds to sandUsed. The loop stops once the count is reached or no candidate
        // cells remain.
        while (n < count && !cells.isEmpty()) {
            hourglass.sandUsed++;
            StasisHourglass.SandPouch pouch = new StasisHourglass.SandPouch();
            level.drop(Hall.pickRandomCell(cells), pouch).type = Heap.Type.FOR_SALE;
            n++;
        }
    }

    @Override
    public final void paint(RegularLevel level) {
        Hall room = paintEntranceRink(level);

        room.paintFloor(6);
        room.door.upgrade(Room.Door.Type.REGULAR);
        room.fillRect(1, 1, 3, 3, 7);

        Shopkeeper shopkeeper = new Shopkeeper();
        shopkeeper.placeAt(room.cellIndex(2, 2));
        level.mobs.add(shopkeeper);

        ArrayList<int[]> shelfSpots = new ArrayList<>();
        ArrayList<int[]> itemSpots = new ArrayList<>();

        // Walks the border of a 5x5 grid. Corners and the middle of each side become shelf spots,
        // and the other border cells become item spots. With entryOffset 2, cells (0,1), (0,2) and
        // (0,3) are skipped, which leaves 7 shelf spots and 6 item spots.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                if (i == 0 || i == 4 || j == 0 || j == 4) {
                    // keep the cells next to the entrance free
                    if (i == 0 && Math.abs(j - room.entryOffset) <= 1) continue;
                    // corners and the middle of each side hold the stock
                    boolean corner = (i == 0 || i == 4) && (j == 0 || j == 4);
                    boolean middle = i == 2 || j == 2;
                    if (corner || middle) {
                        shelfSpots.add(new int[]{i, j});
                    } else {
                        itemSpots.add(new int[]{i, j});
                    }
                }
            }
        }

        // The shuffle decides which shelf spot each ware lands on.
        Random.shuffle(shelfSpots);

        ArrayList<Item> stockList = new ArrayList<>();

        // Capping the piece index at 3 keeps the lookups below inside their arrays. The main
        // category index is also clamped to the last entry, so world 5 still reads index 4 or the
        // final category.
        int piece = Math.min(Gate.worldIndex(), 3);

        stockList.add(resetForSale(Generator.random(Generator.categories[Math.min(piece + 1, Generator.categories.length - 1)])));

        stockList.add(resetForSale(Generator.random(Generator.sideCategories[piece])));
        stockList.add(resetForSale(Generator.random(Generator.sideCategories[piece])));

        stockList.add(resetForSale(Generator.create(Generator.Category.WEAPON.classes[piece + 1].asSubclass(Item.class))));

        Dart darts = new Dart();
        darts.quantity = 5;
        stockList.add(darts);

        stockList.add(new PotionOfHealing());
        stockList.add(Generator.random(Generator.Category.POTION));
        stockList.add(Generator.random(Generator.Category.POTION));
        stockList.add(new ScrollOfIdentify());
        stockList.add(new ScrollOfRemoveCurse());
        stockList.add(new ScrollOfMagicMapping());
        for (int i = 0; i < 2; i++)
            stockList.add(Generator.random(Random.nextInt(2) == 0 ? Generator.Category.POTION : Generator.Category.SCROLL));

        stockList.add(new RiceBall());
        if (Random.nextInt(2) == 0)
            stockList.add(new RiceBall());
        else {
            Candy candy = new Candy();
            candy.quantity = 2;
            stockList.add(candy);
        }

        stockList.add(new PotionOfHealing());
        Item bonusShopItem = GateBiome.current().world.createBonusItem();
        if (bonusShopItem != null) {
            bonusShopItem.quantity = 2;
            stockList.add(bonusShopItem);
        }

        if (Gate.worldIndex() == 0) {
            stockList.add(new PhoenixFeather());
        }

        stockList.add(new StoneOfAugmentation());
        // There is a 30% chance of a stock item from categories 0 to 2; otherwise it is enchanting
        // powder. The profile tier then adds that many more draws from 0 to 3.
        stockList.add(createStockItem(Random.nextInt(10) < 3 ? Random.nextInt(3) : 3));
        for (int i = 0; i < GateProfile.profileFor(Run.instance.gameMode).tier; i++)
            stockList.add(createStockItem(Random.nextInt(4)));

        Run run = Run.instance;
        // Seeding with seed and depth gives the same order for the same run and floor.
        // Collections.sort is stable, so among items the comparator treats as equal, this shuffle
        // decides their order.
        Random.pushSeededStream(run.seed * 31L + run.depth);
        try {
            Random.shuffle(stockList);
        } finally {
            Random.popStream();
        }
        Collections.sort(stockList, new ItemComparator(13));

        ArrayList<Item> finalSelection = new ArrayList<>();
        // The first healing potion in sorted order is always kept.
        for (Item item : stockList) {
            if (item instanceof PotionOfHealing) {
                finalSelection.add(item);
                break;
            }
        }

        // The first rice ball is kept, or a birthday cake takes its place when the festive date
        // check passes and Gate.freeze is off.
        for (Item item : stockList) {
            if (item instanceof RiceBall) {
                if (FestiveDays.isOnDate(0, 1) && !Gate.freeze)
                    finalSelection.add(new BirthdayCake());
                else
                    finalSelection.add(item);
                break;
            }
        }

        // The remaining slots are filled in sorted order up to six wares. Weapons and armor
        // (category 4) are capped at two, so a third or later one is skipped.
        int categoryTypeMax = 2;
        int categoryType = 0;
        for (Item item : stockList) {
            if (finalSelection.size() >= 6) break;
            if (!finalSelection.contains(item)) {
                if (categoryOf(item) == 4) {
                    categoryType++;
                    if (categoryType > categoryTypeMax) continue;
                }
                finalSelection.add(item);
            }
        }

        // Shelf spots beyond the chosen wares join the item spots, so they can later take sand
        // pouches.
        for (int i = 0; i < shelfSpots.size(); i++) {
            int[] xy = shelfSpots.get(i);
            if (i < finalSelection.size())
                room.dropAt(finalSelection.get(i), xy[0], xy[1], Heap.Type.FOR_SALE);
            else
                itemSpots.add(xy);
        }

        // Item spots are converted from local 5x5 coordinates to level cell indices.
        saleCells = new int[itemSpots.size()];
        for (int i = 0; i < saleCells.length; i++) {
            saleCells[i] = room.cellIndex(itemSpots.get(i)[0], itemSpots.get(i)[1]);
        }

        level.specialRooms.add(this);
    }

    /**
     * Returns null unchanged. Otherwise it resets the item to level 0, clears flagged, and strips
     * a weapon's imbuement or an armor's etching.
     */
    public static Item resetForSale(Item item) {
        if (item == null) return null;
        item.setLevel(0);
        item.flagged = false;
        if (item instanceof Weapon) {
            ((Weapon) item).imbuement = null;
        } else if (item instanceof Armor) {
            ((Armor) item).etching = null;
        }
        return item;
    }

    /**
     * The checks run in order, so the first match decides the category. Everything not listed
     * falls to 5.
     */
    public static int categoryOf(Item item) {
        if (item instanceof ScrollOfUpgrade || item instanceof PotionOfStrength) {
            return 0;
        } else if (item instanceof Artifact) {
            return 1;
        } else if (item instanceof Bracelet) {
            return 2;
        } else if (item instanceof Wand) {
            return 3;
        } else if (item instanceof Weapon || item instanceof Armor) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * Categories 0 to 2 pick a fresh item from the matching supplier. Any other value, including
     * 3, yields enchanting powder.
     */
    public static Item createStockItem(int category) {
        switch (category) {
            case 0:
                return Loot.pickFresh(new SpawnSupplier(9));
            case 1:
                return Loot.pickFresh(new SpawnSupplier(10));
            case 2:
                return Loot.pickFresh(new SpawnSupplier(11));
            default:
                return new EnchantingPowder();
        }
    }

}
