package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;

/**
 * Something for the hero to do next: its kind, the target cell and, optionally, the mob involved.
 */
public final class Errand {

    public enum Kind {
        WALK,
        TALK,
        ATTACK,
        PICKUP,
        BUY,
        CHEST,
        UNLOCK,
        TABLE,
        TRANSITION,
        DESCEND,
        ASCEND;
    }

    public final Kind kind;
    /** The target cell. */
    public final int index;
    /** The mob involved, or null. */
    public final Char actor;

    /** An errand with a cell but no mob. */
    public static Errand of(Kind kind, int index) {
        return new Errand(kind, index, null);
    }

    /**
     * The actor may be null. The constructor accepts only a Mob, although the field is typed Char.
     */
    public Errand(Kind kind, int index, Mob actor) {
        this.kind = kind;
        this.index = index;
        this.actor = actor;
    }
}
