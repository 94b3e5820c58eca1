package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.mobs.common.AquaDrake;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.potions.PotionOfInvisibility;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.ItemSupplier;

public class PoolRoom extends FeatureRoom {

    public PoolRoom() {
        setLimits( 6, 0, 6, 0 );
    }

    @Override
    public final void paint( RegularLevel level ) {

        Hall hall = createHall( level );
        int entryOffset = hall.entryOffset;


        // Walls are painted with 13, the value counted as water further down. The patch and path
        // overwrite it with 6.
        hall.paintWalls(13);
        hall.door.upgrade(Room.Door.Type.REGULAR);

        int cx = hall.halfWidth();
        int cy = hall.halfHeight();

        // 3×3 patch around the centre, joined to the entrance by a path.
        hall.fillRect(cx - 1, cy - 1, 3, 3, 6);

        // Along the entrance row up to the centre column.
        for ( int x = 0; x <= cx; x++ ) {
            // Walks from column 0 along the entrance row. For example, entryOffset 1 with cx = cy
            // = 3 paints row 1 from x 0 to 3.
            hall.paintLocal(x, entryOffset, 6);
        }
        // Along the centre column between the entrance row and the centre.
        for ( int y = Math.min( entryOffset, cy ); y <= Math.max( entryOffset, cy ); y++ ) {
            // Min and max make the path work whether the entrance row lies above or below the
            // centre; in that example it covers rows 1 to 3 of column 3.
            hall.paintLocal(cx, y, 6);
        }


        // One-in-three chance to use an item the level still has to place; a cursed one goes back.
        Item lootItem = null;
        if (Random.nextInt( 3 ) == 0 ){
            Item candidate = Loot.pullItemOfClass( level, Item.class );
            // A cursed pending item is handed back to the level, and a fresh one is generated
            // below.
            if (candidate != null && candidate.cursed) {
                level.addItem(candidate);
            } else {
                lootItem = candidate;
            }
        }
        if (lootItem == null) {
            int depth = Gate.worldIndex() + 1;
            lootItem = Loot.pickFresh( new ItemSupplier( depth, 3 ) );
            // The fresh item may also be upgraded.
            Loot.maybeDecay( lootItem );
        }
        hall.dropAt( lootItem, cx, cy, Heap.Type.CHEST );

        ArrayList<Integer> waterCells = new ArrayList<>();
        for (Object o : hall.interiorCells()) {
            Integer idx = (Integer) o;
            // Only cells still holding 13 after the patch and path count as water.
            if (level.map[idx] == 13) waterCells.add(idx);
        }
        for (int n = 0; n < 3; n++) {
            // Up to three drakes, fewer when water cells run out.
            if (waterCells.isEmpty()) break;
            AquaDrake drake = new AquaDrake();
            drake.placeAt( Hall.pickRandomCell(waterCells) );
            level.mobs.add(drake);
        }

        hall.addItem(new PotionOfInvisibility());
    }


}
