/*
 * Lets the player redirect a mob carrying a ShadowBound buff. run opens a cell selector. The
 * chosen cell becomes an attack order if a live hostile character other than the mob stands there,
 * and a move order otherwise. Each order resets the buff's hold counter, rewrites its moveTo and
 * attackId fields along with the mob's foe, goal and mind, and logs a message.
 */
package at.solmerel.gate.actors.mobs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.ShadowBound;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;

public final class ShadowStarter implements Runnable {

    public final Mob mob;

    public ShadowStarter(Mob mob) {
        this.mob = mob;
    }

    @Override
    public final void run() {
        // The order is applied only later, when the player picks a cell; run itself changes
        // nothing on the mob.
        GameScene.selectCell(new CellSelector.Listener() {
            private final Mob shad = mob;

            @Override
            public final void onSelect(Integer cell) {
                Mob shad = this.shad;
                ShadowBound bounde = shad.buff(ShadowBound.class);
                // A cancelled selection arrives as null. The order is also dropped if the buff is
                // gone or the mob died while the selector was open.
                if (cell != null && cell >= 0 && bounde != null && shad.isAlive()) {
                    Char ch = Turns.occupancy.getAt(cell);
                    if (ch != null && ch != shad && ch.alignment == Char.Alignment.HOSTILE && ch.isAlive()) {
                        // A moveTo of -1 means no pending move, and the target is kept as its
                        // serial id rather than as a reference.
                        bounde.moveTo = -1;
                        bounde.hold = 0;
                        bounde.attackId = ch.ensureSerial();
                        shad.setFoe(ch);
                        shad.goal = ch.pos;
                        GLog.info(Messages.get(Mob.class, "shadow_attack", Messages.capitalize(shad.name()), ch.name()));
                    } else {
                        // Any other cell, including an empty one or one holding an ally, is a move
                        // order. An attackId of 0 clears any earlier attack target, and the mob
                        // switches to its roaming mind aimed at the cell.
                        bounde.moveTo = cell;
                        bounde.hold = 0;
                        bounde.attackId = 0;
                        shad.foe = null;
                        shad.mind = shad.roamMind;
                        shad.goal = cell;
                        GLog.info(Messages.get(Mob.class, "shadow_move", Messages.capitalize(shad.name())));
                    }
                }
            }

            @Override
            public final String prompt() {
                return Messages.get(Mob.class, "shadow_prompt", Messages.capitalize(mob.name()));
            }
        });
    }
}
