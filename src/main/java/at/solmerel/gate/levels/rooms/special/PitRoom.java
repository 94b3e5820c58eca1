/*
 * Builds a crystal-doored room walled with terrain 5, with a terrain-7 patch in the middle and
 * terrain 29 in the corners, then piles a treasure, bonus items and a CrystalKey into one skeleton
 * heap at the centre. canPlaceAt accepts only passable, non-avoided cells inside the room that
 * hold no heap.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.keys.CrystalKey;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

public class PitRoom extends FeatureRoom {

    public PitRoom() {
        setLimits( 6, 9, 6, 9 );
    }

    @Override
    public final boolean canPlaceAt( Point p, Level l ) {
        int cell = l.indexOf( p );
        return isInside( p ) &&
                l.passable[cell] &&
                !l.avoid[cell] &&
                l.heaps.get( cell ) == null;
    }

    @Override
    public final void paint( RegularLevel level ) {
        Hall hall = createHall( level );
        int w = hall.height;
        int i = hall.width;

        hall.paintWalls(5);
        hall.door.upgrade(Room.Door.Type.CRYSTAL);

        int cx = hall.halfWidth();
        int cy = hall.halfHeight();

        // 3×3 patch around the centre.
        hall.fillRect(cx - 1, cy - 1, 3, 3, 7);

        for (int x = 0; x < i; x += i - 1) {
            for (int y = 0; y < w; y += w - 1) {
                if (hall.cellIndex(x, y) != hall.centerCell()) {
                    hall.paintLocal(x, y, 29);
                }
            }
        }

        int loot = hall.cellIndex(cx, cy);
        Item treasure = null;
        // Up to 20 draws, stopping at the first non-null item: a third each go to bracelets and
        // artifacts, and the last third splits evenly between a weapon and armour.
        for ( int attempt = 0; attempt < 20 && treasure == null; attempt++ ){
            switch (Random.nextInt( 3 )){
                case 0: default:
                    treasure = Generator.random( Generator.Category.BRACELET );
                    break;
                case 1:
                    treasure = Generator.random( Generator.Category.ARTIFACT );
                    break;
                case 2:
                    if (Random.nextInt( 2 ) == 0){
                        treasure = Generator.randomWeapon();
                    } else {
                        treasure = Generator.randomArmor();
                    }
                    break;
            }
        }

        // If every draw came back null, one more bracelet is drawn as the fallback.
        Item leftDead = treasure != null ? treasure : Generator.random(Generator.Category.BRACELET);
        hall.dropHeap(leftDead, loot, Heap.Type.SKELETON);

        int bonusCount = Random.nextIntRange(1, 2);
        for (int b = 0; b < bonusCount; b++) {
            // Half the time try a prize item the level still has pending, else Loot.randomItem;
            // either way it lands in the same centre cell as the treasure.
            Item extra = Random.nextInt( 2 ) == 0 ? Loot.pullItemOfClass(level, Item.class) : null;
            if (extra == null) extra = Loot.randomItem();
            hall.dropItem(loot, extra);
        }

        hall.dropItem(loot, new CrystalKey(Run.instance.depth));

        // Runs after the last drop so it acts on the heap holding every item put in the cell;
        // heaps.get(loot) relies on the dropHeap call above having created that heap.
        level.heaps.get(loot).setHauntedIfCursed();
    }
}
