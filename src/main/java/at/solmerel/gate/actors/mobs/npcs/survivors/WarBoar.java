/*
 * An allied animal that can charge: when an enemy stands 2 to 5 cells away on a clear straight
 * path, it dashes to the last free cell before the enemy, attacks, and on a hit throws a surviving
 * enemy back along the same line. findChargeTarget decides the landing cell and is used both by
 * canReach and by attackOrSpot, so reachability and the actual charge follow one rule.
 * chargeCooldown is set by a charge, counted down in act and saved with the bundle. The bred flag
 * raises hit points and changes the name and frame count.
 */
package at.solmerel.gate.actors.mobs.npcs.survivors;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.actors.mobs.npcs.DirectableAlly;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.SheetMob;

import unnamed.SpawnSupplier;

public class WarBoar extends DirectableAlly implements SheetMob {
    {
        properties.add(Char.Property.ANIMAL);
    }

    /**
     * When true, updateStats multiplies max HP by 1.5, name() uses the "name_bred" text and
     * getFrameCount returns a non-zero value; it is restored from whether the "bred" key exists.
     */
    public boolean bred;
    /**
     * Turns left before another charge; a charge is possible only at 0 or below.
     */
    public int chargeCooldown = 0;

    public WarBoar() {
        super();
        spriteSupplier = new SpawnSupplier( 24 );
        // Sets hp and maxHp from the current mode level and the bred flag as it stands at
        // construction.
        updateStats();
    }

    @Override
    public boolean canReach( Char target ) {
        // An enemy counts as reachable either by the normal rules or, once the cooldown has run
        // out, by a valid charge path.
        return super.canReach( target ) || (chargeCooldown <= 0 && findChargeTarget(target) != -1);
    }

    @Override
    public int attackSkill(Char enemy) {
        return GateCreature.rollPowerBonus( 1f );
    }

    @Override
    public int defenseSkill(Char enemy) {
        return GateCreature.rollDamage( 1.05f );
    }

    @Override
    public int damageRoll() {
        // Example: depth 0 gives max(1, 0) + 2 = 3; depth 4 gives 6.
        return Math.max( 1, Run.instance.depth ) + 2;
    }

    @Override
    public boolean attackOrSpot(Char enemy) {
        // Adjacent enemies skip the charge and get the normal attack at the end.
        if ( !Run.instance.level.adjacent(pos, enemy.pos)) {
            int chargeDst = findChargeTarget(enemy);
            if (chargeDst != -1) {
                chargeCooldown = 6;
                int oldPos = pos;
                // The position moves first, then the sprite animates from the old cell to the
                // landing cell.
                move(chargeDst, true);
                moveSprite(oldPos, chargeDst);
                spend(paceMultiplier());

                /* On a hit, knock the surviving enemy back along the charge line */
                if (attack(enemy, 1.5f, 0, 1.2f) && enemy.isAlive()) {
                    // Mirrors the boar's cell through the enemy's, so the knockback line continues
                    // the charge direction; with cells 10 and 12 this gives 14.
                    int backTo = enemy.pos - pos + enemy.pos;
                    int backFrom = enemy.pos;
                    WandOfBlastWave.throwChar(enemy, new Sightline( backFrom, backTo, 6 ), 1, false, true, this );
                }

                // A charge uses the turn, so the normal attack is not also tried.
                return true;
            }
        }

        return super.attackOrSpot(enemy);
    }

    @Override
    public void storeInBundle(Bundle bundle ) {
        super.storeInBundle( bundle );

        bundle.data.putBoolean( "bred", bred );
        // Saved under "charge_cd", the key restoreFromBundle reads back.
        bundle.putAt( chargeCooldown, "charge_cd" );
    }

    /**
     * Returns the cell the boar would land on, or -1 when there is no enemy, the boar is rooted or
     * paralysed, the distance is wrong, or the path is blocked.
     */
    public int findChargeTarget(Char enemy) {
        if (enemy == null || rooted || paralysed > 0) return -1;
        int d = Run.instance.level.distance(pos, enemy.pos);
        // Distance 1 is already adjacent and beyond 5 is out of charge range.
        if (d >= 2 && d <= 5) {
            Sightline sightline = new Sightline( pos, enemy.pos, 7 );
            if (sightline.visibleTarget == enemy.pos && sightline.visibleEnd >= 2) {
                // Index 0 is the boar's own cell; every cell from index 1 up to the landing cell
                // must be passable, not avoided and unoccupied.
                for (int i = 1; i < sightline.visibleEnd; ++i) {
                    int cell = sightline.cells.get(i);
                    Level level = Run.instance.level;
                    if (!level.passable[cell] || level.avoid[cell] ||
                            Turns.occupancy.getAt(cell) != null)
                        return -1;
                }
                // The landing cell sits just before visibleEnd; with visibleEnd 4 it is cells
                // index 3.
                return sightline.cells.get(sightline.visibleEnd - 1);
            }
        }
        return -1;
    }

    public final void updateStats() {
        // Example: mode level 2 gives (20 + 20) = 40, or 60 when bred; a negative mode level
        // counts as 0, giving 20.
        hp = maxHp = Math.round(
                (20 + Math.max(0, HunterProfile.modeLevel(Run.instance.gameMode))*10)
                        * (bred ? 1.5f : 1f));
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);

        bred = bundle.has( "bred" );
        chargeCooldown = bundle.getInt( "charge_cd" );
    }

    @Override
    public boolean act() {
        // Counting down before the normal turn means a charge that set 6 allows the next charge
        // six acts later.
        if (chargeCooldown > 0) --chargeCooldown;
        return super.act();
    }

    @Override
    public int getFrameCount() {
        return bred ? 6965802 : 0;
    }

    @Override
    public String name() {
        return bred ? Messages.get( this, "name_bred" ) : super.name();
    }

    @Override
    public String getTextureName() {
        return "mobs/boar";
    }

    @Override
    public float getScale() {
        return 1.1f;
    }
}
