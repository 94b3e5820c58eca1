/*
 * Paints an alchemy room: bookshelves on the far column and, in wider rooms, along the first and
 * last rows, an alchemy pedestal on the far column, an energy crystal and one or two draughts on
 * free reachable cells. The free cells left over are saved in pageCells. onPlaced then drops
 * unread alchemy guide pages onto them. placePages uses only those recorded cells, so with
 * pageCells still empty it drops nothing.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Alchemy;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.items.EnergyCrystal;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.journal.CraftingPage;
import at.solmerel.gate.items.journal.DocumentPage;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.FlagArrayPredicate;

public class LaboratoryRoom extends FeatureRoom {

    //alchemy book pages
    public int[] pageCells = new int[0];

    @Override
    public final Place getPlace() {
        return Place.ENCHANTING;
    }

    @Override
    public final void onPlaced(Level level) {
        // Page placement draws from a pushed random stream; the finally block pops it even if
        // placement throws.
        Random.pushStream();
        try {
            placePages(level);
        } finally {
            Random.popStream();
        }
    }

    public final void placePages(Level level) {

        ArrayList<String> unusedPages = new ArrayList<>();

        for (String page : Document.ALCHEMY_GUIDE.pages){
            if (!Document.ALCHEMY_GUIDE.isRead(page)){
                unusedPages.add(page);
            }
        }

        //pages start one biome later when few are left in the book
        int earliestBiome = unusedPages.size() <= 5 ? 2 : 1;

        // One-based biome: if biomeLength() were 5, depth 7 gives 7/5+1 = 2.
        int biome = Run.instance.depth / Gate.biomeLength() + 1;

        if (!unusedPages.isEmpty() && biome >= earliestBiome){
            ArrayList<Integer> freeCells = new ArrayList<>();
            for (int cell : pageCells){
                if (level.heaps.get(cell) == null){
                    freeCells.add(cell);
                }
            }

            //one page per biome from the earliest one on
            int numToGen = Math.min(unusedPages.size(), biome - earliestBiome + 1);

            // Ten unread pages in biome 3 give min(10, 3-1+1) = 3 pages. Four unread in biome 3
            // give min(4, 3-2+1) = 2.
            for (int i = 0; i < numToGen; i++){
                if (!freeCells.isEmpty()){
                    DocumentPage page = new CraftingPage();
                    // Pages are taken in book order from the unread list.
                    page.pageId = unusedPages.get(i);
                    // Picking removes the cell, so pages never share one; once cells run out the
                    // remaining iterations drop nothing.
                    level.drop(Hall.pickRandomCell(freeCells), page);
                }
            }
        }

    }

    @Override
    public final void paint( RegularLevel level ) {
        // Interior Decoration
        Hall c = createHall(level);

        // places an energy crystal and 1-2 draughts

        int door1 = c.entryOffset;

        c.paintWalls(6);
        c.door.upgrade(Room.Door.Type.REGULAR);

        // The pedestal sits on the far column, opposite the door wall.
        int pedestal_x = c.width - 1;
        // middle row, or one of the two middle rows at random
        int pedestal_y = c.height % 2 == 1 ? (c.halfHeight()) : c.halfHeight() + Random.nextInt(2);

        //paint bookshelves
        for (int y = 0; y < c.height; y++){
            // The far column is shelved except on the pedestal row. The door check only applies
            // when the room is one cell deep, where the far column is also the door column.
            if (y != pedestal_y && (pedestal_x != 0 || Math.abs(y - door1) > 1)) {
                c.paintLocal(pedestal_x, y, 3);
            }
        }
        // Side shelves are added only when the interior is at least 5 cells deep.
        if (c.width + 1 >= 6) {
            for (int x = 0; x < pedestal_x; x++){
                // Stepping by height-1 visits only the first and last rows.
                for (int y = 0; y < c.height; y+=c.height-1) {
                    //no bookshelves right beside the entrance
                    if (x == 0 && Math.abs(y - door1) <= 1) continue;

                    c.paintLocal(x, y, 3);
                }
            }
        }

        //place alchemy machine
        c.paintLocal(pedestal_x, pedestal_y, 9);
        Blob.seedOnLevel( c.cellIndex( pedestal_x, pedestal_y ), 1, Alchemy.class, level );

        // One list is drained by the crystal and the draughts; whatever remains becomes pageCells.
        ArrayList<Integer> freeCells = c.findFreeCells(new FlagArrayPredicate(0));
        if (!freeCells.isEmpty()) {
            Item cr = new EnergyCrystal();
            c.dropItem(Hall.pickRandomCell(freeCells), cr);
        }

        int numOfItems = Random.nextIntInRange(1, 2);
        for (int i = 0; i < numOfItems; i++) {
            if (!freeCells.isEmpty()){
                // When no draught is pulled, a potion or a stone is generated instead, 50/50.
                Item item = Loot.pullItemOfClass(level, Draught.class);
                if (item == null){
                    Generator.Category draught = Random.nextInt(2) == 0 ? Generator.Category.POTION : Generator.Category.STONE;
                    item = Generator.random(draught);
                }
                c.dropItem(Hall.pickRandomCell(freeCells), item);
            } else {
                break;
            }
        }

        pageCells = new int[freeCells.size()];
        for (int i = 0; i < pageCells.length; i++){
            pageCells[i] = freeCells.get(i);
        }

        // Registers the room with the level, which keeps the list of special rooms.
        level.specialRooms.add(this);
    }

}
