/*
 * Defines a burrowing beast whose act() runs a two-step cycle. When its cooldown allows, it may
 * dig in and spend a turn underground, immune to every effect type. On its next act it surfaces on
 * a random free cell next to its foe. The dug flag and the cooldown are saved in the bundle, so a
 * save made mid-burrow resumes correctly.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.utils.Random;

public class Ferret extends GateCreature {

    /**
     * True only between the digging act and the following act; isImmune() reports immunity to any
     * type while it is set.
     */
    public boolean dug;
    /**
     * Acts left before digging is allowed again. It starts at 4, is reset to 7 on each dig, and is
     * not decremented on the surfacing act.
     */
    public int digCooldown;

    {

        properties.add(Char.Property.BEAST);
    }

    // Burrowing melee striker
    {

        hpScale = 0.7f;
        damageScale = 0.8f;
        attackScale = 1.3f;
        baseSpeed = 1.4f;
    }

    {

        resetStats();

        dug = false;
        digCooldown = 4;
    }

    @Override
    public final float paceMultiplier (){
        // Scales the parent's pace by 0.7; for example, a parent value of 1 becomes 0.7.
        return super.paceMultiplier() * 0.7f;
    }

    @Override
    public final String getSpriteName (){
        return "ferret";
    }

    @Override
    public final void restoreFromBundle ( Bundle b ){
        super.restoreFromBundle(b);
        dug = b.has("dug");
        digCooldown = b.getInt("dig_cd");
    }

    @Override
    public final void storeInBundle ( Bundle b ){
        super.storeInBundle(b);
        b.data.putBoolean("dug", dug);
        b.putAt(digCooldown, "dig_cd");
    }

    @Override
    public final boolean isImmune( Class type ){
        return dug || super.isImmune(type);
    }

    @Override
    public final boolean act (){
        if (dug){

            // Resurface on a free cell next to the foe
            dug = false;

            if (sprite instanceof GateBossSprite) ((GateBossSprite) sprite).playBoundAnimation(false);

            Char target = this.foe;
            if (target != null && target.isAlive()){

                int spawn = -1;

                // Inside this loop the local pos shadows the field, so pos here is a candidate
                // cell next to the foe, not this creature's position.
                for (int i : Nav.neighbourOffsets) {
                    int pos = foe.pos+i;
                    // The bounds check guards the array indexing. The first valid cell is always
                    // taken, and each later valid one replaces it on a coin flip. With three valid
                    // cells this gives chances of 1/4, 1/4 and 1/2.
                    if (pos >= 0 && pos < Run.instance.level.passable.length && Run.instance.level.passable[pos] && !Run.instance.level.occupied[pos]
                            && Turns.occupancy.getAt(pos) == null && (spawn == -1 || Random.nextInt(2) == 0)) {

                        spawn = pos;

                    }
                }

                // If no neighbour is free, the ferret stays where it is but still counts as
                // surfaced, because dug was already cleared.
                if (spawn != -1){
                    int from = pos;
                    move(spawn, true);
                    if (sprite != null) {
                        sprite.placeAt(spawn);
                        sprite.jumpTo(spawn, foe.pos);
                    }
                    CellEmitter.emitCell(from).burst(Speck.factory(64, false), 3);
                }

                // This uses the field pos again, which is now the surfacing cell when the move
                // happened.
                CellEmitter.emitCell(pos).burst(Speck.factory(64, false), 5);

            }

            spend(1f);
            return true;
        }

        if ( digCooldown > 0) digCooldown--;

        // Digging needs the cooldown at 0, a hostile ferret, a living foe within 5 cells, freedom
        // to move, and a further coin flip. From a fresh cooldown of 4, the earliest dig is on the
        // fourth act.
        if (digCooldown <= 0
                && alignment == Char.Alignment.HOSTILE
                && foe != null && foe.isAlive()
                && paralysed <= 0 && !rooted
                && Run.instance.level.distance(pos, foe.pos) <= 5 && Random.nextInt(2) == 0){


            digCooldown = 7;
            dug = true;

            if (sprite instanceof GateBossSprite) ((GateBossSprite) sprite).playBoundAnimation(true);
            CellEmitter.emitCell(pos).burst( Speck.factory(64, false), 4);
            // Spending the turn and returning true skips super.act(), so the ferret neither moves
            // nor attacks on the act it digs.
            spend(1f);
            return true;

        }
        return super.act();

    }
}
