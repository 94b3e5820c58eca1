/*
 * Base for keys tied to one floor and branch. The depth constructor records the floor and reads
 * the current branch from Run.instance, so Run.instance must exist. Both values are saved,
 * restored and compared in isSimilar, so keys from different floors or branches never count as
 * similar. Picking a key up records it in the journal notes, adding to an existing record's
 * quantity or creating a new record, and costs one turn.
 */
package at.solmerel.gate.items.keys;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.journal.Notes;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;

import java.util.ArrayList;

public abstract class Key extends Item {

    public int floor;
    public int floorBranch;

    {
        unique = true;

        stackable = true;
        upgradable = true;
    }

    /**
     * Only sets the sprite; floor and floorBranch keep their int default of 0.
     */
    public Key(int id) {
        super();
        this.image = id;
    }

    public Key(int id, int depth) {
        this(id);
        floor = depth;
        floorBranch = Run.instance.branch;
    }

    private static final String DEPTH = "floor";
    private static final String BRANCH = "floor_branch";

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.put(floor, DEPTH);
        bundle.put(floorBranch, BRANCH);
    }

    @Override
    public ArrayList<String> actions(Hero hero) {
        return new ArrayList<>();
    }

    @Override
    public boolean doPickUp(int cell, Hero hero) {
        // Locking on Notes.class makes the lookup and the following add or increment happen as one
        // step.
        synchronized (Notes.class) {
            Notes.KeyRecord rec = Notes.findRecord(this);
            if (rec == null)
                Notes.records.add(new Notes.KeyRecord(this));
            else
                rec.key.quantity += quantity;
        }
        GameScene.notifyPickup(cell, this);
        Sample.INSTANCE.playDefault(Assets.Sounds.itemSound);
        hero.spend(1.0F);
        GameScene.refreshQuickSlots();
        return true;
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        floor = bundle.getInt(DEPTH);
        floorBranch = bundle.getInt(BRANCH);
    }

    @Override
    public boolean isSimilar(Item item) {
        return super.isSimilar(item)
                && item instanceof Key
                && ((Key) item).floor == floor
                && ((Key) item).floorBranch == floorBranch;
    }

}
