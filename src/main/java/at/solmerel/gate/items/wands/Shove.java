/*
 * Knockback helpers. shove damages a queued character by an amount between force and twice force,
 * paralyzes it if it survives, and ends the game if it kills the hero. PushArrival is a callback
 * with fixed push parameters. When called, it moves the character only if the push is still valid,
 * may open a door and apply shove, then registers the cell and refreshes the hero's vision.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.levels.features.Door;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.Random;

//no instances of this class should exist.
final class Shove {

    private Shove() {}

    public static void shove(Char ch, int force, Object source) {
        // Characters no longer queued as actors are ignored.
        if (!Actor.isQueued(ch)) return;

        // For example, force 4 deals between 4 and 8 damage, and a survivor gets 4/2+1 = 3
        // paralysis.
        int dmg = Random.nextIntInRange( force, 2 * force);
        ch.damage(dmg, new WandOfBlastWave.Knockback());

        if (ch.isAlive()) {
            Buff.attachScaled(ch, Paralysis.class, Paralysis::new, force / 2 + 1);
        } else if (ch == Run.instance.hero) {
            // The badge is granted only when the source is the blast-wave wand class or an
            // instance of it; game over happens for any source.
            if (source == WandOfBlastWave.class
                    || source instanceof WandOfBlastWave) {
                Badges.grantDeathBadge( Badge.DEATH_FROM_FRIENDLY_MAGIC);
            }
            Gate.onGameOver( source );
        }
    }

    static class PushArrival implements Callback {
        public final Char target;
        public final int fromCell;
        public final int toCell;
        public final int force;
        public final boolean knockBack;
        public final boolean openDoors;
        public final Object source;

        public PushArrival(Char target, int fromCell, int toCell, int force, boolean knockBack, boolean openDoors, Object source) {
            this.target = target;
            this.fromCell = fromCell;
            this.toCell = toCell;
            this.force = force;
            this.knockBack = knockBack;
            this.openDoors = openDoors;
            this.source = source;
        }

        @Override
        public final void call() {
            Char ch = this.target;
            // If the character moved since the push began, or the destination is now occupied, the
            // move is dropped. The sprite is placed back at its real position.
            if (ch.pos != this.fromCell || Turns.occupancy.getAt(this.toCell) != null) {
                if (ch.sprite != null) {
                    ch.sprite.place(ch.pos);
                }

            } else {
                if (this.openDoors && Run.instance.level.map[this.fromCell] == 16) {
                    Door.openVacantDoor(this.fromCell);
                }

                ch.move(this.toCell);
                if (this.knockBack) {
                    // Knockback is applied after the move, so damage and paralysis happen at the
                    // new cell.
                    Shove.shove(ch, this.force, this.source);
                }

                // The level's occupancy is updated only after the knockback.
                Run.instance.level.occupyCell(ch);
                if (ch == Run.instance.hero) {
                    // A moved hero needs its vision and fog recomputed.
                    Gate.refreshVision();
                    GameScene.updateFog();
                }

            }
        }
    }
}
